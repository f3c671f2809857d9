package com.zendaRia.tracker.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zendaRia.tracker.R;

/**
 * The caller card (custom_layout) shown as a popup over the screen; callers fill its text views.
 */
public class HomeUi {

    public TextView Nametv, phonenumbertv, locationTv;

    public HomeUi(Activity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.custom_layout, null);
        Nametv = (TextView) view.findViewById(R.id.Nametv);
        phonenumbertv = (TextView) view.findViewById(R.id.phonenumbertv);
        locationTv = (TextView) view.findViewById(R.id.locationTv);

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();
    }
}
