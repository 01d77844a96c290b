/*
 * Lets an employee review an existing OD application passed in through the launching Intent, add
 * meeting entries for the days it covers, and resubmit it to the web API. onCreate binds the
 * views, fills the summary panel through BindODApplicationDetails, and wires click handlers that
 * switch between three panels: the summary, the meeting entry form and the meeting list. Each
 * added meeting goes into meetingDetailsList, which MeetingListCustomAdapter reads directly. On
 * submit the list must cover every day of the OD; it is then turned into an XML string stored on
 * applyENT. DownloadODData posts applyENT as JSON, and the server reply decides whether the OD
 * status screen opens.
 */
package com.elsavex.defindia.hrmsmobileapp;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.elsavex.defindia.hrmsmobileapp.Model.LeaveUser;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in instance fields shared by the click listeners, the adapter and the AsyncTask.
 * applyENT must arrive in the Intent, because the date picker and the submit handler read its
 * start and end dates.
 */
public class ODViewForEMp extends AppCompatActivity {

    //region ### Variables

    String EmpCodeInner;

    /**
     * Application received as the ODObject extra. It is both the source of the OD date range and
     * the object that the submit handler changes and DownloadODData sends as the request body.
     */
    LeaveUser.ODApplyENT applyENT;
    /**
     * Created on the first added meeting, as tracked by isFirst, and reused after that.
     */
    MeetingListCustomAdapter adapter;
    ArrayList<String> _templist;
    /**
     * Meetings added in this session, in insertion order. The adapter, the submit checks and both
     * visibility helpers all read this one list, and nothing removes entries from it.
     */
    ArrayList<LeaveUser.ODMeetingENT> meetingDetailsList;
    /**
     * Stays true until the first meeting is added, so the add handler knows whether to create the
     * adapter or only notify it.
     */
    Boolean isFirst = true;

    //Layout Objects
    TextView lbl_dayType, lbl_LeaveFromToDate, lbl_partialDays, lbl_noOfDays, lbl_reason,lbl_application_details;

    EditText lbl_meetingDate,lbl_meetingFromTime,lbl_meetingToTime,txt_meetingPlace,txt_meetingCity,txt_personMeet;
    Button btn_submitOD;
    ImageButton btn_meetingDate, btn_meetingFromTime, btn_meetingToTime;
    Button btn_addMeetingDetail;
    ScrollView scrollView_addMeetingDetails, scrollView_applyOD;

    ListView lst_meetingDetails;
    TextView lbl_fillmeetingDetails,lbl_meetingdetails;
    LinearLayout dv_view_meetingdetails;
    //endregion
    private String blockedCharacterSet = "~!@#$%^&*()_,./";
    int ODID;
    SimpleDateFormat dateFormat = new SimpleDateFormat("mm/dd/yyyy HH:mm:ss");

    /**
     * Rejects an insertion when any inserted character is in blockedCharacterSet. Typing '@', or
     * pasting "a@", gives "" in its place. Returning null keeps the input as typed.
     */
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; source != null && i < end; i++) {
                if (blockedCharacterSet.indexOf(source.charAt(i)) >= 0) {
                    return "";
                }
            }
            return null;
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_odmodifyforemp);

        lst_meetingDetails = (ListView) findViewById(R.id.lst_meetingDetails);
        scrollView_applyOD = (ScrollView) findViewById(R.id.scrollView_applyOD);
        // The user code read here is later written as the creator on applyENT and handed to
        // DownloadODData.
        CHeckCommomFunctions cHeckCommomFunctions = new CHeckCommomFunctions(getApplicationContext());
        EmpCodeInner = cHeckCommomFunctions.getUserCode();
        _templist = new ArrayList<String>();
        meetingDetailsList = new ArrayList<LeaveUser.ODMeetingENT>();

        Intent intent = getIntent();
        // When the extras are missing, this gives null for ODObject and 0 for ODID.
        applyENT = (LeaveUser.ODApplyENT) intent.getSerializableExtra("ODObject");
        ODID = intent.getIntExtra("ODID", 0);
