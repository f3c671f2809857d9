package com.zendaRia.tracker.models;

/**
 * Pairs a friend's profile with their last live location. Gson maps the two fields by name, so
 * renaming them breaks stored JSON.
 */
public class FriendDataModel {



    /**
     * AppPreferences.setFriendsList treats a null details or null email as "no match" when
     * removing duplicates.
     */
    UserDataModel details;
    LiveLocationData location;

    public UserDataModel getDetails() {
        return details;
    }

    public void setDetails(UserDataModel details) {
        this.details = details;
    }

    public LiveLocationData getLocation() {
        return location;
    }

    public void setLocation(LiveLocationData location) {
        this.location = location;
    }
}
