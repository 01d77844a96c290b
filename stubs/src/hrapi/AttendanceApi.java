/*
 * Part of the HR API stand-in (see HrApiStub): the Attendance endpoints that the app calls.
 */
package hrapi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

public class AttendanceApi {
    /** The attendance rows stored so far, each as the form the app posted plus its ID. */
    public static final List<Map<String, String>> rows = new ArrayList<>();

    static void register(HrApiStub stub) {
        // A form post from ViewCheckInAttendance; an unknown employee throws (500), a row without
        // photo or with a date it can't read is refused with status false; a row sent again is
        // kept once.
        stub.on("/api/Attendance/putMobileAttendance", body -> {
            Map<String, String> row = HrApiStub.form(body);
            stub.employee(row.get("UserCode"));
            boolean stored = Base64.getMimeDecoder().decode(row.getOrDefault("ImageStreamed", "")).length > 0
                    && readable(row.get("CheckInDate"));
            synchronized (rows) {
                boolean known = false;
                for (Map<String, String> earlier : rows) {
                    known |= earlier.get("UserCode").equals(row.get("UserCode"))
                            && earlier.get("CheckInDate").equals(row.get("CheckInDate"));
                }
                if (stored && !known) {
                    row.put("ID", String.valueOf(rows.size() + 1));
                    rows.add(row);
                }
            }
            return "{\"status\":" + stored + "}";
        });
    }

    /** Check-in dates come as WebCheckInEntry writes them, e.g. 05-Mar-2026 09:15:00. */
    private static boolean readable(String checkInDate) {
        try {
            new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").parse(String.valueOf(checkInDate));
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
