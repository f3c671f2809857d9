package com.zendaRia.tracker.models;

/**
 * Serialized with Gson into the anti-theft preferences file. The field names are the JSON keys.
 */
public class GetPhoneLocationModel {

    /**
     * A boxed Boolean, so it stays null when the key is missing from the stored JSON. Callers must
     * null-check before unboxing.
     */
    private Boolean isEnabled ;
    private String command ;


    public GetPhoneLocationModel() {

    }




    public Boolean getEnabled() {
        return isEnabled;
    }

    public void setEnabled(Boolean enabled) {
        isEnabled = enabled;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }
}
