/*
 * Holds the views of one product grid cell and wires its two clicks. The heart button reads the
 * product's is_favorite flag once from users/<uid>/favorite_Products/<id> and toggles it: a true
 * flag deletes the whole entry, while a false or missing flag writes the flag with title and id.
 * The adapter's value listener on that entry then redraws the icon, so this class never sets it.
 * The card opens ViewProductActivity with the shown id, name and price text. Both clicks depend on
 * the adapter having filled the text views first.
 */
package com.jalvimex.constantine;

import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class RecyclerViewGridHolders extends RecyclerView.ViewHolder {

    public TextView id;
    public TextView name;
    public TextView brand;
    public TextView price;
    public ImageView image;

    public ImageButton wish;
    public CardView cardView;



    //Firebase
    FirebaseDatabase firebaseDatabase;
    FirebaseAuth firebaseAuth;
    FirebaseUser firebaseUser;
    DatabaseReference ref;
    // The favorite entry the adapter watches for this cell's product, and its listener
    DatabaseReference wishLink;
    ValueEventListener wishListener;


    public RecyclerViewGridHolders(View itemView) {
        super(itemView);

        id = (TextView) itemView.findViewById(R.id.id);
        name = (TextView) itemView.findViewById(R.id.name);
        brand = (TextView) itemView.findViewById(R.id.brand);
        price = (TextView) itemView.findViewById(R.id.price);
        image = (ImageView) itemView.findViewById(R.id.image);

        wish = (ImageButton) itemView.findViewById(R.id.wish);
        wish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Looked up on each click, so the path uses whoever is signed in at that moment.
                firebaseDatabase = FirebaseDatabase.getInstance();
                firebaseAuth = FirebaseAuth.getInstance();
                firebaseUser = firebaseAuth.getCurrentUser();

                // The product key is taken from the id text view, so the path follows whichever
                // product the cell is currently bound to.
                ref = firebaseDatabase.getReference().child("users")
                .child(firebaseUser.getUid())
                .child("favorite_Products")
                .child(id.getText().toString())
                .child("is_favorite");

                //Fetching Data for Updating Wish Products CheckList
                ref.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        try {
                            // A missing flag gives null and the unboxing throws
                            // NullPointerException, handled below as not yet a favorite.
                            boolean isFavorite = (Boolean) dataSnapshot.getValue();

                            if (isFavorite) {
                                // Removes the parent product entry, not just the flag, so its
                                // title and id go with it and the adapter's listener then sees
                                // null.
                                ref.getParent().removeValue();
                            } else {
                                // Writes the flag plus title and id as three separate setValue
                                // calls, each its own write.
                                ref.setValue(true);
                                ref.getParent().child("title").setValue(name.getText());
                                ref.getParent().child("id").setValue(id.getText());
                            }
                        } catch (NullPointerException e) {
                            ref.setValue(true);
                            ref.getParent().child("title").setValue(name.getText());
                            ref.getParent().child("id").setValue(id.getText());
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });

            }
        });

        cardView = (CardView) itemView.findViewById(R.id.card_view);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent goToViewProduct = new Intent(v.getContext(), ViewProductActivity.class);
                // getText returns CharSequence, so these extras are CharSequence values, and price
                // is the formatted text such as "$ 12.50", not a number.
                goToViewProduct.putExtra("id",id.getText());
                goToViewProduct.putExtra("name",name.getText());
                goToViewProduct.putExtra("price",price.getText());
                v.getContext().startActivity(goToViewProduct);




            }
        });

    }
}
