package com.jalvimex.constantine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import shop.ShopServer;

/**
 * Runs the app's screens under Robolectric against the stand-ins: the shop server is started once,
 * and AsyncTasks wait until load() runs them, so a test decides when a screen's data arrives.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    private final ArrayList<Runnable> tasks = new ArrayList<>();

    @BeforeClass
    public static void startShop() {
        ShopServer.start();
    }

    @Before
    public void holdTasks() {
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        FirebaseAuth.getInstance().signOut();
    }

    static void signIn(String email) {
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "secret");
    }

    /** What the database holds at this path (a HashMap for a node, null for nothing). */
    static Object stored(String path) {
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        return value[0];
    }

    static String uid() {
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).create().start();
        // as on Android, a screen that finishes while starting is never shown
        if (!controller.get().isFinishing())
            controller.postCreate(null).resume().visible();
        idle();
        return controller.get();
    }

    /** Opens the screen that the given activity started last, as Android would. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return open(screen, next);
    }

    /** Runs the held background tasks (and those they start) and then the main looper. */
    void load() {
        while (!tasks.isEmpty()) {
            tasks.remove(0).run();
            idle();
        }
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Draws the screen a few times, as frames do, so that slides and smooth scrolls run. */
    static void frames(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 10; i++) {
            screen.draw(canvas);
            idle();
        }
    }

    /** Waits for work on real threads (Picasso's downloads). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            idle();
            if (done.getAsBoolean())
                return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A visible TextView below the view showing exactly this text, or null. */
    static TextView shown(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** Picks an options menu item as a user would: from the menu the screen inflates. */
    static void pickMenuItem(Activity activity, int id) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(id));
        idle();
    }
}
