/*
 * Runs a leave-application form. It loads the employee's leave types from a web API into a spinner
 * and shows or hides the date, day-type, partial-day and optional-holiday inputs as selections
 * change. On submit it builds a request object from the form. Every server call goes through one
 * AsyncTask subclass, and a ProcessType value picks what it sends and how its result is handled:
 * the background step posts to the given URL, and the UI-thread completion step fills spinners or
 * shows dialogs. Submitting first runs a validate call, and only that call's success dialog starts
 * the apply call. The apply call sends the same request object, so the activity field holding it
 * is shared between the form code and the background tasks.
 */
package com.elsavex.defindia.hrmsmobileapp;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.elsavex.defindia.hrmsmobileapp.Model.LeaveUser;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity hosting the form. It is its own click listener for the two calendar buttons; submit,
 * the day-type radio group and the leave-type spinner use anonymous listeners set in onCreate. The
 * leave types must have loaded before the form works, because every visibility and submit path
 * maps the selected leave name back to its ID through the loaded map.
 */
public class ApplyLeave extends AppCompatActivity implements View.OnClickListener {

    //All Control Declare
    EditText txt_startDate;
    EditText txt_endDate;
    ImageButton btn_startDate;
    ImageButton btn_enDate;
    Spinner spnleaveType;
    RadioGroup rdo_dayType;
    TextView lbl_endDate;
    LinearLayout dv_leaveApplyEndDate;
    EditText txt_leaveApplyReason;
    Spinner spn_FulldayPartialDays;
    Spinner spn_halfDayLeaveMode;
    LinearLayout dv_partialDays;
    Button btn_Submitapplyleave;
    EditText txt_leaveContactNo;
    //variables

    int mYear, mMonth, mDay;
    LinearLayout dv_optionalHoliday;
    LinearLayout dv_LeaveApplyDates;
    LinearLayout dv_DaytypeForLeave;
    Spinner spn_OptionalHoliday;
    RadioButton radio_halfDayleave;
    String EmpCodeInner;
    RadioButton radio_fullDayleave;

    //ENUMS FOR API ACTIONS
    public enum  ProcessType {
        BindLeave,GETHOLIDAYLIST,VALIDATELEAVE,APPLYLEAVE
    }

    /**
     * Maps each LeaveID to its LeaveName as returned by the leave-balance call. The spinner shows
     * only names, so every lookup goes from the shown name back to the ID through getKeyByValue.
     */
    HashMap<String, String> _leaveTypeList;
    /**
     * Names in server order, backing the leave-type spinner adapter. It is cleared and refilled
     * together with the map, so the positions shown always match the current map contents.
     */
    ArrayList<String> _leaveTypeArrayData;

