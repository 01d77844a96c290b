/*
 * Signs the user in with a login ID and password. The button handler checks both fields, packs
 * them into a LoginDetailsPOJO and starts LoginTask on the ValidateLogin address. LoginTask shows
 * a progress dialog that cannot be dismissed, posts the details as JSON off the main thread,
 * fetches the user picture when the answer authenticates, and returns the response's first line.
 * onPostExecute parses that line again, stores code, name and picture name in the "UserData"
 * preferences and opens MainActivity. A refusal or any result that does not parse ends in a toast
 * and leaves this screen open.
 */
package com.elsavex.defindia.hrmsmobileapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Signs the employee in against the web API; on success the "UserData" preferences hold the
 * employee's code, name and picture name, the picture is downloaded, and home opens.
 */
public class Login extends AppCompatActivity {
    EditText txt_loginID, txt_password;
    Button btn_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        txt_loginID = (EditText) findViewById(R.id.txt_loginID);
        txt_password = (EditText) findViewById(R.id.txt_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ID is trimmed before the empty check but the password is not, so a password
                // of spaces passes here and is sent as typed.
                if (txt_loginID.getText().toString().trim().equals("") || txt_password.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Enter Login ID and Password", Toast.LENGTH_SHORT).show();
                    return;
                }
                // LoginDetailsPOJO is an inner class of USERPOJO, so it has to be created from a
                // USERPOJO instance; that outer instance is not kept.
                USERPOJO.LoginDetailsPOJO loginDetails = new USERPOJO().new LoginDetailsPOJO();
                loginDetails.set_loginID(txt_loginID.getText().toString().trim());
                loginDetails.set_password(txt_password.getText().toString());
                // The task gets the application context, which it uses for toasts and the picture
                // download; the dialog and the preferences come from Login.this instead.
                new LoginTask(getApplicationContext(), loginDetails).execute(CHeckCommomFunctions.WebAPIPath + "/api/Login/ValidateLogin");
            }
        });
    }

    private class LoginTask extends AsyncTask<String, Void, String> {
        private Context contextInner;
        private USERPOJO.LoginDetailsPOJO loginDetails;
        /**
         * Created in onPreExecute and dismissed in onPostExecute, both on the main thread.
         */
        ProgressDialog progressDialog;

        public LoginTask(Context ctx, USERPOJO.LoginDetailsPOJO details) {
            contextInner = ctx;
            loginDetails = details;
        }

        @Override
        protected void onPreExecute() {
            // A dialog needs an activity window, which is why it is built on Login.this rather
            // than on contextInner.
            progressDialog = new ProgressDialog(Login.this);
            progressDialog.setMessage("Signing In....");
            // Not cancelable, so back or a tap outside cannot close it while the request runs; it
            // stays until onPostExecute.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Ends up holding the server's first response line, "false : " with the status, or
            // "Exception: " with a message; onPostExecute tells these apart only by whether they
            // parse as JSON.
            String returnData;
            try {
                URL url = new URL(params[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // The body written below is the Gson JSON of loginDetails, so the content type
                // declares JSON.
                conn.setRequestProperty("content-type", "application/json");
                // Connecting, and each later wait for data, gives up after 15000 ms and throws
                // into the catch below.
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                // setDoOutput allows the body to be written; the stream is closed before
                // getResponseCode, which then completes the request and waits for the status.
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(new Gson().toJson(loginDetails));
                writer.flush();
                writer.close();
                os.close();
                int responseCode = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    // Only the first line is read, and the code treats it as the whole JSON
                    // answer; anything after a line break is dropped.
                    returnData = in.readLine();
                    in.close();
                    // The header shows the picture from storage, so it is fetched before home opens.
                    JSONObject response = new JSONObject(returnData);
                    // The picture is fetched only for an authenticated user with a non-empty
                    // picture name; if either key is missing, the getter throws into the catch, so
                    // even a valid login comes back as an "Exception:" string.
                    if (response.getBoolean("_isAuthenticated") && !response.getString("UserImageName").equals("")) {
                        new CHeckCommomFunctions(contextInner).DownloadFileFromServer(
                                CHeckCommomFunctions.WebAPIPath + "/UserImages/" + response.getString("UserImageName"),
                                CHeckCommomFunctions.FilePathType.UserData, response.getString("UserImageName"));
                    }
                } else {
                    // A non-200 status such as 500 becomes "false : 500", which is not JSON, so
                    // onPostExecute's parse throws and the toast shows the parser's message rather
                    // than the status.
                    returnData = "false : " + responseCode;
                }
            } catch (Exception e) {
                Log.e("ErrorinAPICall", "" + e.getMessage());
                // getMessage() can be null, which gives "Exception: null".
                returnData = "Exception: " + e.getMessage();
            }
            return returnData;
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed first, so every path below leaves no dialog behind, including the early
            // return and the catch.
            progressDialog.dismiss();
            try {
                // The string is parsed a second time because doInBackground hands over text, not
                // the JSONObject.
                JSONObject response = new JSONObject(result);
                if (!response.getBoolean("_isAuthenticated")) {
                    Toast.makeText(contextInner, "Invalid Login ID or Password", Toast.LENGTH_LONG).show();
                    return;
                }
                // The "UserData" file in private mode is the store that AppTestSupport.signIn also
                // writes and that HomeTest reads for the signed-in state.
                SharedPreferences.Editor editor = getSharedPreferences("UserData", Context.MODE_PRIVATE).edit();
                editor.putString("empCode", response.getString("_empCode"));
                editor.putString("empName", response.getString("EmpName"));
                editor.putString("userimageName", response.getString("UserImageName"));
                // commit writes synchronously, so the three values are stored before MainActivity
                // is started on the next lines.
                editor.commit();
                Intent intent = new Intent(Login.this, MainActivity.class);
                // CLEAR_TOP removes activities above an existing MainActivity in the task, and
                // finish() keeps this screen off the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } catch (Exception ex) {
                // Catches both the non-JSON error strings from doInBackground and JSON answers
                // that lack a key; the user sees the exception message.
                Toast.makeText(contextInner, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
