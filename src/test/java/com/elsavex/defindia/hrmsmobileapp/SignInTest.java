/*
 * Checks sign-in against the stub server. A fresh MainActivity leads to Login, good credentials
 * store the employee and reach home with its header and a downloaded picture, and a blank field or
 * a wrong password keeps the user on Login. It also checks that downloading a picture the server
 * lacks returns null.
 */
package com.elsavex.defindia.hrmsmobileapp;

import static com.elsavex.defindia.hrmsmobileapp.AppTestSupport.opened;
import static com.elsavex.defindia.hrmsmobileapp.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void startStub() throws Exception {
        AppTestSupport.startStub();
    }

    /**
     * With no one signed in, a fresh MainActivity starts Login, which is then built.
     */
    private Login loginFromLauncher() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        return opened(home, Login.class);
    }

    private static void type(Login login, String id, String password) {
        ((EditText) login.findViewById(R.id.txt_loginID)).setText(id);
        ((EditText) login.findViewById(R.id.txt_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void newUserSignsInAndLandsOnHomeWithHeader() throws Exception {
        final Login login = loginFromLauncher();
        type(login, "asha", "asha@123");
        // Sign-in is asynchronous, so the test waits for a recorded activity start; peek leaves
        // that intent in place for opened to take.
        waitFor("home to open", () -> shadowOf(login).peekNextStartedActivity() != null);

        // The UserData preferences hold the signed-in employee's code and name.
        SharedPreferences prefs = login.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        assertEquals("E1001", prefs.getString("empCode", ""));
        assertEquals("Asha Rao", prefs.getString("empName", ""));
        MainActivity home = opened(login, MainActivity.class);
        assertEquals("Acme Works", ((TextView) home.findViewById(R.id.txt_pageName)).getText().toString());
        assertEquals("E1001", ((TextView) home.findViewById(R.id.lbl_empCode)).getText().toString());
        // The picture is saved by employee code under HRMS/UserData on external storage, then
        // shown on home as a bitmap.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "HRMS/UserData/E1001.png").isFile());
        assertNotNull(((BitmapDrawable) ((ImageView) home.findViewById(R.id.img_profileDP)).getDrawable()).getBitmap());
    }

    @Test
    public void blankFieldOrWrongPasswordStaysOnLogin() throws Exception {
        final Login login = loginFromLauncher();
        // A blank password is refused at once, with no wait.
        type(login, "asha", "");
        assertEquals("Enter Login ID and Password", ShadowToast.getTextOfLatestToast());
        type(login, "asha", "wrong");
        // A wrong password is refused by the server, so the test waits for a toast containing
        // "Invalid".
        waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("Invalid"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aPictureTheServerLacksIsNotReportedAsDownloaded() {
        // DownloadFileFromServer returns null when the server has no file at that path.
        assertNull(new CHeckCommomFunctions(RuntimeEnvironment.getApplication()).DownloadFileFromServer(
                CHeckCommomFunctions.WebAPIPath + "/UserImages/E0000.png", CHeckCommomFunctions.FilePathType.UserData, "E0000.png"));
    }
}
