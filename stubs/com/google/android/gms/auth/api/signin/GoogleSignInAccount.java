/*
 * Stand-in for Play services' GoogleSignInAccount: the e-mail, name and photo address the
 * sign-in screen returned (the photo is null when it returned none).
 */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public final class GoogleSignInAccount {
    private final String mEmail;
    private final String mDisplayName;
    private final Uri mPhotoUrl;

    GoogleSignInAccount(String email, String displayName, Uri photoUrl) {
        mEmail = email;
        mDisplayName = displayName;
        mPhotoUrl = photoUrl;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public Uri getPhotoUrl() {
        return mPhotoUrl;
    }
}
