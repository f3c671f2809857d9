package com.zendaRia.tracker.models;

/**
 * Field names match the Places JSON keys (name, vicinity, id, geometry.location.lat/lng). Gson
 * binds by exact field name.
 */
public class Place {

    public String name;
    public String vicinity;

    public String id;

    public Place() {

    }

    public static class Location {
        /**
         * A primitive double, so a missing coordinate deserializes as 0.0 rather than null.
         */
        public double lat;
        public double lng;

        public Location() {
        }
    }

    public static class Geometry {
        public Location location;

        public Geometry() {
        }
    }

    public Geometry geometry;

}
