/*
 * Screen where the user enters a phone number, picks a sending interval and starts or stops
 * location sharing. The button and the switch both lead to onClick, which checks the number and
 * GPS, then stops sharing or starts it. Starting goes through an interstitial ad when one is
 * loaded, then through the consent dialog in privacyPolicyAgreement, and ends in saveData.
 * saveData stores the settings, calls LocationService and posts an ongoing notification. The
 * enable field mirrors the stored track-me flag and decides whether a tap starts or stops, while
 * currentInterval holds the spinner's choice in seconds until sharing starts.
 */
package com.zendaRia.tracker.screens;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.zendaRia.tracker.R;
import com.zendaRia.tracker.prefrences.AppPreferences;
import com.zendaRia.tracker.services.LocationService;
import com.zendaRia.tracker.utils.ActivityStackManager;
import com.zendaRia.tracker.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PhoneTracking extends AppCompatActivity implements
		AdapterView.OnItemSelectedListener {

	private EditText phoneEt1;
	private SwitchCompat enableSw;
	private Button trackingBtn;
	private PhoneTracking mCurrentActivity;
	/**
	 * Read from AppPreferences in initialize, set true in saveData and false in the stop branch of
	 * onClick; every start/stop decision reads this field rather than the switch.
	 */
	private boolean enable = false;
	private EventBus mEventBus = EventBus.getDefault();
	private ActivityStackManager mStackManager;
	/**
	 * Loaded in initAd and loaded again after each close, because its onAdClosed callback is what
	 * carries a start request on to the consent step.
	 */
	InterstitialAd mInterstitialAd;
	private NativeExpressAdView mAdView;
	private VideoController mVideoController;
	private Spinner spinner1;
	/**
	 * Seconds, not minutes; the initial 300 is replaced in initialize by the stored value and then
	 * by spinner choices, and is persisted only when sharing starts.
	 */
	private int currentInterval = 300;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_tracking_screen);
		// initAd runs first so mInterstitialAd exists before any tap reaches onClick, which calls
		// isLoaded on it.
		initAd();
		initialize();
		initNativeAd();
	}

	private void initAd() {

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getResources().getString(
				R.string.Interstitial_ad_unit_id));

		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Reload first so the next start can show an ad too, then continue the start flow;
				// closing the ad is what leads to saveData.
				requestNewInterstitial();
				privacyPolicyAgreement();

			}
		});

		requestNewInterstitial();
	}

	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(
						getResources().getString(R.string.deviceTestIdAbd))
				.addTestDevice(
						getResources().getString(R.string.deviceTestIdAnwar))
				.build();

		mInterstitialAd.loadAd(adRequest);
	}

	private void initialize() {
		mCurrentActivity = this;
		mStackManager = ActivityStackManager.getInstance(mCurrentActivity);
		phoneEt1 = (EditText) findViewById(R.id.phoneEt1);
		enableSw = (SwitchCompat) findViewById(R.id.enableSw);
		// The checked state is restored before the listener is attached, so restoring it cannot
		// fire onCheckedChanged and start or stop sharing.
		enableSw.setChecked(AppPreferences.isTrackMe(this));
		trackingBtn = (Button) findViewById(R.id.trackingBtn);
		enable = AppPreferences.isTrackMe(this);

		if (enable) {
			trackingBtn.setBackgroundColor(getResources()
					.getColor(R.color.red));
			trackingBtn.setText(getResources().getString(
					R.string.stop_sharing_location));

		} else {
			trackingBtn.setBackgroundColor(getResources().getColor(
					R.color.green_btn));
			trackingBtn.setText(getResources().getString(
					R.string.start_sharing_location));
		}

		// Prefill the field only when a number was stored earlier.
		if (!AppPreferences.getNumberToSendLocation(this).equalsIgnoreCase("")) {
			phoneEt1.setText(AppPreferences.getNumberToSendLocation(this));
		}
		enableSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				// With GPS off, turning the switch on reverts it and shows the dialog; the
				// setChecked(false) re-enters this listener with isChecked false, which equals
				// enable (false), so nothing more happens.
				if (!gpsState() && isChecked) {
					enableSw.setChecked(false);
					showGPSDialog();
				} else if (isChecked != enable) {
					// The switch starts or stops sharing as the button does.
					PhoneTracking.this.onClick(trackingBtn);
				}

			}
		});

		spinner1 = (Spinner) findViewById(R.id.spinner);

		// Entry order must match the positions in onItemSelected and setSpinnerValue: index 2 is
		// "5 min", which both map to 300 seconds, so all three change together.
		List<String> list = new ArrayList<String>();
		list.add("30 sec");
		list.add("1 min");
		list.add("5 min");
		list.add("10 min");
		list.add("15 min");
		list.add("30 min");
		list.add("60 min");

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);

		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner1.setAdapter(dataAdapter);

		spinner1.setOnItemSelectedListener(this);
		// Restores the stored interval after the listener is attached; when the selection callback
		// fires, onItemSelected writes the matching seconds back, so a stored 45 would end up as
		// position 0 and then 30.
		setSpinnerValue();
	}

	/**
	 * Loads the native ad with video starting muted and the same test devices as the interstitial;
	 * the view is made visible only in onAdLoaded.
	 */
	public void initNativeAd() {
		mAdView = (NativeExpressAdView) findViewById(R.id.adViewNative);

		VideoOptions videoOptions = new VideoOptions.Builder()
				.setStartMuted(true).build();

		mAdView.setVideoOptions(videoOptions);

		mVideoController = mAdView.getVideoController();
		mVideoController
				.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {

					@Override
					public void onVideoEnd() {
						super.onVideoEnd();
					}
				});

		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				mAdView.setVisibility(View.VISIBLE);
				if (mVideoController.hasVideoContent()) {

				} else {
				}

			}
		});

		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(
						getResources().getString(R.string.deviceTestIdAbd))
				.addTestDevice(
						getResources().getString(R.string.deviceTestIdAnwar))
				.build();

		mAdView.loadAd(adRequest);
	}

	/**
	 * Only the GPS provider is checked, so a device with just network location turned on counts as
	 * off here.
	 */
	public boolean gpsState() {
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public void openGPSSetting() {
		Intent intent = new Intent(
				android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		startActivity(intent);
	}

	/**
	 * The positive button opens location settings, but nothing here resumes the start when the
	 * user comes back; they must tap again.
	 */
	public void showGPSDialog() {
		showDialogOK("Please turn on your GPS to get the most accurate location",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								openGPSSetting();
								break;
							case DialogInterface.BUTTON_NEGATIVE:
								dialog.dismiss();
								break;
							case DialogInterface.BUTTON_NEUTRAL:
								mStackManager.rateUs(mCurrentActivity);
								break;
						}
					}
				});

	}

	/**
	 * Not cancelable, so the user must pick one of the three buttons, which all share one listener
	 * told apart by the which argument.
	 */
	private void showDialogOK(String message,
							  DialogInterface.OnClickListener okListener) {
		new AlertDialog.Builder(this)
				.setTitle("GPS Required!")
				.setCancelable(false)
				.setMessage(message)
				.setPositiveButton("Settings", okListener)
				.setNegativeButton(R.string.cancel, okListener)
				.setNeutralButton("Rate us", okListener)
				.create()
				.show();
	}

	/**
	 * Maps stored seconds to spinner positions; any value outside the seven listed falls back to
	 * position 0, the 30-second entry.
	 */
	private void setSpinnerValue() {
		currentInterval = AppPreferences.getSecToSendLocation(this);
		switch (currentInterval) {
			case 30:
				spinner1.setSelection(0);
				break;
			case 60:
				spinner1.setSelection(1);
				break;
			case 300:
				spinner1.setSelection(2);
				break;
			case 600:
				spinner1.setSelection(3);
				break;
			case 900:
				spinner1.setSelection(4);
				break;
			case 1800:
				spinner1.setSelection(5);
				break;
			case 3600:
				spinner1.setSelection(6);
				break;
			default:
				spinner1.setSelection(0);
				break;
		}
	}

	/**
	 * Checks run in a fixed order: an empty number blocks any action, including stopping; GPS
	 * matters only when starting; then stop if sharing; otherwise start, directly or via the ad.
	 */
	public void onClick(View view) {
		if (phoneEt1.getText().length() == 0) {
			phoneEt1.setError("Invalid Phone Number");
		} else
			if (!gpsState() && !enable) {
				// Example: enable false and GPS off shows the dialog; enable true and GPS off
				// falls through to the stop branch.
				showGPSDialog();
			} else if (enable) {
				enable = false;
				trackingBtn.setBackgroundColor(getResources().getColor(
						R.color.green_btn));
				trackingBtn.setText(getResources().getString(
						R.string.start_sharing_location));
				Toast.makeText(mCurrentActivity, "Tracking stopped",
						Toast.LENGTH_SHORT).show();
				// Clears the stored flag; cancelNotification also clears the live flag and removes
				// the ongoing notification.
				AppPreferences.saveTrackMeEnable(mCurrentActivity, false);
				cancelNotification();
			} else if (!mInterstitialAd.isLoaded()) {
				// No ad ready, so skip straight to consent; otherwise onAdClosed reaches the same
				// call after the ad is dismissed.
				privacyPolicyAgreement();
			} else {
				mInterstitialAd.show();
			}
	}

	/**
	 * Saves the number before sendNotification, which reads it back from preferences for its text.
	 * The interval and flags are also stored before LocationService.startSendingSMS is called.
	 * The button turns to stop here, once sending starts.
	 */
	private void saveData() {
		Utils.hideKeyboard(mCurrentActivity);
		trackingBtn.setBackgroundColor(getResources().getColor(R.color.red));
		enable = true;
		trackingBtn.setText(getResources().getString(
				R.string.stop_sharing_location));
		AppPreferences.saveNumberToSendLocation(mCurrentActivity, phoneEt1
				.getText().toString());
		AppPreferences.saveTrackMeEnable(mCurrentActivity, true);
		AppPreferences.saveLiveTrackMeEnable(mCurrentActivity, true);
		AppPreferences.saveSecToSendLocation(mCurrentActivity,
				currentInterval);
		LocationService.startSendingSMS();
		sendNotification();
		// The rate prompt follows each start until the user picks rate or never-show.
		areYouSatisfied();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
							   long id) {
		// No default branch, so a position outside 0 to 6 leaves currentInterval unchanged.
		switch (position) {
			case 0:
				currentInterval = 30;
				break;
			case 1:
				currentInterval = 60;
				break;
			case 2:
				currentInterval = 300;
				break;
			case 3:
				currentInterval = 600;
				break;
			case 4:
				currentInterval = 900;
				break;
			case 5:
				currentInterval = 1800;
				break;
			case 6:
				currentInterval = 3600;
				break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.help_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.help:
				showPopUP();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Plain Dialog with the help layout; unlike the alert dialogs here it keeps the default
	 * cancelable behaviour.
	 */
	private void showPopUP() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.help_layout);
		dialog.show();
	}

	private void showDialogRateUs(String message, String title,
								  String positiveBtn, String negativeBtn, String neverShowBtn,
								  DialogInterface.OnClickListener okListener) {
		new AlertDialog.Builder(this).setTitle(title).setCancelable(false)
				.setMessage(message).setPositiveButton(positiveBtn, okListener)
				.setNegativeButton(negativeBtn, okListener)
				.setNeutralButton(neverShowBtn, okListener).create().show();
	}

	/**
	 * Shown only while the stored rate-us flag allows it; the neutral and positive buttons store
	 * never-show, while the negative only dismisses, so the prompt returns on the next start.
	 */
	public void areYouSatisfied() {
		if (AppPreferences.isShowRateUs(mCurrentActivity)) {
			showDialogRateUs(getString(R.string.rateusDesciption),
					getString(R.string.rateLocationStarted),
					getString(R.string.rate), getString(R.string.no),
					"Never Show this", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
											int whichButton) {
							switch (whichButton) {
								case Dialog.BUTTON_NEUTRAL: {

									AppPreferences
											.saveNeverShowRateUs(mCurrentActivity);
									dialog.dismiss();
									break;
								}
								case Dialog.BUTTON_NEGATIVE: {

									dialog.dismiss();
									break;
								}
								case Dialog.BUTTON_POSITIVE: {
									dialog.dismiss();
									AppPreferences
											.saveNeverShowRateUs(mCurrentActivity);
									mStackManager.rateUs(mCurrentActivity);
									break;
								}
							}

						}
					});
		}

	}

	/**
	 * Consent gate in front of saveData; once accepted it is skipped and saveData runs at once.
	 */
	private void privacyPolicyAgreement() {
		if (!AppPreferences.isPolicySMSAccepted(mCurrentActivity)) {
			showPrivacyPolicyAgreement(getString(R.string.privacy_policy_text),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
											int whichButton) {
							switch (whichButton) {
								case Dialog.BUTTON_POSITIVE: {

									// Acceptance is stored before saveData, so later starts bypass
									// this dialog.
									AppPreferences.savePolicySMSAccepted(mCurrentActivity);
									saveData();
									break;
								}
								// Disagree and Privacy Policy do not start sharing; alert dialog
								// buttons dismiss the dialog, so the user must tap the button
								// again after reading.
								case Dialog.BUTTON_NEGATIVE: {

									dialog.dismiss();
									break;
								}
								case Dialog.BUTTON_NEUTRAL: {

									mStackManager.gotoPrivacyPolicy(mCurrentActivity);
									break;
								}
							}

						}
					});

		} else {
			saveData();
		}
	}

	private void showPrivacyPolicyAgreement(String message,
											DialogInterface.OnClickListener okListener) {
		new AlertDialog.Builder(this).setTitle("Disclosure!")
				.setCancelable(false).setMessage(message)
				.setPositiveButton("I Agree", okListener)
				.setNegativeButton("Disagree", okListener)
				.setNeutralButton("Privacy Policy", okListener).create()
				.show();
	}

	/**
	 * Reads the number back from preferences, so it has to run after saveData has stored it.
	 */
	public void sendNotification() {

		Intent intent = new Intent(this, PhoneTracking.class);
		// CLEAR_TOP with request code 0 and FLAG_UPDATE_CURRENT makes tapping the notification
		// return to an existing instance of this screen instead of stacking a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(
				mCurrentActivity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Uri defaultSoundUri = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
				mCurrentActivity)
				.setSmallIcon(R.drawable.ic_my_location)
				.setContentTitle("Location Sharing on")
				.setContentText(
						"You are sharing location with "
								+ AppPreferences
								.getNumberToSendLocation(mCurrentActivity))
				.setOngoing(true).setSound(defaultSoundUri)
				.setContentIntent(pendingIntent);

		NotificationManager notificationManager = (NotificationManager) mCurrentActivity
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Id 0 is shared with cancelNotification; changing one without the other leaves a
		// notification that can't be removed.
		notificationManager.notify(0 /* ID of notification */,
				notificationBuilder.build());
	}

	public void cancelNotification() {

		// Clears the live flag set in saveData alongside the track-me flag, then removes
		// notification 0.
		AppPreferences.saveLiveTrackMeEnable(mCurrentActivity, false);
		NotificationManager notificationManager = (NotificationManager) getApplicationContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(0);
	}
}
