/*
 * Tests of the product screen, opened either by id and name extras or by a view intent with a
 * product link. Once loaded, the screen must show the title, the sale price and a struck-through
 * old price, attribute rows and an image pager. It must write a last-viewed time, share a link,
 * toggle the favourite, post comments and list the latest five, and add the product to the cart
 * only after it has loaded. Helpers open a product, read a list's laid-out rows as text and step
 * the image pager. The signed-out case checks that the screen sends the user to login, and the
 * unknown-id case checks that it falls back to the passed name.
 */
package com.jalvimex.constantine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ProductTest extends ScreenTest {

    /**
     * Opens the product screen the same way the grids and the favourites list do, with id and name
     * extras.
     */
    static ViewProductActivity product(String id, String name) {
        return open(ViewProductActivity.class, new Intent().putExtra("id", id).putExtra("name", name));
    }

    /**
     * For each attached child, joins the texts of the given view ids with single spaces, so a key
     * of Color and a value of Navy give "Color Navy". Only rows currently laid out as children are
     * read, not the whole adapter.
     */
    static List<String> rows(RecyclerView list, int... ids) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : ids)
                row.append(row.length() > 0 ? " " : "").append(text(list.getChildAt(i), id));
            rows.add(row.toString());
        }
        return rows;
    }

    /**
     * Clicks an arrow button and checks which page the pager lands on.
     */
    static void pager(Activity screen, int button, int page) {
        click(screen, button);
        assertEquals(page, ((ViewPager) screen.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void showsTheShopsProduct() throws InterruptedException {
        signIn("product8@shop.example");
        // The last-viewed value is removed first, so the later check proves that this visit wrote
        // it.
        FirebaseDatabase.getInstance().getReference().child("products/101/other/last_Viewed").removeValue();
        long before = System.currentTimeMillis();
        ViewProductActivity screen = product("101", "Tee");
        load();
        View root = screen.getWindow().getDecorView();
        assertEquals("Men's Cotton Crew T-Shirt", text(root, R.id.toolbar_title));
        // The trailing space is part of the displayed price text, and shown() needs an exact
        // match.
        assertNotNull(shown(root, "$ 12.50 "));
        assertNotEquals(0, shown(root, "$ 16.00 ").getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertEquals(List.of("Color Navy", "Size M", "Material Cotton"),
                rows(screen.findViewById(R.id.infoBlock), R.id.key, R.id.value));
        ViewPager pager = screen.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        waitFor(() -> ((ImageView) pager.getChildAt(0).findViewById(R.id.imageView)).getDrawable() != null);
        // With three images the arrows wrap around: right from page 2 goes to 0, and left from 0
        // goes to 2.
        pager(screen, R.id.rightImageButton, 1);
        pager(screen, R.id.rightImageButton, 2);
        pager(screen, R.id.rightImageButton, 0);
        pager(screen, R.id.leftImageButton, 2);
        pickMenuItem(screen, R.id.menu_item_share);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("/id/101/"));
        // The stored time must not predate the start of the test, which shows it was written
        // during this visit.
        assertTrue((Long) stored("products/101/other/last_Viewed") >= before);

        // A view intent with a product link opens product 102 without any extras.
        ViewProductActivity linked = open(ViewProductActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("unicart://product/102")));
        load();
        assertEquals("Men's Slim Chino Trousers", text(linked.getWindow().getDecorView(), R.id.toolbar_title));
    }

    @Test
    public void signedOutOrUnknownProductDoesNotCrash() {
        // Opened by link while signed out, the screen finishes before it is shown and starts the
        // login screen.
        ViewProductActivity signedOut = open(ViewProductActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("unicart://product/101")));
        assertTrue(signedOut.isFinishing());
        follow(signedOut, LoginActivity.class);

        signIn("unknown@shop.example");
        ViewProductActivity screen = product("999", "Gone");
        load();
        // For an unknown id the toolbar keeps the name extra, and the pager has no images.
        assertEquals("Gone", text(screen.getWindow().getDecorView(), R.id.toolbar_title));
        assertEquals(0, ((ViewPager) screen.findViewById(R.id.pager)).getAdapter().getCount());
        click(screen, R.id.addToCart);
        // Adding an unknown product to the cart only shows the waiting toast.
        assertEquals("Please wait...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wishButtonTogglesTheFavourite() {
        signIn("wish6@shop.example");
        ViewProductActivity screen = product("103", "Men's Oxford Shirt");
        load();
        ImageButton wish = screen.findViewById(R.id.wish);
        click(screen, R.id.wish);
        assertEquals(Map.of("is_favorite", true, "title", "Men's Oxford Shirt", "id", "103"),
                stored("users/" + uid() + "/favorite_Products/103"));
        assertEquals(R.drawable.ic_favorite_black_24dp, shadowOf(wish.getDrawable()).getCreatedFromResId());
        click(screen, R.id.wish);
        assertNull(stored("users/" + uid() + "/favorite_Products/103"));
        assertEquals(R.drawable.ic_favorite_border_black_24dp, shadowOf(wish.getDrawable()).getCreatedFromResId());
    }

    /**
     * Posts one comment by filling the text field and pressing send.
     */
    void comment(Activity screen, String text) throws InterruptedException {
        long now = System.currentTimeMillis();
        // the list tells comments apart by their send time (data, in ms): one comment per ms
        waitFor(() -> System.currentTimeMillis() > now);
        ((EditText) screen.findViewById(R.id.comment_text)).setText(text);
        click(screen, R.id.send);
    }

    @Test
    public void commentsArePostedAndTheLastFiveShown() throws InterruptedException {
        signIn("comments9@shop.example");
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // A display name is set so the test can check that it is copied into the comment's
        // display_name.
        user.updateProfile(new UserProfileChangeRequest.Builder().setDisplayName("Ann").build());
        ViewProductActivity screen = product("105", "Men's Leather Belt");
        load();
        RecyclerView list = screen.findViewById(R.id.commentsBlock);
        comment(screen, "Nice belt");
        // Comments are stored as a map under the product's comments node, so the single entry is
        // read from its values.
        Map<?, ?> comments = (Map<?, ?>) stored("products/105/comments");
        assertEquals(1, comments.size());
        Map<?, ?> posted = (Map<?, ?>) comments.values().iterator().next();
        assertEquals("Nice belt", posted.get("text"));
        assertTrue(posted.get("data") instanceof Long);
        assertEquals(user.getUid(), posted.get("author"));
        assertEquals("Ann", posted.get("display_name"));
        assertEquals(List.of("Ann Nice belt"), rows(list, R.id.comment_author, R.id.comment_body));
        // Sending clears the input field.
        assertEquals("", text(screen.getWindow().getDecorView(), R.id.comment_text));
        // Six comments are posted in total, and only the last five may be listed, so "Nice belt"
        // drops out.
        for (int i = 2; i <= 6; i++)
            comment(screen, "Comment " + i);
        assertEquals(List.of("Comment 2", "Comment 3", "Comment 4", "Comment 5", "Comment 6"), rows(list, R.id.comment_body));
    }

    @Test
    public void addToCartWaitsForTheProductThenOpensTheCart() {
        signIn("add10@shop.example");
        // The cart comes from getInstance() and may still hold items from earlier tests, so it is
        // emptied first for the size checks.
        Cart cart = Cart.getInstance();
        while (cart.size() > 0)
            cart.remove(0);
        ViewProductActivity screen = product("101", "Men's Cotton Crew T-Shirt");
        // Before load() the product data has not arrived, so adding shows the waiting toast and
        // neither changes the cart nor starts a screen.
        click(screen, R.id.addToCart);
        assertEquals("Please wait...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(0, cart.size());
        load();
        click(screen, R.id.addToCart);
        assertEquals(1, cart.size());
        assertEquals("101", cart.get(0).getId());
        // The cart item's final price is the sale price of 12.50 shown on the screen, not the old
        // 16.00.
        assertEquals(12.5, cart.get(0).getFinalPrice(), 0);
        follow(screen, ViewCartActivity.class);
    }
}
