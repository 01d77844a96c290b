package com.elsavex.defindia.hrmsmobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import hrapi.HrApiStub;

import java.net.BindException;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Shared by the tests: the HR API stand-in on the port that the hrms.webapi setting names, the
 * seeded employee's signed-in state, and waiting on the paused main looper for background work.
 */
public final class AppTestSupport {
    public static final String EMP_CODE = "E1001";
    public static final String EMP_NAME = "Asha Rao";
    private static HrApiStub stub;

    private AppTestSupport() {
    }

    /** Starts the stand-in once for the whole run. */
    public static synchronized void startStub() throws Exception {
        if (stub == null) {
            try {
                stub = HrApiStub.start(new URL(CHeckCommomFunctions.WebAPIPath).getPort());
            } catch (BindException alreadyRunning) {
                // another sandbox of this run started it
            }
        }
    }

    /** What a successful sign-in leaves in the "UserData" preferences. */
    public static void signIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("UserData", Context.MODE_PRIVATE).edit()
                .putString("empCode", EMP_CODE).putString("empName", EMP_NAME)
                .putString("userimageName", "E1001.png").commit();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** The intent as the started screen receives it: Android parcels it, extras serialized. */
    public static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    /** Opens the screen that the activity started last, as Android would: its intent parcelled. */
    public static <T extends Activity> T opened(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started from " + from.getClass().getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, delivered(next)).setup().get();
    }
}
