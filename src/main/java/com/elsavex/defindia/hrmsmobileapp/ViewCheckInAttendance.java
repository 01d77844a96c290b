/*
 * Lists the check-in records kept in the local database and sends them to the web API, either one
 * row at a time from each row's button or all unsynced rows together. BindListView reloads the
 * rows into the userArray field and the list, and each path that deletes rows or marks them synced
 * calls it afterwards so the screen matches the database. Single-row sync posts asynchronously
 * through Volley and updates the row inside the response listener. The bulk path runs SyncAllData,
 * whose background loop calls the blocking SyncData once per unsynced row and then marks the
 * confirmed IDs in onPostExecute on the main thread. Both paths send the same form fields and
 * count a JSON "status" of true as success.
 */
package com.elsavex.defindia.hrmsmobileapp;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewCheckInAttendance extends AppCompatActivity {

    /**
     * List that shows one row per check-in record, refilled by BindListView.
     */
    ListView lst_viewAttendance;
    /**
     * Rows from the last BindListView call; null until onCreate's first load. The sync-all click
     * checks it, and SyncAllData loops over this same list rather than a copy.
     */
    ArrayList<USERPOJO> userArray =null;
    /**
     * The device's ANDROID_ID, sent as DeviceID with every post; the string "NULL" is sent in its
     * place when it is null.
     */
    String android_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Read before either sync path can start, so both request builders can use it.
        android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        setContentView(R.layout.view_markedattendance);
        lst_viewAttendance = (ListView) findViewById(R.id.lst_viewAttendance);
        Button btn_syncAll = (Button)findViewById(R.id.btn_syncAllAttendance);
        Button btn_delete_SyncedData = (Button)findViewById(R.id.btn_DeleteSyncAttendance);
        // Deletes through DeleteOldData, then reloads so removed rows leave the list.
        btn_delete_SyncedData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteOldData();
                BindListView();
            }
        });
        // The first load fills userArray, which the sync-all click below depends on.
        BindListView();
        btn_syncAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size counts every loaded row, synced or not, so a list of only synced rows
                // still starts the task; SyncAllData itself skips rows whose isSync() is not 0.
                if(userArray !=null && userArray.size()>0)
                {
                    // A new task on each press, since an AsyncTask instance can be executed only
                    // once.
                    SyncAllData obj = new SyncAllData(ViewCheckInAttendance.this);
                    obj.execute();

                }
                else
                {
                    Toast.makeText(getApplicationContext(),"No Data to sync",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Passes null to DeleteSyncedAttendanceData and closes the helper; which rows go is decided
     * inside DatabaseFile.
     */
    private  void DeleteOldData()
    {
        DatabaseFile databaseFile = new DatabaseFile(ViewCheckInAttendance.this);
        databaseFile.DeleteSyncedAttendanceData(null);
        databaseFile.close();
    }
    /**
     * Reads the rows that GetCheckInData returns for an empty USERPOJO and sets a new adapter over
     * them. This also replaces userArray, which both sync paths read.
     */
    private  void BindListView()
    {
        DatabaseFile databaseFile =new DatabaseFile(ViewCheckInAttendance.this);
        userArray = databaseFile.GetCheckInData(new USERPOJO());
        databaseFile.close(); // Closing database connection
        // A fresh adapter rather than a change notification, because userArray now refers to a new
        // list object.
        lst_viewAttendance.setAdapter(new ListAdapterForAttendance(ViewCheckInAttendance.this,userArray));

    }
    /**
     * Posts the record and waits for the server's answer, so it must run off the main thread.
     * Returns true only when the answer is a JSON body with a true "status"; the caller marks
     * those rows synced.
     */
    private boolean SyncData(USERPOJO userObj)
    {
        Log.e("enter sync","enter sync");
        // Stays false unless the JSON status parses as true; any exception below, including a
        // Volley error that future.get() rethrows, ends in the catch with false.
        Boolean returnFlag = false;
        try
        {
            String REGISTER_URL = CHeckCommomFunctions.WebAPIPath+"/api/Attendance/putMobileAttendance";
            // The listeners forward the outcome into this future so the calling thread can block
            // on get(). Volley delivers callbacks on the main thread, so a caller blocked there
            // would never be released.
            final RequestFuture<String> future = RequestFuture.newFuture();


            // POST whose body is the form fields from getParams; the response arrives as a plain
            // String.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, REGISTER_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            future.onResponse(response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // Shows the error on the main thread, then hands it to the future so
                            // get() throws instead of waiting.
                            Toast.makeText(getApplicationContext(),error.toString(), Toast.LENGTH_LONG).show();
                            future.onErrorResponse(error);
                            return ;
                        }
                    }){
                // getParams runs when Volley builds the request body, not when it is queued, so
                // each request keeps its own record.
                USERPOJO userObjForData = userObj;

                @Override
                protected Map<String,String> getParams(){
                    // Base64.DEFAULT inserts line breaks about every 76 characters; the photo
                    // still travels as one form field.
                    String imageData = Base64.encodeToString(userObjForData.getImageStreamed(), Base64.DEFAULT);
                    Map<String,String> params = new HashMap<String, String>();
                    // ID is the fixed "0"; DeviceTableID carries the local row's ID, the same
                    // value later matched against AutoInnerID when the row is marked synced.
                    params.put("ID","0");
                    params.put("ImageStreamed",String.valueOf(imageData));
                    params.put("DeviceTableID",String.valueOf(userObjForData.getID()));
                    params.put("UserCode",userObjForData.getUserCode());
                    params.put("CheckInDate",userObjForData.getCheckInDate());
                    params.put("CheckInTime",userObjForData.getCheckInDate());
                    params.put("Latitude",String.valueOf(userObjForData.getLatitude()));
                    params.put("Longitude",String.valueOf(userObjForData.getLongitude()));
                    params.put("DeviceID",android_id ==null?"NULL":android_id);
                    params.put("DeviceType","2");
                    params.put("CreatedBy",userObjForData.getUserCode());
                    return params;
                }



            };

            // 50000 ms timeout and no retries: retry() throws, so Volley passes the error to the
            // listener.
            stringRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 50000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 50000;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    throw error;
                }
            });
            // A new queue is created for each call and stopped once its answer is in.
            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
            requestQueue.add(stringRequest);
            try {
                // get() has no timeout and returns once a listener completes the future;
                // getBoolean throws when "status" is absent or not boolean, and the catch turns
                // that into false.
                returnFlag = new JSONObject(future.get()).getBoolean("status");
            } finally {
                // Runs even when get() or the JSON parsing throws, so the queue is released on
                // every path.
                requestQueue.stop();
            }
        }
        catch (Exception e)
        {
            returnFlag = false;
        }
        return  returnFlag;
    }
    /**
     * Adapter over the list passed in. Each row shows the record's toString as HTML, its photo,
     * and a sync button that is hidden once the row is synced.
     */
    private class ListAdapterForAttendance extends  BaseAdapter
    {
        ArrayList<USERPOJO> userArrayInner = null;
        Context ctxInner;
        public  ListAdapterForAttendance(Context ctx,ArrayList<USERPOJO> userArray )
        {
              ctxInner = ctx;
            userArrayInner = userArray;
        }

        @Override
        public int getCount() {
            Log.e("arraysize", String.valueOf(userArrayInner.size()));
            return  userArrayInner.size();

        }

        @Override
        public Object getItem(int position) {
            return userArrayInner.get(position);
        }

        @Override
        public long getItemId(int position) {
            return userArrayInner.indexOf(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final USERPOJO userobj = userArrayInner.get(position);

            if(userobj ==null)
            {

                Toast.makeText(ctxInner, "No Data", Toast.LENGTH_LONG).show();
                return null;
            }
            // convertView is ignored, so a new row is inflated on every call.
            LayoutInflater inflater = (LayoutInflater) ctxInner.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.activity_listviewsimpleitem, parent, false);
            TextView txtValue = (TextView)rowView.findViewById(R.id.lbl_viewattdata);
            Button btnSync = (Button)rowView.findViewById(R.id.btn_syncattdata);
            // Sync button width: 20dp converted to pixels
            int btnWidth = 20;
            Resources r = getApplicationContext().getResources();
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, btnWidth, r.getDisplayMetrics());
            // Adding 0.5 before the cast rounds to the nearest pixel: on a density of 2.625, 20dp
            // is 52.5px, 53.0 after adding, and 53 after truncation.
            int finalPx = (int)(px+0.5f);

            btnSync.setWidth(finalPx);

            // The record's text is parsed as HTML, so any markup in it is rendered instead of
            // shown literally.
            txtValue.setText(Html.fromHtml(userobj.toString()));
            // isSync() of 1 marks a row already confirmed; INVISIBLE keeps the button's space in
            // the layout, where GONE would collapse it.
            if(userobj.isSync()==1)
            {
                btnSync.setVisibility(View.INVISIBLE);
            }
            else
            {
                btnSync.setVisibility(View.VISIBLE);
            }
            byte[] imgdata = userobj.getImageStreamed();
            ImageView img = (ImageView)rowView.findViewById(R.id.img_viewcheckin);
            // The bytes are the compressed PNG that WebCheckInEntry stored; decodeByteArray
            // returns null for undecodable data, which leaves the image empty.
            Bitmap bitmap = BitmapFactory.decodeByteArray(imgdata, 0, imgdata.length);
            img.setImageBitmap(bitmap);

            btnSync.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Checks only that an active network exists, not that the server answers.
                    if(!isNetworkConnected()) {
                        Toast.makeText(getApplicationContext(), "Please check Internet Connectivity for Data Sync", Toast.LENGTH_LONG).show();
                        return;

                    }

                    // Same endpoint and the same fields as SyncData.
                    String REGISTER_URL = CHeckCommomFunctions.WebAPIPath+"/api/Attendance/putMobileAttendance";
                    // One queue per press, stopped once the answer is in.
                    final RequestQueue requestQueue = Volley.newRequestQueue(ctxInner);
                    // Not cancelable, so further presses are blocked until one of the listeners
                    // dismisses it.
                    final ProgressDialog progressDialog = new ProgressDialog(ViewCheckInAttendance.this);
                    progressDialog.setMessage("Syncing Data....");
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    // Unlike SyncData, this request does not block; the listeners update the
                    // database and the screen themselves on the main thread.
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, REGISTER_URL,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                       // A missing or non-boolean status throws JSONException,
                                       // which the catch below only logs before dismissing the
                                       // dialog.
                                       Boolean IsSuccess = new JSONObject(response).getBoolean("status");
                                       if(IsSuccess)
                                       {
                                           ContentValues cv = new ContentValues() ;
                                           cv.put("IsSync",1) ;
                                           // Matches the stored row by AutoInnerID, using the
                                           // record's ID; ID 7 gives AutoInnerID=7.
                                           String whereCond = "AutoInnerID="+userobj.getID();
                                           DatabaseFile databaseFile = new DatabaseFile(ctxInner);
                                           boolean Isupdated = databaseFile.UpdateCheckInData("userCheckInData",cv,whereCond);
                                           if(Isupdated)
                                           {
                                               // UpdateCheckInData has already closed its
                                               // database, whatever the outcome.
                                               databaseFile.close();
                                               Toast.makeText(ctxInner, "Data Synced Successfully",Toast.LENGTH_LONG).show();
                                               // Reloads so this row's button disappears. When the
                                               // update returns false, no message is shown and the
                                               // list is not reloaded.
                                               BindListView();

                                           }
                                       }
                                        progressDialog.dismiss();
                                    } catch (JSONException e) {

                                        Log.e("error in update",e.getMessage());
                                        progressDialog.dismiss();
                                    }
                                    // Reached after both success and JSON failure; the error
                                    // listener stops the queue itself.
                                    requestQueue.stop();
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Toast.makeText(ctxInner, error.toString(), Toast.LENGTH_LONG).show();
                                     progressDialog.dismiss();
                                     requestQueue.stop();
                                }
                            }){

                        @Override
                        protected Map<String,String> getParams(){

                            // Reads the row captured by this button's listener, so each press
                            // sends its own record.
                            String imageData = Base64.encodeToString(userobj.getImageStreamed(), Base64.DEFAULT);
                            Map<String,String> params = new HashMap<String, String>();
                            params.put("ID","0");
                            params.put("ImageStreamed",String.valueOf(imageData));
                            params.put("DeviceTableID",String.valueOf(userobj.getID()));
                            params.put("UserCode",userobj.getUserCode());
                            params.put("CheckInDate",userobj.getCheckInDate());
                            params.put("CheckInTime",userobj.getCheckInDate());
                            params.put("Latitude",String.valueOf(userobj.getLatitude()));
                            params.put("Longitude",String.valueOf(userobj.getLongitude()));
                            params.put("DeviceID",android_id ==null?"NULL":android_id);
                            params.put("DeviceType","2");
                            params.put("CreatedBy",userobj.getUserCode());
                            return params;
                        }
                    };

                    stringRequest.setRetryPolicy(new RetryPolicy() {
                        @Override
                        public int getCurrentTimeout() {
                            return 50000;
                        }

                        @Override
                        public int getCurrentRetryCount() {
                            return 50000;
                        }

                        @Override
                        public void retry(VolleyError error) throws VolleyError {
                            throw error;
                        }
                    });
                    requestQueue.add(stringRequest);
                }
            });


            return  rowView;
        }

        /**
         * Uses the activity's connectivity service; any non-null active NetworkInfo counts as
         * connected.
         */
        private boolean isNetworkConnected() {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getActiveNetworkInfo() != null;
        }
    }

    /**
     * Sends all unsynced rows in the background, one at a time, and then marks the ones that the
     * server confirmed synced in the database.
     */
    private class SyncAllData extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;
        /**
         * IDs of rows the server confirmed, filled on the background thread and read only in
         * onPostExecute after doInBackground has finished.
         */
        ArrayList<Integer> returnValues;
        Context ctxinner ;
        public  SyncAllData (Context ctx)
        {
            ctxinner=ctx ;
            returnValues = new ArrayList<Integer>();
        }
        @Override
        protected Void doInBackground(Void... params) {
             // Sends one row at a time, so N unsynced rows take up to N sequential round trips,
             // each with its own 50-second timeout.
             for(USERPOJO user: userArray )
            {
                if(user.isSync()==0)
                {
                     // Only rows the server confirmed are recorded as synced.
                     if(SyncData(user))
                         returnValues.add(user.getID());

                }

            }
            return null;
        }
        @Override
        protected void onPreExecute(){

            // Shown on the main thread before doInBackground starts and dismissed first thing in
            // onPostExecute.
            progressDialog = new ProgressDialog(ctxinner);
            progressDialog.setMessage("Syncing Data....");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }
        @Override
        protected void onPostExecute(Void res) {
                  progressDialog.dismiss();


            // Rows that failed stay unsynced, with their sync button, to be sent again.
            if(!returnValues.isEmpty())
                Toast.makeText(getApplicationContext(), "Data Synced Successfully",Toast.LENGTH_SHORT).show();
            // Mark every confirmed record as synced
            DatabaseFile databaseFile = new DatabaseFile(getApplicationContext());
            // One helper serves every update and is closed once after the loop; each where clause
            // is built from a confirmed ID.
            for(Integer syncedID :returnValues)
            {

                ContentValues cv = new ContentValues() ;
                cv.put("IsSync",1) ;
                String whereCond = "AutoInnerID="+syncedID.intValue();
                databaseFile.UpdateCheckInData("userCheckInData",cv,whereCond);
                cv.clear();



            }
            databaseFile.close();

            // Reloads so confirmed rows lose their sync buttons and userArray matches the database
            // again.
            BindListView();


        }
        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }


    }

}
