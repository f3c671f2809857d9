package com.zendaRia.tracker.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The app's shared dialogs; one is shown at a time and dismissDialog closes it.
 */
public enum Dialogs {
    INSTANCE;

    private Dialog mDialog;

    public void showLoader(Context context) {
        dismissDialog();
        mDialog = ProgressDialog.show(context, "", "Loading...", true, false);
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /* the ways to find someone; a tapped row goes to the listener with its position */
    public void showTrackFriendDialog(Context context, AdapterView.OnItemClickListener listener, boolean isKid) {
        dismissDialog();
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
                new String[]{"By phone number", "From contacts", "From call log"}));
        listView.setOnItemClickListener(listener);
        mDialog = new AlertDialog.Builder(context)
                .setTitle(isKid ? "Track your kid" : "Track a friend")
                .setView(listView)
                .create();
        mDialog.show();
    }
}
