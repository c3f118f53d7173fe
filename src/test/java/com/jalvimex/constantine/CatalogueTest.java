/*
 * Robolectric tests of the catalogue screen. The first checks that the intent's "title" extra
 * becomes the action bar title and that the grid, once load() runs the held background tasks,
 * shows ten products in two columns. The second clicks the heart buttons on grid cards and checks
 * three things: the favourite is written under the signed-in user's uid and removed again, the
 * heart icon switches, and a favourites list that is already open follows those changes and opens
 * the product on an item click. Both tests sign in first, since favourites are stored per uid.
 */
package com.jalvimex.constantine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;


import java.util.HashMap;

import org.junit.Test;

public class CatalogueTest extends ScreenTest {

    @Test
    public void titledGridOfShopProducts() {
        signIn("catalogue@shop.example");
        CatalogueActivity catalogue = open(CatalogueActivity.class, new Intent().putExtra("title", "For Kids"));
        assertEquals("For Kids", catalogue.getSupportActionBar().getTitle());
        // The grid stays empty until load() runs the held AsyncTasks, so the counts below only
        // hold after it.
        load();
        RecyclerView grid = (RecyclerView) catalogue.findViewById(R.id.recycler_view);
        assertEquals(10, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("Men's Cotton Crew T-Shirt", text(grid.getChildAt(0), R.id.name));
    }

    @Test
    public void heartOnACardTogglesTheFavouriteAndTheListFollows() {
        signIn("hearts@shop.example");
        // The favourites list is opened before any heart is clicked and starts with its empty view
        // shown. Its later counts of 2 and then 1 therefore show that it follows database changes
        // rather than reading them once on start.
        FavoriteActivity list = open(FavoriteActivity.class, new Intent());
        ListView titles = (ListView) list.findViewById(R.id.favorites);
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty).getVisibility());

        CatalogueActivity catalogue = open(CatalogueActivity.class, new Intent());
        load();
        RecyclerView grid = (RecyclerView) catalogue.findViewById(R.id.recycler_view);
        ImageButton heart = (ImageButton) grid.getChildAt(0).findViewById(R.id.wish);
        heart.performClick();
        grid.getChildAt(1).findViewById(R.id.wish).performClick();
        HashMap<String, Object> first = new HashMap<>();
        first.put("is_favorite", true);
        first.put("title", "Men's Cotton Crew T-Shirt");
        first.put("id", "101");
        assertEquals(first, stored("users/" + uid() + "/favorite_Products/101"));
        assertEquals(R.drawable.ic_favorite_black_24dp, shadowOf(heart.getDrawable()).getCreatedFromResId());

        // idle() advances the main looper 100 ms so the open list can pick up both new favourites
        // before its count is read.
        idle();
        assertEquals(2, titles.getCount());
        assertEquals(View.GONE, list.findViewById(R.id.empty).getVisibility());
        shadowOf(titles).performItemClick(0);
        Intent product = shadowOf(list).getNextStartedActivity();
        assertEquals(ViewProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("101", product.getStringExtra("id"));
        assertEquals("Men's Cotton Crew T-Shirt", product.getStringExtra("name"));

        // A second click on the same heart removes the whole favourite node rather than setting
        // is_favorite to false, so stored() returns null and the list drops to one row.
        heart.performClick();
        assertNull(stored("users/" + uid() + "/favorite_Products/101"));
        assertEquals(R.drawable.ic_favorite_border_black_24dp, shadowOf(heart.getDrawable()).getCreatedFromResId());
        idle();
        assertEquals(1, titles.getCount());
    }
}
