/*
 * Stand-in for Firebase's DatabaseReference: a path in the in-memory tree of FirebaseDatabase.
 * setValue writes at once and returns a task that has already succeeded.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {
    private final FirebaseDatabase mDatabase;
    private final List<String> mPath;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        mDatabase = database;
        mPath = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> path = new ArrayList<String>(mPath);
        // Keys are not checked here, while the library rejects '.', '#', '$', '[' and ']'.
        for (String key : pathString.split("/")) {
            if (key.length() > 0) {
                path.add(key);
            }
        }
        return new DatabaseReference(mDatabase, path);
    }

    public Task<Void> setValue(Object value) {
        mDatabase.write(mPath, value);
        return new Task<Void>(null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        mDatabase.listen(mPath, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        mDatabase.unlisten(mPath, listener);
    }
}
