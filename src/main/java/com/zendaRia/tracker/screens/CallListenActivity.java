/*
 * Shows a caller's name, phone number and location, taken from the starting intent's "name",
 * "phone_number" and "location" extras. onCreate sets up the ad view and inflates custom_layout as
 * the content view. It then looks up the layout's text and image views and writes the three extras
 * through a HomeUi built for this activity. Last, it passes the number and root view to
 * dataloading. mydrag installs a drag listener that tracks the drag position and, when the drag
 * exits the view, moves the view by setting its RelativeLayout margins to that position.
 */
package com.zendaRia.tracker.screens;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaRia.tracker.R;
import com.zendaRia.tracker.utils.HomeUi;
import com.zendaRia.tracker.utils.InitAdview;

public class CallListenActivity extends Activity {

    public TextView Nametv, phonenumbertv, locationTv;
    public ImageView UserImage;
    String phone_number, name, location;
    private RelativeLayout.LayoutParams layoutParams;
    private CallListenActivity mCurrentActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new InitAdview(this);

        mCurrentActivity = this;

        View view = ((LayoutInflater) mCurrentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_layout, null);
        setContentView(view);


        Nametv = (TextView) view.findViewById(R.id.Nametv);
        UserImage = (ImageView) view.findViewById(R.id.Username);
        locationTv = (TextView) view.findViewById(R.id.locationTv);
        phonenumbertv = (TextView) view.findViewById(R.id.phonenumbertv);

        // A missing extra yields null, which setText shows as empty text.
        phone_number = getIntent().getStringExtra("phone_number");
        name = getIntent().getStringExtra("name");
        location = getIntent().getStringExtra("location");

        // Text is set through HomeUi's own view fields; the views looked up just above receive no
        // text in this method.
        HomeUi homeUi = new HomeUi(CallListenActivity.this);
        homeUi.phonenumbertv.setText(phone_number);
        homeUi.locationTv.setText(location);
        homeUi.Nametv.setText(name);

        dataloading(phone_number, view);

    }

    public void mydrag(View view) {
        view.setOnDragListener(new View.OnDragListener() {
            // The last drag point seen; the exit event itself carries no coordinates.
            int x_cord, y_cord;

            public boolean onDrag(View v, DragEvent event) {

                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        // Casting assumes the dragged view sits in a RelativeLayout; any other
                        // parent's params would throw ClassCastException here.
                        layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        // Entering and each location update both record the latest point, so the
                        // exit handler uses the last position seen; a drag last reported at
                        // (120.7, 45.2) gives margins 120 and 45 after the int cast truncates.
                        x_cord = (int) event.getX();
                        y_cord = (int) event.getY();
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        // Move the view to where the drag left it
                        // Depends on ACTION_DRAG_STARTED having run first, since layoutParams is
                        // only assigned there.
                        layoutParams.leftMargin = x_cord;
                        layoutParams.topMargin = y_cord;
                        v.setLayoutParams(layoutParams);
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        x_cord = (int) event.getX();
                        y_cord = (int) event.getY();
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        break;
                    default:
                        break;
                }
                // Returning true for every action, DRAG_STARTED included, keeps this view
                // receiving the rest of the drag's events.
                return true;
            }
        });
    }
    public void dataloading(String phoneNumber, View view) {

    }
}
