/*
 * Shows a confirmation dialog as soon as the screen is created, offering to email the text passed
 * in the "logs" extra. Report hands that text to a mail app through a send intent and closes the
 * screen; Cancel closes it without sending.
 */
package com.evvotix.merlincrm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class SendLogActivity extends Activity implements View.OnClickListener {

    private AlertDialog alertDialog;
    private String logs;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        // Touches outside the window do not close it, so the screen ends only through one of the
        // two dialog buttons.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.log_activity);
        logs= getIntent().getStringExtra("logs");
        showConfirmation();
    }

    private void sendLogFile(){
        // With no "logs" extra nothing is sent, though the Report button still closes the screen
        // afterwards.
        if(logs==null) return;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@crm-vendor.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Error reported from MerlinCRM");
        // The four line breaks place the log text below an empty area at the top of the message
        // body.
        intent.putExtra(Intent.EXTRA_TEXT, "\n\n\n\n"+logs);

        startActivity(intent);
        
    }
    
    private void showConfirmation() {
        alertDialog = new AlertDialog.Builder(SendLogActivity.this).create();
        alertDialog.setTitle("Report Error!");
        alertDialog.setMessage("MerlinCRM faced an unhandled error. Would you like to report it to the support team?");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Report", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendLogFile();
                finish();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                finish();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onClick(View outlet) {

    }
}
