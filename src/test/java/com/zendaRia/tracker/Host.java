package com.zendaRia.tracker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.firebase.database.FirebaseDatabase;
import com.zendaRia.tracker.services.LocationService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowContentResolver;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The host's part in the tests, as Android plays it on a phone: permissions granted at install,
 * the phone's network country, providers holding rows, the service the app asked for created.
 * Also clears what the process keeps between tests (the in-memory database, the event bus).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {

    protected Application app;
    private final List<ServiceController<LocationService>> services = new ArrayList<>();

    @Before
    public void installApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        String[] permissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(permissions);
        shadowOf((TelephonyManager) app.getSystemService(TelephonyManager.class)).setNetworkCountryIso("us");
        Field listeners = FirebaseDatabase.class.getDeclaredField("mRegistrations");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(FirebaseDatabase.getInstance())).clear();
        FirebaseDatabase.getInstance().getReference().child("Members").setValue(null);
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @After
    public void stopServices() {
        for (ServiceController<LocationService> service : services) {
            service.destroy();
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the background work it waits for has answered (at most ~10 s). */
    protected static void awaitMain(Callable<Boolean> answered) throws Exception {
        for (int i = 0; i < 200 && !answered.call(); i++) {
            idle();
            Thread.sleep(50);
        }
    }

    protected void setGps(boolean on) {
        shadowOf((LocationManager) app.getSystemService(LocationManager.class))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    /** Creates the location service the app asked for, as Android does. */
    protected LocationService createRequestedService() {
        Intent intent = shadowOf(app).getNextStartedService();
        if (intent == null || !intent.getComponent().getClassName().equals(LocationService.class.getName())) {
            throw new AssertionError("the location service was not started: " + intent);
        }
        ServiceController<LocationService> controller = Robolectric.buildService(LocationService.class, intent);
        services.add(controller);
        return controller.create().startCommand(0, 1).get();
    }

    protected Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected static GoogleMap mapOf(Activity activity) {
        final GoogleMap[] map = new GoogleMap[1];
        SupportMapFragment fragment = (SupportMapFragment) activity.getFragmentManager().findFragmentById(R.id.map);
        fragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        idle();
        return map[0];
    }

    protected static int markerCount(GoogleMap map) throws Exception {
        Field markers = GoogleMap.class.getDeclaredField("mMarkers");
        markers.setAccessible(true);
        return ((List<?>) markers.get(map)).size();
    }

    /** The first shown view whose text is that text. */
    protected static View viewWithText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A provider (contacts, call log) holding the rows the test gives it. */
    protected static void provide(String authority, MatrixCursor rows) {
        Rows provider = new Rows();
        provider.rows = rows;
        ProviderInfo info = new ProviderInfo();
        info.authority = authority;
        provider.attachInfo(RuntimeEnvironment.getApplication(), info);
        ShadowContentResolver.registerProviderInternal(authority, provider);
    }

    public static class Rows extends ContentProvider {
        MatrixCursor rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            rows.moveToPosition(-1);
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
