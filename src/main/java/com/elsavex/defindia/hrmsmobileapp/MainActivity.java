/*
 * Home screen: after calling CheckUserExistance on the common helper, it wires six buttons through
 * openOnClick, each to start its own screen.
 */
package com.elsavex.defindia.hrmsmobileapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Launcher and home screen: sends a signed-out user to Login and opens each screen from its button.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The helper is given the activity itself, not the application context.
        new CHeckCommomFunctions(MainActivity.this).CheckUserExistance();

        openOnClick(R.id.btn_webCheckIn, WebCheckInEntry.class);
        openOnClick(R.id.btn_viewAttendance, ViewCheckInAttendance.class);
        openOnClick(R.id.btn_applyLeave, ApplyLeave.class);
        openOnClick(R.id.btn_applyOD, ODApply.class);
        openOnClick(R.id.btn_myReports, EmpMyReportMainScreen.class);
        openOnClick(R.id.btn_myProfile, EmpProfile.class);
    }

    /**
     * screen is final so that the anonymous listener can capture it; each tap sends a fresh Intent
     * for that class.
     */
    private void openOnClick(int buttonID, final Class<?> screen) {
        findViewById(buttonID).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}
