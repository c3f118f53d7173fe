// Stand-in for Firebase Auth, used because the real library is not available here.
// Signs users in at once (any non-empty email/password) and tells auth-state listeners synchronously.
package com.google.firebase.auth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final Map<String, FirebaseUser> usersByEmail = new HashMap<>();
    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser currentUser;

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth firebaseAuth);
    }

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Signs in at once; the same email always gives the same user (and uid). */
    public void signInWithEmailAndPassword(String email, String password) {
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            throw new IllegalArgumentException("email and password must be non-empty");
        }
        synchronized (this) {
            FirebaseUser user = usersByEmail.get(email);
            if (user == null) {
                user = new FirebaseUser("uid" + (usersByEmail.size() + 1), email);
                usersByEmail.put(email, user);
            }
            currentUser = user;
        }
        notifyListeners();
    }

    public void signOut() {
        synchronized (this) {
            currentUser = null;
        }
        notifyListeners();
    }

    /** Registers the listener and calls it at once with the current state. */
    public void addAuthStateListener(AuthStateListener listener) {
        synchronized (this) {
            listeners.add(listener);
        }
        listener.onAuthStateChanged(this);
    }

    public synchronized void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners() {
        List<AuthStateListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (AuthStateListener listener : copy) {
            listener.onAuthStateChanged(this);
        }
    }
}
