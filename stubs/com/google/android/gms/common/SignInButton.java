/*
 * Stand-in for Play services' SignInButton: a button from XML that reads "Sign in". Only the
 * standard size exists, so setSize changes nothing.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public final class SignInButton extends Button {
    public static final int SIZE_STANDARD = 0;

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Sign in");
    }

    /**
     * Ignored here, while the library's button does change its size.
     */
    public void setSize(int size) {
    }
}
