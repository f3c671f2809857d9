package com.zendaRia.tracker.models;

/**
 * Gson creates instances through the no-arg constructor. Field initializers therefore still apply
 * for keys missing from stored JSON.
 */
public class LockPhoneModel {

    /**
     * These defaults hold until a setter runs or the stored JSON overrides them.
     */
    private Boolean isEnabled = false;
    private String command = "getlostphone";
    private String lockCode = "12345";


    public LockPhoneModel() {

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

    public String getLockCode() {
        return lockCode;
    }

    public void setLockCode(String lockCode) {
        this.lockCode = lockCode;
    }
}
