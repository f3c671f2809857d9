package com.zendaRia.tracker.models;

/**
 * A member's live position, stored under Members/<id>/location. Field names are the keys.
 */
public class LiveLocationData {

    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
