/*
 * Creates a local check-in record from a camera photo, the current GPS fix and the current time,
 * and saves it unsynced for later upload. onCreate starts location tracking and checks that
 * automatic time is on, and later resumes repeat both checks because onStop releases the tracker.
 * CaptureImage has the camera write a full photo to a temp file whose path survives recreation.
 * onActivityResult shrinks it to a third on each side, keeps PNG bytes in ImageData and deletes
 * the file. The check-in button needs both ImageData and a nonzero fix, stamps the time with
 * setTime, and writes a USERPOJO with sync flag 0 through DatabaseFile.
 */
package com.elsavex.defindia.hrmsmobileapp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WebCheckInEntry extends AppCompatActivity {

    /***********Global Variables*********/
    String mCurrentPhotoPath;
    /**
     * Request codes for startActivityForResult; only REQUEST_IMAGE_CAPTURE is handled in
     * onActivityResult, so a return from the GPS or date settings screens is picked up by onResume
     * instead.
     */
    private final int REQUEST_IMAGE_CAPTURE = 101;
    private final int GPS_ENABLE_REQUESTCODE =102;
    private final int AUTO_TIME_REQUEST = 103;
    /**
     * Null until GPS is enabled and getLocation creates it; onStop sets it back to null.
     */
    GPSTracker mGPS;
    TextView lbl_UserName,lbl_Date,lbl_TIme,lbl_locationName;
    ImageView img_CheckInPreview,img_rotator;
    Button btn_captureImage,btn_WebCheckIn;
    /**
     * Thumbnail bytes of the last photo; while null the check-in button refuses to save.
     */
    byte[] ImageData=null;
    Long Latitude,Longitude;
    Uri ImageURI;
    /**
     * Lets the first onResume skip its checks, since onCreate has just run them.
     */
    Boolean isFirstTime = true;
    /**
     * Set by setTime in the form dd-MMM-yyyy HH:mm:ss and saved as the record's check-in date.
     */
    String checkInTime ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webcheckin);
        // The camera may outlive this instance, so the photo's path comes back with the saved state.
        if (savedInstanceState != null)
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
        /****************find Ids*************/
        btn_captureImage =(Button)findViewById(R.id.btn_imageCapture);
        img_CheckInPreview =(ImageView)findViewById(R.id.img_CheckInPreview);
        lbl_UserName =(TextView)findViewById(R.id.lbl_UserCodeName);
        lbl_Date =(TextView)findViewById(R.id.lbl_DateName);
        lbl_TIme =(TextView)findViewById(R.id.lbl_timeName);
        btn_WebCheckIn =(Button)findViewById(R.id.btn_CheckInEntry);

        CHeckCommomFunctions commomFunctions = new CHeckCommomFunctions(WebCheckInEntry.this);
        // The label's text is what is later copied into the record as UserCode.
        lbl_UserName.setText(commomFunctions.getUserCode());
        // Both calls may open a dialog, and in each the No button leaves for MainActivity.
        getLocation();
        CheckAutomaticTImeZone();
        /*************Events*******/
        /*************Capture Image*****/
        btn_captureImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CaptureImage();
            }
        });
        btn_WebCheckIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ImageData ==null)
                {
                    Toast.makeText(getApplicationContext(), "Please Attach photo Proof", Toast.LENGTH_LONG).show();
                    return;
                }
                // A latitude or longitude of exactly 0 is treated as no fix yet; calling
                // getLocation again creates a tracker if GPS has since been turned on.
                if(mGPS==null || mGPS.getLatitude()==0 || mGPS.getLongitude()==0 )
                {
                    Toast.makeText(getApplicationContext(), "Wait for location trace", Toast.LENGTH_LONG).show();
                    getLocation();
                    return;
                }

                USERPOJO userpojo = new USERPOJO();
                // Takes the time at the moment of the press, so the saved time is not when the
                // screen opened.
                setTime();
                // The ID is random in 1..1000 and is not stored; the row's key is its AutoInnerID.
                userpojo.setID((int) (Math.random() * 1000) + 1);
                userpojo.setUserCode(lbl_UserName.getText().toString());
                userpojo.setCheckInDate(checkInTime);
                if(mGPS !=null)
                {
                    userpojo.setLongitude(mGPS.getLongitude());
                    userpojo.setLatitude(mGPS.getLatitude());
                }
                else
                {
                    userpojo.setLongitude(0.0);
                    userpojo.setLatitude(0.0);
                }
                userpojo.setImageStreamed(ImageData);
                // 0 marks the row unsynced, so ViewCheckInAttendance shows its sync button and
                // includes it in a bulk sync.
                userpojo.setSync(0);
                DatabaseFile databaseFile = new DatabaseFile(getApplicationContext());
                if(databaseFile.EnterCheckInData(userpojo))
                {
                    Toast.makeText(getApplicationContext(), "Web CheckIn Entry Created Successfully", Toast.LENGTH_LONG).show();
                    // Starts MainActivity without calling finish(), so this screen stays in the
                    // back stack.
                    Intent intent= new Intent(WebCheckInEntry.this,MainActivity.class);
                    startActivity(intent);

                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Web Error Occured while saving Data", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /***************Events**********/
    @Override
    protected void onStart()
    {
        super.onStart();
        Log.e("onStartCall","onStartCall");
    }
    @Override
    protected void onResume() {
        super.onResume();
        Log.e("onResumeCall","onResumeCall");
        if((isFirstTime))
            isFirstTime=false;

        else
        {
            getLocation();
            CheckAutomaticTImeZone();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops location updates while the screen is not visible.
        if (mGPS != null) {
            mGPS.stopUsingGPS();
            // onResume's getLocation starts a new tracker, so the fix is current again.
            mGPS = null;
        }
    }

    /*************Overridden Methods***********/
    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);

    }
    /*****************Custom Methods************/

    /*******************Image Capture ********************************/
    private void CaptureImage()
    {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no app can take the photo, in which case the press
        // does nothing.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                Toast.makeText(getApplicationContext(), "Unable to create photo file", Toast.LENGTH_LONG).show();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The camera gets a content URI for the app's private file; the authority string
                // has to match a FileProvider registered for this app.
                Uri photoURI = FileProvider.getUriForFile(this,
                        "com.elsavex.defindia.android.fileprovider",
                        photoFile);
                ImageURI = photoURI;
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A cancelled capture leaves ImageData and the preview unchanged.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            // Reads the file the camera wrote; decodeFile returns null when it is missing or
            // unreadable, and then nothing is stored.
            Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath);
            if (bitmap != null) {
                img_CheckInPreview.setImageBitmap(bitmap);
                // Integer division takes each side to a third: 3000x4000 becomes 1000x1333.
                int thumHeight = bitmap.getHeight()/3;
                int thumWidth = bitmap.getWidth()/3;
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap,thumWidth,thumHeight,true);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 30 has no effect; these bytes are stored
                // and later Base64-encoded for upload.
                thumbBmp.compress(Bitmap.CompressFormat.PNG,30,baos);
                ImageData = baos.toByteArray();
                // Only the thumbnail bytes are kept; when decoding fails the file is left in
                // place.
                File fileToDelete = new File(mCurrentPhotoPath);
                if (fileToDelete != null) fileToDelete.delete();
            }
        }
    }

    private File createImageFile() throws IOException
    {
        // createTempFile adds a random part after this prefix, so two photos taken in the same
        // second still get different names.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // getExternalFilesDir can return null when external storage is unavailable, and
        // createTempFile then falls back to the default temp directory.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Read later by onActivityResult and saved by onSaveInstanceState.
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /*******************GPS LOCATION************************/

    private boolean getLocation() {
        Boolean result = false;
        LocationManager locationManager;
        locationManager = (LocationManager)
                getSystemService(Context.LOCATION_SERVICE);
        // With the GPS provider off the user is prompted instead of a tracker being made; after
        // the settings screen, onResume calls this again.
        if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            EnableGPS();
        else
        {
            // Keeps an existing tracker, so repeated calls from the button or onResume do not
            // start a second one.
            if(mGPS==null)
                mGPS = new GPSTracker(WebCheckInEntry.this);
        }
        return result;
    }

    private void EnableGPS() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(WebCheckInEntry.this);
        final String message = "Your GPS seems to be disabled, do you want to enable it?";
        // Not cancelable, so the user has to choose; No goes to MainActivity instead of staying
        // without a location.
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@SuppressWarnings("unused") final DialogInterface dialog,
                                        @SuppressWarnings("unused") final int id) {
                        startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS),GPS_ENABLE_REQUESTCODE);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        Intent intent = new Intent(WebCheckInEntry.this, MainActivity.class);
                        startActivity(intent);

                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }
    /*************Check Automatic Time zone*******/
    private void CheckAutomaticTImeZone() {

        // Settings.Global exists from API 17; on older devices nothing is checked and the labels
        // stay empty until the button sets the time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // AUTO_TIME of 0 means the clock is set by hand, and the default of 0 also covers a
            // missing setting.
            if(Settings.Global.getInt(getContentResolver(), Settings.Global.AUTO_TIME, 0)==0)
            {
                final AlertDialog.Builder builder = new AlertDialog.Builder(WebCheckInEntry.this);
                builder.setMessage("Please Change Time Settings to Automatic")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(@SuppressWarnings("unused") final DialogInterface dialog,
                                                @SuppressWarnings("unused") final int id) {
                                startActivityForResult(new Intent(android.provider.Settings.ACTION_DATE_SETTINGS),AUTO_TIME_REQUEST);
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                                Intent intent = new Intent(WebCheckInEntry.this, MainActivity.class);
                                startActivity(intent);

                            }
                        });
                final AlertDialog alert = builder.create();
                alert.show();
            }
            else
            {
                // With automatic time on, the labels show the current time now; a press on the
                // check-in button refreshes it again.
                setTime();
            }

        }
    }
    /********************Set Time********************/
    private void setTime() {

        // One Calendar reading feeds all three formats, so the labels and checkInTime agree to the
        // second.
        Calendar cal = Calendar.getInstance();
        Log.e("cal",cal.getTime().toString());
        SimpleDateFormat stf = new SimpleDateFormat("HH:mm:ss");
        lbl_TIme.setText(stf.format(cal.getTime()));
        // MMM gives the month abbreviation of the default locale, three letters in English.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        lbl_Date.setText(sdf.format(cal.getTime()));
        checkInTime = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(cal.getTime());
    }

}
