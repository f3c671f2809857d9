package com.zendaRia.tracker.screens.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zendaRia.tracker.R;
import com.zendaRia.tracker.models.FriendDataModel;
import com.zendaRia.tracker.models.UserDataModel;

import java.util.ArrayList;

/**
 * Saved friends: name, tracking ID (as LiveLocationSharing derives it) and picture.
 */
public class LiveFriendsAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<FriendDataModel> mList;

    public LiveFriendsAdapter(Context context, ArrayList<FriendDataModel> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.friend_row, parent, false);
        }
        UserDataModel details = mList.get(position).getDetails();
        String email = details.getEmail();
        // the tracking ID: the e-mail's local part without non-alphanumeric characters
        String trackingId = email.substring(0, email.indexOf('@')).replaceAll("[^a-zA-Z0-9]", "");
        ((TextView) convertView.findViewById(R.id.nameTv)).setText(details.getName());
        ((TextView) convertView.findViewById(R.id.trackingIdTv)).setText(trackingId);
        Picasso.with(mContext).load(details.getThumbnail()).placeholder(R.drawable.user)
                .into((ImageView) convertView.findViewById(R.id.dpIV));
        return convertView;
    }
}
