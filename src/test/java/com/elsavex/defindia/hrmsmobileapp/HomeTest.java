/*
 * Robolectric tests of MainActivity and the header that the screens share. Home shows the
 * signed-in user and starts one screen per button, every other screen sets its own title and shows
 * the back arrow, back finishes a screen, and logout clears the stored user and goes to Login.
 * Only the preferences written by signIn are set up here; no HR API server is started.
 */
package com.elsavex.defindia.hrmsmobileapp;

import static com.elsavex.defindia.hrmsmobileapp.AppTestSupport.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Home and the header bar that every screen carries. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void signIn() {
        // Home's header fields are read from these stored values, so they are written before each
        // test builds a screen.
        AppTestSupport.signIn();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheUserAndOpensEachScreen() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home's header shows the stored code and name, and it hides the back arrow that the other
        // screens show.
        assertEquals("Acme Works", text(home, R.id.txt_pageName));
        assertEquals("E1001", text(home, R.id.lbl_empCode));
        assertEquals("Asha Rao", text(home, R.id.lbl_empName));
        assertEquals(View.INVISIBLE, home.findViewById(R.id.back_arrow).getVisibility());

        int[] buttons = {R.id.btn_webCheckIn, R.id.btn_viewAttendance, R.id.btn_applyLeave,
                R.id.btn_applyOD, R.id.btn_myReports, R.id.btn_myProfile};
        Class<?>[] screens = {WebCheckInEntry.class, ViewCheckInAttendance.class, ApplyLeave.class,
                ODApply.class, EmpMyReportMainScreen.class, EmpProfile.class};
        // buttons[i] and screens[i] must stay in the same order; getNextStartedActivity removes
        // the intent it returns, so each pass sees only the screen that its own click started.
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void headerTitleFollowsTheScreen() {
        Class<?>[] screens = {WebCheckInEntry.class, ViewCheckInAttendance.class, EmpMyReportMainScreen.class,
                LeaveViewForEmp.class, ODDetailsViewForEmp.class};
        String[] titles = {"Web Check In", "Attendance View", "My Report(s)", "Leave Details", "OD Details"};
        for (int i = 0; i < screens.length; i++) {
            // buildActivity needs a Class of an Activity subtype, hence asSubclass on the untyped
            // array entry.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
            assertEquals(titles[i], text(screen, R.id.txt_pageName));
            assertEquals(View.VISIBLE, screen.findViewById(R.id.back_arrow).getVisibility());
        }
    }

    @Test
    public void backClosesTheScreenAndLogoutSignsOut() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_myReports).performClick();
        EmpMyReportMainScreen reports = opened(home, EmpMyReportMainScreen.class);
        reports.findViewById(R.id.back_arrow).performClick();
        // The back arrow finishes the screen rather than starting home again.
        assertTrue(reports.isFinishing());

        home.findViewById(R.id.btn_logout).performClick();
        // The default "x" separates a missing key from the empty string that logout writes.
        assertEquals("", home.getSharedPreferences("UserData", Context.MODE_PRIVATE).getString("empCode", "x"));
        assertEquals("", home.getSharedPreferences("UserData", Context.MODE_PRIVATE).getString("userimageName", "x"));
        // peek leaves the intent queued, so opened can still take it two lines below.
        Intent toLogin = shadowOf(home).peekNextStartedActivity();
        // The mask checks that one flag whatever else is set; with CLEAR_TASK, home and every
        // other screen leave the task as Login starts.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, toLogin.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Login login = opened(home, Login.class);
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_login).getVisibility());
    }
}
