// Stand-in for Firebase Auth, used because the real library is not available here.
// A signed-in user: uid, email and a display name that updateProfile sets; no photo.
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {
    private final String uid;
    private final String email;
    private volatile String displayName;

    FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** Always null: this stand-in has no photos. */
    public Uri getPhotoUrl() {
        return null;
    }

    /** Applies the request's display name at once. */
    public void updateProfile(UserProfileChangeRequest request) {
        displayName = request.getDisplayName();
    }
}
