/*
 * Lists entries read by CallLogs and, when one is tapped, resolves that number's location and
 * opens the location provider screen through ActivityStackManager. initViews wires the list's
 * click handler and starts the getcalldetails task. That task shows a loading overlay, builds the
 * list and adapter off the main thread, then attaches the adapter. A tap first tries
 * CallLogs.address, then chains two CustomCallback objects: matchinguser for the logged-in number
 * reports user data, which triggers calltogetlocation for the tapped number, and that result
 * starts the next screen.
 */
package com.zendaRia.tracker.screens;

import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.zendaRia.tracker.R;
import com.zendaRia.tracker.interfaces.MyCallback;
import com.zendaRia.tracker.models.CallHistoryModel;
import com.zendaRia.tracker.models.LocationProviderModel;
import com.zendaRia.tracker.models.UsersData;
import com.zendaRia.tracker.screens.adapters.CallHistoryAdapter;
import com.zendaRia.tracker.utils.ActivityStackManager;
import com.zendaRia.tracker.utils.CallLogs;
import com.zendaRia.tracker.utils.CustomCallback;
import com.zendaRia.tracker.utils.InitAdview;

import java.util.ArrayList;

public class ContactsReadingActivity extends AppCompatActivity {
    private ActivityStackManager mStackManager;
    private ContactsReadingActivity mCurrentActivity;

