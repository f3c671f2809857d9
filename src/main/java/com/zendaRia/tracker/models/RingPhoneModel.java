package com.zendaRia.tracker.models;

/**
 * Stored as JSON under RINGPHONE_MODEL. The boxed Boolean is null until it is set or restored.
 */
public class RingPhoneModel {

    private Boolean isEnabled;
    private String command;




    public RingPhoneModel() {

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
