/*
 * Keeps shared helpers for the app's screens, built around the Context passed to the constructor.
 * The login check and the user getters read the private "UserData" preferences. The network check
 * asks the connectivity service, and the download method writes to external storage through that
 * same context. The static members need no instance: a fixed default date, date-pattern selection
 * and formatting, and the server path with its system-property override. A download resolves its
 * folder through getDirectoryPath, reads the whole response into memory, then writes the file in
 * one step.
 */
package com.elsavex.defindia.hrmsmobileapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;


public class CHeckCommomFunctions {

    // The system property hrms.webapi points the app at another server, such as the stand-in on this machine.
    protected    static  String WebAPIPath=System.getProperty("hrms.webapi", "https://hr.api.example");
    protected  static  String OptionalHolidayID="1008";
    /**
     * Set once by the constructor and used for preferences, system services and starting
     * activities, so it must be non-null before any instance method runs.
     */
    Context ctx;
    public CHeckCommomFunctions(Context context) {
        ctx=context;
    }
    public void CheckUserExistance()
    {

        //Shared Preferences
        SharedPreferences pref = ctx.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        // Double quotes are stripped before the test, so a stored value made only of quote
        // characters, such as two quotes, counts as empty and sends the user to login.
        String userID= pref.getString("empCode", "").replace("\"", "");

        if (userID.equals(""))
        {
            // Only shows the message and starts Login; the current screen stays open, and callers
            // continue after this returns.
            Toast.makeText(ctx.getApplicationContext(), "Please Login Again", Toast.LENGTH_LONG).show();
            Intent intent=new Intent(ctx,Login.class);
            ctx.startActivity(intent);
        }


    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Counts the device as connected whenever any active network object exists, whatever its
        // connection state.
        return cm.getActiveNetworkInfo() != null;
    }
    public String  getUserCode() {

        //Shared Preferences
        SharedPreferences pref = ctx.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        // Returns the stored text as is, without the quote stripping done in CheckUserExistance,
        // and an empty string when the key is absent.
        String userID= pref.getString("empCode", "");
        return userID;
    }

    public String  getUserName() {

        //Shared Preferences
        SharedPreferences pref = ctx.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        String userName= pref.getString("empName", "");
        return userName;
    }

    /**
     * Returns a Date for DEFAULTDATE and null for any constant without a case, so callers must
     * cast the result and check for null.
     */
    public static Object getCommonVariableValue(COMMONVARIABLE variable) {
        Object returnObj = null;
        switch (variable) {
            case DEFAULTDATE:
                // 1 Jan 1900; Calendar months are zero-based.
                Calendar myCalendar = new GregorianCalendar(1900, Calendar.JANUARY, 1);
                returnObj = myCalendar.getTime();
                break;

            default:
                break;
        }
        return returnObj;
    }

    public enum COMMONVARIABLE {
        DEFAULTDATE
    }
    public enum DATEFORMATS
    {
        DDMMMYYYY
    }

    /**
     * Gets the pattern from getDateFormat and formats with the device's default locale, so the
     * month abbreviation follows that locale; a fifth day gives "05" in the day part. The catch
     * block runs the same formatting again, so an exception raised there reaches the caller.
     */
    public  static  String COnvertDateInddMMMYYYY(Date dateValue, DATEFORMATS dateformat, boolean withTime)
    {
        String dateReturnValue="";
        try {
            DateFormat dff;
            switch(dateformat)
            {
                case DDMMMYYYY:
                    dff = new SimpleDateFormat(getDateFormat(dateformat, withTime));
                    dateReturnValue = dff.format(dateValue);
                    break;
                default:
                    dff = new SimpleDateFormat(getDateFormat(dateformat, withTime));
                    dateReturnValue = dff.format(dateValue);
                    break;
            }
        }
        catch (Exception ex)
        {
            DateFormat dff = new SimpleDateFormat(getDateFormat(dateformat, withTime));
            dateReturnValue = dff.format(dateValue);
        }

        return dateReturnValue;
    }

    /**
     * Falls back to day-month-year without time; with hasTime it adds a 24-hour time, so 2 pm
     * shows as 14 rather than 02.
     */
    public static String getDateFormat(DATEFORMATS eDateFormat, boolean hasTime) {
        String value = "dd-MMM-yyyy";
        switch (eDateFormat) {
            case DDMMMYYYY:
                if (hasTime)
                    value = "dd-MMM-yyyy HH:mm:ss";
                else
                    value = "dd-MMM-yyyy";
                break;
            default:
                break;
        }
        return value;
    }

    /** Saves the file under the path type's folder and returns its name, or null when the download fails. */
    public String DownloadFileFromServer(String FileURL, FilePathType filePathType, String fileName) {
        File root = Environment.getExternalStorageDirectory();

        // The folder path from getDirectoryPath starts with a slash, so it joins the storage root
        // directly; an unknown type gives the root itself.
        File dir = new File(root.getAbsolutePath() + getDirectoryPath(filePathType));
        // The result of mkdirs is not checked; if the folder cannot be made, opening the output
        // file below throws IOException and the method returns null.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        try {
            URL url = new URL(FileURL);
            File file = new File(dir, fileName);
            long startTime = System.currentTimeMillis();
            Log.d("DownloadManager", "download url:" + url);
            Log.d("DownloadManager", "download file name:" + fileName);

			/* Open a connection to that URL. */
            URLConnection uconn = url.openConnection();
            uconn.connect();

			/*
			 * Define InputStreams to read from the URLConnection.
			 */
            InputStream is = uconn.getInputStream();
            BufferedInputStream bufferinstream = new BufferedInputStream(is);

			/*
			 * Read bytes to the Buffer until there is nothing more to read(-1).
			 */
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] data = new byte[50];
            int current = 0;
            while ((current = bufferinstream.read(data, 0, data.length)) != -1) {
                buffer.write(data, 0, current);
            }

            // Opening the stream replaces any existing file with the same name in that folder.
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(buffer.toByteArray());
            fos.close();
        } catch (IOException e) {
            Log.d("DownloadManager", "Error:" + e);
            return null;
        }
        return fileName;
    }

    public static enum FilePathType {
        UserData;

    }

    /**
     * Gives a path relative to the external storage root, starting with a slash; any type without
     * a case gives an empty string.
     */
    public String getDirectoryPath(FilePathType filePathType) {
        String filePath = "";
        switch (filePathType) {
            case UserData:
                filePath = "/HRMS/UserData";
                break;
            default:
                break;
        }
        return filePath;
    }

}
