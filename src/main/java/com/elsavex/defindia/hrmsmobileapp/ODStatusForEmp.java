/*
 * Shows the signed-in employee's OD records in a list, fetched from a web API. Each time the
 * activity resumes it checks the network; when connected, BindODData fills the shared request
 * entity applyENT and starts DownloadODData, which posts it as JSON on a worker thread.
 * onPostExecute turns the reply into odData and sets a new ListAdapterForODDetails, which reads
 * that activity field for every row. A row's button opens one of two detail screens, chosen by the
 * record's status ID. When offline on resume, MainActivity is started instead of any fetch.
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

public class ODStatusForEmp extends AppCompatActivity {
    ListView lst_viewODDetails;
    String EmpCodeInner;
    /**
     * Request body, filled by BindODData and serialized by DownloadODData on its worker thread, so
     * it must be set before execute is called.
     */
    LeaveUser.ODApplyENT applyENT;
    TextView lbl_result;
    /**
     * Starts empty and is replaced as a whole by each successful response; the adapter reads this
     * field directly on each call.
     */
    ArrayList<LeaveUser.ODApplyENT> odData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leavestatusforemp);
        odData = new ArrayList<>();
        // ODApplyENT is an inner (non-static) class, so it needs an enclosing LeaveUser instance
        // to be created.
        applyENT = (new LeaveUser()).new ODApplyENT();
        lst_viewODDetails = (ListView)findViewById(R.id.lst_viewAttendance);
        CHeckCommomFunctions commomFunctions = new CHeckCommomFunctions(getApplicationContext());
        // Read once here; BindODData copies it into the request on every fetch.
        EmpCodeInner = commomFunctions.getUserCode();
    }
    @Override
    protected void onResume() {
        // onResume runs on first start and on every return to the foreground, so the list is
        // fetched again each time.
        super.onResume();
        CHeckCommomFunctions cHeckCommomFunctions=new CHeckCommomFunctions(getApplicationContext());
        if(cHeckCommomFunctions.isNetworkConnected()==true){
            BindODData();
        }else{
            Intent intent = new Intent(ODStatusForEmp.this,MainActivity.class);
            startActivity(intent);
        }
    }
    private void BindODData(){
        if(!(new CHeckCommomFunctions(getApplicationContext()).isNetworkConnected()))
        {
            Toast.makeText(getApplicationContext(),"Check Internet Connectivity",Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(ODStatusForEmp.this,EmpMyReportMainScreen.class);
            startActivity(intent);
        }
        // The filter is sent as this literal XML text, with seven ODStatus rows.
        applyENT.set_xMLDATA("<root><row ODStatus='1' /><row ODStatus='6' /> <row ODStatus='2' /><row ODStatus='4' /><row ODStatus='3' /><row ODStatus='5' /><row ODStatus='7' /></root>");
        applyENT.setEmpCode(EmpCodeInner);
        applyENT.set_aliasNameFOrSortInCommon("ODApply");
        applyENT.set_sortBy("FromDate");
        applyENT.set_pageIndex(0);
        applyENT.set_pageSize(0);
        // A new EmpCommonDetails is attached on every fetch, so it is serialized with its default
        // field values.
        applyENT.EmpCommonDetails=new EmpCommonDetails();
        String URL = CHeckCommomFunctions.WebAPIPath + "/api/LeaveMaster/SelectODDetails";
        DownloadODData objDownloadODData = new DownloadODData(getApplicationContext(), EmpCodeInner);
        // doInBackground runs on a worker thread; onPreExecute and onPostExecute run on the UI
        // thread before and after it.
        objDownloadODData.execute(URL);
    }
    private class DownloadODData extends AsyncTask<String,Void,String>
    {
        /**
         * Application context, used later by the adapter for layout inflation.
         */
        private Context contextInner;
        private String EmpCodeForData;
        ProgressDialog  progressDialog;
        public DownloadODData(Context ctx, String empcode){
            this.contextInner = ctx;
            this.EmpCodeForData = empcode;
        }
        @Override
        protected String doInBackground(String... params) {
            // Ends as the response body, as "false : <code>" for a non-200 reply, or as
            // "Exception: <message>"; all three go to onPostExecute as plain text.
            String returnData;
            try {
                final URL url = new URL(params[0]);
                Log.e("URL", url.toString());
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestProperty("content-type", "application/json");
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                Gson gson = new Gson();
                String json = gson.toJson(applyENT);
                Log.e("sentJSON", json);
                // Parsing the Gson output into a JSONObject means a body that is not a JSON object
                // throws JSONException, which the catch below turns into an "Exception: ..."
                // result.
                JSONObject postDataParams = new JSONObject(json);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(postDataParams.toString());
                writer.flush();
                writer.close();
                os.close();
                // getResponseCode sends the request and blocks for the reply, within the 15-second
                // connect and read timeouts set above.
                int responseCode = conn.getResponseCode();
                Log.e("responseMsg", conn.getResponseMessage());
                Log.e("responseCode", responseCode + "");
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // No charset is given, so the reply is decoded with the platform default.
                    BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuffer sb = new StringBuffer("");
                    String line = "";
                    // readLine strips line breaks, so a multi-line body is joined into one string;
                    // JSON text still parses that way.
                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                    }
                    in.close();
                    returnData = sb.toString();
                } else {
                    // For example a 404 gives "false : 404", which is not a JSON array, so
                    // onPostExecute leaves the list as it was.
                    returnData = "false : " + responseCode;
                }
            } catch (Exception e) {
                // Log.e throws on a null message, and some exceptions have none.
                Log.e("ErrorinAPICall", "" + e.getMessage());
                returnData = "Exception: " + e.getMessage();
            }
            return returnData;
        }
        @Override
        protected void onPreExecute(){
            // Each BindODData call makes a new task, so in practice the dialog is created on every
            // fetch.
            if(progressDialog == null){
                progressDialog = new ProgressDialog(ODStatusForEmp.this);
            }
            progressDialog.setMessage("Please Wait....");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        @Override
        protected void onPostExecute(String result){
            try{
                // Dismissed before parsing, so the dialog closes even when the reply cannot be
                // parsed.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Log.e("ResponseData", result);
                // Serves only as a check that the text is a JSON array; the "false : ..." and
                // "Exception: ..." strings throw JSONException here, before odData is touched.
                JSONArray jsonarray = new JSONArray(result);
                // Date fields in the reply are read with this pattern into the entity's Date
                // properties.
                Gson gson=new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                // The anonymous TypeToken subclass keeps the generic type List<ODApplyENT>, which
                // erasure would otherwise lose when telling Gson what to build.
                Type type = new TypeToken<List<LeaveUser.ODApplyENT>>() {
                }.getType();
                odData = gson.fromJson(result, type);
                // A new adapter is set for each response instead of notifying the old one, so the
                // list is rebuilt from the new odData.
                lst_viewODDetails.setAdapter(new ListAdapterForODDetails(contextInner));
            }catch(JSONException ex){
                if (lbl_result != null) {
                    lbl_result.setText(ex.getMessage());
                }
                Log.e("exceptionInConversion", ex.getMessage());
            }
        }
        /**
         * Builds form-encoded text from a JSONObject, URL-encoding each key and value as UTF-8;
         * for example {"a":"x y"} becomes "a=x+y", and several keys are joined with "&".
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
     * Reads the outer activity's odData on each call, so it always shows whatever list was last
     * assigned there.
     */
    protected class ListAdapterForODDetails extends BaseAdapter{
        Context context;
        SimpleDateFormat sdf;
        public ListAdapterForODDetails(Context ctx){
            this.context=ctx;
            // Day, short month name and two-digit year, in the device's default locale.
            sdf=new SimpleDateFormat("dd MMM yy");
        }
        @Override
        public int getCount() {
            int iCount =  odData.size();
            Log.e("listDataSize",""+iCount);
            return iCount;
        }
        @Override
        public Object getItem(int position) {
            return odData.get(position);
        }
        @Override
        public long getItemId(int position) {
            // The row position serves as its ID.
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final LeaveUser.ODApplyENT domObj = odData.get(position);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false because ListView adds the returned row itself; the parent is
            // passed only so the row's layout params are resolved.
            final View row = inflater.inflate(R.layout.recyclerview_leavestatusfoemp, parent, false);
            TextView lbl_leavename = (TextView) row.findViewById(R.id.lbl_leavename);
            final TextView lbl_fromToDate = (TextView) row.findViewById(R.id.lbl_fromDate);
            TextView lbl_toDate = (TextView) row.findViewById(R.id.lbl_ToDate);
            TextView lbl_leaveStatus = (TextView) row.findViewById(R.id.lbl_leaveStatus);
            TextView lbl_noOfDays = (TextView) row.findViewById(R.id.lbl_noOfDays);
            TextView lbl_halfday_fullday = (TextView) row.findViewById(R.id.lbl_halfday_fullday);
            Button btn_view_leave = (Button) row.findViewById(R.id.btn_view_leave);
            if (domObj != null) {
                // The row layout also has a leave-name label, which OD rows blank and hide.
                lbl_leavename.setText("");
                lbl_leavename.setVisibility(View.GONE);
                Date d = domObj.getODStartDate();
                Date d1 = domObj.getODEndDate();
                Log.e("dates",d.toString()+"--"+d1.toString());
                lbl_fromToDate.setText("From : " + sdf.format(domObj.getODStartDate()));
                lbl_toDate.setText("To : " + sdf.format(domObj.getODEndDate()));
                lbl_leaveStatus.setText(domObj.getODStatusName());
                lbl_noOfDays.setText(String.valueOf(domObj.getNoOfDays()));
                // The boolean half-day flag picks between the two labels.
                lbl_halfday_fullday.setText(domObj.getHalfDay() ? "Half Day OD" : "Full Day OD");

            }
            btn_view_leave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Final-approved, pending pre-approval and pending post-approval records open
                    // ODDetailsViewForEmp; pending-for-meeting-details records open ODViewForEMp;
                    // any other status does nothing on click.
                    if (domObj.getODStatusID() == LeaveUser.getODPendingStatus(LeaveUser.ODPendingStatus.ODFinalApproved) ||

                            (domObj.getODStatusID() == LeaveUser.getODPendingStatus(LeaveUser.ODPendingStatus.ODPendingForPreApproval)) ||

                            (domObj.getODStatusID() == LeaveUser.getODPendingStatus(LeaveUser.ODPendingStatus.PendingForPostApproval))

                            )



                    {
                        Intent frm = new Intent(context, ODDetailsViewForEmp.class);
                        frm.putExtra("ODID", domObj.getODApplyID());
                        // Passing the whole entity as an extra needs ODApplyENT to match a
                        // Serializable or Parcelable putExtra overload.
                        frm.putExtra("ODObject",domObj);
                        startActivity(frm);
                    }

                    else if (domObj.getODStatusID()==LeaveUser.getODPendingStatus(LeaveUser.ODPendingStatus.PendingFOrMeetingDetails))
                    {
                        Intent frm=new Intent(context,ODViewForEMp.class);
                        frm.putExtra("ODID",domObj.getODApplyID());
                        frm.putExtra("ODObject",domObj);
                        startActivity(frm);
                    }

                }
            });
            return row;
        }
    }
}
