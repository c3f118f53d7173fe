/*
 * Shows the shared Cart singleton as a list, lets the user drop an entry by swiping it either way,
 * and moves on to billing. onCreate binds the cart to the layout and gives the list a
 * RecyclerViewCartAdapter. It then attaches an ItemTouchHelper whose swipe handler removes the
 * entry from Cart, rewrites the total label and tells the adapter the row is gone. The next-step
 * button opens BillingActivity, and the action bar's up button acts as Back.
 */
package com.jalvimex.constantine;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvimex.constantine.databinding.CartLayoutBinding;

public class ViewCartActivity extends BaseActivity {

    private static final String TAG = ViewCartActivity.class.getSimpleName();
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    RecyclerViewCartAdapter recyclerViewAdapter;
    TextView totalPrice;
    ActionBar actionBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CartLayoutBinding binding = DataBindingUtil.setContentView(this, R.layout.cart_layout);
        // The layout's bound expressions read from the same Cart instance that the swipe handler
        // below changes.
        binding.setCart(Cart.getInstance());

        recyclerView = (RecyclerView) findViewById(R.id.items);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerViewAdapter = new RecyclerViewCartAdapter(this);
        recyclerView.setAdapter(recyclerViewAdapter);

        setTitle(R.string.cart_menu);
        totalPrice = (TextView) findViewById(R.id.totalPrice);

        // Drag flags of 0 turn off reordering; only horizontal swipes, left or right, are handled.
        ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Returning false reports that no move took place, which matches the disabled drag
                // flags.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                Cart cart = Cart.getInstance();
                // The row's adapter position is used as the index into the cart, so list order and
                // cart order must stay the same.
                cart.remove(viewHolder.getAdapterPosition());
                // The total label is set directly here, because the binding set on the layout is
                // not re-evaluated by this removal.
                totalPrice.setText(String.format("$ %s", cart.getPrice()));
                // The cart is changed before the adapter is notified, so the list's next layout
                // pass already sees the shorter cart.
                recyclerViewAdapter.notifyItemRemoved(viewHolder.getAdapterPosition());
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        Button next_step = (Button) findViewById(R.id.next_step);
        next_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent next = new Intent(ViewCartActivity.this, BillingActivity.class);
                startActivity(next);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.empty_menu, menu);
        // Returning true makes the inflated menu shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            // The up arrow in the action bar comes here; it goes back to the previous screen
            // rather than handing the item to the default handling.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }
}
