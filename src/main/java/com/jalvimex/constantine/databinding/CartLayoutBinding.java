/*
 * Binds a Cart to the cart layout so that the totalPrice text view shows the cart's price. The
 * constructor collects four views and marks everything dirty. setCart stores the cart, sets bit
 * 0x1 and requests a rebind. executeBindings then takes and clears the dirty bits under the
 * instance lock and writes the formatted price. The static inflate and bind methods create an
 * instance either from the layout resource or from an already inflated view with the correct tag.
 */
package com.jalvimex.constantine.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvimex.constantine.Cart;
import com.jalvimex.constantine.R;

public class CartLayoutBinding extends android.databinding.ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Only the list and the button are found by id. Slot 0 (the root) and slot 1 (totalPrice)
        // are the views whose tags the constructor clears.
        sViewsWithIds.put(R.id.items, 2);
        sViewsWithIds.put(R.id.next_step, 3);
    }
    // views
    public final android.support.v7.widget.RecyclerView items;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.Button nextStep;
    public final android.widget.TextView totalPrice;
    // variables
    private Cart mCart;

    public CartLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots, 0 to 3; each cast below depends on the view type at its slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.items = (android.support.v7.widget.RecyclerView) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nextStep = (android.widget.Button) bindings[3];
        this.totalPrice = (android.widget.TextView) bindings[1];
        this.totalPrice.setTag(null);
        setRootTag(root);
        // Starting dirty means totalPrice is filled on the first pass even when no cart has been
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit; executeBindings checks it together with the cart
                // bit through mask 0x5.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts ids 3 and 1, but only id 1 stores anything. Any other id returns false and is
     * ignored.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 3 :
                // price is accepted but not bound
                break;
            case 1 :
                setCart((com.jalvimex.constantine.Cart) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setPrice(Double Price) {
    }
    public Double getPrice() {
        return null;
    }
    public void setCart(com.jalvimex.constantine.Cart Cart) {
        this.mCart = Cart;
        synchronized(this) {
            // Bit 0x1 is the cart flag; the OR keeps any other pending bits.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public com.jalvimex.constantine.Cart getCart() {
        return mCart;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing in one locked block means a setCart during the pass sets a new
            // bit and schedules another pass.
            mDirtyFlags = 0;
        }
        java.lang.String stringFormatCartPriceJavaLangStringHolder = null;
        double androidDatabindingViewDataBindingSafeUnboxPrice = 0.0;
        com.jalvimex.constantine.Cart cart = mCart;

        if ((dirtyFlags & 0x5L) != 0) {

                // read String.format("$ %s", cart.price)
                if (cart != null) {
                    // read cart.price
                    androidDatabindingViewDataBindingSafeUnboxPrice = cart.getPrice();
                }
                // %s prints the boxed double's toString, so no rounding to two places is done. For
                // example, 12.5 shows as "$ 12.5" and 10 as "$ 10.0"; a null cart shows "$ 0.0".
                stringFormatCartPriceJavaLangStringHolder = String.format("$ %s", java.lang.Double.valueOf(androidDatabindingViewDataBindingSafeUnboxPrice));
        }
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.totalPrice, stringFormatCartPriceJavaLangStringHolder);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): cart
    flag mapping end*/

    public static CartLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static CartLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (CartLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.cart_layout, root, attachToRoot, bindingComponent);
    }
    public static CartLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static CartLayoutBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated with no parent, then passed through bind's tag check.
        return bind(inflater.inflate(R.layout.cart_layout, null, false), bindingComponent);
    }
    public static CartLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static CartLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for cart_layout is accepted; otherwise a RuntimeException reports the
        // tag it found.
        if (!"layout/cart_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CartLayoutBinding(bindingComponent, view);
    }
}