//region ### Init Defs

        lbl_dayType = (TextView) findViewById(R.id.lbl_dayType);
        lbl_LeaveFromToDate = (TextView) findViewById(R.id.lbl_LeaveFromToDate);
        lbl_partialDays = (TextView) findViewById(R.id.lbl_partialDays);
        lbl_noOfDays = (TextView) findViewById(R.id.lbl_noOfDays);
        lbl_reason = (TextView) findViewById(R.id.lbl_reason);

        btn_meetingDate = (ImageButton) findViewById(R.id.btn_meetingDate);
        lbl_meetingDate = (EditText) findViewById(R.id.lbl_meetingDate);
        lbl_meetingFromTime = (EditText) findViewById(R.id.lbl_meetingFromTime);
        lbl_meetingToTime = (EditText) findViewById(R.id.lbl_meetingToTime);
        lbl_application_details = (TextView) findViewById(R.id.lbl_application_details);

        txt_meetingPlace = (EditText) findViewById(R.id.txt_meetingPlace);
        txt_meetingCity= (EditText) findViewById(R.id.txt_meetingCity);
        txt_personMeet = (EditText) findViewById(R.id.txt_personMeet);

        btn_submitOD = (Button) findViewById(R.id.btn_submitOD);
        // Only the fields typed by hand get the filter; the date and time fields are filled from
        // pickers.
        txt_personMeet.setFilters(new InputFilter[]{filter});
        txt_meetingPlace.setFilters(new InputFilter[]{filter});
        txt_meetingCity.setFilters(new InputFilter[]{filter});

        btn_meetingDate = (ImageButton) findViewById(R.id.btn_meetingDate);
        btn_meetingFromTime = (ImageButton) findViewById(R.id.btn_meetingFromTime);
        btn_meetingToTime = (ImageButton) findViewById(R.id.btn_meetingToTime);
        btn_addMeetingDetail = (Button) findViewById(R.id.btn_addMeetingDetail);


        scrollView_addMeetingDetails = (ScrollView) findViewById(R.id.scrollView_addMeetingDetails);
        lbl_fillmeetingDetails = (TextView) findViewById(R.id.lbl_fillmeetingDetails);
        lbl_meetingdetails = (TextView)findViewById(R.id.lbl_meetingdetails);
        dv_view_meetingdetails = (LinearLayout) findViewById(R.id.dv_view_meetingdetails);

        // Toggles the meeting list. Showing it hides both other panels. Hiding it leaves them as
        // they are, so all three panels can end up hidden.
        lbl_meetingdetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 if(lst_meetingDetails.getVisibility() == View.VISIBLE)
                {
                    lst_meetingDetails.setVisibility(View.GONE);
                } else{
                     lst_meetingDetails.setVisibility(View.VISIBLE);
                     scrollView_addMeetingDetails.setVisibility(View.GONE);
                     scrollView_applyOD.setVisibility(View.GONE);
                 }
            }
        });

        // Swaps the entry form and the summary and leaves the list untouched; afterwards the list
        // container is shown or hidden depending on whether any meeting exists.
        lbl_fillmeetingDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(scrollView_addMeetingDetails.getVisibility() == View.GONE)
                {
                    scrollView_addMeetingDetails.setVisibility(View.VISIBLE);
                    scrollView_applyOD.setVisibility(View.GONE);
                }else
                {
                    scrollView_addMeetingDetails.setVisibility(View.GONE);
                    scrollView_applyOD.setVisibility(View.VISIBLE);
                }
                CheckMeetingDetailsView();
            }
        });

        // Mirror of the form toggle, keyed on the summary panel instead, so exactly one of the two
        // scroll views stays visible.
        lbl_application_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(scrollView_applyOD.getVisibility() == View.GONE)
                {
                    scrollView_addMeetingDetails.setVisibility(View.GONE);
                    scrollView_applyOD.setVisibility(View.VISIBLE);
                }else
                {
                    scrollView_addMeetingDetails.setVisibility(View.VISIBLE);
                    scrollView_applyOD.setVisibility(View.GONE);
                }
                CheckMeetingDetailsView();
            }
        });

        // The picker opens on today's date but is clamped to the OD period below.
        btn_meetingDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(ODViewForEMp.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // The picker's month is zero-based, hence the +1. The text is
                                // unpadded: day 5 of the third month gives "5-3-" followed by the
                                // year, and the add handler parses this text back with dd-MM-yyyy.
                                lbl_meetingDate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                            }
                        }, mYear, mMonth, mDay);
                // Meeting dates are limited to the OD period
                datePickerDialog.getDatePicker().setMinDate(applyENT.getODStartDate().getTime());
                datePickerDialog.getDatePicker().setMaxDate(applyENT.getODEndDate().getTime());
                datePickerDialog.show();
            }
        });

        // Opens on the current time; the false argument selects a 12-hour display, while the
        // callback still receives 0 to 23 hours.
        btn_meetingFromTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar c = Calendar.getInstance();
                int hourofDay = c.get(Calendar.HOUR_OF_DAY);
                int minuteofDay = c.get(Calendar.MINUTE);

                TimePickerDialog timePicker = new TimePickerDialog(ODViewForEMp.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedminute) {
                        // Stored as hour:minute with no zero padding, for example 14 and 5 become
                        // "14:5". The to-time check and the add handler split on ':' to get the
                        // numbers back.
                        lbl_meetingFromTime.setText(selectedHour + ":" + selectedminute);

                    }
                }, hourofDay, minuteofDay, false);
                timePicker.setTitle("Select From Time");
                timePicker.show();
            }
        });

        btn_meetingToTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The to-time picker refuses to open until a from time exists, because its
                // callback compares against it.
                if (lbl_meetingFromTime.getText().toString().trim().equals("")) {
                    Toast.makeText(ODViewForEMp.this, "Please " +
                            "select from time first", Toast.LENGTH_SHORT).show();
                } else {
                    final Calendar c = Calendar.getInstance();
                    int hourofDay = c.get(Calendar.HOUR_OF_DAY);
                    int minuteofDay = c.get(Calendar.MINUTE);

                    TimePickerDialog timePicker = new TimePickerDialog(ODViewForEMp.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            String lbl_fromTIme = lbl_meetingFromTime.getText().toString();

                            // The to time is accepted only if it is not before the from time
                            if (lbl_fromTIme.contains(":")) {
                                String[] breakTime = lbl_fromTIme.split(":");
                                // Both Dates use the same fixed year, month and day arguments, so
                                // only hours and minutes decide the order. Example: with from
                                // "14:5", a pick of 13:50 is rejected, while a pick of exactly
                                // 14:05 is accepted, since only a strictly later from time fails.
                                Date fromDate = new Date(1900, 0, 1, Integer.parseInt(breakTime[0]), Integer.parseInt(breakTime[1]));
                                Date toDate = new Date(1900, 0, 1, selectedHour, selectedMinute);
                                Log.e("fromDate", fromDate.toString());
                                Log.e("toDate", toDate.toString());
                                if (fromDate.getTime() > toDate.getTime()) {
                                    Toast.makeText(ODViewForEMp.this, "Selected time should greater than from time", Toast.LENGTH_SHORT).show();
                                } else {
                                    lbl_meetingToTime.setText(selectedHour + ":" + selectedMinute);
                                }

                            }
                        }
                    }, hourofDay, minuteofDay, false);
                    timePicker.setTitle("Select To Time");
                    timePicker.show();
                }
            }
        });

        //endregion

        BindODApplicationDetails();

        //region ### Adding Meeting Details



        btn_addMeetingDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The button has two roles. While the entry form is hidden, a press only opens it
                // and hides the summary; with the form open, a press validates and adds the
                // meeting.
                if(scrollView_addMeetingDetails.getVisibility() == View.GONE)
                {
                    scrollView_addMeetingDetails.setVisibility(View.VISIBLE);
                    scrollView_applyOD.setVisibility(View.GONE);
                }
                else{
                    // All text fields must be non-blank, and both time fields must contain ':',
                    // which shows that a picker has filled them; otherwise nothing is added.
                    if (txt_personMeet.getText().toString().trim().equals("")
                            || txt_meetingCity.getText().toString().trim().equals("")
                            || txt_meetingPlace.getText().toString().trim().equals("")
                            || lbl_meetingDate.getText().toString().trim().equals("")
                            || !lbl_meetingFromTime.getText().toString().contains(":")
                            || !lbl_meetingToTime.getText().toString().contains(":")) {
                        Toast.makeText(getApplicationContext(), "Please Enter All Required Fields", Toast.LENGTH_LONG).show();

                    } else {


                        LeaveUser leaveUser = new LeaveUser();
                        LeaveUser.ODMeetingENT meetingObj = leaveUser.new ODMeetingENT();
                        meetingObj.setPersonMeet(txt_personMeet.getText().toString().trim());
                        meetingObj.setMeetingCity(txt_meetingCity.getText().toString().trim());
                        meetingObj.setMeetingPlace(txt_meetingPlace.getText().toString().trim());
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                        try {
                            // If the date fails to parse, the add is abandoned silently, with no
                            // message and nothing stored.
                            meetingObj.setMeetingDate(dateFormat.parse(lbl_meetingDate.getText().toString()));
                        } catch (ParseException e) {
                            return;
                        }
                        String[] breakFromTime = lbl_meetingFromTime.getText().toString().split(":");
                        Log.e("fromDateYearAndMonth",meetingObj.getMeetingDate().getYear() + ",,"+ meetingObj.getMeetingDate().getMonth());
                        Calendar calendar = Calendar.getInstance();
                        // One Calendar carries the parsed date, which starts at midnight, into
                        // both times, so from and to fall on the meeting day. Example: a meeting
                        // date of day 5 with from "9:30" gives 09:30 on day 5.
                        calendar.setTime(meetingObj.getMeetingDate());
                        Log.e("calendertime", calendar.toString());
                        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(breakFromTime[0]));
                        calendar.set(Calendar.MINUTE, Integer.parseInt(breakFromTime[1]));
                        meetingObj.setMeetingFromTime(calendar.getTime());

                        Log.e("calendertime", calendar.toString());

                        // Reusing the calendar is harmless because Calendar.getTime returned a
                        // separate Date for the from time. Setting hour and minute again yields
                        // the to time on the same day.
                        String[] breakToTime = lbl_meetingToTime.getText().toString().split(":");
                        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(breakToTime[0]));
                        calendar.set(Calendar.MINUTE, Integer.parseInt(breakToTime[1]));

                        Log.e("calendertime", calendar.toString());
                        meetingObj.setMeetingToTime(calendar.getTime());


                        Log.e("meetingfromtime", meetingObj.getMeetingToTime().toString());
                        // The from time may have been picked again after the to time was checked.
                        if (meetingObj.getMeetingToTime().before(meetingObj.getMeetingFromTime())) {
                            Toast.makeText(ODViewForEMp.this, "Selected time should greater than from time", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        meetingDetailsList.add(meetingObj);

                        // The adapter reads meetingDetailsList itself, so once it exists,
                        // notifyDataSetChanged is enough to show the new row.
                        if (isFirst) {
                            adapter = new MeetingListCustomAdapter(getApplicationContext());
                            lst_meetingDetails.setAdapter(adapter);
                            isFirst = false;
                        } else {
                            adapter.notifyDataSetChanged();
                            lst_meetingDetails.setAdapter(adapter);
                        }

                        Log.e("ListCount", "" + lst_meetingDetails.getCount());

                        // Once the first meeting exists, the submit button and the list container
                        // become visible.
                        SetSubmitButtonVisibility();
                        CheckMeetingDetailsView();
                    }
                }

            }
        });
        //endregion

        //region ### OnSubmitClick
        btn_submitOD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent without at least one meeting.
                if (meetingDetailsList.size() <= 0) {
                    Toast.makeText(getApplicationContext(), "No Meeting Details", Toast.LENGTH_SHORT).show();
                } else {

                    // Every day of the OD period needs at least one meeting
                    Calendar odStartDate = Calendar.getInstance();
                    // Calendar.getTime returns a new Date, so advancing meetingStartDate below
                    // moves a private copy. applyENT's start date is left unchanged, as the later
                    // log line shows.
                    odStartDate.setTime(applyENT.getODStartDate());
                    Date meetingStartDate = odStartDate.getTime();
                      Boolean datenotFound = false;
                    SimpleDateFormat formatterforODDetails = new SimpleDateFormat("dd-MM-yyyy");
                    Log.e("startdatebchange",formatterforODDetails.format(applyENT.getODStartDate()));
                    if(meetingStartDate != null){
                        while (meetingStartDate.getTime() <= applyENT.getODEndDate().getTime()){
                             Boolean found = false;
                            for(LeaveUser.ODMeetingENT meetingObj : meetingDetailsList)
                            {

                                // Days are compared as dd-MM-yyyy text, so the time of day in
                                // either Date does not matter.
                                if(formatterforODDetails.format(meetingObj.getMeetingDate()).equals(formatterforODDetails.format(meetingStartDate))){
                                    found = true;
                                    break;
                                }
                            }
                            if (!found)
                            {
                                datenotFound = true;
                                break;
                            }
                            // Steps one day as 86,400,000 ms. Example: for an OD from day 5 to day
                            // 7 with meetings on days 5 and 7, day 5 matches, day 6 has none, so
                            // datenotFound is set and the loop stops at that first gap.
                            meetingStartDate.setTime(meetingStartDate.getTime() + (1000*60*60*24));
                       }
                    }
                    // Any uncovered day stops the submit before applyENT is changed or anything is
                    // sent.
                    if(datenotFound){
                        Toast.makeText(getApplicationContext(), "Fill all dates meeting details", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Log.e("startdateachange",formatterforODDetails.format(applyENT.getODStartDate()));
                    StringBuilder meetingList = new StringBuilder();
                    // Meetings are sent as one XML string: a root element holding one self-closing
                    // row per meeting. Text values are escaped because they sit inside
                    // single-quoted attributes; dates use the yyyy-MM-dd'T'HH:mm:ss pattern.
                    meetingList.append("<root>");
                    for (LeaveUser.ODMeetingENT meetingENT : meetingDetailsList) {
                        if (meetingENT != null) {
                            // Example: 10:30 to 12:15 gives a diff of 6,300,000 ms. Seconds are
                            // 6,300 % 60 = 0, minutes 105 % 60 = 45 and hours 1 % 24 = 1. Both
                            // times share one day, so the diff stays under 24 hours.
                            long diff = meetingENT.getMeetingToTime().getTime() - meetingENT.getMeetingFromTime().getTime();
                            SimpleDateFormat parserSDF = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                            long seconds = diff / 1000 % 60;
                            long minutes = diff / (60 * 1000) % 60;
                            long hours = diff / (60 * 60 * 1000) % 24;
                            // Meeting duration stored as the time of day on the meeting date
                            Calendar timeDiff = Calendar.getInstance();
                            // So a meeting of 1 h 45 min is sent as TimeSpan 01:45:00 on the
                            // meeting date.
                            timeDiff.setTime(meetingENT.getMeetingDate());
                            timeDiff.set(Calendar.HOUR_OF_DAY, (int) hours);
                            timeDiff.set(Calendar.MINUTE, (int) minutes);
                            timeDiff.set(Calendar.SECOND, (int) seconds);

                            meetingList.append("" +
                                    "<row personMeet='" + escapeXmlAttribute(meetingENT.getPersonMeet()) + "' " +
                                    "cityMeet='" + escapeXmlAttribute(meetingENT.getMeetingCity()) + "'  " +
                                    "placeMeet='" + escapeXmlAttribute(meetingENT.getMeetingPlace()) + "'  " +
                                    "dateMeet='" + parserSDF.format(meetingENT.getMeetingDate()) + "'  " +
                                    "fromTimeMeet='" + parserSDF.format(meetingENT.getMeetingFromTime()) + "'  " +
                                    "toTimeMeet='" + parserSDF.format(meetingENT.getMeetingToTime()) + "' " +
                                    "TimeSpan='" + parserSDF.format(timeDiff.getTime()) + "' " +
                                    "/>");
                        }
                    }

                    meetingList.append("</root>");
                    Log.e("Builder", meetingList.toString());
                    // Status, approver level, remark, creator and ComeFromApprover are overwritten
                    // on the received applyENT just before sending. The status and approver values
                    // come from LeaveUser's helper methods.
                    applyENT.setODStatusID(LeaveUser.getODPendingStatus(LeaveUser.ODPendingStatus.PendingForPostApproval));
                    applyENT.setApproverLevelID(LeaveUser.getODApproverLevel(LeaveUser.ODApproverLevel.AtManager1End));
                    applyENT.setRemark("Official Duty modified By User");
                    applyENT.set_createdBy(EmpCodeInner);
                    applyENT.setComeFromApprover(false);
                    // The XML built above travels inside applyENT's JSON rather than as a separate
                    // parameter.
                    applyENT.setMeetingDetails(meetingList.toString());

                    String URL = CHeckCommomFunctions.WebAPIPath + "/api/LeaveMaster/InsertODApplyDetails";
                    Log.e("ValidateLeaveURL", URL);
                    // The task receives the application context for toasts and intents; its
                    // progress dialog uses the activity itself.
                    new DownloadODData(getApplicationContext(), EmpCodeInner).execute(URL);
                }
            }
        });
        //endregion
    }

    // Escapes text placed in a single-quoted XML attribute
    private static String escapeXmlAttribute(String value) {
        // A null value is returned as null, which string concatenation writes as the text null.
        if (value == null) {
            return null;
        }
        // '&' is replaced first so that the '&' in entities added by the later replacements is not
        // escaped again. For example, A&B's becomes A&amp;B&apos;s.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("'", "&apos;").replace("\"", "&quot;");
    }


    /**
     * Posts applyENT to the given URL off the main thread and reports the server reply. The result
     * string is the first response line, "false : " plus a non-200 code, or "Exception: " plus a
     * message; onPostExecute parses every one of them as JSON.
     */
    private class DownloadODData extends AsyncTask<String, Void, String> {

        private Context contextInner;
        ProgressDialog progressDialog;
        private String EmpCodeForData;

        public DownloadODData(Context ctx, String empcode) {
            this.contextInner = ctx;
            this.EmpCodeForData = empcode;
        }

        @Override
        protected String doInBackground(String... strings) {
            String result = "";
            // Only the first parameter is used; execute is always given the single insert URL.
            String urlString = strings[0]; // URL to call

            try {
                URL url = new URL(urlString);
                Log.e("URL", url.toString());
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestProperty("content-type", "application/json");
                urlConnection.setReadTimeout(15000 /* milliseconds */);
                urlConnection.setConnectTimeout(15000 /* milliseconds */);

                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                Gson gson = new Gson();
                // applyENT is read from the enclosing activity when the task runs, so it carries
                // the fields the submit handler set just before execute. Passing the Gson output
                // through JSONObject means text that is not a JSON object throws and ends in the
                // catch below.
                String sentJSONDATA = gson.toJson(applyENT);
                Log.e("sentJSON", sentJSONDATA);


                JSONObject Paramlist = new JSONObject(sentJSONDATA);
                Log.e("sentJSONParam", Paramlist.toString());
                // The body is written as UTF-8 and the streams are closed before the response code
                // is requested.
                OutputStream os = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Paramlist.toString());
                writer.flush();
                writer.close();
                os.close();

                // getResponseCode completes the request and waits for the server, within the 15 s
                // timeouts set above.
                int responseCode = urlConnection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(
                                    urlConnection.getInputStream()));
                    StringBuffer sb = new StringBuffer("");
                    String line = "";
                    // Only the first line of the response is read
                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                        break;
                    }
                    in.close();
                    result = sb.toString();
                    Log.e("result", result);

                } else {
                    // Non-200 replies become text that is not JSON, so onPostExecute ends in its
                    // JSONException branch.
                    result = "false : " + responseCode;

                }


            } catch (Exception e) {
                // Failures of any kind, including timeouts, produce a result starting with
                // "Exception: ", which the post step also reports through a JSON parse error
                // toast.
                Log.e("ErrorinAPICall", "" + e.getMessage());
                result = "Exception: " + e.getMessage();
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            // A fresh task has no dialog yet, so one is created. Being non-cancelable, it blocks
            // the screen until onPostExecute dismisses it.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(ODViewForEMp.this);
            }
            progressDialog.setMessage("Please Wait....");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {


            if (progressDialog != null) progressDialog.dismiss();
            if (result != null) {
                try {
                    Log.e("ODaplyresult", result);
                    // The reply must be an object with successMsg and status. The message is
                    // always toasted, and status true opens ODStatusForEmp. Missing keys or text
                    // that is not JSON throw JSONException and show an "Error:" toast instead.
                    JSONObject jObj = new JSONObject(result);
                    String resultValue = jObj.getString("successMsg");
                    Boolean resultStatus = jObj.getBoolean("status");
                    Toast.makeText(contextInner, resultValue, Toast.LENGTH_LONG).show();

                    if (resultStatus) {
                        Intent odStatusScreen = new Intent(contextInner, ODStatusForEmp.class);
                        // Started from the activity, not from contextInner, which holds the
                        // application context.
                        ODViewForEMp.this.startActivity(odStatusScreen);
                    }

                } catch (JSONException ex) {
                    Toast.makeText(contextInner, "Error: " + ex.getMessage(), Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }

        public String getPostDataString(JSONObject params) throws Exception {

            StringBuilder result = new StringBuilder();
            boolean first = true;

            Iterator<String> itr = params.keys();

            while (itr.hasNext()) {

                String key = itr.next();
                Object value = params.get(key);

                if (first)
                    first = false;
                else
                    result.append("&");

                result.append(URLEncoder.encode(key, "UTF-8"));
                result.append("=");
                result.append(URLEncoder.encode(value.toString(), "UTF-8"));

            }
            return result.toString();
        }
    }

    /**
     * Fills the summary panel once, from onCreate. It does nothing when the ODObject extra was
     * absent.
     */
    private void BindODApplicationDetails() {
        if (applyENT != null) {
            Log.e("AppltENT", "true");
            if (applyENT.getHalfDay()) {
                Log.e("ODDayType", "Half-Day");
                lbl_dayType.setText("Half-Day");
                // Mode 1 shows First-Half; every other value shows Second-Half.
                if (applyENT.getHalfDaypartialDayMode() == 1) {
                    lbl_partialDays.setText("First-Half");
                } else {
                    lbl_partialDays.setText("Second-Half");
                }

            } else {
                Log.e("ODDayType", "Full-Day");
                lbl_dayType.setText("Full-Day");


                // Full days map the two partial flags onto four labels: neither, start only, end
                // only, or both.
                if (!applyENT.getStartDatePartial() && !applyENT.getEndDatePartial())
                    lbl_partialDays.setText("None");
                else if (applyENT.getStartDatePartial() && !applyENT.getEndDatePartial()) {
                    lbl_partialDays.setText("First Day");
                } else if (!applyENT.getStartDatePartial() && applyENT.getEndDatePartial()) {
                    lbl_partialDays.setText("Last Day");

                } else if (applyENT.getStartDatePartial() && applyENT.getEndDatePartial()) {
                    lbl_partialDays.setText("First Day & Last Day");
                }

            }

            lbl_noOfDays.setText("" + applyENT.getNoOfDays());
            lbl_reason.setText(applyENT.getReasonForOD());

            // The period is shown as start and end joined by '-', each in dd MMM yy form.
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yy");
            lbl_LeaveFromToDate.setText(
                    sdf.format(applyENT.getODStartDate()) + "-" + sdf.format(applyENT.getODEndDate()));
        }
    }


    //region ### Meeting Details List Adapter

    private class MeetingListCustomAdapter extends BaseAdapter {
        /**
         * Renders meetingDetailsList rows. It keeps no copy of its own, so the count and items
         * always reflect the activity's current list.
         */
        Context contextInner;
        SimpleDateFormat formatForDate, formatForMeetingTime;

        public MeetingListCustomAdapter(Context ctx) {
            Log.e("baseadaptercalled", "true");

            this.contextInner = ctx;
            formatForDate = new SimpleDateFormat("dd-MMM-yyyy");
            formatForMeetingTime = new SimpleDateFormat("HH:mm");
        }

        @Override
        public int getCount() {
            int listCount = meetingDetailsList.size();
            Log.e("listcount", "" + listCount);
            return listCount;
        }

        @Override
        public Object getItem(int position) {
            Log.e("positionGetItem", "" + position);
            return meetingDetailsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            Log.e("positionGetItemID", "" + position);
            // The position doubles as the row id, since meetings have no id of their own here.
            return position;
        }

        @Override
        public View getView(int elementPosition, View view, ViewGroup viewGroup) {

            Log.e("elementPosition", "" + elementPosition);


            LeaveUser.ODMeetingENT meetingENT = meetingDetailsList.get(elementPosition);
            LayoutInflater inflater = (LayoutInflater) contextInner.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call; the view argument passed in is not reused.
            View rowView = inflater.inflate(R.layout.common_list_od_meeting_details, viewGroup, false);
            if (rowView != null) {
                if (meetingENT != null) {
                    TextView lbl_Meetingperson = (TextView) rowView.findViewById(R.id.lbl_personMeet);
                    TextView lbl_MeetingCity = (TextView) rowView.findViewById(R.id.lbl_meetingCity);
                    TextView lbl_MeetingPlace = (TextView) rowView.findViewById(R.id.lbl_meetingplace);
                    TextView lbl_MeetingDate = (TextView)rowView.findViewById(R.id.lbl_meetingDate);
                    TextView lbl_MeetingTime = (TextView)rowView.findViewById(R.id.lbl_meetingTime);
                    Log.e("meetingperson",formatForDate.format(meetingENT.getMeetingDate()));
                     lbl_Meetingperson.setText(meetingENT.getPersonMeet());
                     lbl_MeetingCity.setText(meetingENT.getMeetingCity());
                     lbl_MeetingPlace.setText(meetingENT.getMeetingPlace());
                     lbl_MeetingDate.setText(formatForDate.format(meetingENT.getMeetingDate()));
                     // The time range is shown in 24-hour HH:mm, for example "09:30 - 11:00", from
                     // the full Dates built in the add handler.
                     lbl_MeetingTime.setText(formatForMeetingTime.format(meetingENT.getMeetingFromTime()) + " - " + formatForMeetingTime.format(meetingENT.getMeetingToTime()));

                     return rowView;
                }
            }
            return rowView;
        }
    }
    //endregion
//region ### Setting Meeting Details Visibility
    private void SetSubmitButtonVisibility() {
        // The submit button is visible only while at least one meeting exists; the null check also
        // covers an uninitialised list.
        if (meetingDetailsList != null && meetingDetailsList.size() > 0) {
            btn_submitOD.setVisibility(View.VISIBLE);
        } else {
            btn_submitOD.setVisibility(View.GONE);
        }
    }

    private void CheckMeetingDetailsView() {
        // The list container follows the same rule, so an empty session shows no meeting area.
        if (meetingDetailsList.size() > 0) {
            dv_view_meetingdetails.setVisibility(View.VISIBLE);
        } else {
            dv_view_meetingdetails.setVisibility(View.GONE);
        }
    }
    //endregion
}
