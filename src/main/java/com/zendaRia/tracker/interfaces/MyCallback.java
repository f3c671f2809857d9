package com.zendaRia.tracker.interfaces;

import com.zendaRia.tracker.models.LocationProviderModel;
import com.zendaRia.tracker.models.UsersData;

/**
 * Result callbacks for asynchronous user, matching and save operations. Each one carries a Boolean
 * flag and a message string.
 */
public interface MyCallback {

    /**
     * The users argument may be meaningful only as far as the flag allows, so implementers should
     * check the flag before reading it.
     */
    void callbackusersdata(UsersData users,Boolean type,String msg);
    void callbackmatchingdata(LocationProviderModel tracklivesData, Boolean type, String msg);
    void callbacksavedata(Boolean type, String msg);
}
