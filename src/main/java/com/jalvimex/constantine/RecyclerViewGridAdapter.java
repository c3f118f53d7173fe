/*
 * Binds a caller-owned list of Product objects into grid cells with brand, name, id, price and
 * image. For each bound cell it also watches the user's favorite entry for that product in the
 * Firebase Realtime Database and switches the heart icon between filled and outline whenever the
 * entry changes. The holder stores the watched reference and its listener, so rebinding a recycled
 * cell first detaches the old one. The current user is read once in the constructor and is used to
 * build every path.
 */
package com.jalvimex.constantine;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerViewGridAdapter extends RecyclerView.Adapter<RecyclerViewGridHolders> {

    private ArrayList<Product> productList;
    private Context context;

    FirebaseDatabase firebaseDatabase;
    FirebaseAuth firebaseAuth;
    FirebaseUser user;


    /**
     * The list is kept, not copied, so the caller adds or clears items on it and then calls
     * notifyDataSetChanged.
     */
    public RecyclerViewGridAdapter(Context context, ArrayList<Product> list) {
        this.productList = list;
        this.context = context;

        firebaseDatabase = FirebaseDatabase.getInstance();
        firebaseAuth = FirebaseAuth.getInstance();
        user = firebaseAuth.getCurrentUser();
    }

    @Override
    public RecyclerViewGridHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_grid_item, parent, false);
        RecyclerViewGridHolders rcv = new RecyclerViewGridHolders(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewGridHolders holder, int position) {

        Product product = productList.get(position);
        holder.brand.setText(product.getBrand());
        holder.name.setText(product.getName());
        holder.id.setText(product.getId());
        // Two decimals, for example a price of 12.5 shows as "$ 12.50".
        holder.price.setText(String.format("$ %.2f",product.getFinalPrice()));
        Picasso.with(context)
                .load(product.getImageUrl())
                .centerInside()
                .resize(400,350)
                .into(holder.image);


        //To update Status of Wish Product
        DatabaseReference postLink = firebaseDatabase.getReference().child("users")
                .child(user.getUid())
                .child("favorite_Products")
                .child(product.getId());

        //Value event listener follows every later change until the cell is bound to another product
        if (holder.wishListener != null) {
            // Without this, a recycled cell would keep a listener for its previous product and
            // could show that product's favorite state.
            holder.wishLink.removeEventListener(holder.wishListener);
        }
        holder.wishLink = postLink;
        holder.wishListener = postLink.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // A missing entry gives null, and a missing or null is_favorite makes the unboxing
                // throw; both are caught and leave fav false, so the outline icon shows.
                HashMap data = (HashMap) dataSnapshot.getValue();
                boolean fav = false;
                try {
                    fav = (Boolean) data.get("is_favorite");
                }catch (Exception e){}

                if(fav){
                    // The two-argument getDrawable taking a theme exists from API 21; older
                    // versions use the one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                        holder.wish.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_black_24dp,null));
                    }else {
                        holder.wish.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_black_24dp));
                    }
                }else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                        holder.wish.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_border_black_24dp, null));
                    }else {
                        holder.wish.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_border_black_24dp));
                    }

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    @Override
    public int getItemCount() {
        return this.productList.size();
    }
}
