/*
 * Stand-in for Firebase's DataSnapshot: a copy of the value at a path of the in-memory tree,
 * read back into objects with Gson.
 */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class DataSnapshot {
    private static final Gson GSON = new Gson();
    private final JsonElement mValue;

    DataSnapshot(JsonElement value) {
        mValue = value;
    }

    public boolean exists() {
        return mValue != null;
    }

    public <T> T getValue(Class<T> valueType) {
        return GSON.fromJson(mValue, valueType);
    }
}
