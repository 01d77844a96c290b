/*
 * Activity that displays the activity_view_approve_od layout after the superclass onCreate setup,
 * with no other behaviour.
 */
package com.elsavex.defindia.hrmsmobileapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class view_approve_od extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_approve_od);
    }
}
