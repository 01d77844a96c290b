/*
 * Screen that only shows the activity_approve_od layout and adds no behaviour of its own.
 */
package com.elsavex.defindia.hrmsmobileapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class approve_od extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve_od);
    }
}
