/*
 * Activity that runs the superclass setup on creation and then shows the
 * activity_recyclerview_leave_balance layout, with no further logic.
 */
package com.elsavex.defindia.hrmsmobileapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class recyclerview_leave_status extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview_leave_balance);
    }
}