    /**
     * Declared without a value and filled only by getcalldetails in the background; click
     * positions index into it.
     */
    ArrayList<CallHistoryModel> callhistoryList;
    CallHistoryAdapter callHistoryAdapter;
    ListView contacts_lv;
    /**
     * Created in initViews for address lookups and created again inside the background task.
     */
    CallLogs calllogs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_reading);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        new InitAdview(this);
        initViews();


    }

    private void initViews() {
        contacts_lv = (ListView) findViewById(R.id.contacts_lv);
        mCurrentActivity = this;
        // mCurrentActivity must be set first, because the inner callbacks use it as the Context
        // for toasts, preferences and CustomCallback.
        mStackManager = ActivityStackManager.getInstance(mCurrentActivity);
        calllogs = new CallLogs(this);

        contacts_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // The overlay and loading indicator stay visible until one of the callbacks below
                // hides them.
                findViewById(R.id.overlay).setVisibility(View.VISIBLE);
                findViewById(R.id.avloadingIndicatorView).setVisibility(View.VISIBLE);


                // The logged-in number comes from default shared preferences under "loginnumber";
                // an empty string is passed on when it was never stored.
                String login_number = PreferenceManager.getDefaultSharedPreferences(mCurrentActivity).getString("loginnumber", "");


                String phone_number = callhistoryList.get(position).getPhone_number();

                // The literal "Unknown" selects the path where the location must come from the
                // remote lookup; any other value is reused as the location shown on the next
                // screen.
                String location = calllogs.address(phone_number);

                if (location.equals("Unknown")) {


                    // Second step of the chain: receives the tapped number's location result and
                    // opens the provider screen with the model's location, provider and
                    // coordinates plus the tapped row's name and number.
                    final CustomCallback locationCallback = new CustomCallback(new MyCallback() {
                        @Override
                        public void callbacksavedata(Boolean status, String msg) {

                        }

                        @Override
                        public void callbackmatchingdata(LocationProviderModel model, Boolean status, String msg) {

                            findViewById(R.id.overlay).setVisibility(View.GONE);
                            findViewById(R.id.avloadingIndicatorView).setVisibility(View.GONE);

                            // All three branches below take the same steps with the model's
                            // values; status and the "Unknown" check only decide which branch
                            // runs.
                            if (status) {

                                if (model.getLocation().equals("Unknown")) {

                                    findViewById(R.id.overlay).setVisibility(View.GONE);
                                    findViewById(R.id.avloadingIndicatorView).setVisibility(View.GONE);

                                    Toast.makeText(mCurrentActivity, "Tracking started", Toast.LENGTH_SHORT).show();

                                    // position and callhistoryList are captured from the click, so
                                    // name and number come from the row that was tapped.
                                    mStackManager.startLocationProviderScreen(model.getLocation(), model.getProvider(),
                                            model.getLatitude(), model.getLongitude(), callhistoryList.get(position).getName(), callhistoryList.get(position).getPhone_number());


                                } else {

                                    findViewById(R.id.overlay).setVisibility(View.GONE);
                                    findViewById(R.id.avloadingIndicatorView).setVisibility(View.GONE);

                                    Toast.makeText(mCurrentActivity, "Tracking started", Toast.LENGTH_SHORT).show();

                                    mStackManager.startLocationProviderScreen(model.getLocation(), model.getProvider(),
                                            model.getLatitude(), model.getLongitude(), callhistoryList.get(position).getName(), callhistoryList.get(position).getPhone_number());

                                }


                            } else {

                                findViewById(R.id.overlay).setVisibility(View.GONE);
                                findViewById(R.id.avloadingIndicatorView).setVisibility(View.GONE);

                                Toast.makeText(mCurrentActivity, "Tracking started", Toast.LENGTH_SHORT).show();

                                mStackManager.startLocationProviderScreen(model.getLocation(), model.getProvider(),
                                        model.getLatitude(), model.getLongitude(), callhistoryList.get(position).getName(), callhistoryList.get(position).getPhone_number());

                            }

                        }

                        @Override
                        public void callbackusersdata(UsersData usersDatas, Boolean status, String msg) {

                        }
                    }, mCurrentActivity);


                    // First step: looks up the logged-in user, then asks locationCallback for the
                    // tapped number's location.
                    CustomCallback userCallback = new CustomCallback(new MyCallback() {


                        @Override
                        public void callbacksavedata(Boolean status, String msg) {

                        }

                        @Override
                        public void callbackmatchingdata(LocationProviderModel model, Boolean status, String msg) {


                        }

                        @Override
                        public void callbackusersdata(UsersData usersDatas, Boolean status, String msg) {


                            // Both branches pass the user's loc_info on unchanged, whether or not
                            // it equals "on" in any case; the overlay stays up until
                            // locationCallback answers.
                            if (status) {
                                if (usersDatas.getLoc_info().equalsIgnoreCase("on")) {


                                    locationCallback.calltogetlocation(phone_number, usersDatas.getLoc_info());

                                } else {

                                    locationCallback.calltogetlocation(phone_number, usersDatas.getLoc_info());
                                }
                            } else {
                                // On failure the chain stops here, so this branch must hide the
                                // overlay itself.
                                findViewById(R.id.overlay).setVisibility(View.GONE);
                                findViewById(R.id.avloadingIndicatorView).setVisibility(View.GONE);
                                Toast.makeText(mCurrentActivity, "No Internet", Toast.LENGTH_SHORT).show();
                            }


                        }
                    }, mCurrentActivity);


                    // Starts the chain; nothing in locationCallback runs until this lookup reports
                    // back through callbackusersdata.
                    userCallback.matchinguser(login_number);


                } else {

                    // Same chain as above, but the screen is given the location already resolved
                    // by CallLogs.address instead of the model's location; the model still
                    // supplies provider and coordinates.
                    final CustomCallback locationCallback = new CustomCallback(new MyCallback() {
                        @Override
                        public void callbacksavedata(Boolean status, String msg) {
                            findViewById(R.id.overlay).setVisibility(View.GONE);
                            findViewById(R.id.avloadingIndicatorView).setVisibility(View.GONE);
                        }

                        @Override
                        public void callbackmatchingdata(LocationProviderModel model, Boolean status, String msg) {

                            findViewById(R.id.overlay).setVisibility(View.GONE);
                            findViewById(R.id.avloadingIndicatorView).setVisibility(View.GONE);

                            if (status) {

                                if (model.getLocation().equals("Unknown")) {

                                    findViewById(R.id.overlay).setVisibility(View.GONE);
                                    findViewById(R.id.avloadingIndicatorView).setVisibility(View.GONE);

                                    Toast.makeText(mCurrentActivity, "Tracking started", Toast.LENGTH_SHORT).show();

                                    mStackManager.startLocationProviderScreen(location, model.getProvider(),
                                            model.getLatitude(), model.getLongitude(), callhistoryList.get(position).getName(), callhistoryList.get(position).getPhone_number());


                                } else {

                                    findViewById(R.id.overlay).setVisibility(View.GONE);
                                    findViewById(R.id.avloadingIndicatorView).setVisibility(View.GONE);

                                    Toast.makeText(mCurrentActivity, "Tracking started", Toast.LENGTH_SHORT).show();

                                    mStackManager.startLocationProviderScreen(location, model.getProvider(),
                                            model.getLatitude(), model.getLongitude(), callhistoryList.get(position).getName(), callhistoryList.get(position).getPhone_number());

                                }


                            } else {

                                findViewById(R.id.overlay).setVisibility(View.GONE);
                                findViewById(R.id.avloadingIndicatorView).setVisibility(View.GONE);

                                Toast.makeText(mCurrentActivity, "Tracking started", Toast.LENGTH_SHORT).show();

                                mStackManager.startLocationProviderScreen(location, model.getProvider(),
                                        model.getLatitude(), model.getLongitude(), callhistoryList.get(position).getName(), callhistoryList.get(position).getPhone_number());

                            }

                        }

                        @Override
                        public void callbackusersdata(UsersData usersDatas, Boolean status, String msg) {

                        }
                    }, mCurrentActivity);


                    CustomCallback userCallback = new CustomCallback(new MyCallback() {
                        @Override
                        public void callbacksavedata(Boolean status, String msg) {
                            findViewById(R.id.overlay).setVisibility(View.GONE);
                            findViewById(R.id.avloadingIndicatorView).setVisibility(View.GONE);
                        }

                        @Override
                        public void callbackmatchingdata(LocationProviderModel model, Boolean status, String msg) {


                            findViewById(R.id.overlay).setVisibility(View.GONE);
                            findViewById(R.id.avloadingIndicatorView).setVisibility(View.GONE);
                        }

                        @Override
                        public void callbackusersdata(UsersData usersDatas, Boolean status, String msg) {


                            // Here the overlay is hidden as soon as the user lookup returns,
                            // before calltogetlocation is called, so the wait for the location
                            // result shows no loading indicator.
                            findViewById(R.id.overlay).setVisibility(View.GONE);
                            findViewById(R.id.avloadingIndicatorView).setVisibility(View.GONE);
                            if (status) {
                                if (usersDatas.getLoc_info().equalsIgnoreCase("on")) {


                                    locationCallback.calltogetlocation(phone_number, usersDatas.getLoc_info());

                                } else {

                                    locationCallback.calltogetlocation(phone_number, usersDatas.getLoc_info());
                                }
                            } else {
                                // The overlay was already hidden above, so only the toast is
                                // needed on failure.
                                Toast.makeText(mCurrentActivity, "No Internet", Toast.LENGTH_SHORT).show();
                            }


                        }
                    }, mCurrentActivity);


                    userCallback.matchinguser(login_number);


                }


            }
        });

        // The list has no adapter, and so no rows to tap, until this task finishes; a click
        // therefore cannot reach callhistoryList before it is filled.
        new getcalldetails().execute();
    }

    /**
     * Takes a View so it can be bound as a layout onClick handler; it delegates to onBackPressed.
     */
    public void goBack(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Reads the call data on a background thread, while onPreExecute and onPostExecute run on the
     * main thread, so all view changes happen there.
     */
    public class getcalldetails extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            findViewById(R.id.overlay).setVisibility(View.VISIBLE);
            findViewById(R.id.avloadingIndicatorView).setVisibility(View.VISIBLE);

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


            findViewById(R.id.overlay).setVisibility(View.GONE);
            findViewById(R.id.avloadingIndicatorView).setVisibility(View.GONE);


            // Looks the list up again, then attaches the adapter built in doInBackground.
            contacts_lv = (ListView) findViewById(R.id.contacts_lv);
            contacts_lv.setAdapter(callHistoryAdapter);
        }

        @Override
        protected Void doInBackground(Void... params) {

            // This list is replaced on the next line; readingContacts supplies the list the
            // adapter uses.
            callhistoryList = new ArrayList<>();
            calllogs = new CallLogs(ContactsReadingActivity.this);
            // The slow read happens here, off the main thread; the adapter is also built here and
            // handed to the list in onPostExecute.
            callhistoryList = calllogs.readingContacts();


            callHistoryAdapter = new CallHistoryAdapter(ContactsReadingActivity.this, callhistoryList);
            return null;
        }


    }
}
