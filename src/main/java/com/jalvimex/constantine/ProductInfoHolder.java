package com.jalvimex.constantine;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * A row of the product's attribute list: the attribute's name and its value.
 */
public class ProductInfoHolder extends RecyclerView.ViewHolder {

    public TextView key;
    public TextView value;

    public ProductInfoHolder(View itemView) {
        super(itemView);
        key = (TextView) itemView.findViewById(R.id.key);
        value = (TextView) itemView.findViewById(R.id.value);
    }
}
