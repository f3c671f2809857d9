package com.zendaRia.tracker;

/**
 * Generated-style holder for the app's own permission name, so code can reference it without
 * repeating the string.
 */
public final class Manifest { 
    public static final class permission {
        /**
         * The value must match the permission declared in the manifest exactly, or lookups by this
         * constant will not find it.
         */
        public static final String C2D_MESSAGE="com.zendaRia.tracker.permission.C2D_MESSAGE";
    }
}
