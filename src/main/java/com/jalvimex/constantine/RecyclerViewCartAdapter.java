/*
 * Lists the contents of the Cart singleton as cart_item rows, calling cart.get and cart.size on
 * every bind and count, so rows reflect the cart when the list redraws; whoever changes the cart
 * must notify the adapter.
 */
package com.jalvimex.constantine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

public class RecyclerViewCartAdapter extends RecyclerView.Adapter<ViewHolders> {

    Context context;
    Cart cart;

    public RecyclerViewCartAdapter(ViewCartActivity viewCartActivity) {
        this.context = viewCartActivity;
        cart = Cart.getInstance();
    }

    @Override
    public ViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {

        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_item,parent,false);
        ViewHolders rcv = new ViewHolders(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(ViewHolders holder, final int position) {

        Picasso.with(context)
                .load(cart.get(position).getImageUrl())
                .placeholder(R.drawable.placeholder_cart_item)
                .into(holder.imageCart);

        holder.brandName.setText(cart.get(position).getName());
        holder.id.setText(cart.get(position).getId());
        // The price goes through %s, so it shows the value's plain string form, for example 12.5
        // as "$ 12.5" rather than two decimals.
        holder.fourthValue.setText(String.format("$ %s",cart.get(position).getFinalPrice()));
    }

    @Override
    public int getItemCount() {
        return cart.size();
    }
}
