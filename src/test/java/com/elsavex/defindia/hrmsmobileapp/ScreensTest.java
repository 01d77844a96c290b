/*
 * Checks screens that need a signed-in user but no stub server: the My Reports menu and its
 * offline handling, the profile's tab host, and activities that only display a layout. Each test
 * reaches its screen from MainActivity or builds it directly, then inspects started intents,
 * toasts or the view tree.
 */
package com.elsavex.defindia.hrmsmobileapp;

import static com.elsavex.defindia.hrmsmobileapp.AppTestSupport.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My reports, my profile and the layout-only screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void signIn() {
        AppTestSupport.signIn();
    }

    /**
     * Reaches My Reports as a user does, through home's button.
     */
    private static EmpMyReportMainScreen reportsFromHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_myReports).performClick();
        return opened(home, EmpMyReportMainScreen.class);
    }

    @Test
    public void myReportsOpensLeaveAndODStatus() {
        EmpMyReportMainScreen reports = reportsFromHome();
        reports.findViewById(R.id.img_leaveReport).performClick();
        // getNextStartedActivity consumes the recorded intent, so the second read sees the second
        // click's intent.
        assertEquals(LeaveStatusForEmp.class.getName(), shadowOf(reports).getNextStartedActivity().getComponent().getClassName());
        reports.findViewById(R.id.img_ODReport).performClick();
        assertEquals(ODStatusForEmp.class.getName(), shadowOf(reports).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myReportsOfflineOpensNothing() {
        EmpMyReportMainScreen reports = reportsFromHome();
        ConnectivityManager connectivity = (ConnectivityManager) reports.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the screen treats the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        reports.findViewById(R.id.img_leaveReport).performClick();
        assertEquals("Check Internet Connectivity", ShadowToast.getTextOfLatestToast());
        reports.findViewById(R.id.img_ODReport).performClick();
        // Neither click starts an activity, and each shows its own toast, two in all.
        assertNull(shadowOf(reports).getNextStartedActivity());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void myProfileHasNineTabsInOrder() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_myProfile).performClick();
        EmpProfile profile = opened(home, EmpProfile.class);
        TabHost tabs = (TabHost) profile.findViewById(R.id.tab_mainHead);
        String[] titles = {"Personal Info", "Identification Info", "Education Info", "Job Info", "Reporting Info",
                "Nominee Info", "Compliance Info", "Bank Details", "Documents"};
        int[] contents = {R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4, R.id.tab5, R.id.tab6, R.id.tab7, R.id.tab8, R.id.tab9};
        for (int i = 0; i < titles.length; i++) {
            // Selecting each tab in turn makes the shadow report its spec, so titles and content
            // ids are checked by position.
            tabs.setCurrentTab(i);
            TabHost.TabSpec tab = shadowOf(tabs).getCurrentTabSpec();
            assertEquals(titles[i], shadowOf(tab).getIndicatorLabel());
            assertEquals(contents[i], shadowOf(tab).getContentViewId());
        }
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the string exactly,
     * stopping at the first match.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void layoutOnlyScreensShowTheirLayouts() {
        Class<?>[] screens = {approve_od.class, mark_compoff.class, recyclerview_leave_status.class,
                recyclerview_od_approval.class, status_od.class, view_approve_od.class};
        String[] titles = {"Approve OD", "Mark Comp Off", "Leave Balance", "OD Approval", "OD Remark", "View OD for Approval"};
        for (int i = 0; i < screens.length; i++) {
            // asSubclass turns each entry of the untyped class array into an Activity class; each
            // screen must show its title somewhere in its window.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
            assertTrue(titles[i], shows(screen.getWindow().getDecorView(), titles[i]));
        }
        Activity filter = Robolectric.buildActivity(odstatusfilter.class).setup().get();
        // odstatusfilter sets no content, so its content frame has no children.
        assertEquals(0, ((ViewGroup) filter.findViewById(android.R.id.content)).getChildCount());
    }
}
