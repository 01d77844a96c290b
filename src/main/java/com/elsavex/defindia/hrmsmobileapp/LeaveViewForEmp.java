/*
 * Shows the full details of one leave application, received from LeaveStatusForEmp as a serialized
 * LeaveApplyENT under the "leaveObject" extra. onCreate looks up the views and calls
 * BindLeaveDetails only when that extra is present. BindLeaveDetails fills the labels and decides
 * whether the cancel button is shown.
 */
package com.elsavex.defindia.hrmsmobileapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elsavex.defindia.hrmsmobileapp.Model.LeaveUser;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class LeaveViewForEmp extends AppCompatActivity {
TextView lbl_leaveName,lbl_dayType,lbl_LeaveFromToDate,lbl_Attachment,lbl_partialDays,lbl_noOfDays,lbl_ContactNo,lbl_reason;
    LeaveUser.LeaveApplyENT leaveApplyENT;
    Button btn_cancelleave;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaveviewforemp);

        leaveApplyENT= (LeaveUser.LeaveApplyENT) getIntent().getSerializableExtra("leaveObject");
        // When the extra is missing, no view is looked up or filled, so the layout shows its
        // defaults.
        if(leaveApplyENT!=null){
            lbl_leaveName=(TextView)findViewById(R.id.lbl_leaveName);lbl_dayType=(TextView)findViewById(R.id.lbl_dayType);
            lbl_LeaveFromToDate=(TextView)findViewById(R.id.lbl_LeaveFromToDate);lbl_Attachment=(TextView)findViewById(R.id.lbl_Attachment);
            lbl_partialDays=(TextView)findViewById(R.id.lbl_partialDays);lbl_noOfDays=(TextView)findViewById(R.id.lbl_noOfDays);
            lbl_ContactNo=(TextView)findViewById(R.id.lbl_ContactNo);lbl_reason=(TextView)findViewById(R.id.lbl_reason);
            btn_cancelleave=(Button)findViewById(R.id.btn_cancelleave);
            BindLeaveDetails();
        }
    }
    private void BindLeaveDetails(){
        SimpleDateFormat sdf=new SimpleDateFormat("dd MMM yy");
        lbl_leaveName.setText(leaveApplyENT.getLeaveName());
        lbl_dayType.setText(leaveApplyENT.IsHalfDayLeave()?"Half Day":"Full Day");
        lbl_LeaveFromToDate.setText(sdf.format(leaveApplyENT.getLeaveStartDate())+"-"+sdf.format(leaveApplyENT.getLeaveEndDate()));
        if(leaveApplyENT.IsHalfDayLeave()){
            // A start-day partial mode of 1 shows "First Half", and any other value shows "Second
            // Half".
            lbl_partialDays.setText(leaveApplyENT.getStartDatepartialDayMode()==1?"First Half":"Second Half");
        }else{
            // For full-day leave, the two half-day flags give four cases: only the first day is
            // half, only the last day is half, both are half, or neither is half, which shows
            // "None".
            if (leaveApplyENT.isFirstDayHalf()||leaveApplyENT.isLastDayHalf()) {
                if(leaveApplyENT.isFirstDayHalf()&&!leaveApplyENT.isLastDayHalf()){
                    lbl_partialDays.setText("First Day");
                }else if(!leaveApplyENT.isFirstDayHalf()&&leaveApplyENT.isLastDayHalf()){
                    lbl_partialDays.setText("Last Day");
                }else if(leaveApplyENT.isFirstDayHalf()&&leaveApplyENT.isLastDayHalf()){
                    lbl_partialDays.setText("First Day & Last Day");
                }
            }else {
                lbl_partialDays.setText("None");
            }
        }
        // The empty-string concatenation turns the number into text. Passing an int straight to
        // setText would be treated as a string resource id.
        lbl_noOfDays.setText(""+leaveApplyENT.getNoOfDays());
        lbl_ContactNo.setText(""+leaveApplyENT.getContactNoOnLeave());
        lbl_reason.setText(leaveApplyENT.getReasonForLeave());
        // The cancel button can only be shown for leaves that are approved or pending for
        // approval. Every other status hides it.
        if(leaveApplyENT.getLeaveStatus()==LeaveUser.getLeavePendingStatus(LeaveUser.LeavePendingStatus.LeaveApproved)
                ||leaveApplyENT.getLeaveStatus()==LeaveUser.getLeavePendingStatus(LeaveUser.LeavePendingStatus.LeavePendingForApproval)){
            // The button is shown while the leave end time is still in the future and hidden once
            // it has passed. The comparison uses milliseconds against the device clock.
            if(leaveApplyENT.getLeaveEndDate().getTime()<=Calendar.getInstance().getTimeInMillis()){
                //Hide
                btn_cancelleave.setVisibility(View.GONE);
            }else{
                btn_cancelleave.setVisibility(View.VISIBLE);
            }
        }else{
            btn_cancelleave.setVisibility(View.GONE);
        }

    }
}
