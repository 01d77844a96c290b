/*
 * Activity whose onCreate only runs the superclass setup and sets no layout of its own.
 */
package com.elsavex.defindia.hrmsmobileapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class odstatusfilter extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
