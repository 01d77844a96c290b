/*
 * Plain JUnit tests, run without the Android runner, of the static date formatting in
 * CHeckCommomFunctions and the leave and OD status lookups in LeaveUser. Each assertion pins one
 * mapping from an enum or a Date to a code, a label or a pattern.
 */
package com.elsavex.defindia.hrmsmobileapp;

import static org.junit.Assert.assertEquals;

import com.elsavex.defindia.hrmsmobileapp.CHeckCommomFunctions.COMMONVARIABLE;
import com.elsavex.defindia.hrmsmobileapp.CHeckCommomFunctions.DATEFORMATS;
import com.elsavex.defindia.hrmsmobileapp.Model.CommonENT;
import com.elsavex.defindia.hrmsmobileapp.Model.LeaveUser;
import com.elsavex.defindia.hrmsmobileapp.Model.LeaveUser.LeaveApproverLevel;
import com.elsavex.defindia.hrmsmobileapp.Model.LeaveUser.LeavePendingStatus;
import com.elsavex.defindia.hrmsmobileapp.Model.LeaveUser.ODPendingStatus;

import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

/** Date and value helpers. */
public class HelpersTest {

    @Test
    public void datesFormatAsDdMmmYyyyWithOrWithoutTime() {
        // Calendar months start at 0, so month 2 is March and the formatted text shows Mar.
        Date date = new GregorianCalendar(2024, 2, 5, 9, 15, 30).getTime();
        assertEquals("05-Mar-2024", CHeckCommomFunctions.COnvertDateInddMMMYYYY(date, DATEFORMATS.DDMMMYYYY, false));
        // The flag adds the time part in the pattern the next assertion checks: two-digit day,
        // short month name, four-digit year and 24-hour time.
        assertEquals("05-Mar-2024 09:15:30", CHeckCommomFunctions.COnvertDateInddMMMYYYY(date, DATEFORMATS.DDMMMYYYY, true));
        assertEquals("dd-MMM-yyyy HH:mm:ss", CHeckCommomFunctions.getDateFormat(DATEFORMATS.DDMMMYYYY, true));
        // Both lookups must return equal Dates, that is, the same millisecond value, which is
        // local midnight on the given day.
        assertEquals(new GregorianCalendar(1900, 0, 1).getTime(), CHeckCommomFunctions.getCommonVariableValue(COMMONVARIABLE.DEFAULTDATE));
        assertEquals(new GregorianCalendar(1900, 0, 1).getTime(), CommonENT.get_defaultDateValue());
    }

    @Test
    public void leaveAndODStatusCodesAndNames() {
        assertEquals(4, LeaveUser.getLeavePendingStatus(LeavePendingStatus.LeavePendingForApproval));
        assertEquals(3, LeaveUser.getLeavePendingStatus(LeavePendingStatus.LeaveRejected));
        assertEquals(0, LeaveUser.getLeavePendingStatus(LeavePendingStatus.LeaveInDraft));
        // The names are the texts that screens display; the leave list in LeaveTest shows "Pending
        // For Approval" for a newly applied leave, and ODForward has no label beyond "NA".
        assertEquals("Pending For Approval", LeaveUser.getLeaveStatusName(LeavePendingStatus.LeavePendingForApproval));
        assertEquals("Approved and sent to next level", LeaveUser.getLeaveStatusName(LeavePendingStatus.leaveForward));
        assertEquals(1, LeaveUser.getLeaveApproverLevel(LeaveApproverLevel.AtManager1End));
        assertEquals(5, LeaveUser.getODPendingStatus(ODPendingStatus.PendingFOrMeetingDetails));
        assertEquals(7, LeaveUser.getODPendingStatus(ODPendingStatus.PendingForPostApproval));
        assertEquals("Pending for Final Official Duty Approval", LeaveUser.getODStatusName(ODPendingStatus.PendingForPostApproval));
        assertEquals("NA", LeaveUser.getODStatusName(ODPendingStatus.ODForward));
    }
}