    /**
     * Request built by ValidateLeave and read later on background threads by the validate and
     * apply tasks. It is replaced on every submit, so an apply started from a dialog sends
     * whatever the most recent validation built.
     */
    LeaveUser.LeaveApplyENT applyENT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_leave);

        //Get User Code
        CHeckCommomFunctions commomFunctions =  new CHeckCommomFunctions(getApplicationContext());
        // This code is sent with the leave-type request and stored on the leave request as both
        // employee and creator, so it must be available before BindLeaveType runs below.
        EmpCodeInner = commomFunctions.getUserCode();

        Log.e("empcodeInner",EmpCodeInner);

        //Initialize all controls
        _leaveTypeList = new HashMap<String, String>();
        _leaveTypeArrayData  = new ArrayList<String>();
        txt_startDate = (EditText)findViewById(R.id.start_date);
        txt_endDate = (EditText)findViewById(R.id.end_date);
        btn_startDate = (ImageButton) findViewById(R.id.btn_startdate);
        btn_enDate = (ImageButton) findViewById(R.id.btn_endate);
        spnleaveType = (Spinner)findViewById(R.id.spin_leaveType);
        rdo_dayType = (RadioGroup)findViewById(R.id.rdo_dayType);
        lbl_endDate = (TextView)findViewById(R.id.lbl_LeaveendDate);
        dv_leaveApplyEndDate = (LinearLayout)findViewById(R.id.dv_leaveApplyEndDate);
        dv_optionalHoliday = (LinearLayout)findViewById(R.id.dv_optionalHoliday);
        dv_LeaveApplyDates = (LinearLayout)findViewById(R.id.dv_LeaveApplyDates);
        dv_DaytypeForLeave = (LinearLayout)findViewById(R.id.dv_DaytypeForLeave);
        spn_OptionalHoliday = (Spinner)findViewById(R.id.spn_OptionalHoliday);
        spn_halfDayLeaveMode = (Spinner) findViewById(R.id.spn_halfDayLeaveMode);
        spn_FulldayPartialDays = (Spinner) findViewById(R.id.spn_FulldayPartialDays);
        txt_leaveApplyReason = (EditText) findViewById(R.id.txt_leaveApplyReason);
        txt_leaveContactNo = (EditText) findViewById(R.id.txt_leaveContactNo);
        dv_partialDays = (LinearLayout) findViewById(R.id.dv_partialDays);
        btn_Submitapplyleave = (Button) findViewById(R.id.btn_Submitapplyleave);
        // Starts the asynchronous leave-type load. The leave-type spinner stays empty until the
        // result arrives in onPostExecute, and selection-driven logic only runs after that.
        BindLeaveType();
        String[] dayTypeModearray = getResources().getStringArray(R.array.leaveDayTypeMode);
        String[] dayTypearray = getResources().getStringArray(R.array.leavedays_type);
        // Both fixed spinners come from string resources. Later, ValidateLeave uses only their
        // item positions, not their texts, to derive the half-day and partial-day codes, so
        // reordering these arrays changes the codes sent.
        if (dayTypeModearray != null) {
            ArrayList<String> dayTypeModeList = new ArrayList<String>(Arrays.asList(dayTypeModearray));
            ArrayAdapter daytypemodeadapter = new ArrayAdapter(getApplicationContext(), R.layout.common_simple_spinner_item,dayTypeModeList);
            spn_halfDayLeaveMode.setAdapter(daytypemodeadapter);

            ArrayList<String> dayTypeList = new ArrayList<String>(Arrays.asList(dayTypearray));
            ArrayAdapter daytypeadapter = new ArrayAdapter(getApplicationContext(), R.layout.common_simple_spinner_item,dayTypeList);
            spn_FulldayPartialDays.setAdapter(daytypeadapter);
        }

        txt_startDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Submit only starts the validation request. The apply request is started later, from the
        // dialog shown when validation returns no messages.
        btn_Submitapplyleave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ValidateLeave();
            }
        });


        // Both calendar buttons go to this activity's onClick, which tells them apart by comparing
        // the view reference.
        btn_startDate.setOnClickListener(this);
        btn_enDate.setOnClickListener(this);


        radio_halfDayleave = (RadioButton) findViewById(R.id.radioHalfDay);
        radio_fullDayleave = (RadioButton) findViewById(R.id.radioFulDay);
        // Half day hides the end date and shows the half-day mode spinner; any other checked ID is
        // handled as full day. Partial-day visibility is re-evaluated afterwards because it
        // depends on the radio state.
        rdo_dayType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the RadioButton selected
                if (checkedId == R.id.radioHalfDay) {
                    dv_leaveApplyEndDate.setVisibility(View.GONE);
                    dv_LeaveApplyDates.setVisibility(View.VISIBLE);
                    spn_halfDayLeaveMode.setVisibility(View.VISIBLE);
                } else { //Full Day
                    dv_leaveApplyEndDate.setVisibility(View.VISIBLE);
                    dv_LeaveApplyDates.setVisibility(View.VISIBLE);
                    spn_halfDayLeaveMode.setVisibility(View.GONE);
                }
                CheckPartialDaysVisibility();
            }
        });
        spnleaveType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Converts the shown name back to its ID. The optional-holiday ID replaces
                    // free date entry with a list of holidays and hides the day-type choice.
                    String leaveTypeID = getKeyByValue(_leaveTypeList,spnleaveType.getSelectedItem().toString());
                if (leaveTypeID.equals(CHeckCommomFunctions.OptionalHolidayID)) {
                    dv_optionalHoliday.setVisibility(View.VISIBLE);
                    dv_LeaveApplyDates.setVisibility(View.GONE);
                    dv_DaytypeForLeave.setVisibility(View.GONE);
                    // The holiday list is fetched again each time this type is selected. Each
                    // arriving result replaces the holiday spinner's adapter.
                    String URL = CHeckCommomFunctions.WebAPIPath + "/api/LeaveMaster/GetHolidayList";
                    DownloadLeaveData actualObj = new DownloadLeaveData(getApplicationContext(), ProcessType.GETHOLIDAYLIST,"");
                        actualObj.execute(URL);

                } else {
                    // Any other type restores date entry and the day-type radios. The holiday
                    // spinner is only hidden, so its last adapter is kept.
                    dv_DaytypeForLeave.setVisibility(View.VISIBLE);
                    dv_optionalHoliday.setVisibility(View.GONE);
                    dv_LeaveApplyDates.setVisibility(View.VISIBLE);
                }

                CheckPartialDaysVisibility();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Linear scan that returns the first key whose value, as text, equals the given string, or
     * null when nothing matches. With duplicate values, the key returned depends on the map's
     * iteration order. Example: for a map holding "3" -> "X", looking up "X" returns "3".
     */
    public static<T, E> T getKeyByValue(HashMap<T, E> map, String value) {
        for (Map.Entry<T, E> entry : map.entrySet()) {
            if (value.equals(entry.getValue().toString())) {
                return entry.getKey();
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {

        // Start picker opens on today and writes day-month-year without zero padding. Because
        // monthOfYear is zero-based, the third month arrives as 2 and is written as 3.
        if (v == btn_startDate) {
            // Get Current Date
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            txt_startDate.setText(dayOfMonth + "-"
                                    + (monthOfYear + 1) + "-" + year);
                                    // Clearing the end date forces it to be picked again after any
                                    // start change, so an old end date can't remain paired with a
                                    // later start.
                                    txt_endDate.setText("");
                        }
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();
        }
        if (v == btn_enDate) {
            // The end picker needs a start date to set its lower bound; with none entered, the tap
            // only writes a log entry.
            if(txt_startDate.getText().toString().trim().equals("")){
                Log.e("blankstartdate","blankstartdate");
            }
            else {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                txt_endDate.setText(dayOfMonth + "-"
                                        + (monthOfYear + 1) + "-" + year);

                            }
                        }, mYear, mMonth, mDay);

                // The start text is read back with dd-MM-yyyy. Unpadded text such as 5-3 followed
                // by a year still parses, because numeric fields separated by dashes accept fewer
                // digits. If parsing fails, the stack trace is printed and the picker opens with
                // no minimum.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                try {
                    // The minimum is the start date at midnight in milliseconds, so the picker
                    // greys out every day before the chosen start.
                    datePickerDialog.getDatePicker().setMinDate(sdf.parse(txt_startDate.getText().toString()).getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                datePickerDialog.show();
            }
        }
    }
    /**
     * Checks mandatory fields and fills a fresh request object from the form, then starts the
     * validate call. The server's verdict is handled later in onPostExecute; any early return here
     * ends the submit, sometimes with a toast and sometimes without.
     */
    private boolean ValidateLeave(){
        applyENT = new LeaveUser().new LeaveApplyENT();
        String leaveTypeID = getKeyByValue(_leaveTypeList, spnleaveType.getSelectedItem().toString());
        // Reason and contact number are required for every leave type, including optional
        // holidays.
        if(txt_leaveApplyReason.getText().toString().equals("") || txt_leaveContactNo.getText().toString().equals("")){
            Toast.makeText(getApplicationContext(), "Fill all mandatory fields", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Date rules by case: half day needs only the start date, full day needs both dates, and
        // an optional holiday takes its date from the holiday spinner instead.
        if (!leaveTypeID.equals(CHeckCommomFunctions.OptionalHolidayID)) {
            if(radio_halfDayleave.isChecked()){
                if (txt_startDate.getText().toString().equals("")) {

                    Toast.makeText(getApplicationContext(), "Fill all mandatory fields", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            else if(txt_startDate.getText().toString().equals("") || txt_endDate.getText().toString().equals("")) {

                Toast.makeText(getApplicationContext(), "Fill all mandatory fields", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

            // These fields are the same for all leave types; the leave ID is the key found in the
            // map for the selected spinner name.
            applyENT.setLeaveID(Integer.parseInt(leaveTypeID));
            applyENT.setEmpCode(EmpCodeInner);
            applyENT.setApproverLevel(LeaveUser.getLeaveApproverLevel(LeaveUser.LeaveApproverLevel.AtManager1End));
            applyENT.setLeaveStatus(LeaveUser.getLeavePendingStatus(LeaveUser.LeavePendingStatus.LeavePendingForApproval));
            applyENT.setRemark("Leave Applied By User");
            applyENT.setCreatedBy(EmpCodeInner);

        if(leaveTypeID.equals(CHeckCommomFunctions.OptionalHolidayID)){
            // Holiday items are built in onPostExecute as a dd-MMM-yyyy date, a space, a colon and
            // the holiday name. Text without a colon stops the submit without any message.
            String leaveText = spn_OptionalHoliday.getSelectedItem().toString();

            if(!leaveText.contains(":")){
                return false;
            }
            // Part 0 keeps a trailing space, but parse(String) reads from the start and ignores
            // leftover text, so it still parses. Colons inside the holiday name don't matter
            // because only part 0 is used. The holiday becomes a one-day leave with equal start
            // and end dates.
            String[] breakText = leaveText.split(":");
            try {
                Date DateValue = new SimpleDateFormat("dd-MMM-yyyy").parse(breakText[0]);
                Log.e("DateValueinOptional",DateValue.toString());
                applyENT.setLeaveStartDate(DateValue);
                applyENT.setLeaveEndDate(DateValue);
                applyENT.setHalfDayLeave(false);
            } catch (ParseException e) {
                return false;
            }


        }
        else{

            // For half day the start text is parsed twice, so start and end are the same day.
            if(rdo_dayType.getCheckedRadioButtonId() == R.id.radioHalfDay) {
                try {
                    Log.e("datesforapplyHalf", txt_startDate.getText().toString());
                    applyENT.setLeaveStartDate(new SimpleDateFormat("dd-MM-yyyy").parse(txt_startDate.getText().toString()));
                    applyENT.setLeaveEndDate(new SimpleDateFormat("dd-MM-yyyy").parse(txt_startDate.getText().toString()));
                } catch (Exception e) {
                    applyENT.setLeaveStartDate(new Date(1900,1,1));
                    applyENT.setLeaveEndDate(new Date(1900,1,1));

                }
            }
            else if(rdo_dayType.getCheckedRadioButtonId() == R.id.radioFulDay) {
                try {
                    Log.e("datesforapplyFull", txt_startDate.getText().toString() + "?" + txt_endDate.getText().toString());
                    // For full day, start and end come from their own fields. The picker's minimum
                    // keeps the end from being earlier than the start.
                    applyENT.setLeaveStartDate(new SimpleDateFormat("dd-MM-yyyy").parse(txt_startDate.getText().toString()));
                    applyENT.setLeaveEndDate(new SimpleDateFormat("dd-MM-yyyy").parse(txt_endDate.getText().toString()));
                } catch (Exception e) {
                    applyENT.setLeaveStartDate(new Date(1900,1,1));
                    applyENT.setLeaveEndDate(new Date(1900,1,1));

                }
            }
            // The half-day flag follows the radio button directly; it decides which spinner
            // supplies the partial-day codes below.
            applyENT.setHalfDayLeave(radio_halfDayleave.isChecked());
            if(applyENT.IsHalfDayLeave()){
                // Position -1 means nothing is selected. Otherwise the first item gives mode 1 and
                // any other item gives mode 2; for example, choosing the second item sets mode 2.
                if(spn_halfDayLeaveMode.getSelectedItemPosition() == -1){

                    applyENT.setStartDatepartialDayMode(1);//Keep default as First Half
                }
                else{
                    applyENT.setStartDatepartialDayMode(spn_halfDayLeaveMode.getSelectedItemPosition() == 0 ? 1 : 2);
                }
            }
            else{

                //Set Partial Days Mode //Partial Days Part
                if(spn_FulldayPartialDays.getSelectedItemPosition() != -1){
                    if(spn_FulldayPartialDays.getSelectedItemPosition() == 0){
                        applyENT.setFirstDayHalf(false);
                        applyENT.setLastDayHalf(false);
                        applyENT.setStartDatepartialDayMode(0);
                        applyENT.setEndDatepartialDayMode(0);

                    }
                    else if(spn_FulldayPartialDays.getSelectedItemPosition() == 1){
                        applyENT.setFirstDayHalf(true);
                        applyENT.setLastDayHalf(false);
                        applyENT.setStartDatepartialDayMode(2);
                        applyENT.setEndDatepartialDayMode(0);

                    }
                    else if(spn_FulldayPartialDays.getSelectedItemPosition() == 2){
                        applyENT.setFirstDayHalf(false);
                        applyENT.setLastDayHalf(true);
                        applyENT.setStartDatepartialDayMode(0);
                        applyENT.setEndDatepartialDayMode(1);

                    }
                    else if(spn_FulldayPartialDays.getSelectedItemPosition() == 3){
                        applyENT.setFirstDayHalf(true);
                        applyENT.setLastDayHalf(true);
                        applyENT.setStartDatepartialDayMode(2);
                        applyENT.setEndDatepartialDayMode(1);

                    }
                }

                //Partial Day Details End
            }
        }
        applyENT.setAttachmentName("");
        applyENT.setReasonForLeave(txt_leaveApplyReason.getText().toString());
        // Contact text is read as a long and wrapped in a BigInteger. The earlier check only
        // ensures the text is not empty.
        applyENT.setContactNoOnLeave(BigInteger.valueOf(Long.valueOf(txt_leaveContactNo.getText().toString())));
        applyENT.setLeaveAppliedByManager(false);
        applyENT.setRemark("Leave Applied By User");


        String URL = CHeckCommomFunctions.WebAPIPath + "/api/LeaveMaster/ValidateLeaveApply";

        Log.e("ValidateLeaveURL",URL);
        // A new task per submit; its onPreExecute shows a non-cancelable "Validating Leave" dialog
        // until the response is handled.
        DownloadLeaveData actualObj = new DownloadLeaveData(getApplicationContext(), ProcessType.VALIDATELEAVE,EmpCodeInner);
        actualObj.execute(URL);


        return false;
    }

    /**
     * Shows the partial-days spinner only for a full-day leave of a non-holiday type whose dates
     * are missing or different. When both dates are equal, the selection is reset to position 0
     * before hiding, so a hidden spinner can't carry an older half-day choice into ValidateLeave.
     */
    private void CheckPartialDaysVisibility() {
        String leaveTypeID = getKeyByValue(_leaveTypeList, spnleaveType.getSelectedItem().toString());
        if (leaveTypeID.equals(CHeckCommomFunctions.OptionalHolidayID)) {

            dv_partialDays.setVisibility(View.GONE);
        } else {
            if(radio_halfDayleave.isChecked()){

                dv_partialDays.setVisibility(View.GONE);
            }
            else{

                // With either date still empty the spinner stays visible, since the range could
                // still span several days.
                if (txt_startDate.getText().toString().equals("") || txt_endDate.getText().toString().equals("")) {

                    dv_partialDays.setVisibility(View.VISIBLE);
                }
                else {
                    // Dates are compared as text. Both pickers write the same format, so picking
                    // the same day twice always produces equal strings.
                    if (txt_startDate.getText().toString().equals(txt_endDate.getText().toString())) {
                        spn_FulldayPartialDays.setSelection(0);
                        dv_partialDays.setVisibility(View.GONE);

                    } else {
                        dv_partialDays.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
    /**
     * Requests the employee's leave types. The response fills the map, the name list and the
     * spinner in onPostExecute.
     */
    private void BindLeaveType() {
        String URL = CHeckCommomFunctions.WebAPIPath + "/api/LeaveMaster/CheckLeaveBalance";

        DownloadLeaveData actualObj = new DownloadLeaveData(getApplicationContext(), ProcessType.BindLeave,EmpCodeInner);
        actualObj.execute(URL);

    }


    /**
     * One-shot background request. Its type decides the body sent, the progress message and how
     * the result string is parsed. It reads and writes activity fields directly, so it must be
     * created by the activity it updates.
     */
    public class DownloadLeaveData extends AsyncTask<String, Void, String> {
        /**
         * Sent as EmpCode in the leave-type request.
         */
        private String EmpCodeForData;

        public DownloadLeaveData(Context ctx, ProcessType processType, String empcode) {
            contextInner = ctx;
            processTypeInner = processType;
            EmpCodeForData = empcode;
        }
        /**
         * Application context used for adapters and toasts. Dialogs are built on ApplyLeave.this
         * instead, because they need an activity window.
         */
        private Context contextInner;

        private ProcessType processTypeInner;

        /**
         * Runs off the UI thread, and only the branch matching processTypeInner does any work. The
         * result is the response text on HTTP 200, "false : " plus the status code on any other
         * status, or "Exception: " plus the message if anything throws. onPostExecute parses the
         * result as JSON, so both error forms end up in its catch blocks.
         */
        @Override
        protected String doInBackground(String... params) {
            String returnData = "";
            if(processTypeInner == ProcessType.BindLeave) {
                try {
                    URL url = new URL(params[0]);
                    Log.e("URL",url.toString());
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Connecting and reading each give up after 15 seconds, which lands in the
                    // catch block as an exception string.
                    conn.setReadTimeout(15000 /*milliseconds*/);
                    conn.setConnectTimeout(15000 /*milliseconds*/);
                    conn.setRequestMethod("POST");
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    // Leave types are requested with a form-encoded body built by
                    // getPostDataString, not with JSON like the validate and apply calls.
                    JSONObject postDataParams = new JSONObject();
                    postDataParams.put("EmpCode", EmpCodeForData);
                    postDataParams.put("IsActiveOnly", true);
                    OutputStream os = conn.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    writer.write(getPostDataString(postDataParams));

                    writer.flush();
                    writer.close();
                    os.close();
                    int responseCode = conn.getResponseCode();
                    // Only 200 counts as success; any other status is passed on as text for
                    // onPostExecute to fail on.
                    if (responseCode == HttpURLConnection.HTTP_OK) {//getting response
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(conn.getInputStream()));
                        StringBuffer sb = new StringBuffer("");
                        String line = "";
                        while ((line = in.readLine()) != null) {
                            sb.append(line);
                            break;
                        }
                        in.close();
                        returnData = sb.toString();
                        Log.e("result", returnData);
                    } else {
                        returnData = "false : " + responseCode;
                    }
                } catch (Exception e) {
                    Log.e("ErrorinAPICall", "" + e.getMessage());
                    returnData = "Exception: " + e.getMessage();
                }
            }

            if(processTypeInner == ProcessType.GETHOLIDAYLIST) {
                try {
                    URL url = new URL(params[0]);
                    Log.e("URL",url.toString());
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setReadTimeout(15000 /*milliseconds*/);
                    conn.setConnectTimeout(15000 /*milliseconds*/);
                    conn.setRequestMethod("POST");
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    // Asks for active optional holidays of the device's current calendar year, so
                    // the list changes at the year boundary.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date());
                    JSONObject postDataParams = new JSONObject();
                    postDataParams.put("IsHolidayOptional", true);
                    postDataParams.put("HolidayYear", calendar.get(Calendar.YEAR));
                    postDataParams.put("IsActiveOnly", true);
                    OutputStream os = conn.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    writer.write(getPostDataString(postDataParams));

                    writer.flush();
                    writer.close();
                    os.close();
                    int responseCode = conn.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {//getting response
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(conn.getInputStream()));
                        StringBuffer sb = new StringBuffer("");
                        String line = "";
                        while ((line = in.readLine()) != null) {
                            sb.append(line);
                            break;
                        }
                        in.close();
                        returnData = sb.toString();
                        Log.e("result", returnData);
                    } else {
                        returnData = "false : " + responseCode;
                    }
                } catch (Exception e) {
                    Log.e("ErrorinAPICall", "" + e.getMessage());
                    returnData = "Exception: " + e.getMessage();
                }
            }

            if(processTypeInner == ProcessType.VALIDATELEAVE) {
                try {

                    URL url = new URL(params[0]);

                    Log.e("requestObjInValidate",applyENT.getLeaveID() + applyENT.getEmpCode()+applyENT.getLeaveStartDate().toString());
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Validate and apply declare a JSON body, unlike the two listing calls, which
                    // send form-encoded text without this header.
                    conn.setRequestProperty("content-type", "application/json");
                    conn.setReadTimeout(15000 /*milliseconds*/);
                    conn.setConnectTimeout(15000 /*milliseconds*/);
                    conn.setRequestMethod("POST");
                    conn.setDoInput(true);
                    conn.setDoOutput(true);

                    Log.e("DomObj",applyENT.toString());
                    Gson gson = new Gson();
                    // Gson serialises the request object's fields, and the text is re-parsed into
                    // a JSONObject before writing. The body is therefore exactly the JSON form of
                    // applyENT as it stands on this background thread.
                    String json = gson.toJson(applyENT);

                    JSONObject postDataParams = new JSONObject(json);
                    Log.e("sentJSON",postDataParams.toString());
                    OutputStream os = conn.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    writer.write(postDataParams.toString());
                    writer.flush();
                    writer.close();
                    os.close();

                    int responseCode = conn.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {//getting response
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(conn.getInputStream()));
                        StringBuffer sb = new StringBuffer("");
                        String line = "";
                        while ((line = in.readLine()) != null) {
                            sb.append(line);
                            break;
                        }
                        in.close();
                        returnData = sb.toString();
                        Log.e("result", returnData);
                    } else {
                        returnData = "false : " + responseCode;
                    }
                } catch (Exception e) {
                    Log.e("ErrorinAPICall", "" + e.getMessage());
                    returnData = "Exception: " + e.getMessage();
                }
            }
            if(processTypeInner == ProcessType.APPLYLEAVE) {
                try {

                    URL url = new URL(params[0]);
                    Log.e("URL",url.toString());
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestProperty("content-type", "application/json");
                    conn.setReadTimeout(15000 /*milliseconds*/);
                    conn.setConnectTimeout(15000 /*milliseconds*/);
                    conn.setRequestMethod("POST");
                    conn.setDoInput(true);
                    conn.setDoOutput(true);

                    Gson gson = new Gson();
                    // Same body as validation, because both calls read the one applyENT field;
                    // only the endpoint and the result handling differ.
                    String json = gson.toJson(applyENT);

                    JSONObject postDataParams = new JSONObject(json);

                    OutputStream os = conn.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    writer.write(postDataParams.toString());
                    writer.flush();
                    writer.close();
                    os.close();

                    int responseCode = conn.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {//getting response
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(conn.getInputStream()));
                        StringBuffer sb = new StringBuffer("");
                        String line = "";
                        while ((line = in.readLine()) != null) {
                            sb.append(line);
                            break;
                        }
                        in.close();
                        returnData = sb.toString();
                        Log.e("result", returnData);
                    } else {
                        returnData = "false : " + responseCode;
                    }
                } catch (Exception e) {
                    Log.e("ErrorinAPICall", "" + e.getMessage());
                    returnData = "Exception: " + e.getMessage();
                }
            }
            return returnData;
        }

        /**
         * Each task instance starts without a dialog, so onPreExecute creates one before showing
         * it.
         */
        ProgressDialog progressDialog;

        /**
         * Runs on the UI thread before doInBackground. Each request type shows a non-cancelable
         * dialog with its own message, which blocks the form while the request runs.
         */
        @Override
        protected void onPreExecute() {

            if (processTypeInner == ProcessType.BindLeave) {

                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(ApplyLeave.this);
                }
                progressDialog.setMessage("Please Wait....");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
            if (processTypeInner == ProcessType.VALIDATELEAVE) {

                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(ApplyLeave.this);
                }
                progressDialog.setMessage("Validating Leave....");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
            if (processTypeInner == ProcessType.APPLYLEAVE) {

                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(ApplyLeave.this);
                }
                progressDialog.setMessage("Applying Leave....");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
            if (processTypeInner == ProcessType.GETHOLIDAYLIST) {

                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(ApplyLeave.this);
                }
                progressDialog.setMessage("Loading List....");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

        }

        /**
         * Back on the UI thread with the string from doInBackground. Each branch dismisses the
         * dialog and parses the result for its request type.
         */
        @Override
        protected void onPostExecute(String result) {

            if (processTypeInner == ProcessType.BindLeave) {

                try {
                    Log.e("result", result);
                    // The dialog is dismissed before parsing, so a failed request still removes it
                    // and is reported as a toast with the exception message.
                    progressDialog.dismiss();
                    // Expects an array of objects carrying LeaveID and LeaveName. Clearing both
                    // collections first makes a reload replace the list instead of appending to
                    // it.
                    JSONArray responseJSON = new JSONArray(result);
                    Log.e("responseLength",responseJSON.length()+"");
                    String key="";
                    String value = "";
                    _leaveTypeList.clear();
                    _leaveTypeArrayData.clear();
                    for(int i=0; i<responseJSON.length(); i++) {
                        JSONObject object = responseJSON.getJSONObject(i);
                        if(object !=null) {
                            key = object.getString("LeaveID");
                            value = object.getString("LeaveName");
                            Log.e(key,value);
                            _leaveTypeList.put(key,value);
                            _leaveTypeArrayData.add(value);
                        }
                    }
                    ArrayAdapter<String> returnedData;

                    if(((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                            == Configuration.SCREENLAYOUT_SIZE_LARGE) ||
                            ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                                    == Configuration.SCREENLAYOUT_SIZE_XLARGE)){
                        returnedData = new ArrayAdapter<String>(contextInner, R.layout.common_simple_spinner_item, _leaveTypeArrayData);

                    } else{

                        returnedData = new ArrayAdapter<String>(contextInner,  R.layout.common_simple_spinner_item, _leaveTypeArrayData);

                    }
                    if (spnleaveType != null) {

                        // Setting the adapter selects the first leave type. That normally triggers
                        // the spinner's selection listener, which applies the visibility rules for
                        // it.
                        spnleaveType.setAdapter(returnedData);
                    }
                    spnleaveType.setPrompt("Select Leave");
                }
                catch (Exception ex) {
                    Toast.makeText(contextInner, ex.getMessage(), Toast.LENGTH_LONG).show();
                    Log.e("ExceptionINBinding", ex.getMessage());
                }
            }
            if (processTypeInner == ProcessType.GETHOLIDAYLIST) {

                try {
                    Log.e("result", result);
                    if(progressDialog!=null) {
                        progressDialog.dismiss();
                    }
                    // Unlike the leave-type branch, the dismiss here is null-checked before
                    // parsing; a failed parse leaves the holiday spinner on its previous adapter.
                    JSONArray responseJSON = new JSONArray(result);
                    Log.e("responseLength",responseJSON.length()+"");
                    ArrayList<String> _listOfValues = new ArrayList<String>();
                    Log.e("holidayListData",result);
                    for(int i=0; i<responseJSON.length(); i++) {
                        JSONObject object = responseJSON.getJSONObject(i);
                        if(object !=null) {
                            Log.e("DateLog",object.getString("HolidayDay"));
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                            // Both this formatter and the parser in ValidateLeave use the default
                            // locale for the MMM month name, so the text written here can be read
                            // back there.
                            SimpleDateFormat formatterForString = new SimpleDateFormat("dd-MMM-yyyy");
                            Date convertedDate = new Date();
                            try {
                                // If a holiday date can't be parsed, the item falls back to the
                                // current date created just above.
                                convertedDate = formatter.parse(object.getString("HolidayDay"));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String DateValue = formatterForString.format(convertedDate);
                            Log.e("NewDateIs",DateValue);
                            String HoldayName = object.getString("HolidayName");
                            // Joined with " :" so that ValidateLeave can split on the colon. The
                            // date part keeps a trailing space, which its parser tolerates.
                            _listOfValues.add(DateValue + " :" + HoldayName);

                        }
                    }
                    ArrayAdapter<String> returnedData;

                    if(((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                            == Configuration.SCREENLAYOUT_SIZE_LARGE) ||
                            ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                                    == Configuration.SCREENLAYOUT_SIZE_XLARGE)){
                        returnedData = new ArrayAdapter<String>(contextInner, R.layout.common_simple_spinner_item, _listOfValues);

                    } else{

                        returnedData = new ArrayAdapter<String>(contextInner,  R.layout.common_simple_spinner_item, _listOfValues);

                    }
                    if (spn_OptionalHoliday != null) {

                        spn_OptionalHoliday.setAdapter(returnedData);
                    }
                }
                catch (Exception ex) {
                    Toast.makeText(contextInner, ex.getMessage(), Toast.LENGTH_LONG).show();
                    Log.e("ExceptionINBinding", ex.getMessage());
                }
            }

            if (processTypeInner == ProcessType.VALIDATELEAVE) {
                // The response must be a JSON object with a ValidateMessages array. A missing key
                // or a non-JSON error string throws and is shown as a toast.
                Log.e("LeaveNotValidatedResut",result);
                progressDialog.dismiss();
                 try{
                     JSONObject responseObject = new JSONObject(result);
                     if(responseObject !=null){
                         JSONArray validateMesages = responseObject.getJSONArray("ValidateMessages");
                         if(validateMesages!=null && validateMesages.length()>0){
                             Log.e("LeaveNotValidated","LeaveNotValidated");
                             //Alert dialog

                             String allMessages = "";
                             // Messages are joined with <br/> and rendered through Html.fromHtml,
                             // one per line; for messages A and B the text is A<br/>B<br/>.
                             for(int i=0;i<validateMesages.length(); i++){
                                 allMessages = allMessages + validateMesages.getString(i) + "<br/>";
                             }

                             AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ApplyLeave.this);
                             alertDialogBuilder.setMessage(Html.fromHtml(allMessages)).setPositiveButton("OK",
                                     new DialogInterface.OnClickListener() {
                                         @Override
                                         public void onClick(DialogInterface dialog, int id) {

                                         }
                                     });
                             Log.e("ErrorMessgaes",allMessages);
                             AlertDialog alertDialog  = alertDialogBuilder.create();

                             alertDialog.show();

                         }
                         else{
                             Log.e("LeaveValidated","LeaveValidated");
                             // An empty message array means the leave passed. The positive button
                             // starts the apply task, which sends the applyENT the activity holds
                             // at that moment; Cancel only closes the dialog.
                             AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ApplyLeave.this);
                             alertDialogBuilder.setMessage("Leave Validated Successfully").setPositiveButton("Press To Apply",
                                     new DialogInterface.OnClickListener() {
                                         public void onClick(DialogInterface dialog, int id) {

                                             String URL = CHeckCommomFunctions.WebAPIPath + "/api/LeaveMaster/InsertLeaveApplyDetails";
                                             DownloadLeaveData actualObj = new DownloadLeaveData(contextInner, ProcessType.APPLYLEAVE, EmpCodeInner);
                                             actualObj.execute(URL);

                                         }})
                                     .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                         @Override
                                         public void onClick(DialogInterface dialog, int which) {
                                         }
                                     });

                             AlertDialog alertDialog  = alertDialogBuilder.create();
                             alertDialog.show();

                         }
                     }
                 }
                 catch (Exception ex){
                     Toast.makeText(contextInner, ex.getMessage(), Toast.LENGTH_LONG).show();
                 }
            }
            if (processTypeInner == ProcessType.APPLYLEAVE) {

                if(progressDialog!=null) {
                    progressDialog.dismiss();
                }
                try {
                    // Expects successMsg and status in the response. The message is toasted
                    // whatever the status, and a missing field is reported through the catch.
                    JSONObject jsonObject  = new JSONObject(result);
                    String resultValue = jsonObject.getString("successMsg");
                    Boolean resultStatus = jsonObject.getBoolean("status");
                    Toast.makeText(contextInner,resultValue,Toast.LENGTH_LONG).show();
                    if(resultStatus){
                        //Reopen the leave form after a successful apply
                        Intent intent = new Intent(contextInner, ApplyLeave.class);
                        ApplyLeave.this.startActivity(intent);
                    }

                }
                catch (Exception ex){
                    Toast.makeText(contextInner, ex.getMessage(), Toast.LENGTH_LONG).show();
                }

            }
        }

        /**
         * Builds a form-encoded body of key=value pairs, in the order keys() yields them, joined
         * by &. Each side is encoded with URLEncoder in UTF-8, which turns a space into +, and
         * values are converted to text with toString. Example: EmpCode "A 1" and IsActiveOnly true
         * give EmpCode=A+1&IsActiveOnly=true. An object with no keys gives an empty string.
         */
        public String getPostDataString(JSONObject params) throws Exception {
            StringBuilder result = new StringBuilder();
            boolean first = true;
            Iterator<String> itr = params.keys();
            while (itr.hasNext()) {
                String key = itr.next();
                Object value = params.get(key);
                // The first pair gets no separator, so the body never starts with &.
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
}
