/*
 * Collects an OD application from the signed-in employee and posts it to the web API. onCreate
 * binds the form and fills the two spinners from string arrays. It also wires the day-type radio
 * group, the two date pickers and the submit button. Submit runs ValidateOD, which checks the
 * mandatory fields, copies the form into the odApplyENT field and then starts DownloadODData. That
 * task reads odApplyENT on a background thread, so the field must be fully filled before execute
 * is called; the server's JSON reply is shown as a toast.
 */
package com.elsavex.defindia.hrmsmobileapp;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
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
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONObject;

public class ODApply extends AppCompatActivity {

    /**
     * Employee code read from CHeckCommomFunctions in onCreate; it is sent both as the applicant
     * and as the creator of the OD record.
     */
    String EmpCodeInner;
    LinearLayout dv_ODApplyEndDate,dv_ODpartialDays;
    RadioGroup radiogrp_dayType;
    Button btn_submitOD;
    EditText txt_startdate,txt_endDate,txt_remark,txt_ContactNo;
    ImageButton btn_startdateCalender,btn_enddateCalender;
    Spinner spinner_partialDays,spn_halfDayODMode;
    RadioButton radio_halfDay,radio_fullDay;
    TextView lbl_dayMode;
    /**
     * Request built by ValidateOD and read by DownloadODData.doInBackground; a new instance
     * replaces it on every submit that passes validation.
     */
    LeaveUser .ODApplyENT odApplyENT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_odapply);

        CHeckCommomFunctions cHeckCommomFunctions=new CHeckCommomFunctions(getApplicationContext());
        EmpCodeInner=cHeckCommomFunctions.getUserCode();

        dv_ODApplyEndDate=(LinearLayout)findViewById(R.id.dv_ODApplyEndDate);
        radiogrp_dayType=(RadioGroup)findViewById(R.id.radiogrp_dayType);
        btn_submitOD=(Button)findViewById(R.id.btn_submitOD);

        txt_startdate=(EditText)findViewById(R.id.txt_startdate);
        txt_endDate=(EditText)findViewById(R.id.txt_endDate);
        spinner_partialDays=(Spinner)findViewById(R.id.spinner_partialDays);
        txt_remark=(EditText)findViewById(R.id.txt_remark);

        btn_startdateCalender=(ImageButton)findViewById(R.id.btn_startdateCalender);
        btn_enddateCalender=(ImageButton)findViewById(R.id.btn_enddateCalender);
        dv_ODpartialDays=(LinearLayout)findViewById(R.id.dv_ODpartialDays);

        radio_halfDay=(RadioButton)findViewById(R.id.radio_halfDay);
        radio_fullDay=(RadioButton)findViewById(R.id.radio_fullDay);
        spn_halfDayODMode=(Spinner)findViewById(R.id.spn_halfDayODMode);
        lbl_dayMode=(TextView)findViewById(R.id.lbl_dayMode);

        // Both spinners take their items from resource arrays; ValidateOD maps the selected
        // positions in these arrays, not the item texts, to day modes.
        String[] dayTypeModearray = getResources().getStringArray(R.array.leaveDayTypeMode);
        String[] dayTypearray = getResources().getStringArray(R.array.leavedays_type);

        if (dayTypeModearray != null)
        {
            ArrayList<String> dayTypeModeList = new ArrayList<String>(Arrays.asList(dayTypeModearray));

            ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), R.layout.common_simple_spinner_item,
                    dayTypeModeList);
            spn_halfDayODMode.setAdapter(adapter);

            ArrayList<String> dayTypeList = new ArrayList<String>(Arrays.asList(dayTypearray));

            ArrayAdapter daytypeadapter = new ArrayAdapter(getApplicationContext(), R.layout.common_simple_spinner_item,
                    dayTypeList);
            spinner_partialDays.setAdapter(daytypeadapter);
        }


        // Half-day hides the end-date and partial-days sections and shows the half-day mode
        // spinner; full day does the reverse. Hidden views keep their values, so ValidateOD
        // decides by the checked radio button, not by visibility.
        radiogrp_dayType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId==R.id.radio_halfDay)
                    {
                        dv_ODApplyEndDate.setVisibility(View.GONE);
                        dv_ODpartialDays.setVisibility(View.GONE);
                        spn_halfDayODMode.setVisibility(View.VISIBLE);
                        lbl_dayMode.setVisibility(View.VISIBLE);
                    }
                    else if (checkedId==R.id.radio_fullDay)
                    {
                        spn_halfDayODMode.setVisibility(View.GONE);
                        dv_ODApplyEndDate.setVisibility(View.VISIBLE);
                        dv_ODpartialDays.setVisibility(View.VISIBLE);
                        lbl_dayMode.setVisibility(View.GONE);
                    }
            }
        });
        btn_startdateCalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The start picker opens on today, and setMinDate below stops it going earlier
                // than the current moment.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(ODApply.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // The picker's month is zero-based, hence the +1. There is no zero
                                // padding, so the 5th of March becomes "5-3-" followed by the
                                // year, which the dd-MM-yyyy parse still accepts. Clearing the end
                                // date makes the user pick it again against the new lower bound.
                                txt_startdate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                txt_endDate.setText("");
                            }
                        }, mYear, mMonth, mDay);

                Date date = new Date();
                datePickerDialog.getDatePicker().setMinDate(date.getTime());

                datePickerDialog.show();

            }
        });

        btn_enddateCalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No end date can be chosen until a start date exists, because the start date is
                // this picker's lower bound; the empty case only logs.
                if (txt_startdate.getText().toString().trim().equals(""))
                {
                    Log.e("blankstartdate","blankstartdate");
                }
                else

                {
                    final Calendar c = Calendar.getInstance();
                    int mYear = c.get(Calendar.YEAR);
                    int mMonth = c.get(Calendar.MONTH);
                    int mDay = c.get(Calendar.DAY_OF_MONTH);

                    DatePickerDialog datePickerDialog = new DatePickerDialog(ODApply.this,
                            new DatePickerDialog.OnDateSetListener() {

                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {

                                    txt_endDate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

                                }
                            }, mYear, mMonth, mDay);

                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                    try {
                        // The end date may not precede the start date; if the start text fails to
                        // parse, the picker keeps its default range.
                        datePickerDialog.getDatePicker().setMinDate(sdf.parse(txt_startdate.getText().toString()).getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    datePickerDialog.show();
                }

            }
        });
        btn_submitOD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The boolean result is ignored; the request is sent from inside ValidateOD
                // itself.
                ValidateOD();
            }
        });
    }
    /**
     * Checks the mandatory fields, builds odApplyENT from the form and starts the upload. It
     * returns false on every path, including after the upload has started, so the result cannot
     * tell a caller whether a request went out.
     */
    private boolean ValidateOD()
    {
        if (radio_halfDay.isChecked())
        {
            // A half-day needs only a start date and a remark; its end date is taken from the
            // start date further down.
            if (txt_startdate.getText().toString().equals("") || txt_remark.getText().toString().equals(""))
            {
                Toast.makeText(getApplicationContext(),"Fill all mandatory fields",Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        else
        {
            // A full-day request also needs an end date.
            if (txt_startdate.getText().toString().equals("") || txt_endDate.getText().toString().equals("") || txt_remark.getText().toString().equals(""))
            {
                Toast.makeText(getApplicationContext(),"Fill all mandatory fields",Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        odApplyENT= new LeaveUser().new ODApplyENT();


        odApplyENT.setEmpCode(EmpCodeInner);
        // New applications start at the first manager approval level with pre-approval pending
        // status.
        odApplyENT.setApproverLevelID(LeaveUser.getODApproverLevel(LeaveUser.ODApproverLevel.AtManager1End));
        odApplyENT.setODStatusID(LeaveUser.getODPendingStatus(LeaveUser.ODPendingStatus.ODPendingForPreApproval));
        odApplyENT.set_createdBy(EmpCodeInner);
        if (radiogrp_dayType.getCheckedRadioButtonId()==R.id.radio_halfDay)
        {
            // DayMode 0 marks a half-day and 1 a full day; a half-day request uses the same
            // start-date text for both start and end.
            odApplyENT.setDayMode(0);
            Log.e("testhalfday","testhalfday");
            try
            {
                Log.e("datesforapplyHalf", txt_startdate.getText().toString());
                odApplyENT.setODStartDate(new SimpleDateFormat("dd-MM-yyyy").parse(txt_startdate.getText().toString()));
                odApplyENT.setODEndDate(new SimpleDateFormat("dd-MM-yyyy").parse(txt_startdate.getText().toString()));
            }
            catch (Exception e)
            {
                // If parsing fails, both dates are set to one fixed constant Date, and the request
                // is still sent.
                odApplyENT.setODStartDate(new Date(1900,1,1));
                odApplyENT.setODEndDate(new Date(1900,1,1));
            }
        }
        else
        {
            odApplyENT.setDayMode(1);
            Log.e("testfullday","testfullday");
            try
            {
                odApplyENT.setODStartDate(new SimpleDateFormat("dd-MM-yyyy").parse(txt_startdate.getText().toString()));
                odApplyENT.setODEndDate(new SimpleDateFormat("dd-MM-yyyy").parse(txt_endDate.getText().toString()));
            }
            catch (Exception e)
            {
                // Same handling as the half-day branch: a parse failure of either date sets both
                // dates to the fixed constant.
                odApplyENT.setODStartDate(new Date(1900,1,1));
                odApplyENT.setODEndDate(new Date(1900,1,1));
            }
        }

        odApplyENT.setHalfDay(radio_halfDay.isChecked());
        // For a half day, spinner_partialDays is hidden and only the half-day mode spinner
        // matters.
        if (odApplyENT.getHalfDay())
        {
            // With no partial-days item selected, only the start-day mode is set, to 1. Otherwise
            // half-day mode spinner position 0 gives 1 and any other position gives 2, which the
            // detail screen shows as first half and second half.
            if (spinner_partialDays.getSelectedItemPosition() == -1)
            {
                odApplyENT.setStartDatepartialDayMode(1);
            }
            else
            {
                odApplyENT.setHalfDaypartialDayMode(spn_halfDayODMode.getSelectedItemPosition()==0?1:2);
            }
        }
        else
        {
            // spinner position picks which of the first/last days are partial
            if (spinner_partialDays.getSelectedItemPosition()!=-1 )
            {
                // Position 0 means no partial day, 1 a partial first day (mode 2), 2 a partial
                // last day (mode 1) and 3 both. A day that is not partial gets mode 0; for
                // example, position 3 sets both flags true with start mode 2 and end mode 1.
                if (spinner_partialDays.getSelectedItemPosition()==0)
                {
                    odApplyENT.setStartDatePartial(false);
                    odApplyENT.setEndDatePartial(false);
                    odApplyENT.setStartDatepartialDayMode(0);
                    odApplyENT.setEndDatepartialDayMode(0);
                }
                else if (spinner_partialDays.getSelectedItemPosition()==1)
                {
                    odApplyENT.setStartDatePartial(true);
                    odApplyENT.setEndDatePartial(false);
                    odApplyENT.setStartDatepartialDayMode(2);
                    odApplyENT.setEndDatepartialDayMode(0);
                }
                else if (spinner_partialDays.getSelectedItemPosition()==2)
                {
                    odApplyENT.setStartDatePartial(false);
                    odApplyENT.setEndDatePartial(true);
                    odApplyENT.setStartDatepartialDayMode(0);
                    odApplyENT.setEndDatepartialDayMode(1);
                }
                else if (spinner_partialDays.getSelectedItemPosition()==3)
                {
                    odApplyENT.setStartDatePartial(true);
                    odApplyENT.setEndDatePartial(true);
                    odApplyENT.setStartDatepartialDayMode(2);
                    odApplyENT.setEndDatepartialDayMode(1);
                }
            }
            else
            {
                // No selection is treated the same as position 0.
                odApplyENT.setStartDatePartial(false);
                odApplyENT.setEndDatePartial(false);
                odApplyENT.setStartDatepartialDayMode(0);
                odApplyENT.setEndDatepartialDayMode(0);
            }

        }

        // No attachment name is sent, and the request is marked as made by the employee rather
        // than by a manager.
        odApplyENT.setAttachmentName("");
        odApplyENT.setReasonForOD(txt_remark.getText().toString());
        odApplyENT.setAppliedByManager(false);
        odApplyENT.setRemark("Official Duty Applied By User");

        // The endpoint path is appended to the shared base path held in CHeckCommomFunctions.
        String URL=CHeckCommomFunctions.WebAPIPath+"/api/LeaveMaster/InsertODApplyDetails";
        Log.e("ValidateLeaveURL",URL);
        // The application context is used for the toasts and the follow-up Intent; the progress
        // dialog uses the activity itself.
        DownloadODData asyncTask=new DownloadODData(getApplicationContext(),EmpCodeInner);
        asyncTask.execute(URL);
        return false;
    }
    /**
     * Background POST of odApplyENT as JSON. onPreExecute shows a blocking dialog, doInBackground
     * returns either the reply's first line or an error string, and onPostExecute parses that
     * string as JSON.
     */
    private class DownloadODData extends AsyncTask<String, Void, String> {

        ProgressDialog progressDialog;
        private Context contextInner;
        private String EmpCodeForData;


        public DownloadODData(Context ctx,String empcode)
        {
            contextInner=ctx;
            EmpCodeForData=empcode;
        }
        @Override
        protected String doInBackground(String... params) {
            String returnData="";

            try {
                URL url = new URL(params[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Both timeouts are 15000 ms, so a stalled connect or read gives up after 15
                // seconds and ends in the catch below.
                conn.setRequestProperty("content-type", "application/json");
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                JSONObject postDataParams = null;
                Gson gson=new Gson();
                // Gson serialises the outer odApplyENT field by reflection, so that class's field
                // names become the JSON keys.
                String json=gson.toJson(odApplyENT);
                Log.e("sentJSON",json);
                postDataParams=new JSONObject(json);
                Log.e("sentJSON1",postDataParams.toString());

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(postDataParams.toString());

                writer.flush();
                writer.close();
                os.close();

                int responseCode=conn.getResponseCode();
                // Any status other than 200 yields "false : " plus the code, for example "false :
                // 500". That string is not JSON, so onPostExecute ends in its catch and toasts the
                // parser's message.
                if (responseCode == HttpURLConnection.HTTP_OK)
                {
                    BufferedReader in=new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuffer sb = new StringBuffer("");
                    String line="";

                    // only the first line of the response is read
                    if ((line=in.readLine())!=null)
                    {
                        sb.append(line);
                    }
                    in.close();
                    returnData = sb.toString();
                    Log.e("result", returnData);
                }
                else
                {
                    returnData = "false : "+responseCode;
                }
            }
            catch(Exception e) {
                Log.e("ErrorinAPICall","" + e.getMessage());
                // Network and JSON errors are returned as a string rather than thrown, so
                // onPostExecute always receives a non-null value.
                returnData= "Exception: " + e.getMessage();
            }
            return returnData;

        }

        @Override
        protected void onPreExecute() {
            if (progressDialog == null)
                progressDialog = new ProgressDialog(ODApply.this);

            progressDialog.setMessage("Please Wait....");
            // Not cancelable, so the form cannot be resubmitted while the request runs;
            // onPostExecute dismisses it before anything else.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }


        @Override
        protected void onPostExecute(String result) {
            if (progressDialog != null)
                progressDialog.dismiss();
            if (result != null) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String resultValue;
                    Boolean resultStatus;
                    // The reply must contain both successMsg and status; a missing key throws and
                    // lands in the catch below, and successMsg is toasted whatever status is.
                    resultValue = jsonObject.getString("successMsg");
                    resultStatus=jsonObject.getBoolean("status");
                    Toast.makeText(contextInner, resultValue, Toast.LENGTH_LONG).show();
                    // On success a new ODApply is started to show an empty form; the current
                    // activity is not finished here.
                    if (resultStatus) {
                        Intent intent = new Intent(contextInner, ODApply.class);
                        startActivity(intent);
                    }
                    }

                    catch (Exception ex)
                    {
                        Toast.makeText(contextInner, ex.getMessage(), Toast.LENGTH_LONG).show();
                    }



            }
        }

        /**
         * Encodes each key and value of params as UTF-8 and joins them as key=value pairs with
         * "&", so {a:1, b:2} gives "a=1&b=2". Key order follows the JSONObject iterator, and the
         * first flag keeps a leading "&" off the result.
         */
        public String getPostDataString(JSONObject params) throws Exception {

            StringBuilder result = new StringBuilder();
            boolean first = true;

            Iterator<String> itr = params.keys();

            while (itr.hasNext()) {
                String _key = itr.next();
                Object _value = params.get(_key);
                if (first) {
                    first = false;
                } else {
                    result.append("&");
                }

                result.append(URLEncoder.encode(_key, "UTF-8"));
                result.append("=");
                result.append(URLEncoder.encode(_value.toString(), "UTF-8"));
            }
            return result.toString();
        }
    }
}
