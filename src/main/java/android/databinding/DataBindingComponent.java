package android.databinding;

/**
 * The component interface the data binding compiler writes per app; this app's layouts use no
 * binding adapters of their own, so it declares nothing.
 */
public interface DataBindingComponent {
}
