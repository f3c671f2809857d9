package com.zendaRia.tracker.screens;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zendaRia.tracker.R;
import com.zendaRia.tracker.models.FriendDataModel;
import com.zendaRia.tracker.prefrences.AppPreferences;

/**
 * Adds a friend by tracking ID: the member Members/<ID> is read from the database and saved in
 * the friends list.
 */
public class AddFriendActivity extends AppCompatActivity {

    private EditText trackingIdEt;
    private AddFriendActivity mCurrentActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        mCurrentActivity = this;
        trackingIdEt = (EditText) findViewById(R.id.trackingIdEt);
    }

    public void onClick(View view) {
        String trackingId = trackingIdEt.getText().toString().trim();
        if (trackingId.isEmpty()) {
            trackingIdEt.setError("Enter a tracking ID");
            return;
        }
        FirebaseDatabase.getInstance().getReference().child("Members").child(trackingId)
                .addValueEventListener(new ValueEventListener() {
                    // the listener stays attached; only its first answer is used
                    private boolean answered;

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (answered) {
                            return;
                        }
                        answered = true;
                        if (dataSnapshot.exists()) {
                            AppPreferences.setFriendsList(mCurrentActivity, dataSnapshot.getValue(FriendDataModel.class));
                            Toast.makeText(mCurrentActivity, "Friend added", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            trackingIdEt.setError("No user with this tracking ID");
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
    }
}
