/*
 * Tests the attendance list against the HR API that AppTestSupport starts. checkIn writes unsynced
 * rows straight into the local database, openFromHome reaches ViewCheckInAttendance by tapping
 * home's button, and row lays out list items so that their buttons can be clicked. Syncs run in
 * the background, so each step waits on a toast, on the server's stored rows read through
 * storedOnServer, or on the progress dialog closing. Inside each test the order matters, because
 * later steps assert on the state that earlier syncs left.
 */
package com.elsavex.defindia.hrmsmobileapp;

import static com.elsavex.defindia.hrmsmobileapp.AppTestSupport.EMP_CODE;
import static com.elsavex.defindia.hrmsmobileapp.AppTestSupport.opened;
import static com.elsavex.defindia.hrmsmobileapp.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import hrapi.AttendanceApi;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The stored check-in rows, synced one by one or all at once to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CheckInSyncTest {

    /**
     * The server must be up before any sync click, and signIn supplies the signed-in state that
     * the screens check.
     */
    @Before
    public void signedIn() throws Exception {
        AppTestSupport.startStub();
        AppTestSupport.signIn();
    }

    /** A row as WebCheckInEntry saves it (WebCheckInTest covers that screen). */
    private static void checkIn(String empCode, String when) {
        // An 8x8 bitmap compressed to PNG gives real image bytes for setImageStreamed while
        // keeping the row small.
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        USERPOJO row = new USERPOJO();
        row.setUserCode(empCode);
        row.setCheckInDate(when);
        row.setLatitude(18.52);
        row.setLongitude(73.85);
        row.setImageStreamed(png.toByteArray());
        // Sync 0 marks the row as unsynced; that is what keeps its sync button visible and what
        // sync-all picks up.
        row.setSync(0);
        // Fails at once if the insert returns false, rather than later as a puzzling empty list.
        assertTrue(new DatabaseFile(RuntimeEnvironment.getApplication()).EnterCheckInData(row));
    }

    private static ViewCheckInAttendance openFromHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_viewAttendance).performClick();
        // opened parcels the started intent, so the screen is built the way Android would deliver
        // it.
        return opened(home, ViewCheckInAttendance.class);
    }

    private static View row(ViewCheckInAttendance screen, int i) {
        ListView list = screen.findViewById(R.id.lst_viewAttendance);
        // Robolectric does no layout pass, so the ListView has no child views until populateItems
        // creates them; getChildAt(i) then returns the i-th row.
        shadowOf(list).populateItems();
        return list.getChildAt(i);
    }

    private static List<String> storedOnServer() {
        List<String> dates = new ArrayList<>();
        // Locks the list itself, because the server adds rows from its own threads while the test
        // reads.
        synchronized (AttendanceApi.rows) {
            for (Map<String, String> r : AttendanceApi.rows) {
                // Each entry becomes the code and the date joined by a space, the same shape the
                // assertions look for.
                dates.add(r.get("UserCode") + " " + r.get("CheckInDate"));
            }
        }
        return dates;
    }

    @Test
    public void rowsSyncOneByOneAndAllThenSyncedOnesAreDeleted() throws Exception {
        checkIn(EMP_CODE, "02-Feb-2026 09:05:00");
        checkIn(EMP_CODE, "03-Feb-2026 09:10:00");
        checkIn(EMP_CODE, "04-Feb-2026 09:15:00");
        final ViewCheckInAttendance screen = openFromHome();
        assertEquals(3, ((ListView) screen.findViewById(R.id.lst_viewAttendance)).getCount());
        // (?s) lets \s+ match a line break between the code and the date in the row label.
        assertTrue(((TextView) row(screen, 0).findViewById(R.id.lbl_viewattdata)).getText().toString()
                .matches("(?s)" + EMP_CODE + "\\s+02-Feb-2026 09:05:00"));

        row(screen, 0).findViewById(R.id.btn_syncattdata).performClick();
        // The toast is the only sign that the background sync has finished; waitFor keeps the main
        // looper running so that the result reaches the UI.
        waitFor("the row to sync", () -> "Data Synced Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The synced row hides its button, while row 1 shows that the other rows stay untouched.
        assertEquals(View.INVISIBLE, row(screen, 0).findViewById(R.id.btn_syncattdata).getVisibility());
        assertEquals(View.VISIBLE, row(screen, 1).findViewById(R.id.btn_syncattdata).getVisibility());
        assertTrue(storedOnServer().contains(EMP_CODE + " 02-Feb-2026 09:05:00"));

        // Without the reset, the toast from the single sync would satisfy the next wait at once.
        ShadowToast.reset();
        screen.findViewById(R.id.btn_syncAllAttendance).performClick();
        // The rows reach the server before the app shows its toast, so the test waits first for
        // the stored rows, then for the toast, and only then checks the last row's button.
        waitFor("both other rows on the server", () -> storedOnServer().contains(EMP_CODE + " 03-Feb-2026 09:10:00")
                && storedOnServer().contains(EMP_CODE + " 04-Feb-2026 09:15:00"));
        waitFor("sync all to finish", () -> "Data Synced Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, row(screen, 2).findViewById(R.id.btn_syncattdata).getVisibility());

        // All three rows are synced by now, so deleting the synced rows leaves the list empty.
        screen.findViewById(R.id.btn_DeleteSyncAttendance).performClick();
        assertEquals(0, ((ListView) screen.findViewById(R.id.lst_viewAttendance)).getCount());
        screen.findViewById(R.id.btn_syncAllAttendance).performClick();
        // The toast is already there right after the click, so no wait is needed when there is
        // nothing to sync.
        assertEquals("No Data to sync", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRowTheServerCannotStoreStaysUnsyncedWithItsErrorOneByOneOrAll() throws Exception {
        // The server cannot store a row for this employee code and answers with an error whose
        // text contains "ServerError".
        checkIn("E9999", "05-Feb-2026 09:00:00");
        ViewCheckInAttendance screen = openFromHome();
        row(screen, 0).findViewById(R.id.btn_syncattdata).performClick();
        waitFor("the server's error", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("ServerError"));
        assertEquals(View.VISIBLE, row(screen, 0).findViewById(R.id.btn_syncattdata).getVisibility());
        // The local row keeps sync 0, so it remains in line for another attempt.
        assertEquals(0, (int) new DatabaseFile(screen).GetCheckInData(new USERPOJO()).get(0).isSync());

        ShadowToast.reset();
        screen.findViewById(R.id.btn_syncAllAttendance).performClick();
        // A failure brings no success toast, so the wait is for the progress dialog to close; the
        // error toast is checked after that.
        waitFor("sync all to finish", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ServerError"));
        assertEquals(View.VISIBLE, row(screen, 0).findViewById(R.id.btn_syncattdata).getVisibility());
        assertEquals(0, (int) new DatabaseFile(screen).GetCheckInData(new USERPOJO()).get(0).isSync());
    }
}
