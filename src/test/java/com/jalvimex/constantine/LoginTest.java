/*
 * Starts signed out. The home screen finishes at once and starts the login screen. There, a
 * missing password is refused with a toast and no sign-in, while a full email and password sign
 * in, finish login and open the new home screen showing the user's email.
 */
package com.jalvimex.constantine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ScreenTest {

    @Test
    public void startWithNobodySignedInThenSignIn() {
        MainActivity home = open(MainActivity.class, new Intent());
        assertTrue(home.isFinishing());
        // follow() checks that the login screen is the one the home screen started and opens it
        // from that intent.
        LoginActivity login = follow(home, LoginActivity.class);

        ((EditText) login.findViewById(R.id.email)).setText("ann@shop.example");
        click(login, R.id.sign_in);
        assertEquals("Please enter email and password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        ((EditText) login.findViewById(R.id.password)).setText("secret");
        click(login, R.id.sign_in);
        assertEquals("ann@shop.example", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertTrue(login.isFinishing());
        NewMainActivity newHome = follow(login, NewMainActivity.class);
        assertEquals("ann@shop.example", text(newHome.getWindow().getDecorView(), R.id.email));
    }
}
