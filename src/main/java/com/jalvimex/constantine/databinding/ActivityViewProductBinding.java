/*
 * Binds a Product to the product-screen layout so that two text views show its final and old
 * prices. The constructor collects thirteen views into typed fields and marks everything dirty.
 * setProduct stores the product, sets a dirty bit and requests a rebind. executeBindings later
 * takes and clears the dirty bits under the instance lock, then writes the formatted prices. The
 * static inflate and bind methods build an instance either from the layout resource or from a view
 * that is already inflated and tagged for this layout.
 */
package com.jalvimex.constantine.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvimex.constantine.Product;
import com.jalvimex.constantine.R;

public class ActivityViewProductBinding extends android.databinding.ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array. Slots 0 to 2 have no id entry here; they hold
     * the root and the two price views that executeBindings writes to.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.pager, 3);
        sViewsWithIds.put(R.id.wish, 4);
        sViewsWithIds.put(R.id.leftImageButton, 5);
        sViewsWithIds.put(R.id.rightImageButton, 6);
        sViewsWithIds.put(R.id.infoBlock, 7);
        sViewsWithIds.put(R.id.empty_view, 8);
        sViewsWithIds.put(R.id.commentsBlock, 9);
        sViewsWithIds.put(R.id.comment_text, 10);
        sViewsWithIds.put(R.id.send, 11);
        sViewsWithIds.put(R.id.addToCart, 12);
    }
    // views
    public final android.widget.Button addToCart;
    public final android.widget.EditText commentText;
    public final android.support.v7.widget.RecyclerView commentsBlock;
    public final android.widget.TextView emptyView;
    public final android.support.v7.widget.RecyclerView infoBlock;
    public final android.widget.Button leftImageButton;
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.TextView mboundView1;
    public final android.widget.TextView oldPrice;
    public final android.support.v4.view.ViewPager pager;
    public final android.widget.Button rightImageButton;
    public final android.widget.Button send;
    public final android.widget.ImageButton wish;
    // variables
    private Product mProduct;

    public ActivityViewProductBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The array size of 13 covers slots 0 to 12. Each cast below must match the view type at
        // its slot, or construction fails with a ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.addToCart = (android.widget.Button) bindings[12];
        this.commentText = (android.widget.EditText) bindings[10];
        this.commentsBlock = (android.support.v7.widget.RecyclerView) bindings[9];
        this.emptyView = (android.widget.TextView) bindings[8];
        this.infoBlock = (android.support.v7.widget.RecyclerView) bindings[7];
        this.leftImageButton = (android.widget.Button) bindings[5];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Tags are cleared only on the three views in slots 0 to 2, the ones that are not looked
        // up by id.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.oldPrice = (android.widget.TextView) bindings[2];
        this.oldPrice.setTag(null);
        this.pager = (android.support.v4.view.ViewPager) bindings[3];
        this.rightImageButton = (android.widget.Button) bindings[6];
        this.send = (android.widget.Button) bindings[11];
        this.wish = (android.widget.ImageButton) bindings[4];
        setRootTag(root);
        // Starting dirty means the price views are filled on the first pass even if setProduct is
        // never called; both then show "$ 0.00 ".
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 stands for a full refresh. It replaces the flags rather than ORing into
                // them, and executeBindings tests it together with the product bit through mask
                // 0x6.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether from invalidateAll or setProduct, means a binding pass is still
            // owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for ids 2 and 4 and false for any other id. Only id 4 changes state, and its
     * cast throws if the object is not a Product.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 2 :
                // currency is accepted but not bound
                break;
            case 4 :
                setProduct((com.jalvimex.constantine.Product) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setCurrency(com.jalvimex.constantine.ViewProductActivity Currency) {
    }
    public com.jalvimex.constantine.ViewProductActivity getCurrency() {
        return null;
    }
    public void setProduct(com.jalvimex.constantine.Product Product) {
        // A null product is accepted; executeBindings then formats both prices as 0.
        this.mProduct = Product;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Property id 4 is the same id that setVariable routes to this setter.
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public com.jalvimex.constantine.Product getProduct() {
        return mProduct;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        double productOldPrice = 0.0;
        synchronized(this) {
            // The snapshot and the clear happen in one locked block. A setProduct that arrives
            // during the pass therefore sets a fresh bit and triggers another pass instead of
            // being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        double productFinalPrice = 0.0;
        java.lang.String productOldPriceInt0 = null;
        java.lang.String productFinalPriceInt0 = null;
        com.jalvimex.constantine.Product product = mProduct;

        // Mask 0x6 matches the product bit 0x2 or the full-refresh bit 0x4; the initial all-ones
        // value matches as well.
        if ((dirtyFlags & 0x6L) != 0) {

                if (product != null) {
                    // read product.oldPrice
                    productOldPrice = product.getOldPrice();
                    // read product.finalPrice
                    productFinalPrice = product.getFinalPrice();
                }
            // read String.format("$ %.2f ", product.oldPrice)
            productOldPriceInt0 = String.format("$ %.2f ", java.lang.Double.valueOf(productOldPrice));
            // read String.format("$ %.2f ", product.finalPrice)
            productFinalPriceInt0 = String.format("$ %.2f ", java.lang.Double.valueOf(productFinalPrice));
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The final price goes to the view in slot 1 and the old price to oldPrice. Both are
            // written under the same mask, so they are always updated together.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, productFinalPriceInt0);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.oldPrice, productOldPriceInt0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): product
    flag mapping end*/

    public static ActivityViewProductBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityViewProductBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Passes the parent so its layout params apply; the view is attached to it only when
        // attachToRoot is true.
        return (ActivityViewProductBinding) DataBindingUtil.inflate(inflater, R.layout.activity_view_product, root, attachToRoot, bindingComponent);
    }
    public static ActivityViewProductBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityViewProductBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root's XML layout params are not resolved, then relies
        // on bind for the tag check.
        return bind(inflater.inflate(R.layout.activity_view_product, null, false), bindingComponent);
    }
    public static ActivityViewProductBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityViewProductBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. Any other tag, or none, throws before a binding
        // is created.
        if (!"layout/activity_view_product_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityViewProductBinding(bindingComponent, view);
    }
}
