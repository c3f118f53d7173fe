/*
 * The email and password sign-in screen. An auth state listener, registered only between onStart
 * and onStop, moves on to NewMainActivity as soon as a user is present. The sign-in button only
 * validates input and starts the sign-in, leaving navigation to that listener.
 */
package com.jalvimex.constantine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;

/**
 * Email/password sign-in; once a user is signed in it opens NewMainActivity and finishes itself.
 */
public class LoginActivity extends AppCompatActivity {

    private FirebaseAuth mAuth;
    /**
     * The listener is held in a field so the same instance can be removed in onStop.
     */
    private FirebaseAuth.AuthStateListener mAuthListener;

    EditText email;
    EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mAuth = FirebaseAuth.getInstance();
        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                // The listener also runs when it is registered, so a user who is already signed in
                // passes straight through on start.
                if (firebaseAuth.getCurrentUser() != null) {
                    // finish() keeps back from returning to the login screen.
                    startActivity(new Intent(LoginActivity.this, NewMainActivity.class));
                    finish();
                }
            }
        };

        email = (EditText) findViewById(R.id.email);
        password = (EditText) findViewById(R.id.password);

        Button signIn = (Button) findViewById(R.id.sign_in);
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mail = email.getText().toString();
                String pass = password.getText().toString();
                // Both fields must be non-empty, or a toast shows and no request is sent. A failed
                // sign-in changes no auth state, so the listener stays silent and the form
                // remains.
                if (mail.isEmpty() || pass.isEmpty()) {
                    Toast.makeText(LoginActivity.this, "Please enter email and password", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The auth listener reacts to the new user.
                mAuth.signInWithEmailAndPassword(mail, pass);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listener is registered here and removed in onStop, so a screen in the background
        // never navigates.
        mAuth.addAuthStateListener(mAuthListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mAuth.removeAuthStateListener(mAuthListener);
    }
}
