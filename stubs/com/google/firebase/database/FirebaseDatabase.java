/*
 * Stand-in for the Firebase Realtime Database (served only by Google's own repository, which is
 * not reachable here): one JSON tree in memory in this process, held as Gson elements. Values are
 * stored as Gson writes them; writing null (or an empty object) removes the node and the parents
 * it leaves empty. Everything answers synchronously on the caller's thread: a value listener is
 * told the current value when it is added and again after every write that changes the value at
 * its path (a write at, below or above it), until it is removed.
 */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static final Gson GSON = new Gson();
    // The tree's root is held under the key "root", so the root is written like any other node.
    private static final String ROOT = "root";

    private final JsonObject mHolder = new JsonObject();
    private final List<Registration> mRegistrations = new ArrayList<Registration>();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    void write(List<String> path, Object value) {
        // Gson's field rules apply here, not the library's mapping of getters and public fields.
        JsonElement element = value == null ? null : GSON.toJsonTree(value);
        if (element != null && (element.isJsonNull()
                || element.isJsonObject() && element.getAsJsonObject().size() == 0)) {
            element = null;
        }
        List<String> full = fullPath(path);
        if (element == null) {
            for (int depth = full.size(); depth > 0; depth--) {
                JsonObject parent = objectAt(full.subList(0, depth - 1));
                if (parent == null) {
                    break;
                }
                parent.remove(full.get(depth - 1));
                if (parent.size() > 0) {
                    break;
                }
            }
        } else {
            JsonObject node = mHolder;
            for (String key : full.subList(0, full.size() - 1)) {
                JsonElement next = node.get(key);
                if (next == null || !next.isJsonObject()) {
                    next = new JsonObject();
                    node.add(key, next);
                }
                node = next.getAsJsonObject();
            }
            node.add(full.get(full.size() - 1), element);
        }
        // A listener may write while being told; it then sees the newer tree, and each listener
        // is told only values it has not been told yet.
        for (Registration registration : new ArrayList<Registration>(mRegistrations)) {
            JsonElement now = read(registration.mPath);
            boolean same = now == null ? registration.mLast == null : now.equals(registration.mLast);
            if (!same) {
                tell(registration);
            }
        }
    }

    void listen(List<String> path, ValueEventListener listener) {
        Registration registration = new Registration(path, listener);
        mRegistrations.add(registration);
        // The first call comes inside addValueEventListener, while the library calls back later on
        // the main thread.
        tell(registration);
    }

    void unlisten(List<String> path, ValueEventListener listener) {
        for (Registration registration : new ArrayList<Registration>(mRegistrations)) {
            if (registration.mListener == listener && registration.mPath.equals(path)) {
                mRegistrations.remove(registration);
            }
        }
    }

    private void tell(Registration registration) {
        JsonElement now = read(registration.mPath);
        registration.mLast = now == null ? null : now.deepCopy();
        registration.mListener.onDataChange(new DataSnapshot(registration.mLast));
    }

    private JsonElement read(List<String> path) {
        List<String> full = fullPath(path);
        JsonObject parent = objectAt(full.subList(0, full.size() - 1));
        return parent == null ? null : parent.get(full.get(full.size() - 1));
    }

    private JsonObject objectAt(List<String> path) {
        JsonObject node = mHolder;
        for (String key : path) {
            JsonElement next = node.get(key);
            if (next == null || !next.isJsonObject()) {
                return null;
            }
            node = next.getAsJsonObject();
        }
        return node;
    }

    private static List<String> fullPath(List<String> path) {
        List<String> full = new ArrayList<String>();
        full.add(ROOT);
        full.addAll(path);
        return full;
    }

    private static final class Registration {
        final List<String> mPath;
        final ValueEventListener mListener;
        JsonElement mLast;

        Registration(List<String> path, ValueEventListener listener) {
            mPath = path;
            mListener = listener;
        }
    }
}
