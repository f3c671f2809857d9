/*
 * Stand-in for Play services' GoogleSignInApi. The sign-in intent opens the system's sign-in
 * screen (action "com.google.android.gms.auth.GOOGLE_SIGN_IN"); the result is read from the
 * intent that screen returns, from three String extras:
 *   "email" - the account's e-mail address (the sign-in succeeded when it is there),
 *   "name"  - the account's display name,
 *   "photo" - the address of the account's picture.
 * A null intent, or one without an e-mail, is an unsuccessful result.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;

public final class GoogleSignInApi {
    private static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public GoogleSignInApi() {
    }

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra("email") == null) {
            return new GoogleSignInResult(null);
        }
        String photo = data.getStringExtra("photo");
        return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra("email"),
                data.getStringExtra("name"), photo == null ? null : Uri.parse(photo)));
    }
}
