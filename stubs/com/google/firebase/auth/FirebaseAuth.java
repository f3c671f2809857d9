/*
 * Stand-in for Firebase's FirebaseAuth (served only by Google's own repository, which is not
 * reachable here). The app only declares a field of this type.
 */
package com.google.firebase.auth;

public class FirebaseAuth {
}
