/*
 * Robolectric tests of the cart flow. Helpers sign in, empty the shared Cart singleton, add
 * products through their screens and open the cart. One test removes rows by swiping and checks
 * the rounded total after each swipe. The other checks that billing rejects incomplete forms
 * before reaching the thank-you screen.
 */
package com.jalvimex.constantine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CartTest extends ScreenTest {

    /**
     * Opens the product screen for id, runs load, then taps add to cart. The returned screen is
     * where the next navigation starts.
     */
    ViewProductActivity add(String id) {
        ViewProductActivity screen = ProductTest.product(id, "");
        load();
        click(screen, R.id.addToCart);
        return screen;
    }

    ViewCartActivity cartWith(String email, String... ids) {
        signIn(email);
        Cart cart = Cart.getInstance();
        // Cart is a static singleton that outlives each test, so it is emptied first to keep
        // earlier tests' items out.
        while (cart.size() > 0)
            cart.remove(0);
        ViewProductActivity last = null;
        for (String id : ids)
            last = add(id);
        // The cart opens from the last product screen, so callers must pass at least one id.
        return follow(last, ViewCartActivity.class);
    }

    static void swipe(RecyclerView list, int row, boolean right) {
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        // The swipe starts mid-row, at 10% of the width for a right swipe or 90% for a left one.
        float y = item.getTop() + item.getHeight() / 2f, from = list.getWidth() * (right ? 0.1f : 0.9f);
        // Ten moves of 8% each cover 80% of the width. On a 1000-pixel list, a right swipe runs
        // from 100 to 900.
        float step = list.getWidth() * (right ? 0.08f : -0.08f);
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++)
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE, from + step * i, y, 0));
        // The moves are 10 ms apart, and the up event comes 110 ms after the down.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, from + step * 10, y, 0));
        // the item slides out, then onSwiped runs once the recover animation has ended
        for (int i = 0; i < 3; i++)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void cartListsItemsAndSwipesRemoveThem() {
        ViewCartActivity screen = cartWith("cart11@shop.example", "101", "102", "103");
        RecyclerView items = screen.findViewById(R.id.items);
        View root = screen.getWindow().getDecorView();
        assertEquals(List.of("Men's Cotton Crew T-Shirt 101 $ 12.5", "Men's Slim Chino Trousers 102 $ 34.9", "Men's Oxford Shirt 103 $ 29.99"),
                ProductTest.rows(items, R.id.brandName, R.id.id, R.id.fourthValue));
        // The total is 12.5 + 34.9 + 29.99 = 77.39.
        assertEquals("$ 77.39", text(root, R.id.totalPrice));
        // Swiping row 1 left removes product 102.
        swipe(items, 1, false);
        assertEquals(List.of("Men's Cotton Crew T-Shirt 101 $ 12.5", "Men's Oxford Shirt 103 $ 29.99"),
                ProductTest.rows(items, R.id.brandName, R.id.id, R.id.fourthValue));
        // 12.5 + 29.99 is 42.489999999999995 as plain doubles
        assertEquals("$ 42.49", text(root, R.id.totalPrice));
        // A right swipe also removes: row 1 is now 103, leaving only 101.
        swipe(items, 1, true);
        assertEquals("$ 12.5", text(root, R.id.totalPrice));
        swipe(items, 0, true);
        assertEquals(List.of(), ProductTest.rows(items, R.id.brandName));
        // An empty cart's total rounds to 0.0 and shows as "$ 0.0".
        assertEquals("$ 0.0", text(root, R.id.totalPrice));
    }

    @Test
    public void billingChecksTheFormThenThanks() {
        ViewCartActivity cart = cartWith("bill12@shop.example", "101");
        click(cart, R.id.next_step);
        BillingActivity billing = follow(cart, BillingActivity.class);
        assertEquals("$ 12.5", text(billing.getWindow().getDecorView(), R.id.total));
        ((EditText) billing.findViewById(R.id.billing_name)).setText("Ann Lee");
        // The first attempt has a name but no address; the second clears the name and adds an
        // address.
        click(billing, R.id.confirm);
        ((EditText) billing.findViewById(R.id.billing_name)).setText("");
        ((EditText) billing.findViewById(R.id.address)).setText("1 Main St");
        click(billing, R.id.confirm);
        // Two toasts and no started activity show that both attempts were rejected.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Please fill in name and address", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(billing).getNextStartedActivity());
        ((EditText) billing.findViewById(R.id.billing_name)).setText("Ann Lee");
        // With both fields filled, confirm opens the success screen.
        click(billing, R.id.confirm);
        SuccessBillingActivity done = follow(billing, SuccessBillingActivity.class);
        assertNotNull(shown(done.getWindow().getDecorView(), "Thank you! Your order has been placed."));
    }
}
