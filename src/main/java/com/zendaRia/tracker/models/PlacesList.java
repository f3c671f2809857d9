package com.zendaRia.tracker.models;

import java.util.ArrayList;

/**
 * Top-level Places search response. next_page_token keeps snake case to match its JSON key.
 */
public class PlacesList {
    public String status;
    public ArrayList<Place> results;
    public String next_page_token;

    public PlacesList() {
    }
}
