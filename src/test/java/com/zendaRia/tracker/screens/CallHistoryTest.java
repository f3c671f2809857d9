package com.zendaRia.tracker.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.MatrixCursor;
import android.provider.CallLog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zendaRia.tracker.Host;
import com.zendaRia.tracker.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.BackendServer;

public class CallHistoryTest extends Host {

    private BackendServer backend;

    @After
    public void stopBackend() {
        if (backend != null) {
            backend.stop();
        }
    }

    private static String row(ListView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    private static ListView history(Object[]... rows) throws Exception {
        MatrixCursor calls = new MatrixCursor(new String[]{CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.DATE});
        for (Object[] row : rows) {
            calls.addRow(row);
        }
        provide(CallLog.AUTHORITY, calls);
        ContactsReadingActivity history = Robolectric.buildActivity(ContactsReadingActivity.class).setup().get();
        final ListView list = (ListView) history.findViewById(R.id.contacts_lv);
        awaitMain(() -> list.getAdapter() != null);
        shadowOf(list).populateItems();
        return list;
    }

    @Test
    public void listsTheCallLogAndATapLocatesTheCaller() throws Exception {
        backend = BackendServer.start(8080, new File("stubs/backend/users.json"));
        ListView list = history(new Object[]{null, "+442079460123", 2000L}, new Object[]{"Dana Example", "+16505550123", 1000L});
        assertEquals(2, list.getChildCount());
        assertEquals("+442079460123", row(list, 0, R.id.nameTv));
        assertEquals("Dana Example", row(list, 1, R.id.nameTv));
        assertEquals("+16505550123", row(list, 1, R.id.numberTv));

        list.performItemClick(list.getChildAt(1), 1, 1);
        final Intent[] opened = new Intent[1];
        awaitMain(() -> (opened[0] = nextActivity()) != null);

        assertEquals(LocationProviderActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals("Dana Example", opened[0].getStringExtra("name"));
        assertEquals("+16505550123", opened[0].getStringExtra("phone_number"));
        assertEquals("California", opened[0].getStringExtra("location"));
        assertEquals(37.3861, opened[0].getDoubleExtra("latitude", 0), 1e-9);
    }

    @Test
    public void backendDownOnANumberWithoutRegionSaysNoInternetAndFreesTheScreen() throws Exception {
        ListView list = history(new Object[]{null, "+61491570156", 1000L});
        list.performItemClick(list.getChildAt(0), 0, 0);
        awaitMain(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("No Internet", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, list.getRootView().findViewById(R.id.overlay).getVisibility());
        assertNull(nextActivity());
    }
}
