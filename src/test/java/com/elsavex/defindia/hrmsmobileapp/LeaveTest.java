/*
 * Robolectric tests of leave requests against the HR API. fill opens ApplyLeave from home and
 * enters the leave type, day type, dates, reason and contact number; submit clicks Apply and waits
 * for the validation dialog, and apply confirms it and waits for the success toast.
 * openLeaveStatus and row find a leave in the list under My Reports, while details builds
 * LeaveViewForEmp straight from a parcelled LeaveApplyENT. Server answers arrive only while
 * waitFor runs the paused main looper, so every server step passes through it.
 */
package com.elsavex.defindia.hrmsmobileapp;

import static com.elsavex.defindia.hrmsmobileapp.AppTestSupport.delivered;
import static com.elsavex.defindia.hrmsmobileapp.AppTestSupport.opened;
import static com.elsavex.defindia.hrmsmobileapp.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.elsavex.defindia.hrmsmobileapp.Model.LeaveUser;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Apply a leave, see it in the leave status list, open its details. */
@RunWith(RobolectricTestRunner.class)
public class LeaveTest {
    /** Leaves go into next year, so their end has not passed. */
    private static final int NEXT = Calendar.getInstance().get(Calendar.YEAR) + 1;

    /**
     * ApplyLeave fills its leave types from the server, so the server and the stored user must be
     * in place before any form opens.
     */
    @Before
    public void signedIn() throws Exception {
        AppTestSupport.startStub();
        AppTestSupport.signIn();
    }

