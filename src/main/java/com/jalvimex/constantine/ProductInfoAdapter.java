/*
 * Shows a list of String arrays as rows of the product_info_string layout, one row per array:
 * element 0 goes into the key view and element 1 into the value view.
 */
package com.jalvimex.constantine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ProductInfoAdapter extends RecyclerView.Adapter<ProductInfoHolder> {


    private ArrayList<String[]> arrayList;
    public ProductInfoAdapter( Context context, ArrayList<String[]> arrayList) {

        this.arrayList = arrayList;

    }



    @Override
    public ProductInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_info_string, parent, false);
        ProductInfoHolder rcv = new ProductInfoHolder(layoutView);
        return rcv;

    }

    @Override
    public void onBindViewHolder(ProductInfoHolder holder, int position) {


        // Each array needs at least two elements; anything past index 1 is ignored.
        holder.key.setText(arrayList.get(position)[0]);
        holder.value.setText(arrayList.get(position)[1]);
    }





    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
