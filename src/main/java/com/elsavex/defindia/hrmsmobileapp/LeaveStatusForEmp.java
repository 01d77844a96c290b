/*
 * Shows the current user's leave applications in a list and opens one of them in LeaveViewForEmp
 * when its button is tapped. Each time the screen resumes with a network connection, BindLeaveData
 * fills the shared applyENT request and starts a DownloadLeaveData task; without a connection it
 * starts MainActivity instead. The task POSTs applyENT as JSON on a background thread and hands
 * the response text back on the UI thread. onPostExecute parses that text into leaveData and
 * attaches a fresh ListAdapterForLeaveDetails. The adapter reads leaveData directly for its count
 * and its rows.
 */
package com.elsavex.defindia.hrmsmobileapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elsavex.defindia.hrmsmobileapp.Model.EmpCommonDetails;
import com.elsavex.defindia.hrmsmobileapp.Model.LeaveUser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaveStatusForEmp extends AppCompatActivity {
    ListView lst_viewAttendance;
    /**
     * Shared by the download task and the adapter. It is empty until a download succeeds, and
     * onPostExecute then replaces the whole list rather than adding to it.
     */
    ArrayList<LeaveUser.LeaveApplyENT> leaveData;
    /**
     * Request body for the leave query. It is created once in onCreate, refilled by every
     * BindLeaveData call, and serialized on the background thread in doInBackground.
     */
    LeaveUser.LeaveApplyENT applyENT;
    String EmpCodeInner;
    TextView lbl_result;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leavestatusforemp);
        // LeaveApplyENT is an inner class of LeaveUser, so it can only be built through a
        // LeaveUser instance.
        leaveData=new ArrayList<>();      applyENT=new LeaveUser().new LeaveApplyENT();
        lst_viewAttendance=(ListView)findViewById(R.id.lst_viewAttendance);
        CHeckCommomFunctions commomFunctions=new CHeckCommomFunctions(getApplicationContext());
        // The employee code is read once here and reused for every reload in onResume.
        EmpCodeInner=commomFunctions.getUserCode();
    }

    @Override
    protected void onResume() {
        // onResume runs on the first show and on every return to this screen, such as coming back
        // from LeaveViewForEmp, so the list is fetched again each time.
        super.onResume();
        CHeckCommomFunctions cHeckCommomFunctions =new CHeckCommomFunctions(getApplicationContext());
        if(cHeckCommomFunctions.isNetworkConnected()){
            //OnlineProcess
            BindLeaveData();
        }else {
            Intent intent=new Intent(LeaveStatusForEmp.this,MainActivity.class);
            startActivity(intent);
        }
    }


    private void BindLeaveData(){
        CHeckCommomFunctions cHeckCommomFunctions =new CHeckCommomFunctions(getApplicationContext());
        if(!cHeckCommomFunctions.isNetworkConnected())
        {
            Toast.makeText(getApplicationContext(),"Check Internet Connectivity",Toast.LENGTH_SHORT).show();
            Intent mainintent=new Intent(LeaveStatusForEmp.this,EmpMyReportMainScreen.class);
            startActivity(mainintent);
        }

        // Status filter sent to the server as XML with four leaveStatus rows, alongside the
        // employee code, the sort alias and column, and zero page index and size.
        applyENT.set_xMLDATA("<root><row leaveStatus='6' /> <row leaveStatus='2' /><row leaveStatus='4' /><row leaveStatus='3' /></root>");
        applyENT.setEmpCode(EmpCodeInner);
        applyENT.set_aliasNameFOrSortInCommon("leaveApplyMaster");
        applyENT.set_sortBy("empCode");
        applyENT.set_pageIndex(0);
        applyENT.set_pageSize(0);
        // Gson leaves out null fields by default, so an empty EmpCommonDetails is assigned to make
        // the field appear in the request JSON.
        applyENT.empCommonDetails=new EmpCommonDetails();
        String URL = CHeckCommomFunctions.WebAPIPath + "/api/LeaveMaster/SelectLeaveDetails";
        DownloadLeaveData downloadLeaveData=new DownloadLeaveData(getApplicationContext(),EmpCodeInner);
        downloadLeaveData.execute(URL);
    }

    private class DownloadLeaveData extends AsyncTask<String, Void, String> {
        private Context contextInner;
        private String EmpCodeForData;

        public DownloadLeaveData(Context contextInner, String empCode) {
            this.contextInner = contextInner;
            this.EmpCodeForData = empCode;
        }
        ProgressDialog progressDialog;
        @Override
        protected String doInBackground(String... params) {
            // Return contract: the raw body on HTTP 200, "false : <code>" for any other status,
            // and "Exception: <message>" if anything throws. onPostExecute can only tell these
            // apart by whether the text parses as a JSON array.
            String res = "";
            try {
                URL url = new URL(params[0]);
                Log.e("URL",url.toString());
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestProperty("content-type", "application/json");
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                Gson gson=new Gson();
                int responseCode;
                String json = gson.toJson(applyENT);
                Log.e("sentJSON",json);
                // Gson's output is parsed again as a JSONObject, so a body that is not a JSON
                // object throws before any connection output is opened.
                JSONObject postDataParams=new JSONObject(json);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(postDataParams.toString());

                // The body must be fully written and the stream closed before getResponseCode,
                // which completes the request and waits for the reply.
                writer.flush();
                writer.close();
                os.close();
                responseCode = conn.getResponseCode();
                Log.e("responseMsg",conn.getResponseMessage());
                Log.e("responseCode",responseCode+"");
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuffer sb = new StringBuffer("");
                    String line = "";
                    // readLine drops line breaks, so the body is joined into one line. This does
                    // not affect JSON parsing.
                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                    }
                    in.close();
                    res = sb.toString();
                    Log.e("resultFromDownload",res);
                    return res;
                } else {
                    return "false : " + responseCode;
                }
            } catch (Exception e) {
                Log.e("ErrorinAPICall",e.getMessage()+e.getLocalizedMessage());
                return "Exception: " + e.getMessage();
            }

        }

        @Override
        protected void onPreExecute() {
            // A new task is created for each load, so this field is always null here and a new
            // dialog is built each time.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(LeaveStatusForEmp.this);
            }
            progressDialog.setMessage("Please Wait....");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed first so that it goes away even when parsing below fails.
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }


                Log.e("ResponseData", result);

                // Throws if the response is not a JSON array (error text from doInBackground)
                JSONArray jsonArray = new JSONArray(result);

                // Server dates must match this pattern exactly, e.g. "2020-01-31T00:00:00", or
                // parsing fails. The assignment below relies on Gson building an ArrayList for a
                // List type.
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                Type listType = new TypeToken<List<LeaveUser.LeaveApplyENT>>() {}.getType();
                leaveData  = gson.fromJson(result, listType);
                // A new adapter is attached after leaveData is replaced, so the list shows the new
                // data, and only after a successful parse.
                lst_viewAttendance.setAdapter(new ListAdapterForLeaveDetails(contextInner));
            } catch (JSONException ex) {
                // lbl_result is checked for null so that a parse error only updates the label when
                // one has been assigned.
                if (lbl_result != null) {
                    lbl_result.setText(ex.getMessage());
                }
                Log.e("exceptionInConversion",ex.getMessage());
            }
        }


        /**
         * Builds a form-encoded string from the object's keys, for example {"a":"x y","b":1}
         * becomes "a=x+y&b=1". Every key and value is URL-encoded as UTF-8, with "&" between pairs
         * but not before the first.
         */
        public String getPostDataString(JSONObject params) throws Exception {

            StringBuilder result = new StringBuilder();
            boolean first = true;

            Iterator<String> itr = params.keys();

            while(itr.hasNext()){

                String key= itr.next();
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
     * Reads the outer leaveData on every call, so counts and rows always reflect whichever list
     * onPostExecute stored last.
     */
    protected class ListAdapterForLeaveDetails extends BaseAdapter {
        Context context;
        SimpleDateFormat sdf;
        public ListAdapterForLeaveDetails(Context c) {

            // Formats dates as day, short month name and two-digit year, for example 31 Jan 20 in
            // an English locale.
            this.context = c;sdf=new SimpleDateFormat("dd MMM yy");

        }

        @Override
        public int getCount() {

            int listSize = leaveData.size();
            Log.e("listDataSize",listSize+"");

            return listSize;
        }

        @Override
        public Object getItem(int position) {
            return leaveData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return leaveData.indexOf(position);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated from recyclerview_leavestatusfoemp for every position, and its
            // labels are filled from the entry at that index.
            final LeaveUser.LeaveApplyENT domObj= leaveData.get(i);
            Log.e("domObj",domObj.getLeaveName());
            LayoutInflater mInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final View row;
            row = mInflater
                    .inflate(R.layout.recyclerview_leavestatusfoemp,
                            viewGroup, false);
            TextView lbl_leavename,lbl_fromToDate,lbl_toDate,lbl_halfday_fullday,lbl_leaveStatus,lbl_noOfDays;
            Button btn_view_leave=null;
            lbl_leavename=(TextView)row.findViewById(R.id.lbl_leavename);lbl_fromToDate=(TextView)row.findViewById(R.id.lbl_fromDate);
            lbl_toDate=(TextView)row.findViewById(R.id.lbl_ToDate);lbl_halfday_fullday=(TextView)row.findViewById(R.id.lbl_halfday_fullday);
            lbl_leaveStatus=(TextView)row.findViewById(R.id.lbl_leaveStatus);lbl_noOfDays=(TextView)row.findViewById(R.id.lbl_noOfDays);
            btn_view_leave=(Button)row.findViewById(R.id.btn_view_leave);
            if (domObj!=null) {
                lbl_leavename.setText(domObj.getLeaveName());
                Date fromDate=domObj.getLeaveStartDate();Date ToDate=domObj.getLeaveEndDate();
                // A true IsHalfDayLeave shows "Half Day" and a false one shows "Full Day". The
                // start and end dates go through the adapter's "dd MMM yy" format.
                lbl_halfday_fullday.setText(domObj.IsHalfDayLeave()? "Half Day": "Full Day");
                Log.e("dates", fromDate.toString() + "--" + ToDate.toString());
                lbl_fromToDate.setText("From : "+sdf.format(domObj.getLeaveStartDate()));
                lbl_toDate.setText("To : "+sdf.format(domObj.getLeaveEndDate()));
                lbl_leaveStatus.setText(domObj.getLeaveStatusname());
                 lbl_noOfDays.setText(String.valueOf(domObj.getNoOfDays()));



            }

            // The listener keeps the final domObj of its own row, so each button opens the entry
            // it was drawn for. The whole entry is sent under "leaveObject", which LeaveViewForEmp
            // reads back with getSerializableExtra, and its id is sent under "LeaveID".
            btn_view_leave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intoViewLeave=new Intent(context,LeaveViewForEmp.class);
                    intoViewLeave.putExtra("LeaveID",domObj.getLeaveIDApply());
                    intoViewLeave.putExtra("leaveObject",domObj);
                    // The intent is built with the adapter's context, but it is started through
                    // the enclosing activity.
                    startActivity(intoViewLeave);

                }
            });
            return row;
        }
    }
}
