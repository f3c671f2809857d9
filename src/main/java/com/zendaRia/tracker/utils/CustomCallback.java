package com.zendaRia.tracker.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.i18n.phonenumbers.PhoneNumberToCarrierMapper;
import com.zendaRia.tracker.R;
import com.zendaRia.tracker.interfaces.MyCallback;
import com.zendaRia.tracker.models.LocationProviderModel;
import com.zendaRia.tracker.models.UsersData;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * Number look-ups on the app's backend (R.string.backend_url) over HTTP. Each runs off the main
 * thread and answers myCallback on the main thread.
 */
public class CustomCallback {

    private MyCallback myCallback;
    private Context context;

    public CustomCallback(MyCallback myCallback, Context context) {
        this.myCallback = myCallback;
        this.context = context;
    }

    /**
     * The backend's user record of the number; (null, false, message) when the backend can't be
     * reached.
     */
    public void matchinguser(final String number) {
        new AsyncTask<Void, Void, UsersData>() {
            String message = "ok";

            @Override
            protected UsersData doInBackground(Void... params) {
                try {
                    return request("matchinguser?number=" + URLEncoder.encode(number, "UTF-8"), UsersData.class);
                } catch (Exception e) {
                    message = e.toString();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(UsersData usersData) {
                myCallback.callbackusersdata(usersData, usersData != null, message);
            }
        }.execute();
    }

    /**
     * The number's name and coordinates from the backend ("Unknown" and 0/0 when it isn't
     * sharing), its location (CallLogs.address) and provider from the number itself. When the
     * backend can't be reached the model still holds the offline part, and the flag is false.
     */
    public void calltogetlocation(final String number, final String locInfo) {
        new AsyncTask<Void, Void, LocationProviderModel>() {
            String message = "ok";
            boolean reached;

            @Override
            protected LocationProviderModel doInBackground(Void... params) {
                LocationProviderModel model;
                try {
                    model = request("getlocation?number=" + URLEncoder.encode(number, "UTF-8")
                            + "&loc_info=" + URLEncoder.encode(locInfo, "UTF-8"), LocationProviderModel.class);
                    reached = true;
                } catch (Exception e) {
                    message = e.toString();
                    model = new LocationProviderModel();
                    model.setName("Unknown");
                }
                CallLogs callLogs = new CallLogs(context);
                model.setLocation(callLogs.address(number));
                model.setProvider("Unknown");
                try {
                    String provider = PhoneNumberToCarrierMapper.getInstance().getNameForNumber(callLogs.parse(number), Locale.ENGLISH);
                    if (!provider.isEmpty()) {
                        model.setProvider(provider);
                    }
                } catch (Exception e) {
                    // unparsable: the provider stays "Unknown"
                }
                return model;
            }

            @Override
            protected void onPostExecute(LocationProviderModel model) {
                myCallback.callbackmatchingdata(model, reached, message);
            }
        }.execute();
    }

    private <T> T request(String path, Class<T> type) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(context.getString(R.string.backend_url) + path).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
        try {
            return new Gson().fromJson(reader, type);
        } finally {
            reader.close();
            connection.disconnect();
        }
    }
}
