/*
 * Drives the official-duty screens with Robolectric against the stub HR server that the @Before
 * step starts, with a user already signed in. Each test builds or opens a screen and fills widgets
 * through the pickDate, pickTime and type helpers. It then clicks buttons and checks toasts, view
 * visibility and the fields of the ODApplyENT entities the screens hold. Dates are offsets from
 * today through day(), so expected strings are rebuilt with the same date formats the screens
 * display. submitAndWait records the toast count before a click so the asynchronous server reply
 * can be awaited, and days() reads the day count back from that reply.
 */
package com.elsavex.defindia.hrmsmobileapp;

import static com.elsavex.defindia.hrmsmobileapp.AppTestSupport.delivered;
import static com.elsavex.defindia.hrmsmobileapp.AppTestSupport.opened;
import static com.elsavex.defindia.hrmsmobileapp.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.elsavex.defindia.hrmsmobileapp.Model.LeaveUser;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Apply OD, OD status, OD details and OD meeting details, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OfficialDutyTest {
    /**
     * Status label of an OD whose meetings are still to be entered; its row's View button opens
     * the meeting entry screen instead of the read-only details.
     */
    private static final String PENDING_MEETINGS = "Pending for Meeting Details Update";

    @Before
    public void signedIn() throws Exception {
        // The stub is started before signing in, so the screens opened later have a server to load
        // from and submit to.
        AppTestSupport.startStub();
        AppTestSupport.signIn();
    }

    // ---- apply OD ----

    @Test
    public void appliesHalfAndFullDayOdFromHome() throws Exception {
        // setup() takes the activity through create, start and resume, so its click listeners
        // exist before the button is pressed.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_applyOD).performClick();
        ODApply apply = opened(home, ODApply.class);

        // An untouched form is refused locally with a toast before any date or remark is set.
        apply.findViewById(R.id.btn_submitOD).performClick();
        assertEquals("Fill all mandatory fields", ShadowToast.getTextOfLatestToast());

        // Half day hides the end-date row, because a half-day OD covers only its start date (the
        // mapping test asserts start equals end).
        apply.findViewById(R.id.radio_halfDay).performClick();
        assertEquals(View.GONE, apply.findViewById(R.id.dv_ODApplyEndDate).getVisibility());
        // Picks a start date 20 days ahead and then selects half-day mode position 1, which the
        // mapping test shows is stored as half-day mode 2.
        pickDate(apply, R.id.btn_startdateCalender, day(20));
        ((Spinner) apply.findViewById(R.id.spn_halfDayODMode)).setSelection(1);
        type(apply, R.id.txt_remark, "Customer demo");
        submitAndWait(apply, R.id.btn_submitOD);
        // A single half day is reported as 0.5.
        assertEquals("Official Duty applied for 0.5 day(s)", ShadowToast.getTextOfLatestToast());

        // A successful submit starts a fresh ODApply, so its remark field is empty again.
        ODApply again = opened(apply, ODApply.class);
        assertEquals("", text(again, R.id.txt_remark));
        pickDate(again, R.id.btn_startdateCalender, day(21));
        // Days 21 to 24 are four calendar days; partial-days position 1 marks the start as a half
        // day, so the reply is 4 - 0.5 = 3.5.
        pickDate(again, R.id.btn_enddateCalender, day(24));
        ((Spinner) again.findViewById(R.id.spinner_partialDays)).setSelection(1);
        type(again, R.id.txt_remark, "Plant commissioning");
        submitAndWait(again, R.id.btn_submitOD);
        assertEquals("Official Duty applied for 3.5 day(s)", ShadowToast.getTextOfLatestToast());
        opened(again, ODApply.class);
    }

    // ---- OD status ----

    @Test
    public void odStatusListsOdsAndViewOpensScreenByStatus() throws Exception {
        // The status list reached through home and My Reports, already loaded.
        ODStatusForEmp list = odStatus();
        // The assertions expect an approved one-day, full-day OD dated 12 days ago, shown after
        // "From : " in dd MMM yy form.
        View approved = row(list, "Official Duty final Approved");
        assertEquals("From : " + new SimpleDateFormat("dd MMM yy").format(day(-12).getTime()),
                ((TextView) approved.findViewById(R.id.lbl_fromDate)).getText().toString());
        assertEquals("1.0", ((TextView) approved.findViewById(R.id.lbl_noOfDays)).getText().toString());
        assertEquals("Full Day OD", ((TextView) approved.findViewById(R.id.lbl_halfday_fullday)).getText().toString());
        // Where View leads depends on the row's status: a finally approved OD opens the read-only
        // details, and a pending-meetings OD opens the meeting entry screen.
        approved.findViewById(R.id.btn_view_leave).performClick();
        opened(list, ODDetailsViewForEmp.class);

        row(list, PENDING_MEETINGS).findViewById(R.id.btn_view_leave).performClick();
        opened(list, ODViewForEMp.class);
    }

    // ---- OD details ----

    @Test
    public void odDetailsShowFieldsAndMeetings() throws Exception {
        ODStatusForEmp list = odStatus();
        row(list, "Official Duty final Approved").findViewById(R.id.btn_view_leave).performClick();
        ODDetailsViewForEmp details = opened(list, ODDetailsViewForEmp.class);

        // The range is written as start-end, and for this one-day OD both ends are the same
        // formatted date.
        String date = new SimpleDateFormat("dd MMM yy").format(day(-12).getTime());
        assertEquals("Full-Day", text(details, R.id.lbl_dayType));
        assertEquals(date + "-" + date, text(details, R.id.lbl_LeaveFromToDate));
        assertEquals("None", text(details, R.id.lbl_partialDays));
        assertEquals("1.0", text(details, R.id.lbl_noOfDays));
        assertEquals("Site survey", text(details, R.id.lbl_reason));
        ListView meetings = details.findViewById(R.id.lst_meetingDetails);
        assertEquals(1, meetings.getAdapter().getCount());
        // getView is called directly with no recycled view, which inflates the only meeting row
        // without laying out the ListView.
        View meeting = meetings.getAdapter().getView(0, null, meetings);
        assertEquals("Ravi Iyer", text(meeting, R.id.lbl_personMeet));
        assertEquals("Pune", text(meeting, R.id.lbl_meetingCity));
        assertEquals("Hinjewadi plant", text(meeting, R.id.lbl_meetingplace));
        // Meeting dates use dd-MMM-yyyy, unlike the dd MMM yy of the list and the range label.
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(day(-12).getTime()), text(meeting, R.id.lbl_meetingDate));
        assertEquals("10:00 - 12:30", text(meeting, R.id.lbl_meetingTime));
    }

    // ---- OD meeting details ----

    @Test
    public void meetingsForEveryDaySubmittedAfterItsChecks() throws Exception {
        ODStatusForEmp list = odStatus();
        View pending = row(list, PENDING_MEETINGS);
        pending.findViewById(R.id.btn_view_leave).performClick();
        ODViewForEMp screen = opened(list, ODViewForEMp.class);
        // The id and start date are read from the entity the screen was opened with; the id finds
        // the same OD in the refreshed list, and the first meeting is placed on the OD's first
        // day.
        int odID = screen.applyENT.getODApplyID();
        Calendar first = Calendar.getInstance();
        first.setTime(screen.applyENT.getODStartDate());
        assertEquals("Full-Day", text(screen, R.id.lbl_dayType));

        // Submitting before any meeting is added is refused.
        screen.findViewById(R.id.btn_submitOD).performClick();
        assertEquals("No Meeting Details", ShadowToast.getTextOfLatestToast());

        // The first press only reveals the entry form; a second press with the fields still empty
        // is refused.
        screen.findViewById(R.id.btn_addMeetingDetail).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.scrollView_addMeetingDetails).getVisibility());
        screen.findViewById(R.id.btn_addMeetingDetail).performClick();
        assertEquals("Please Enter All Required Fields", ShadowToast.getTextOfLatestToast());

        // A to-time earlier than the from-time is rejected as soon as it is picked, and the label
        // keeps the earlier 12:15.
        fillMeeting(screen, "Meera Shah", first, 10, 30, 12, 15);
        pickTime(screen, R.id.btn_meetingToTime, 9, 0);
        assertEquals("Selected time should greater than from time", ShadowToast.getTextOfLatestToast());
        assertEquals("12:15", text(screen, R.id.lbl_meetingToTime));
        // Moving the from-time past the to-time is not checked at pick time but when adding, and
        // the meeting list stays empty.
        pickTime(screen, R.id.btn_meetingFromTime, 13, 0);
        screen.findViewById(R.id.btn_addMeetingDetail).performClick();
        assertEquals("Selected time should greater than from time", ShadowToast.getTextOfLatestToast());
        assertEquals(0, screen.meetingDetailsList.size());
        // Restoring 10:30 makes the pair valid; once the first meeting is added the submit button
        // shows.
        pickTime(screen, R.id.btn_meetingFromTime, 10, 30);
        screen.findViewById(R.id.btn_addMeetingDetail).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_submitOD).getVisibility());

        // One meeting is not enough: every date from start to end needs at least one.
        screen.findViewById(R.id.btn_submitOD).performClick();
        assertEquals("Fill all dates meeting details", ShadowToast.getTextOfLatestToast());

        // Adds a 14:00-15:00 meeting for each day from the start date through the end date
        // inclusive, so the first day ends with two meetings; the clone leaves first unchanged.
        Calendar day = (Calendar) first.clone();
        while (!day.getTime().after(screen.applyENT.getODEndDate())) {
            fillMeeting(screen, "Dev Kumar", day, 14, 0, 15, 0);
            screen.findViewById(R.id.btn_addMeetingDetail).performClick();
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        ListView meetings = screen.findViewById(R.id.lst_meetingDetails);
        // The list shows one row per entry in meetingDetailsList.
        assertEquals(screen.meetingDetailsList.size(), meetings.getAdapter().getCount());
        submitAndWait(screen, R.id.btn_submitOD);
        assertEquals("Meeting details saved; Pending for Final Official Duty Approval", ShadowToast.getTextOfLatestToast());

        // A successful save returns to a reloaded status list; the OD is then found by id because
        // its row status has changed.
        ODStatusForEmp after = opened(screen, ODStatusForEmp.class);
        waitFor("the OD list", () -> after.lst_viewODDetails.getAdapter() != null);
        LeaveUser.ODApplyENT updated = od(after, odID);
        assertEquals("Pending for Final Official Duty Approval", updated.getODStatusName());
        assertEquals(screen.meetingDetailsList.size(), updated.getMeetingDetailsList().size());
        // Index 0 is the first meeting added, so the order of adding survives the save.
        assertEquals("Meera Shah", updated.getMeetingDetailsList().get(0).getPersonMeet());
    }

    // ---- rules these screens rest on ----

    @Test
    public void applyMapsDayModeAndPartialDays() throws Exception {
        // Built directly instead of from home; one instance is reused for every submit, with dates
        // picked again each time.
        ODApply apply = Robolectric.buildActivity(ODApply.class).setup().get();
        type(apply, R.id.txt_remark, "Mapping");
        // Per partial-days position, each entry is start mode:end mode, start partial, end partial
        // and the replied days for a two-day OD. Position 0 is none, 1 the start half (mode 2), 2
        // the end half (mode 1) and 3 both, each half taking 0.5 from 2.0.
        String[] expected = {"0:0 false false 2.0", "2:0 true false 1.5", "0:1 false true 1.5", "2:1 true true 1.0"};
        for (int position = 0; position < 4; position++) {
            pickDate(apply, R.id.btn_startdateCalender, day(30));
            pickDate(apply, R.id.btn_enddateCalender, day(31));
            ((Spinner) apply.findViewById(R.id.spinner_partialDays)).setSelection(position);
            submitAndWait(apply, R.id.btn_submitOD);
            // odApplyENT is the entity the latest submit built, read once its reply has arrived.
            LeaveUser.ODApplyENT od = apply.odApplyENT;
            // A full-day OD has day mode 1 and halfDay false whatever the partial-days choice.
            assertEquals(1, od.getDayMode());
            assertFalse(od.getHalfDay());
            assertEquals(expected[position], od.getStartDatepartialDayMode() + ":" + od.getEndDatepartialDayMode() + " "
                    + od.getStartDatePartial() + " " + od.getEndDatePartial() + " " + days());
        }

        // Half day: only a start date is picked and the end date equals it; spinner position p is
        // stored as half-day mode p+1, and the reply is always 0.5.
        apply.findViewById(R.id.radio_halfDay).performClick();
        for (int mode = 0; mode < 2; mode++) {
            pickDate(apply, R.id.btn_startdateCalender, day(32));
            ((Spinner) apply.findViewById(R.id.spn_halfDayODMode)).setSelection(mode);
            submitAndWait(apply, R.id.btn_submitOD);
            LeaveUser.ODApplyENT od = apply.odApplyENT;
            assertEquals(0, od.getDayMode());
            assertTrue(od.getHalfDay());
            assertEquals(od.getODStartDate(), od.getODEndDate());
            assertEquals(mode + 1, od.getHalfDaypartialDayMode());
            assertEquals("0.5", days());
        }
    }

    @Test
    public void meetingScreenSendsMeetingsAsEscapedXml() throws Exception {
        Calendar start = day(40);
        // OD 9999 is built by hand, so the reply for it is the "No Official Duty" refusal asserted
        // below.
        ODViewForEMp screen = meetingScreenFor(9999, start, 1);
        screen.findViewById(R.id.btn_addMeetingDetail).performClick();
        // The name and city are set as whole strings with an apostrophe, angle brackets and double
        // quotes, which come out in the XML as &apos;, &lt;, &gt; and &quot;.
        fillMeeting(screen, "O'Neil <R+D>", start, 10, 30, 12, 15);
        // Replaces the city that fillMeeting typed.
        type(screen, R.id.txt_meetingCity, "Navi \"Mumbai\"");
        screen.findViewById(R.id.btn_addMeetingDetail).performClick();
        submitAndWait(screen, R.id.btn_submitOD);

        String date = new SimpleDateFormat("yyyy-MM-dd").format(start.getTime());
        // One root element holds one row per meeting. Date and times are yyyy-MM-ddTHH:mm:ss on
        // the meeting date, and TimeSpan writes the 1:45 between 10:30 and 12:15 as a time on that
        // same date.
        assertEquals("<root><row personMeet='O&apos;Neil &lt;R+D&gt;' cityMeet='Navi &quot;Mumbai&quot;'  "
                + "placeMeet='Head office'  dateMeet='" + date + "T00:00:00'  fromTimeMeet='" + date + "T10:30:00'  "
                + "toTimeMeet='" + date + "T12:15:00' TimeSpan='" + date + "T01:45:00' /></root>",
                screen.applyENT.getMeetingDetails());
        // Submitting writes status 7 to the entity, replacing the 5 it was opened with.
        assertEquals(7, screen.applyENT.getODStatusID());
        assertEquals("No Official Duty 9999", ShadowToast.getTextOfLatestToast());
        // A refused submit stays on the meeting screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void meetingTextFieldsDropTypedSpecialCharacters() throws Exception {
        ODViewForEMp screen = meetingScreenFor(9999, day(40), 1);
        for (int field : new int[] {R.id.txt_personMeet, R.id.txt_meetingCity, R.id.txt_meetingPlace}) {
            EditText edit = screen.findViewById(field);
            // Characters are appended one at a time, as typing would add them; only letters,
            // digits, space and hyphen stay, so the input reduces to "Ab-c 1".
            for (char c : "A~!@#$%^&*()_,./b-c 1".toCharArray()) {
                edit.append(String.valueOf(c));
            }
            assertEquals("Ab-c 1", edit.getText().toString());
        }
    }

    // ---- helpers ----

    /** My Reports' OD button, from home, once the list has loaded. */
    private static ODStatusForEmp odStatus() throws Exception {
        // Follows home and My Reports as a user would, then waits for the list's adapter, which
        // appears only after the asynchronous load.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_myReports).performClick();
        EmpMyReportMainScreen reports = opened(home, EmpMyReportMainScreen.class);
        reports.findViewById(R.id.img_ODReport).performClick();
        ODStatusForEmp list = opened(reports, ODStatusForEmp.class);
        waitFor("the OD list", () -> list.lst_viewODDetails.getAdapter() != null);
        return list;
    }

    /** The first row of the list showing that status. */
    private static View row(ODStatusForEmp list, String status) {
        // Rows are inflated from the adapter one by one and matched on the status label; the first
        // match wins, and no match fails the test.
        ListAdapter adapter = list.lst_viewODDetails.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list.lst_viewODDetails);
            if (status.equals(text(row, R.id.lbl_leaveStatus))) {
                return row;
            }
        }
        throw new AssertionError("no OD row with status " + status);
    }

    private static LeaveUser.ODApplyENT od(ODStatusForEmp list, int odID) {
        // Searches odData, the entities behind the list, so fields no row displays can still be
        // checked.
        for (LeaveUser.ODApplyENT od : list.odData) {
            if (od.getODApplyID() == odID) {
                return od;
            }
        }
        throw new AssertionError("no OD " + odID);
    }

    /** The meeting screen opened, as the status list opens it, for an OD of that id and days. */
    private static ODViewForEMp meetingScreenFor(int odID, Calendar start, int days) {
        // ODApplyENT is an inner class, so it needs a LeaveUser instance to be created.
        LeaveUser.ODApplyENT od = new LeaveUser().new ODApplyENT();
        od.setODApplyID(odID);
        od.setODStartDate(start.getTime());
        Calendar end = (Calendar) start.clone();
        // days counts both ends, so days 1 gives an end date equal to the start.
        end.add(Calendar.DAY_OF_MONTH, days - 1);
        od.setODEndDate(end.getTime());
        od.setHalfDay(false);
        od.setStartDatePartial(false);
        od.setEndDatePartial(false);
        od.setODStatusID(5);
        // The id and the entity travel as the ODID and ODObject extras.
        Intent intent = delivered(new Intent().putExtra("ODID", odID).putExtra("ODObject", od));
        return Robolectric.buildActivity(ODViewForEMp.class, intent).setup().get();
    }

    /**
     * Fills one meeting with a fixed city and place; the to-time is picked after the from-time, so
     * its check compares against the new from value.
     */
    private static void fillMeeting(ODViewForEMp screen, String person, Calendar day, int fromH, int fromM, int toH, int toM) {
        type(screen, R.id.txt_personMeet, person);
        type(screen, R.id.txt_meetingCity, "Mumbai");
        type(screen, R.id.txt_meetingPlace, "Head office");
        pickDate(screen, R.id.btn_meetingDate, day);
        pickTime(screen, R.id.btn_meetingFromTime, fromH, fromM);
        pickTime(screen, R.id.btn_meetingToTime, toH, toM);
    }

    /**
     * Keeps the current time of day; day(0) is today, and negative offsets are past days.
     */
    private static Calendar day(int fromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, fromToday);
        return day;
    }

    /**
     * Opens the date dialog through its button, sets it from the Calendar (month zero-based, as
     * Calendar keeps it), and fires the OK button by calling onClick directly, which runs the
     * screen's date listener.
     */
    private static void pickDate(Activity screen, int button, Calendar day) {
        screen.findViewById(button).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Same as pickDate for the time dialog, with hour on a 0-23 scale.
     */
    private static void pickTime(Activity screen, int button, int hour, int minute) {
        screen.findViewById(button).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Sets the whole text at once, unlike the character-dropping test, which appends single
     * characters.
     */
    private static void type(Activity screen, int field, String value) {
        ((EditText) screen.findViewById(field)).setText(value);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Clicks the button and waits for the stand-in's reply toast. */
    private static void submitAndWait(Activity screen, int button) throws Exception {
        // The count is taken before the click, so the wait ends on a new toast even when its text
        // equals the previous one.
        int toasts = ShadowToast.shownToastCount();
        screen.findViewById(button).performClick();
        waitFor("the reply", () -> ShadowToast.shownToastCount() > toasts);
    }

    /** The day count in the stand-in's reply. */
    private static String days() {
        // Strips the apply reply's fixed prefix and suffix: "Official Duty applied for 1.5 day(s)"
        // gives "1.5". Any other reply comes back unchanged.
        String reply = ShadowToast.getTextOfLatestToast();
        assertNotNull(reply);
        return reply.replace("Official Duty applied for ", "").replace(" day(s)", "");
    }
}
