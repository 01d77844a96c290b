/*
 * Stores attendance check-ins in a local SQLite file with a single table of employee code, date
 * text, coordinates, an image blob and a sync flag. Each public method opens its own database
 * handle, does one job (insert, read all, update or delete synced rows) and closes it. An insert
 * first makes sure the table exists, recreating it if onCreate failed. Rows are read back by
 * column position, so the order of columns in the CREATE statements must match the reads in
 * GetCheckInData.
 */
package com.elsavex.defindia.hrmsmobileapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

/**
 * Database class - Clubbing of all tables at a single place
 */
public class DatabaseFile extends SQLiteOpenHelper {
    private Context ctx = null;
    public  static final String DATABASE_NAME="HRMSDATA.db";
    /**
     * onUpgrade is empty, so raising this number changes no existing table.
     */
    public  static final int DATABASE_VERSION=1;
    public DatabaseFile(Context context )
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.ctx=context;
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            final String userCheckInTableStucture = "create table userCheckInData (" +
                    "AutoInnerID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "EmpCode TEXT," +
                    "CheckInDate TEXT," +
                    "Longitude REAL," +
                    "Latitude REAL," +
                    "ImageData BLOB," +
                    "IsSync INTEGER)";
            db.execSQL(userCheckInTableStucture);
        }
        catch(SQLException e){
            Log.e("exceptionINSQL",e.getMessage());
        }
    }

/**
 * Reports success by comparing row counts around the insert rather than using insert's return
 * value; with 3 rows before and 4 after, it returns true.
 */
public  Boolean EnterCheckInData(USERPOJO userpojo) {
    Boolean flag = false;
    SQLiteDatabase db;
    // Inserting Row
    db = this.getWritableDatabase(); //It is used to create table and insert values etc
    ContentValues cv = new ContentValues();
    cv.put("EmpCode", userpojo.getUserCode());
    cv.put("CheckInDate", userpojo.getCheckInDate().toString());
    // Coordinates are put as text; the REAL column affinity stores numeric text as a number.
    cv.put("Longitude", String.valueOf(userpojo.getLongitude()));
    cv.put("Latitude", String.valueOf(userpojo.getLatitude()));
    cv.put("ImageData", userpojo.getImageStreamed());
    // isSync() is an Integer, so its text ("0") is put; the INTEGER column stores it as the number
    // 0, and a synced row's 1 matches the IsSync=1 filter used when deleting.
    cv.put("IsSync", String.valueOf(userpojo.isSync()));

    // COUNT(*) always returns one row, so the count, not moveToFirst, tells whether the table
    // exists.
    Cursor mCursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[] { "table", "userCheckInData" });

    if (mCursor.moveToFirst() == false)
    {
        mCursor.close();
        flag=false;
    }
    else{
        int count=mCursor.getInt(0);
        mCursor.close();
        if(count==0)
        {
            try {
                // In this fallback layout AutoInnerID is a plain column with no key, so rows
                // inserted here leave it null.
                final String userCheckInTableStucture = "create table userCheckInData (" +
                        "AutoInnerID INTEGER,"+
                        "EmpCode TEXT," +
                        "CheckInDate TEXT," +
                        "Longitude REAL," +
                        "Latitude REAL," +
                        "ImageData BLOB," +
                        "IsSync INTEGER)";
                db.execSQL(userCheckInTableStucture);
            }
            catch(SQLException e){
                Log.e("exceptionINSQL",e.getMessage());
            }
        }

        int numofEntry=(int) DatabaseUtils.queryNumEntries(db, "userCheckInData");
        db.insert("userCheckInData", null, cv);
        int numberOfRow = (int) DatabaseUtils.queryNumEntries(db, "userCheckInData");
        if (numberOfRow > numofEntry) {
            flag = true;
        }
        db.close();
    }

    return flag;
}

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
    /**
     * Deletes rows only when the list is null, and then only rows marked IsSync=1; a non-null list
     * deletes nothing and returns false.
     */
    public boolean DeleteSyncedAttendanceData(ArrayList<USERPOJO> listUserData) {
        SQLiteDatabase db = this.getWritableDatabase(); //It is used to create table and insert values etc
        boolean returnFlag=false;
        if(listUserData==null) {
            db.delete("userCheckInData", "IsSync=1", null);
            returnFlag=true;
        }
        db.close(); // Closing database connection
        return returnFlag;
    }

    /**
     * The argument is not used; every row is returned, and an empty table gives an empty list
     * without opening a cursor.
     */
    public ArrayList<USERPOJO> GetCheckInData(USERPOJO userpojo) {
        // Select All Query
        ArrayList<USERPOJO> users=new ArrayList<USERPOJO>() ;
        String selectQuery = "select * from userCheckInData";
        SQLiteDatabase db = this.getReadableDatabase();
        int numofEntry=(int) DatabaseUtils.queryNumEntries(db, "userCheckInData");

        if(numofEntry>0) {
            Cursor cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    Log.e("getValue", cursor.toString());

                    USERPOJO userpojoInner =new USERPOJO();
                    // Column indexes 0 to 6 follow the CREATE order: ID, code, date, longitude,
                    // latitude, image, sync flag.
                    userpojoInner.setID(cursor.getInt(0));
                    userpojoInner.setUserCode(cursor.getString(1));
                    userpojoInner.setCheckInDate(cursor.getString(2));
                    userpojoInner.setLongitude(cursor.getDouble(3));
                    userpojoInner.setLatitude(cursor.getDouble(4));
                    userpojoInner.setImageStreamed(cursor.getBlob(5));
                    userpojoInner.setSync(cursor.getInt(6));
                    if(userpojoInner!=null)
                        users.add(userpojoInner);
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }
        db.close(); // Closing database connection
        return users;
    }
//Upadte user Data
 public Boolean UpdateCheckInData(String TableName,ContentValues cv,String Clause){
     Boolean flag=false;
     SQLiteDatabase db = this.getWritableDatabase(); //It is used to create table and insert values etc
     try {
         db.update(TableName, cv, Clause, null);
         flag = true;
     } catch (Exception ex) {
         flag = false;
     }
     finally {
         db.close();//Close the database
     }
     return flag;
 }
}
