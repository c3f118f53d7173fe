/*
 * Resolves data-binding lookups for the two bound layouts, activity_view_product and cart_layout.
 * A root view plus a layout id yields its generated binding, a root view tag yields the layout id,
 * and a BR field id yields the property name. Anything unrecognised gets null or 0.
 */
package android.databinding;

import android.view.View;

import com.jalvimex.constantine.R;
import com.jalvimex.constantine.databinding.ActivityViewProductBinding;
import com.jalvimex.constantine.databinding.CartLayoutBinding;

/**
 * Maps the app's bound layouts to their binding classes, as the data binding compiler would
 * generate it; DataBindingUtil and ViewDataBinding call it.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 16;

    public DataBinderMapper() {
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.activity_view_product:
                return ActivityViewProductBinding.bind(view, bindingComponent);
            case R.layout.cart_layout:
                return CartLayoutBinding.bind(view, bindingComponent);
        }
        // Any other layout id, including the 0 that getLayoutId returns for an unknown tag, has no
        // binding here.
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Multi-root views are never bound: every call returns null.
        return null;
    }

    int getLayoutId(String tag) {
        if ("layout/activity_view_product_0".equals(tag)) {
            return R.layout.activity_view_product;
        }
        if ("layout/cart_layout_0".equals(tag)) {
            return R.layout.cart_layout;
        }
        return 0;
    }

    String convertBrIdToString(int id) {
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        // BR ids index sKeys directly, so id 4 gives "product" and id 5 gives null.
        return InnerBrLookup.sKeys[id];
    }

    private static class InnerBrLookup {
        static String[] sKeys = new String[]{"_all", "cart", "currency", "price", "product"};
    }
}
