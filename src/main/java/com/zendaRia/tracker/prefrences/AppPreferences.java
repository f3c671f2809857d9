package com.zendaRia.tracker.prefrences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zendaRia.tracker.models.FriendDataModel;
import com.zendaRia.tracker.models.GetPhoneLocationModel;
import com.zendaRia.tracker.models.Place;
import com.zendaRia.tracker.models.RingPhoneModel;
import com.zendaRia.tracker.models.UserDataModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.lang.StringUtils;

import static com.zendaRia.tracker.prefrences.PreferencesKeys.*;

/**
 * Static helpers over SharedPreferences. Most values live in the default preferences file. The
 * anti-theft models use ANTITHEFT_PREF, and the friend model uses its own FRIEND_MODEL file.
 * commit() blocks until the write is on disk, and its result is ignored. apply() writes in the
 * background.
 */
public class AppPreferences {

    public static void saveUserData(Context context, UserDataModel userdata) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString(USER, new Gson().toJson(userdata));
        ed.commit();
    }

    public static UserDataModel getUser(final Context context) {
        UserDataModel user;
        String data = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(USER, "");
        // Both a missing key (default "") and whitespace give a fresh empty model instead of null.
        if (StringUtils.isBlank(data)) {
            user = new UserDataModel();
        } else {
            user = new Gson().fromJson(data, UserDataModel.class);
        }
        return user;
    }

    public static boolean isSignedInLive(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean
                ("issignedinLives", false);
    }


    public static void saveSignedInLive(Context context, boolean isSignedIn) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean("issignedinLives", isSignedIn);
        ed.apply();
    }


    public static boolean isShowShareApp(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("shareApp", true);
    }


    public static void saveNeverShowShareApp(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean("shareApp", false);
        ed.apply();
    }


    public static void savePrevLocation(Context context,LatLng prevlocation){
        SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed=sp.edit();
        // A coordinate that is exactly 0 on either axis is skipped, and the old stored value is
        // kept. apply() then commits an empty edit.
        if(prevlocation.latitude != 0 && prevlocation.longitude != 0) {
            ed.putString(PLATITUDE, "" + prevlocation.latitude);
            ed.putString(PLONGITUDE, "" + prevlocation.longitude);
        }
        ed.apply();
    }

    public static double getPrevLatitude(Context c) {
        // Values are stored as strings, so they are parsed back here. If nothing was stored, the
        // "0.0" default gives 0.0.
        return Double.parseDouble(PreferenceManager.getDefaultSharedPreferences(c)
                .getString(PreferencesKeys.PLATITUDE, "0.0"));
    }

    public static double getPrevLongitude(Context c) {
        return Double.parseDouble(PreferenceManager.getDefaultSharedPreferences(c)
                .getString(PreferencesKeys.PLONGITUDE, "0.0"));
    }


    public static void saveMapType(Context context,String maptype){
        SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed=sp.edit();
        ed.putString(PreferencesKeys.MAP_TYPE,maptype);
        ed.commit();
    }

    public static String getMapType(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PreferencesKeys.MAP_TYPE,PreferencesKeys.NORMAL);
    }


    /**
     * This is a read, increment and write-back, not an atomic update. Two calls racing can record
     * a single increment.
     */
    public static void IncrementClick(Context context){
        int clicks=getNoOfClick(context);
        clicks++;
        SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed=sp.edit();
        ed.putInt(PreferencesKeys.CLICK_COUNTER,clicks);
        ed.commit();
    }

    public static int getNoOfClick(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(PreferencesKeys.CLICK_COUNTER,0);
    }

    /**
     * This returns true once the counter passes 3, and it resets the counter to 0 on that call.
     * Example: after 4 IncrementClick calls, the count 4 gives true and the count drops back to 0.
     * Three more clicks then give false.
     */
    public static boolean isShowAdd(Context context){
        int clicks=getNoOfClick(context);
        boolean isadd=false;
        if (clicks>3){
            isadd=true;
            SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor ed=sp.edit();
            ed.putInt(PreferencesKeys.CLICK_COUNTER,0);
            ed.commit();
        }
        return isadd;
    }


    public static void setFriendsList(Context c, FriendDataModel datamodel) {

        // A null model or null context silently writes nothing.
        if (datamodel != null && c != null) {

            // The new entry is placed first. Older entries are appended after it, so the list is
            // ordered newest first.
            ArrayList<FriendDataModel> datamodels = new ArrayList<>();
            datamodels.add(datamodel);
            ArrayList<FriendDataModel> prevFrndList = getFriendsList(c);

            if (prevFrndList != null && prevFrndList.size() > 0) {
                try {

                    for (Iterator<FriendDataModel> iterator = prevFrndList.iterator();
                         iterator.hasNext(); ) {
                        FriendDataModel temp = iterator.next();
                        if (temp != null && temp.getDetails() != null && temp.getDetails()
                                .getEmail() != null) {
                            // An older entry with the same email, ignoring case, is dropped so
                            // each email appears once. If the new model has null details, the
                            // NullPointerException is caught and the loop stops partway.
                            // Duplicates not yet reached then stay in the list.
                            if (temp.getDetails().getEmail().equalsIgnoreCase(datamodel
                                    .getDetails().getEmail())) {
                                // Remove the current element from the iterator and the list.
                                iterator.remove();
                            }
                        }
                    }
                } catch (NullPointerException e) {

                }

                // Only the single element at index 5 is removed. Example: if 6 older entries
                // remain after deduplication, 5 are kept, and the saved list holds 6 entries with
                // the new one. If 7 remain, 6 are kept.
                if (prevFrndList.size() > 5) {
                    prevFrndList.remove(5);
                }

                datamodels.addAll(prevFrndList);
            }

            Type listType = new TypeToken<ArrayList<FriendDataModel>>() {
            }
                    .getType();
            String value = new Gson().toJson(datamodels, listType);
            // commit() makes the write synchronous, so a getFriendsList call right after this sees
            // the new list.
            PreferenceManager.getDefaultSharedPreferences(c).edit()
                    .putString(FRIENDS_LIST, value).commit();
        }
    }



    public static ArrayList<FriendDataModel> getFriendsList(final Context c) {
        String frndJson = PreferenceManager.getDefaultSharedPreferences(c)
                .getString(FRIENDS_LIST, "");
        Type listType = new TypeToken<ArrayList<FriendDataModel>>() {
        }
                .getType();
        // Gson returns null for the empty default string, so this returns null when no list has
        // ever been saved. Callers must handle null.
        return new Gson().fromJson(frndJson, listType);
    }






    public static ArrayList<Place> getMySavedPlaces(final Context c) {
        String placesJson = PreferenceManager.getDefaultSharedPreferences(c)
                .getString(MY_SAVED_PLACES, "");
        Type listType = new TypeToken<ArrayList<Place>>() {
        }
                .getType();
        // As with the friends list, this returns null when MY_SAVED_PLACES was never written.
        // Nothing in this class writes that key.
        return new Gson().fromJson(placesJson, listType);
    }

    /**
     * Save Location (Latitude, Longitude) in shared preference
     */
    public static void saveLocation(Context context, LatLng location) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = sp.edit();
        if (location.latitude != 0 && location.longitude != 0) {
            ed.putString(LATITUDE, "" + location.latitude);
            ed.putString(LONGITUDE, "" + location.longitude);
        }
        ed.apply();
    }

    public static double getLatitude(Context c) {
        return Double.parseDouble(PreferenceManager.getDefaultSharedPreferences(c)
                .getString(LATITUDE, "0.0"));
    }

    public static double getLongitude(Context c) {
        return Double.parseDouble(PreferenceManager.getDefaultSharedPreferences(c)
                .getString(LONGITUDE, "0.0"));
    }

    /**
     * Save Destination Location (Latitude, Longitude) in shared preference
     */
    public static void saveDestinationLocation(Context context, LatLng destinationlocation) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = sp.edit();
        // As in saveLocation, a zero coordinate leaves the previous destination in place. commit()
        // is used here rather than apply().
        if (destinationlocation.latitude != 0 && destinationlocation.longitude != 0) {
            ed.putString(LATITUDE_DEST, "" + destinationlocation.latitude);
            ed.putString(LONGITUDE_DEST, "" + destinationlocation.longitude);
        }
        ed.commit();
    }

    public static double getDestLatitude(Context c) {
        return Double.parseDouble(PreferenceManager.getDefaultSharedPreferences(c)
                .getString(LATITUDE_DEST, "0.0"));
    }

    public static boolean isSignedIn(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("issignedin", false);
    }


    public static void saveSignedIn(Context context, boolean isSignedIn) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean("issignedin", isSignedIn);
        ed.apply();
    }

    public static boolean isShowRateUs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isShowRateUs", true);
    }


    public static void saveNeverShowRateUs(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean("isShowRateUs", false);
        ed.apply();
    }

    public static boolean isPolicyAccepted(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isPolicyAccepted", false);
    }


    public static void savePolicyAccepted(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean("isPolicyAccepted", true);
        ed.apply();
    }

    public static boolean isPolicySMSAccepted(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isPolicySMSAccepted", false);
    }


    public static void savePolicySMSAccepted(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean("isPolicySMSAccepted", true);
        ed.apply();
    }

    public static double getDestLongitude(Context c) {
        return Double.parseDouble(PreferenceManager.getDefaultSharedPreferences(c)
                .getString(LONGITUDE_DEST, "0.0"));
    }

    // getter / setter for phone number
    public static String getNumberToSendLocation(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("numberTosendLocation", "");
    }


    public static void saveNumberToSendLocation(Context context, String n) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("numberTosendLocation", n);
        ed.apply();
    }

    public static int getSecToSendLocation(Context context) {
        // The default is 30 when no value has been saved. No range check is applied to values
        // passed to saveSecToSendLocation.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("secTosendLocation", 30);
    }


    public static void saveSecToSendLocation(Context context, int s) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = sp.edit();
        ed.putInt("secTosendLocation", s);
        ed.apply();
    }

    public static void saveTrackMeEnable(Context context, boolean istrackme) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean("istrackme", istrackme);
        ed.apply();
    }

    public static boolean isTrackMe(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("istrackme", false);
    }


    public static void saveLiveTrackMeEnable(Context context, boolean istrack) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean("islivetrackme", istrack);
        ed.apply();
    }

    public static boolean isLiveTrackMe(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("islivetrackme", false);
    }







    public static void saveGetPhoneLocationModel(Context c, GetPhoneLocationModel getPhoneLocationModel) {
        // This is a separate file from the default preferences, so clearing one does not
        // clear the other.
        SharedPreferences mPrefs = c.getSharedPreferences(ANTITHEFT_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(getPhoneLocationModel);
        prefsEditor.putString(GETPHONELOCATION_MODEL, json);
        prefsEditor.apply();
    }

    public static GetPhoneLocationModel getGetPhoneLocationModel(final Context c) {

        SharedPreferences mPrefs = c.getSharedPreferences(ANTITHEFT_PREF, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // A null default is passed to Gson, which returns null, so callers get null until the
        // model has been saved once.
        String json = mPrefs.getString(GETPHONELOCATION_MODEL, null);
        return gson.fromJson(json, GetPhoneLocationModel.class);

    }







    public static void saveFriendModel(Context c, FriendDataModel datamodel) {
        // FRIEND_MODEL serves as both the file name and the key inside it.
        SharedPreferences mPrefs = c.getSharedPreferences(FRIEND_MODEL, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(datamodel);
        prefsEditor.putString(FRIEND_MODEL, json);
        prefsEditor.apply();

    }


    public static FriendDataModel getFriendModel(final Context c) {

        SharedPreferences mPrefs = c.getSharedPreferences(FRIEND_MODEL, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = mPrefs.getString(FRIEND_MODEL, null);
        FriendDataModel friendModel;
        // Unlike the anti-theft getters, this never returns null. An unsaved model comes back as
        // an empty instance with null fields.
        if (json != null) {
            friendModel = gson.fromJson(json, FriendDataModel.class);
        } else {
            friendModel = new FriendDataModel();
        }

        return friendModel;

    }




    public static void saveRingPhoneModel(Context c, RingPhoneModel ringPhoneModel) {
        SharedPreferences mPrefs = c.getSharedPreferences(ANTITHEFT_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(ringPhoneModel);
        prefsEditor.putString(RINGPHONE_MODEL, json);
        prefsEditor.apply();
    }

    public static RingPhoneModel getRingPhoneModel(final Context c) {

        SharedPreferences mPrefs = c.getSharedPreferences(ANTITHEFT_PREF, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // This returns null if no ring model was ever saved, the same as getGetPhoneLocationModel.
        String json = mPrefs.getString(RINGPHONE_MODEL, null);
        return gson.fromJson(json, RingPhoneModel.class);

    }










}
