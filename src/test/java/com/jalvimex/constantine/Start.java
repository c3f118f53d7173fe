/*
 * Starts the stub shop server, then asks the package manager for the app's launcher activity and
 * opens it through launch. While the open activity is finishing and has started another, the next
 * one replaces it. The main looper then runs before the decor view is drawn into a bitmap and
 * written as a PNG.
 */
package com.jalvimex.constantine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import shop.ShopServer;

/**
 * Starts the app on its host here (README: mvn -B test -Dtest=Start): launches the manifest's
 * launcher activity with the stand-ins running, follows the screens it opens, prints the one that
 * shows and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Started first so that requests the first screens make while opening get answers.
        ShopServer.start();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first matching launcher activity is used.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        Activity activity = launch(launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name));
        // For example, a splash screen that starts its target and then finishes is replaced by
        // that target.
        for (Intent next; activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            activity = launch(next);
        }
        // Ten rounds give one second of looper time and half a second of real time for work on
        // other threads to post back.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Showing: " + activity.getClass().getSimpleName() + " (screenshot: target/screen.png)");
    }

    /**
     * The intent must name a component, whose class must be an Activity.
     */
    static Activity launch(Intent intent) throws ClassNotFoundException {
        return ScreenTest.open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }
}
