/*
 * Robolectric tests of the web check-in screen, with no real camera or GPS. setUp signs in, turns
 * on GPS and automatic time, and registers an activity that can take an image-capture intent. Each
 * test opens the screen, feeds GPS fixes through the shadow LocationManager, and writes a JPEG
 * into the FileProvider uri that the capture intent carries. It then presses the check-in button
 * and checks the latest toast, the activity opened next and the rows that DatabaseFile reads back.
 */
package com.elsavex.defindia.hrmsmobileapp;

import static com.elsavex.defindia.hrmsmobileapp.AppTestSupport.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test runs in a fresh Robolectric application, so app and locationManager are set again by
 * setUp before every test.
 */
@RunWith(RobolectricTestRunner.class)
public class WebCheckInTest {
    private Application app;
    private LocationManager locationManager;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps its roots per authority for the process; each test has new storage
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it is made accessible and then read with null as
        // the instance.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The first test expects the stored row to carry user code E1001.
        AppTestSupport.signIn();
        app = RuntimeEnvironment.getApplication();
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With GPS on and AUTO_TIME 1, the screen opens without the two settings dialogs that
        // gpsOffAndManualTimeAskForSettings provokes by turning both off.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        // The activity and its filter let the package manager resolve ACTION_IMAGE_CAPTURE in the
        // DEFAULT category, which implicit intents need in order to match.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
    }

    /**
     * setup() takes MainActivity through create, start and resume before the click, and the
     * WebCheckInEntry returned is obtained from home through AppTestSupport.opened.
     */
    private WebCheckInEntry openFromHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_webCheckIn).performClick();
        return opened(home, WebCheckInEntry.class);
    }

    /** Takes the photo as the device's camera app would: into the file behind the FileProvider uri. */
    private static void takePhoto(WebCheckInEntry screen) throws Exception {
        // The result carries no data intent, so the screen must take the photo from the file it
        // named in EXTRA_OUTPUT.
        shadowOf(screen).receiveResult(shoot(screen), Activity.RESULT_OK, null);
    }

    /** Opens the camera and writes its photo; the camera's result is still to come. */
    private static Intent shoot(WebCheckInEntry screen) throws Exception {
        screen.findViewById(R.id.btn_imageCapture).performClick();
        // Clicking capture must start the camera for a result; the intent recorded by the shadow
        // is the one that receiveResult later answers.
        Intent cameraIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        Uri output = cameraIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output must be a content uri of this FileProvider authority for getContentResolver
        // to open it here.
        assertEquals("com.elsavex.defindia.android.fileprovider", output.getAuthority());
        // Try-with-resources closes the stream, so the whole 300x240 JPEG at quality 90 is in the
        // file before any result is delivered.
        try (OutputStream out = screen.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(300, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return cameraIntent;
    }

    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void checkInWithPhotoAndFixIsStoredUnsynced() throws Exception {
        WebCheckInEntry screen = openFromHome();
        // The simulated fix is handed to listeners through the main looper, so idling it delivers
        // the fix before the photo and the click.
        shadowOf(locationManager).simulateLocation(fix(12.9716, 77.5946));
        shadowOf(Looper.getMainLooper()).idle();
        takePhoto(screen);
        screen.findViewById(R.id.btn_CheckInEntry).performClick();

        assertEquals("Web CheckIn Entry Created Successfully", ShadowToast.getTextOfLatestToast());
        // A successful check-in leaves the screen for MainActivity.
        opened(screen, MainActivity.class);
        ArrayList<USERPOJO> rows = new DatabaseFile(app).GetCheckInData(null);
        assertEquals(1, rows.size());
        USERPOJO row = rows.get(0);
        assertEquals("E1001", row.getUserCode());
        assertEquals(12.9716, row.getLatitude(), 1e-9);
        assertEquals(77.5946, row.getLongitude(), 1e-9);
        // isSync gives an Integer; 0 marks the row as not yet sent.
        assertEquals(Integer.valueOf(0), row.isSync());
        assertTrue(row.getImageStreamed().length > 0);
        // The stored date is the date label and the time label joined by one space.
        assertEquals(((TextView) screen.findViewById(R.id.lbl_DateName)).getText() + " "
                + ((TextView) screen.findViewById(R.id.lbl_timeName)).getText(), row.getCheckInDate());
    }

    @Test
    public void checkInWaitsForPhotoThenForFix() throws Exception {
        WebCheckInEntry screen = openFromHome();
        // With neither photo nor fix, the photo is asked for first; after the photo, the missing
        // fix is reported, and nothing is stored.
        screen.findViewById(R.id.btn_CheckInEntry).performClick();
        assertEquals("Please Attach photo Proof", ShadowToast.getTextOfLatestToast());

        takePhoto(screen);
        screen.findViewById(R.id.btn_CheckInEntry).performClick();
        assertEquals("Wait for location trace", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new DatabaseFile(app).GetCheckInData(null).size());
    }

    @Test
    public void theCameraTripKeepsThePhotoAndTakesAFreshFix() throws Exception {
        // the camera covers the screen, which stops, and the fix moves meanwhile
        ActivityController<WebCheckInEntry> screen = Robolectric.buildActivity(WebCheckInEntry.class).setup();
        shadowOf(locationManager).simulateLocation(fix(12.9716, 77.5946));
        shadowOf(Looper.getMainLooper()).idle();
        // The second fix is simulated while the screen is stopped; the stored latitude 12.9352
        // rather than 12.9716 shows the resumed screen uses the later fix.
        screen.pause().stop();
        shadowOf(locationManager).simulateLocation(fix(12.9352, 77.6245));
        screen.restart().resume();
        takePhoto(screen.get());
        screen.get().findViewById(R.id.btn_CheckInEntry).performClick();
        assertEquals(12.9352, new DatabaseFile(app).GetCheckInData(null).get(0).getLatitude(), 1e-9);

        // the screen is rebuilt while the camera is open
        ActivityController<WebCheckInEntry> rebuilt = Robolectric.buildActivity(WebCheckInEntry.class).setup();
        Intent cameraIntent = shoot(rebuilt.get());
        // recreate destroys the activity and builds a new one, so the result delivered next must
        // still lead the new instance to the photo written by shoot.
        rebuilt.recreate();
        shadowOf(rebuilt.get()).receiveResult(cameraIntent, Activity.RESULT_OK, null);
        rebuilt.get().findViewById(R.id.btn_CheckInEntry).performClick();
        // One row comes from the first half of this test and one from the rebuilt screen.
        assertEquals(2, new DatabaseFile(app).GetCheckInData(null).size());
    }

    private static String message(Dialog dialog) {
        // AlertDialog shows its message text in the view with id android.R.id.message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void gpsOffAndManualTimeAskForSettings() {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 0);
        WebCheckInEntry screen = openFromHome();

        // The time dialog is the latest one shown; the GPS dialog is taken from the first place in
        // the shown list.
        AlertDialog timeDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please Change Time Settings to Automatic", message(timeDialog));
        // AlertDialog button clicks are handled through a message on the main looper, so it is
        // idled before the started activity is checked.
        timeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_DATE_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());

        AlertDialog gpsDialog = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals("Your GPS seems to be disabled, do you want to enable it?", message(gpsDialog));
        // Declining GPS sends the user back to MainActivity.
        gpsDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(opened(screen, MainActivity.class));
    }
}
