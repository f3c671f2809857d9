/*
 * Stand-in for Firebase's ValueEventListener: told the value at its path. The in-memory database
 * never fails, so onCancelled is never called.
 */
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