    private static ApplyLeave openApplyLeave() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_applyLeave).performClick();
        final ApplyLeave form = opened(home, ApplyLeave.class);
        // The spinner gets its adapter only when the leave types arrive, so a null adapter means
        // the load is still running.
        waitFor("the leave types", () -> ((Spinner) form.findViewById(R.id.spin_leaveType)).getAdapter() != null);
        return form;
    }

    private static void choose(ApplyLeave form, int spinnerID, String text) {
        Spinner spinner = form.findViewById(spinnerID);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // The first entry whose text contains the words is picked, so a short label must come
            // before any longer label that contains it.
            if (spinner.getAdapter().getItem(i).toString().contains(text)) {
                spinner.setSelection(i);
                // Spinner selection callbacks are posted to the main looper; idling runs them so
                // that the form reacts before the next step.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(text + " is not offered");
    }

    private static void type(ApplyLeave form, int fieldID, String text) {
        ((EditText) form.findViewById(fieldID)).setText(text);
    }

    /** Clicks Apply and returns the dialog that the server's answer opens. */
    private static AlertDialog submit(ApplyLeave form) throws Exception {
        // Kept so that the wait below accepts only a dialog opened after this click.
        final Dialog before = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.btn_Submitapplyleave).performClick();
        // ProgressDialog is itself an AlertDialog, so it is excluded; otherwise the wait would
        // stop on the loading dialog instead of the answer.
        waitFor("the validation's answer", () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /** Confirms a validated leave and waits for the server's successMsg; the form opens again. */
    private static void apply(ApplyLeave form, String success) throws Exception {
        AlertDialog validated = submit(form);
        assertEquals("Leave Validated Successfully", message(validated));
        // The positive button sends the validated leave; the toast carries the server's answer,
        // after which the form starts ApplyLeave again for a new entry.
        validated.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(success, () -> success.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(ApplyLeave.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    private static void pick(ApplyLeave form, int buttonID, int year, int month, int day) {
        form.findViewById(buttonID).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so the 1-based month passed in is lowered by one; month 2
        // becomes index 1.
        picker.updateDate(year, month - 1, day);
        // Calling onClick with the positive button runs the dialog's date listener, as a tap on OK
        // would.
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
    }

    private static ApplyLeave fill(String leave, String start, String end, String reason) throws Exception {
        ApplyLeave form = openApplyLeave();
        choose(form, R.id.spin_leaveType, leave);
        // A null end date selects a half-day leave and leaves the end field empty; otherwise a
        // full-day leave gets both dates typed.
        form.findViewById(end == null ? R.id.radioHalfDay : R.id.radioFulDay).performClick();
        type(form, R.id.start_date, start);
        type(form, R.id.end_date, end == null ? "" : end);
        type(form, R.id.txt_leaveApplyReason, reason);
        // Every test uses the same ten-digit contact number, and the details screen shows it back.
        type(form, R.id.txt_leaveContactNo, "9876543210");
        return form;
    }

    private static LeaveStatusForEmp openLeaveStatus() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_myReports).performClick();
        EmpMyReportMainScreen reports = opened(home, EmpMyReportMainScreen.class);
        // Leave status is reached from home through My Reports, so both started intents go through
        // opened's parcel step.
        reports.findViewById(R.id.img_leaveReport).performClick();
        final LeaveStatusForEmp status = opened(reports, LeaveStatusForEmp.class);
        // The list adapter appears only after the leave list has loaded.
        waitFor("the leave list", () -> ((ListView) status.findViewById(R.id.lst_viewAttendance)).getAdapter() != null);
        return status;
    }

    /** The list row whose dates are these. */
    private static View row(LeaveStatusForEmp status, String from) {
        ListView list = status.findViewById(R.id.lst_viewAttendance);
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows are told apart by their from-date label, which reads "From : " followed by the
            // date as a two-digit day, a short month and a two-digit year.
            if (text(list.getChildAt(i), R.id.lbl_fromDate).equals("From : " + from)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no leave from " + from);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void fullDayAndOptionalHolidayLeavesAreValidatedAndApplied() throws Exception {
        ApplyLeave form = fill("Casual Leave", "", "", "Family function");
        // A picked date is written to the field as day-month-year with no zero padding and a
        // 1-based month, as the next assertion shows.
        pick(form, R.id.btn_startdate, NEXT, 2, 9);
        pick(form, R.id.btn_endate, NEXT, 2, 11);
        assertEquals("9-2-" + NEXT, ((EditText) form.findViewById(R.id.start_date)).getText().toString());
        choose(form, R.id.spn_FulldayPartialDays, "Last Day");
        // Three days with the last one halved gives 3 - 0.5 = 2.5 days.
        apply(form, "Casual Leave applied for 2.5 day(s)");

        form = openApplyLeave();
        choose(form, R.id.spin_leaveType, "Optional Holiday");
        // Choosing Optional Holiday swaps the date fields for a holiday list, whose entries load
        // separately.
        assertEquals(View.VISIBLE, form.findViewById(R.id.dv_optionalHoliday).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.dv_LeaveApplyDates).getVisibility());
        final Spinner holidays = form.findViewById(R.id.spn_OptionalHoliday);
        waitFor("the optional holidays", () -> holidays.getAdapter() != null);
        // The server offers three optional holidays, and taking one counts as 1.0 day.
        assertEquals(3, holidays.getAdapter().getCount());
        choose(form, R.id.spn_OptionalHoliday, "Diwali");
        type(form, R.id.txt_leaveApplyReason, "Diwali at home");
        type(form, R.id.txt_leaveContactNo, "9876543210");
        apply(form, "Optional Holiday applied for 1.0 day(s)");
    }

    @Test
    public void refusedLeavesShowWhy() throws Exception {
        // With an empty reason, the first Apply fails locally with a toast before any request is
        // sent.
        ApplyLeave form = fill("Sick Leave", "1-6-" + NEXT, "20-6-" + NEXT, "");
        form.findViewById(R.id.btn_Submitapplyleave).performClick();
        assertEquals("Fill all mandatory fields", ShadowToast.getTextOfLatestToast());
        type(form, R.id.txt_leaveApplyReason, "Surgery");
        type(form, R.id.txt_leaveContactNo, "");
        form.findViewById(R.id.btn_Submitapplyleave).performClick();
        assertEquals("Fill all mandatory fields", ShadowToast.getTextOfLatestToast());

        type(form, R.id.txt_leaveContactNo, "9876543210");
        AlertDialog refused = submit(form);
        // Day 1 to day 20 inclusive is 20.0 days, more than the Sick Leave balance allows; any
        // number is accepted for that balance, and \s* allows trailing whitespace.
        assertTrue(message(refused), message(refused).matches("20.0 day\\(s\\) applied but only [\\d.]+ day\\(s\\) of Sick Leave left\\s*"));
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Closing the refusal does not restart the form, so no screen is started.
        assertEquals(null, shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void appliedLeaveIsListedInLeaveStatus() throws Exception {
        ApplyLeave form = fill("Sick Leave", "14-5-" + NEXT, null, "Dentist");
        choose(form, R.id.spn_halfDayLeaveMode, "Second Half");
        // A single half day counts as 0.5.
        apply(form, "Sick Leave applied for 0.5 day(s)");

        // The list shows the year with two digits, hence NEXT % 100.
        View row = row(openLeaveStatus(), "14 May " + (NEXT % 100));
        assertEquals("Sick Leave", text(row, R.id.lbl_leavename));
        assertEquals("To : 14 May " + (NEXT % 100), text(row, R.id.lbl_ToDate));
        assertEquals("Half Day", text(row, R.id.lbl_halfday_fullday));
        assertEquals("Pending For Approval", text(row, R.id.lbl_leaveStatus));
        assertEquals("0.5", text(row, R.id.lbl_noOfDays));
    }

    @Test
    public void viewShowsTheLeavesDetails() throws Exception {
        ApplyLeave form = fill("Casual Leave", "3-3-" + NEXT, "5-3-" + NEXT, "Moving house");
        choose(form, R.id.spn_FulldayPartialDays, "First Day & Last Day");
        // Three days with both the first and the last halved gives 3 - 0.5 - 0.5 = 2.0 days.
        apply(form, "Casual Leave applied for 2.0 day(s)");
        LeaveStatusForEmp status = openLeaveStatus();
        row(status, "03 Mar " + (NEXT % 100)).findViewById(R.id.btn_view_leave).performClick();

        // as Android would, the leave travels serialized
        LeaveViewForEmp details = opened(status, LeaveViewForEmp.class);
        // The labels are looked up on the window's decor view of the details screen.
        View screen = details.getWindow().getDecorView();
        assertEquals("Casual Leave", text(screen, R.id.lbl_leaveName));
        assertEquals("Full Day", text(screen, R.id.lbl_dayType));
        assertEquals("03 Mar " + (NEXT % 100) + "-05 Mar " + (NEXT % 100), text(screen, R.id.lbl_LeaveFromToDate));
        assertEquals("First Day & Last Day", text(screen, R.id.lbl_partialDays));
        assertEquals("2.0", text(screen, R.id.lbl_noOfDays));
        assertEquals("9876543210", text(screen, R.id.lbl_ContactNo));
        assertEquals("Moving house", text(screen, R.id.lbl_reason));
        // The leave is pending and ends in the future, so cancel is offered;
        // cancelShowsOnlyForPendingOrApprovedLeavesNotYetEnded covers the other cases.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_cancelleave).getVisibility());
    }

    @Test
    public void dayTypeAndHalfDayChoicesMapToTheRequest() throws Exception {
        ApplyLeave form = fill("Casual Leave", "1-4-" + NEXT, null, "Errand");
        String[] halves = {"First Half", "Second Half"};
        // submit leaves in form.applyENT what the form built for the request, so each choice can
        // be checked right after the validation dialog appears.
        for (int mode = 1; mode <= 2; mode++) {
            choose(form, R.id.spn_halfDayLeaveMode, halves[mode - 1]);
            submit(form);
            // A half day keeps the start and end the same and records the half in the start mode:
            // First Half gives 1 and Second Half gives 2.
            assertTrue(form.applyENT.IsHalfDayLeave());
            assertEquals(mode, form.applyENT.getStartDatepartialDayMode());
            assertEquals(form.applyENT.getLeaveStartDate(), form.applyENT.getLeaveEndDate());
        }

        form.findViewById(R.id.radioFulDay).performClick();
        type(form, R.id.end_date, "4-4-" + NEXT);
        String[] partial = {"None", "First Day", "Last Day", "First Day & Last Day"};
        // The columns are first-day-half, last-day-half, start mode and end mode; "First Day &
        // Last Day" gives {1, 1, 2, 1}, with both ends halved, start mode 2 and end mode 1, the
        // numbers the half-day case uses for Second Half and First Half.
        int[][] expected = {{0, 0, 0, 0}, {1, 0, 2, 0}, {0, 1, 0, 1}, {1, 1, 2, 1}};
        for (int i = 0; i < partial.length; i++) {
            choose(form, R.id.spn_FulldayPartialDays, partial[i]);
            submit(form);
            LeaveUser.LeaveApplyENT sent = form.applyENT;
            assertFalse(sent.IsHalfDayLeave());
            assertEquals(partial[i], expected[i][0] == 1, sent.isFirstDayHalf());
            assertEquals(partial[i], expected[i][1] == 1, sent.isLastDayHalf());
            assertEquals(partial[i], expected[i][2], sent.getStartDatepartialDayMode());
            assertEquals(partial[i], expected[i][3], sent.getEndDatepartialDayMode());
            // The end date typed as d-M-yyyy must reach the request unchanged for every
            // partial-day choice.
            assertEquals(new SimpleDateFormat("d-M-yyyy").parse("4-4-" + NEXT), sent.getLeaveEndDate());
        }
    }

    private static View details(boolean halfDay, int mode, boolean firstHalf, boolean lastHalf, int status, Date end) {
        // LeaveApplyENT is an inner class, so it is built from a LeaveUser instance.
        LeaveUser.LeaveApplyENT leave = new LeaveUser().new LeaveApplyENT();
        leave.setLeaveName("Casual Leave");
        leave.setHalfDayLeave(halfDay);
        leave.setStartDatepartialDayMode(mode);
        leave.setFirstDayHalf(firstHalf);
        leave.setLastDayHalf(lastHalf);
        leave.setLeaveStatus(status);
        // Start and end share one date, so the end date alone decides whether cancel shows.
        leave.setLeaveStartDate(end);
        leave.setLeaveEndDate(end);
        leave.setContactNoOnLeave(BigInteger.ONE);
        // delivered parcels the intent, so the extra is serialized and rebuilt just as when the
        // leave list opens the details.
        Intent intent = delivered(new Intent().putExtra("leaveObject", leave));
        return Robolectric.buildActivity(LeaveViewForEmp.class, intent).setup().get().getWindow().getDecorView();
    }

    @Test
    public void partialDayTextFollowsDayTypeAndHalves() {
        Date day = new Date();
        // A half-day leave shows its half from the start mode; a full-day leave ignores the mode
        // and takes its text from the two half flags.
        assertEquals("First Half", text(details(true, 1, false, false, 4, day), R.id.lbl_partialDays));
        assertEquals("Second Half", text(details(true, 2, false, false, 4, day), R.id.lbl_partialDays));
        assertEquals("None", text(details(false, 0, false, false, 4, day), R.id.lbl_partialDays));
        assertEquals("First Day", text(details(false, 0, true, false, 4, day), R.id.lbl_partialDays));
        assertEquals("Last Day", text(details(false, 0, false, true, 4, day), R.id.lbl_partialDays));
        assertEquals("First Day & Last Day", text(details(false, 0, true, true, 4, day), R.id.lbl_partialDays));
    }

    @Test
    public void cancelShowsOnlyForPendingOrApprovedLeavesNotYetEnded() {
        // 86400000 ms is one day, so past ended yesterday and future ends tomorrow at the same
        // time of day.
        Date past = new Date(System.currentTimeMillis() - 86400000L);
        Date future = new Date(System.currentTimeMillis() + 86400000L);
        // Status codes 4 (pending for approval, per HelpersTest) and 6 show cancel while the end
        // is still ahead; an ended leave hides it, and so do codes 3 (rejected) and 2.
        assertEquals(View.VISIBLE, details(false, 0, false, false, 4, future).findViewById(R.id.btn_cancelleave).getVisibility());
        assertEquals(View.VISIBLE, details(false, 0, false, false, 6, future).findViewById(R.id.btn_cancelleave).getVisibility());
        assertEquals(View.GONE, details(false, 0, false, false, 4, past).findViewById(R.id.btn_cancelleave).getVisibility());
        assertEquals(View.GONE, details(false, 0, false, false, 3, future).findViewById(R.id.btn_cancelleave).getVisibility());
        assertEquals(View.GONE, details(false, 0, false, false, 2, future).findViewById(R.id.btn_cancelleave).getVisibility());
    }
}
