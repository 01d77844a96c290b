/*
 * Shows the employee's report menu, where two image buttons open the leave status screen and the
 * OD status screen. Each click first builds a fresh helper on the application context and checks
 * for an active network. With no network it shows a short toast and stays on this screen.
 * Otherwise it starts the chosen screen, and this menu stays on the back stack.
 */
package com.elsavex.defindia.hrmsmobileapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

public class EmpMyReportMainScreen extends AppCompatActivity {
    ImageButton img_leaveReport,img_ODReport;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empmyreportmain);
        img_leaveReport=(ImageButton)findViewById(R.id.img_leaveReport);
        img_ODReport=(ImageButton)findViewById(R.id.img_ODReport);
        img_leaveReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The check runs on every click, so a connection lost after the screen opened is
                // still caught.
                if (!new CHeckCommomFunctions(getApplicationContext()).isNetworkConnected()) {
                    Toast.makeText(getApplicationContext(), "Check Internet Connectivity", Toast.LENGTH_SHORT).show();
                }
                else {
                    Intent intent = new Intent(EmpMyReportMainScreen.this, LeaveStatusForEmp.class);
                    startActivity(intent);
                }
            }
        });
        img_ODReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!new CHeckCommomFunctions(getApplicationContext()).isNetworkConnected()) {
                    Toast.makeText(getApplicationContext(), "Check Internet Connectivity", Toast.LENGTH_SHORT).show();
                }
                else {
                    Intent intent = new Intent(EmpMyReportMainScreen.this, ODStatusForEmp.class);
                    startActivity(intent);
                }
            }
        });
    }

}
