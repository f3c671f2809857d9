package com.zendaRia.tracker.screens.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendaRia.tracker.R;
import com.zendaRia.tracker.models.CallHistoryModel;

import java.util.ArrayList;

/**
 * Call log rows: the cached name (the number when there is none) and the number.
 */
public class CallHistoryAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<CallHistoryModel> mList;

    public CallHistoryAdapter(Context context, ArrayList<CallHistoryModel> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.call_history_row, parent, false);
        }
        CallHistoryModel model = mList.get(position);
        ((TextView) convertView.findViewById(R.id.nameTv)).setText(model.getName() != null ? model.getName() : model.getPhone_number());
        ((TextView) convertView.findViewById(R.id.numberTv)).setText(model.getPhone_number());
        return convertView;
    }
}
