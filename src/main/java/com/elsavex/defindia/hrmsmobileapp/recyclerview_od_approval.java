/*
 * Activity that runs the superclass setup on creation and then displays the
 * recyclerview_od_approval layout, adding no other behaviour.
 */
package com.elsavex.defindia.hrmsmobileapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class recyclerview_od_approval extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recyclerview_od_approval);

    }
}
