package com.zendaRia.tracker.models;

/**
 * One call-log row: the cached contact name (null when the number is not a contact) and the
 * number.
 */
public class CallHistoryModel {

    private String name;
    private String phone_number;

    public CallHistoryModel(String name, String phone_number) {
        this.name = name;
        this.phone_number = phone_number;
    }

    public String getName() {
        return name;
    }

    public String getPhone_number() {
        return phone_number;
    }
}
