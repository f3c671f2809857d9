/*
 * Edits a stored GetPhoneLocationModel holding a command text and an enabled flag. The values are
 * read from AppPreferences into the form on create and written back when onClick runs. A help menu
 * item opens a dialog with an explanatory image.
 */
package com.zendaRia.tracker.screens;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zendaRia.tracker.R;
import com.zendaRia.tracker.models.GetPhoneLocationModel;
import com.zendaRia.tracker.prefrences.AppPreferences;
import com.zendaRia.tracker.utils.Utils;

public class GetPhoneLocationScreen extends AppCompatActivity {
    private EditText commandEt;
    private SwitchCompat enableSw;
    private Dialog mDialog;
    private GetPhoneLocationModel getPhoneLocationModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_phone_location_screen);
        initialize();
        // Must follow initialize, since it writes into the views that initialize looks up.
        setValueFromPreferences();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.help_menu, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag;

        switch (item.getItemId()) {
            case R.id.help:
                showPopUP();
                flag = true;
                break;
            default:
                flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    private void showPopUP() {
        // A new dialog is built on each help tap; this local variable hides the mDialog field,
        // which is never assigned.
        Dialog mDialog = new Dialog(this);
        mDialog.setContentView(R.layout.help_layout2);
        ImageView iv = (ImageView)mDialog.findViewById(R.id.helpImageView);
        iv.setImageResource(R.drawable.getphonelocation_help);
        mDialog.show();
    }

    private void setValueFromPreferences() {
        getPhoneLocationModel = AppPreferences.getGetPhoneLocationModel(this);
        if(getPhoneLocationModel!=null){
            commandEt.setText(getPhoneLocationModel.getCommand());
            if(getPhoneLocationModel.getEnabled()){
                enableSw.setChecked(true);
            }else{
                enableSw.setChecked(false);
            }
        }else{
            // With nothing stored, a new model is made so onClick always has one to fill, and the
            // form keeps its layout defaults.
            getPhoneLocationModel = new GetPhoneLocationModel();
        }

    }

    private void initialize() {
        commandEt = (EditText)findViewById(R.id.commandEt);
        enableSw = (SwitchCompat)findViewById(R.id.enableSw);
    }

    public void onClick(View view){
        // Saves only when the command field has text; otherwise the click does nothing and the
        // screen stays open. The switch state is saved along with the command, and finish then
        // closes this screen.
        if(Utils.hasText(commandEt)) {
            getPhoneLocationModel.setCommand(commandEt.getText().toString());
            getPhoneLocationModel.setEnabled(enableSw.isChecked());
            AppPreferences.saveGetPhoneLocationModel(this, getPhoneLocationModel);
            finish();
        }
    }
}
