/*
 * Shows the friends list stored in AppPreferences and gates navigation behind an interstitial ad.
 * Tapping a friend saves it as the current friend model and opens the live tracking screen. The
 * add button opens the add-friends screen. In both cases a loaded ad is shown first and navigation
 * happens in the ad's close listener; otherwise navigation is immediate. onResume rebuilds the
 * list, so friends added on another screen appear on return.
 */
package com.zendaRia.tracker.screens;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zendaRia.tracker.R;
import com.zendaRia.tracker.models.FriendDataModel;
import com.zendaRia.tracker.prefrences.AppPreferences;
import com.zendaRia.tracker.screens.adapters.LiveFriendsAdapter;
import com.zendaRia.tracker.utils.ActivityStackManager;
import com.zendaRia.tracker.utils.InitAdview;

import java.util.ArrayList;

public class FriendsTracking extends AppCompatActivity {
	private ActivityStackManager mStackManager;
	private ListView friendsLv;
	private FriendsTracking mCurrentActivity;
	private LiveFriendsAdapter adapter;
	InterstitialAd mInterstitialAd;
	ArrayList<FriendDataModel> list;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friends_tracking);

		new InitAdview(this);

		initViews();
		initAd();
	}

	private void initViews() {
		mCurrentActivity = this;
		mStackManager = ActivityStackManager.getInstance(mCurrentActivity);
		friendsLv = (ListView) findViewById(R.id.frndsLv);
		friendsLv.setOnItemClickListener(mItemClickListener);
		// A null or empty stored list hides the list view; onResume repeats this check and also
		// shows the empty indicator.
		if ((AppPreferences.getFriendsList(this) == null) || (AppPreferences.getFriendsList(this).size() == 0)) {
			friendsLv.setVisibility(View.GONE);
		} else {
			setAdapter();
		}

	}

	private void initAd() {
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_ad_unit_id));
		// This first listener reloads an ad and closes the activity when the ad is dismissed; a
		// later tap replaces it with a listener that navigates instead.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
				FriendsTracking.this.finish();
			}
		});

		requestNewInterstitial();
	}

	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.deviceTestIdAbd)).addTestDevice(getResources().getString(R.string.deviceTestIdAnwar)).build();
		mInterstitialAd.loadAd(adRequest);
	}

	private void setAdapter() {
		// The empty indicator shows for fewer than two friends, so with exactly one friend both it
		// and the list are visible; two or more hide it.
		if(!(AppPreferences.getFriendsList(this).size()>1))
		{
			findViewById(R.id.no_frnds_aded).setVisibility(View.VISIBLE);
		}
		else {
			findViewById(R.id.no_frnds_aded).setVisibility(View.GONE);
		}
		friendsLv.setVisibility(View.VISIBLE);
		list= AppPreferences.getFriendsList(this);
		adapter = new LiveFriendsAdapter(this,list);
		friendsLv.setAdapter(adapter);
	}


	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			} else {
				// Without a loaded ad, navigation happens at once; the listener set below matters
				// only when a later ad is shown and closed.
				AppPreferences.saveFriendModel(mCurrentActivity, list.get(position));
				mStackManager.startLiveFriendsTrackingScreen();
			}
			// Setting the listener after show() still works because onAdClosed fires only once the
			// user dismisses the ad; position is captured so the same friend is saved then.
			mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					super.onAdClosed();
					requestNewInterstitial();
					AppPreferences.saveFriendModel(mCurrentActivity, list.get(position));
					mStackManager.startLiveFriendsTrackingScreen();

				}
			});
		}
	};

	public void onClick(View view) {
		switch (view.getId()) {

			case R.id.adFrnds:
				if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
				mInterstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						super.onAdClosed();
						requestNewInterstitial();
						mStackManager.startaddFriendsScreen();

					}
				});

			} else {
				mStackManager.startaddFriendsScreen();
			}
				break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs after onCreate, so on first start setAdapter can run twice; each run
		// re-reads preferences.
		if ((AppPreferences.getFriendsList(this) == null) || (AppPreferences.getFriendsList(this).size() == 0)) {
			findViewById(R.id.no_frnds_aded).setVisibility(View.VISIBLE);
			friendsLv.setVisibility(View.GONE);

		}else
			setAdapter();


	}
}
