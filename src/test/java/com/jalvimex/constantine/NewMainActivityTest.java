/*
 * Tests of the newer home screen. They cover the drawer header with the user's email, name and
 * avatar, and a ViewPager of three fragments that share one product grid, which shows whichever
 * tab is visible after load(). They also cover each tab's catalogue links, the menu and drawer
 * links, logout, and changing the display name through ChangeInfoActivity. Because AsyncTasks are
 * held until load(), tabs can be switched or the activity recreated while a tab's request is still
 * queued, and the tests check that only the visible tab's products end up in the grid.
 */
package com.jalvimex.constantine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

public class NewMainActivityTest extends ScreenTest {

    @Test
    public void drawerTabsAndTheBottomSheetGrid() {
        signIn("drawer@shop.example");
        NewMainActivity home = open(NewMainActivity.class, new Intent());
        View screen = home.getWindow().getDecorView();
        assertEquals("drawer@shop.example", text(screen, R.id.email));
        // A user with no display name set is shown the "No name" text.
        assertEquals("No name", text(screen, R.id.name));
        ImageView avatar = (ImageView) home.findViewById(R.id.avatar);
        assertEquals(R.drawable.avatar, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        // android.R.id.home is the toolbar's home button. Picking it must open the drawer on the
        // start side once frames() lets the slide run.
        home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        frames(home);
        assertTrue(((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));

        // the first tab's products fill the grid on start, each tab's when it becomes visible
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        // The PagerTabStrip is the pager's first child, so its tab titles can be found and clicked
        // through shown().
        PagerTabStrip tabs = (PagerTabStrip) pager.getChildAt(0);
        assertNotNull(shown(tabs, "For Man"));
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.recycler_view);
        load();
        // 101, 111 and 121 are the first ids shown for the first, second and third tab, which is
        // how the test tells whose products the grid holds.
        assertEquals("101", text(grid.getChildAt(0), R.id.id));
        assertEquals(10, grid.getAdapter().getItemCount());
        // Clicking a tab title moves the pager. frames() runs the page scroll, and load() runs the
        // request that the newly visible tab starts.
        shown(tabs, "For Woman").performClick();
        frames(home);
        load();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("111", text(grid.getChildAt(0), R.id.id));
        shown(tabs, "For Kids").performClick();
        frames(home);
        load();
        assertEquals("121", text(grid.getChildAt(0), R.id.id));
        assertEquals(10, grid.getAdapter().getItemCount());

        pickMenuItem(home, R.id.cart);
        assertEquals(ViewCartActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        int[] links = {R.id.wishlist, R.id.about_link, R.id.contact_link, R.id.help_link};
        Class<?>[] screens = {FavoriteActivity.class, AboutUs.class, ContactUs.class, HelpActivity.class};
        for (int i = 0; i < links.length; i++) {
            click(home, links[i]);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // The size link starts nothing.
        click(home, R.id.size_link);
        assertNull(shadowOf(home).getNextStartedActivity());
        click(home, R.id.debug_logout);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(home.isFinishing());
        follow(home, LoginActivity.class);
    }

    @Test
    public void theGridShowsOnlyTheVisibleTabsProducts() {
        signIn("switch@shop.example");
        // The controller is kept so that recreate() can rebuild the activity later, as a rotation
        // would.
        ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class, new Intent()).setup();
        idle();
        ViewPager pager = (ViewPager) controller.get().findViewById(R.id.pager);
        // the first tab's request is still running when the user moves on
        pager.setCurrentItem(1);
        frames(controller.get());
        load();
        RecyclerView grid = (RecyclerView) controller.get().findViewById(R.id.recycler_view);
        assertEquals(10, grid.getAdapter().getItemCount());
        assertEquals("111", text(grid.getChildAt(0), R.id.id));

        // the tabs rebuilt on rotation, then a tab made visible before the pager attaches it
        pager.setCurrentItem(0, false);
        // The first tab is loaded before recreate(). The rebuilt activity must again show its
        // products once its own held tasks run.
        load();
        controller.recreate();
        load();
        grid = (RecyclerView) controller.get().findViewById(R.id.recycler_view);
        assertEquals(10, grid.getAdapter().getItemCount());
        assertEquals("101", text(grid.getChildAt(0), R.id.id));
        ((ViewPager) controller.get().findViewById(R.id.pager)).setCurrentItem(2, false);
        load();
        assertEquals("121", text(grid.getChildAt(0), R.id.id));
        // A new FragmentWoman that was never attached is made visible; the test passes only if
        // this does not throw.
        FragmentWoman.newInstance().setUserVisibleHint(true);
    }

    @Test
    public void eachTabsLinksOpenTheCatalogue() {
        signIn("tabs@shop.example");
        NewMainActivity home = open(NewMainActivity.class, new Intent());
        // on the middle page all three tabs are attached
        shown(((ViewPager) home.findViewById(R.id.pager)).getChildAt(0), "For Woman").performClick();
        frames(home);
        load();
        String[] collections = {"For Man", "For Woman", "For Kids"};
        int[] links = {R.id.catalogue, R.id.fresh, R.id.sale, R.id.view_collection};
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            // The collection title is chosen by fragment type. Anything that is neither
            // FragmentMan nor FragmentWoman takes index 2, "For Kids".
            String collection = collections[tab instanceof FragmentMan ? 0 : tab instanceof FragmentWoman ? 1 : 2];
            // The fourth link, view_collection, must pass the tab's own collection name, for
            // example "For Woman" from FragmentWoman.
            String[] titles = {"Catalogue", "New", "Sale", collection};
            for (int i = 0; i < links.length; i++) {
                tab.getView().findViewById(links[i]).performClick();
                Intent next = shadowOf(home).getNextStartedActivity();
                assertEquals(CatalogueActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(titles[i], next.getStringExtra("title"));
            }
        }
        // Clicking the links must not add or drop fragments, so the manager still holds exactly
        // three.
        assertEquals(3, home.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void changeTheDisplayName() {
        signIn("name@shop.example");
        NewMainActivity home = open(NewMainActivity.class, new Intent());
        // Clicking the avatar finishes the home screen and starts the change-info screen.
        click(home, R.id.avatar);
        assertTrue(home.isFinishing());
        ChangeInfoActivity change = follow(home, ChangeInfoActivity.class);
        // Saving with an empty name shows a toast and starts nothing.
        click(change, R.id.save);
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(change).getNextStartedActivity());

        ((EditText) change.findViewById(R.id.display_name)).setText("Bob");
        click(change, R.id.save);
        // Saving starts a new home screen that shows the new name, and reopening the change screen
        // prefills it.
        home = follow(change, NewMainActivity.class);
        assertEquals("Bob", text(home.getWindow().getDecorView(), R.id.name));
        click(home, R.id.avatar);
        assertEquals("Bob", text(follow(home, ChangeInfoActivity.class).getWindow().getDecorView(), R.id.display_name));
    }
}
