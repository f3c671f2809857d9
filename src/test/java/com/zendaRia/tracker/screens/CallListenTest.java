package com.zendaRia.tracker.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.database.MatrixCursor;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaRia.tracker.Host;
import com.zendaRia.tracker.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class CallListenTest extends Host {

    private void call(String state, String number) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        idle();
    }

    private static String text(Dialog card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void incomingCallShowsTheCallersNameNumberAndRegion() {
        MatrixCursor rows = new MatrixCursor(new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME});
        rows.addRow(new Object[]{"Dana Example"});
        provide(ContactsContract.AUTHORITY, rows);

        call(TelephonyManager.EXTRA_STATE_RINGING, "6505550123");
        Intent opened = nextActivity();
        assertEquals(CallListenActivity.class.getName(), opened.getComponent().getClassName());
        Robolectric.buildActivity(CallListenActivity.class, opened).setup();

        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("Dana Example", text(card, R.id.Nametv));
        assertEquals("6505550123", text(card, R.id.phonenumbertv));
        assertEquals("California", text(card, R.id.locationTv));
    }

    @Test
    public void nothingOpensUnlessRingingWithANumber() {
        call(TelephonyManager.EXTRA_STATE_IDLE, "6505550123");
        call(TelephonyManager.EXTRA_STATE_OFFHOOK, "6505550123");
        call(TelephonyManager.EXTRA_STATE_RINGING, null);
        assertNull(nextActivity());
    }

    @Test
    public void aDraggedViewMovesToTheLastPointBeforeTheDragLeftIt() {
        CallListenActivity screen = Robolectric.buildActivity(CallListenActivity.class).setup().get();
        RelativeLayout parent = new RelativeLayout(screen);
        screen.addContentView(parent, new ViewGroup.LayoutParams(100, 100));
        View box = new View(screen);
        parent.addView(box, new RelativeLayout.LayoutParams(10, 10));
        screen.mydrag(box);
        int[][] events = {{DragEvent.ACTION_DRAG_STARTED, 0, 0}, {DragEvent.ACTION_DRAG_LOCATION, 30, 40}, {DragEvent.ACTION_DRAG_EXITED, 0, 0}};
        for (int[] event : events) {
            box.dispatchDragEvent(DragEvent.obtain(event[0], event[1], event[2], 0, 0, 0, null, null, null, null, null, false));
        }
        RelativeLayout.LayoutParams moved = (RelativeLayout.LayoutParams) box.getLayoutParams();
        assertEquals(30, moved.leftMargin);
        assertEquals(40, moved.topMargin);
    }
}
