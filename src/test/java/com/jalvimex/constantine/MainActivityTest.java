/*
 * Tests of the first home screen with a user signed in: the product grid after load(), a card's
 * fields and its click to the product screen, and the favourite icon on a recycled cell. They also
 * cover the navigation links, with the title extra each passes, and logout. Started intents are
 * read from the activity's shadow rather than launched, and follow() opens them when a test needs
 * the next screen.
 */
package com.jalvimex.constantine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;

public class MainActivityTest extends ScreenTest {

    @Test
    public void showsTheFirstPageInTwoColumns() throws Exception {
        signIn("home@shop.example");
        MainActivity home = open(MainActivity.class, new Intent());
        load();
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.recycler_view);
        assertEquals(10, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        View card = grid.getChildAt(0);
        assertEquals("101", text(card, R.id.id));
        assertEquals("Men's Cotton Crew T-Shirt", text(card, R.id.name));
        assertEquals("Harbor Men", text(card, R.id.brand));
        assertEquals("$ 12.50", text(card, R.id.price));
        ImageView picture = (ImageView) card.findViewById(R.id.image);
        // Pictures load on real threads, so waitFor() polls up to 100 times, 20 ms apart, idling
        // the looper each time until the drawable appears.
        waitFor(() -> picture.getDrawable() != null);
        card.findViewById(R.id.card_view).performClick();
        Intent product = shadowOf(home).getNextStartedActivity();
        assertEquals(ViewProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("101", product.getStringExtra("id"));
        assertEquals("Men's Cotton Crew T-Shirt", product.getStringExtra("name"));
    }

    @Test
    public void aReusedCellShowsItsNewProductsFavourite() {
        signIn("reuse@shop.example");
        MainActivity home = open(MainActivity.class, new Intent());
        load();
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.recycler_view);
        // The holder is kept so the same cell can be checked after the grid recycles it for
        // another product.
        RecyclerViewGridHolders cell = (RecyclerViewGridHolders) grid.getChildViewHolder(grid.getChildAt(0));
        // scrolls until the cell that showed 101 is back on screen with another product
        for (int i = 0; i < 10 && (cell.itemView.getParent() != grid || text(cell.itemView, R.id.id).equals("101")); i++) {
            // Each step scrolls half the grid's height and draws frames so that holders leaving
            // the screen are recycled and rebound.
            grid.scrollBy(0, grid.getHeight() / 2);
            frames(home);
        }
        // If ten scrolls never bring the cell back with another product, the test fails here
        // rather than checking the wrong icon.
        assertEquals(grid, cell.itemView.getParent());
        // Product 101 is marked as a favourite while the cell shows another product. The cell must
        // keep the border icon, since that favourite belongs to a product it no longer shows.
        FirebaseDatabase.getInstance().getReference().child("users/" + uid() + "/favorite_Products/101/is_favorite").setValue(true);
        assertEquals(R.drawable.ic_favorite_border_black_24dp, shadowOf(cell.wish.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void linksOpenTheirScreensAndLogoutSignsOut() {
        signIn("links@shop.example");
        MainActivity home = open(MainActivity.class, new Intent());
        int[] links = {R.id.wishlist, R.id.about_link, R.id.contact_link, R.id.help_link, R.id.catalogue, R.id.sale, R.id.view_collection};
        Class<?>[] screens = {FavoriteActivity.class, AboutUs.class, ContactUs.class, HelpActivity.class,
                CatalogueActivity.class, CatalogueActivity.class, CatalogueActivity.class};
        // A null entry means the link starts its screen without a "title" extra, so getStringExtra
        // returns null for it.
        String[] titles = {"favs", null, null, null, "Catalogue", "Sale", null};
        for (int i = 0; i < links.length; i++) {
            click(home, links[i]);
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(titles[i], next.getStringExtra("title"));
        }
        // The delivery link starts nothing, so no next intent is recorded.
        click(home, R.id.delivery_link);
        assertNull(shadowOf(home).getNextStartedActivity());

        // Logout must sign the user out and finish the screen, which then starts the login screen.
        click(home, R.id.debug_logout);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(home.isFinishing());
        assertNotNull(follow(home, LoginActivity.class));
    }

    @Test
    public void aboutAndContactShowTheirInfo() {
        signIn("info@shop.example");
        MainActivity home = open(MainActivity.class, new Intent());
        click(home, R.id.about_link);
        // shown() searches the decor view tree for a TextView with exactly this text, so any
        // change in wording or line breaks fails the assertion.
        assertNotNull(shown(follow(home, AboutUs.class).getWindow().getDecorView(), "Constantine is an online fashion shop for men, women and kids. We pick clothes, shoes and accessories from the brands we like and deliver them to your door."));
        click(home, R.id.contact_link);
        assertNotNull(shown(follow(home, ContactUs.class).getWindow().getDecorView(), "Email: support@shop.example.com\nPhone: +1 555 0100\nAddress: 1 Example Street, Springfield"));
    }
}
