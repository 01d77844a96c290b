/*
 * Shows one OD application read-only, together with its meeting list. onCreate takes the
 * application from the "ODObject" serializable extra and the id from "ODID" (0 when absent), binds
 * the labels and calls BindODApplicationDetails. That method turns the stored flags and dates into
 * text and copies the meeting list into meetingDetailsList. The inner adapter reads every row from
 * that list.
 */
package com.elsavex.defindia.hrmsmobileapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elsavex.defindia.hrmsmobileapp.Model.LeaveUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ODDetailsViewForEmp extends AppCompatActivity {
    LeaveUser.ODApplyENT applyENT;
    int ODID;
    TextView lbl_dayType,lbl_LeaveFromToDate,lbl_partialDays,lbl_noOfDays,lbl_reason;
    MeetingListCustomAdapter adapter;
    ListView lst_meetingDetails;
    Boolean isFirst=true;
    String EmpCodeInner;
    SimpleDateFormat dateFormat=new SimpleDateFormat("mm/dd/yyyy HH:mm:ss");
    /**
     * Copy of the application's meetings; MeetingListCustomAdapter reads it directly, so it must
     * be set before the adapter is attached.
     */
    ArrayList<LeaveUser.ODMeetingENT> meetingDetailsList;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oddetailviewforemp);
        lst_meetingDetails=(ListView)findViewById(R.id.lst_meetingDetails);

        CHeckCommomFunctions cHeckCommomFunctions=new CHeckCommomFunctions(getApplicationContext());
        EmpCodeInner=cHeckCommomFunctions.getUserCode();
        Intent intent=getIntent();
        applyENT=(LeaveUser.ODApplyENT)intent.getSerializableExtra("ODObject");
        ODID=intent.getIntExtra("ODID",0);

        lbl_dayType=(TextView)findViewById(R.id.lbl_dayType);
        lbl_LeaveFromToDate=(TextView)findViewById(R.id.lbl_LeaveFromToDate);
        lbl_partialDays=(TextView)findViewById(R.id.lbl_partialDays);
        lbl_noOfDays=(TextView)findViewById(R.id.lbl_noOfDays);
        lbl_reason=(TextView)findViewById(R.id.lbl_reason);

        BindODApplicationDetails();
    }
    private void BindODApplicationDetails()
    {
        // Without the extra nothing is bound, and the labels keep their layout texts.
        if (applyENT!=null)
        {
            Log.e("AppltENT","true");
            if (applyENT.getHalfDay())
            {
                Log.e("ODDayType","Half-Day");
                lbl_dayType.setText("Half-Day");
                // Half-day mode 1 is shown as first half and any other value as second half,
                // matching the 1 or 2 that ODApply stores.
                if (applyENT.getHalfDaypartialDayMode()==1)
                    lbl_partialDays.setText("First-Half");
                else
                    lbl_partialDays.setText("Second-Half");

            }
            else
            {
                Log.e("ODDayType","Full-Day");
                lbl_dayType.setText("Full-Day");
                // The two partial-day flags give four texts, matching partial-days spinner
                // positions 0 to 3 in ODApply.
                if (applyENT.getStartDatePartial()==false && applyENT.getEndDatePartial()==false)
                lbl_partialDays.setText("None");

                else if (applyENT.getStartDatePartial()==true && applyENT.getEndDatePartial()==false)
                    lbl_partialDays.setText("First Day");
                else if (applyENT.getStartDatePartial()==false && applyENT.getEndDatePartial()==true)
                    lbl_partialDays.setText("Last Day");
                else if (applyENT.getStartDatePartial()==true && applyENT.getEndDatePartial()==true)
                    lbl_partialDays.setText("First Day & Last Day");
            }
            // Concatenating with "" turns the numeric day count into text.
            lbl_noOfDays.setText(applyENT.getNoOfDays()+"");
            lbl_reason.setText(applyENT.getReasonForOD());
            SimpleDateFormat sdf=new SimpleDateFormat("dd MMM yy");
            // Both dates use "dd MMM yy" and are joined by a single hyphen.
            lbl_LeaveFromToDate.setText(sdf.format(applyENT.getODStartDate())+"-"+sdf.format(applyENT.getODEndDate()));
            meetingDetailsList=new ArrayList<>(applyENT.getMeetingDetailsList());
            lst_meetingDetails.setAdapter(new ODDetailsViewForEmp.MeetingListCustomAdapter(getApplicationContext()));
        }
    }
    /**
     * Adapter over the outer meetingDetailsList; the count, the items and the row content all come
     * straight from that list.
     */
    private class MeetingListCustomAdapter extends BaseAdapter
    {

        Context contextInner;
        SimpleDateFormat formatForDate,formatForMeetingTime;

        public MeetingListCustomAdapter(Context ctx)
        {
            Log.e("baseadaptercalled","true");
            contextInner=ctx;
            // Meeting dates are shown as "dd-MMM-yyyy" and times as 24-hour "HH:mm".
            formatForDate=new SimpleDateFormat("dd-MMM-yyyy");
            formatForMeetingTime=new SimpleDateFormat("HH:mm");

        }
        @Override
        public int getCount() {

            int listcount=meetingDetailsList.size();
            Log.e("listcount",listcount+"");
            return listcount;

        }

        @Override
        public Object getItem(int position) {
            Log.e("positionGetItem",String.valueOf(position));
            return meetingDetailsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            Log.e("positionGetItemID",String.valueOf(position));
            // The position doubles as the row id, since meetings carry no id used here.
            return position;
        }

        /**
         * Inflates a new row for every position rather than reusing convertView, then fills it
         * from the meeting at that position. A null meeting leaves the row with its layout texts.
         * The time shows as from and to joined by " - ", for example "09:30 - 11:00".
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

                Log.e("elementPosition",String.valueOf(position));

                LeaveUser.ODMeetingENT meetingENT = meetingDetailsList.get(position);

                LayoutInflater inflater = (LayoutInflater) contextInner.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View row = inflater.inflate(R.layout.common_list_od_meeting_details, parent, false);

                if (row != null && meetingENT != null)

                {
                    TextView lbl_Meetingperson = (TextView) row.findViewById(R.id.lbl_personMeet);
                    TextView lbl_MeetingCity = (TextView) row.findViewById(R.id.lbl_meetingCity);
                    TextView lbl_MeetingPlace = (TextView) row.findViewById(R.id.lbl_meetingplace);
                    TextView lbl_MeetingDate = (TextView) row.findViewById(R.id.lbl_meetingDate);
                    TextView lbl_MeetingTime = (TextView) row.findViewById(R.id.lbl_meetingTime);

                    Log.e("meetingperson", formatForDate.format(meetingENT.getMeetingDate()));
                    lbl_Meetingperson.setText(meetingENT.getPersonMeet());
                    lbl_MeetingCity.setText(meetingENT.getMeetingCity());
                    lbl_MeetingPlace.setText(meetingENT.getMeetingPlace());
                    lbl_MeetingDate.setText(formatForDate.format(meetingENT.getMeetingDate()));
                    lbl_MeetingTime.setText(formatForMeetingTime.format(meetingENT.getMeetingFromTime()) + " - " + formatForMeetingTime.format(meetingENT.getMeetingToTime()));

                }
            return row;
    }
    }
}
