/*
 * Lists the signed-in user's favorites from the realtime database. onCreate binds two parallel
 * lists to the ListView, then subscribes to users/<uid>/favorite_Products. Each snapshot rebuilds
 * both lists in key order and refreshes the adapter. A tap opens the product screen with the id
 * and title at that position.
 */
package com.jalvimex.constantine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

/**
 * Wishlist: the signed-in user's favorite_Products by title; a tap opens the product.
 */
public class FavoriteActivity extends AppCompatActivity {

    /**
     * titles and ids are parallel: index i of each belongs to the same favorite, and the click
     * handler relies on this.
     */
    private ArrayList<String> titles = new ArrayList<String>();
    private ArrayList<String> ids = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);

        ListView favorites = (ListView) findViewById(R.id.favorites);
        // The empty view shows whenever the adapter has no rows, including before the first
        // snapshot arrives.
        favorites.setEmptyView(findViewById(R.id.empty));
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles);
        favorites.setAdapter(adapter);
        favorites.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FavoriteActivity.this, ViewProductActivity.class);
                intent.putExtra("id", ids.get(position));
                intent.putExtra("name", titles.get(position));
                startActivity(intent);
            }
        });

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // This needs a signed-in user. addValueEventListener fires with the current data and again
        // on every change, so the list stays live.
        FirebaseDatabase.getInstance().getReference().child("users").child(user.getUid())
                .child("favorite_Products").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Clearing first makes each snapshot replace the list rather than add to it.
                titles.clear();
                ids.clear();
                HashMap<?, ?> data = (HashMap<?, ?>) dataSnapshot.getValue();
                // null: no favourites; sorted by key (product id) for a stable order.
                if (data != null) {
                    // The keys are strings, so the order is lexicographic: "103" sorts before
                    // "21".
                    for (Object value : new TreeMap<Object, Object>(data).values()) {
                        HashMap<?, ?> favorite = (HashMap<?, ?>) value;
                        // A missing field becomes the text "null" through String.valueOf.
                        titles.add(String.valueOf(favorite.get("title")));
                        ids.add(String.valueOf(favorite.get("id")));
                    }
                }
                adapter.notifyDataSetChanged();
            }

            // A database error leaves the current rows as they are.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
}
