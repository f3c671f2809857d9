package com.zendaRia.tracker.models;

/**
 * The backend's user record. loc_info is "on" while the number shares its location. Field names
 * are the JSON keys.
 */
public class UsersData {

    private String number;
    private String loc_info;

    public String getLoc_info() {
        return loc_info;
    }
}
