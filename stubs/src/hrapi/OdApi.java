/*
 * Part of the HR API stand-in (see HrApiStub): the Od endpoints that the app calls. ODs are kept in
 * memory in ODApplyENT's field names, seeded from the "ods" section of the seed file.
 */
package hrapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class OdApi {
    /** The OD status names of LeaveUser.getODStatusName, by status code. */
    static final String[] STATUS_NAMES = {"Saved In Draft", "Sent Back For Clarification", "Cancelled By User",
            "Rejected By Reporting Manager", "Pending for Pre Official Duty Approval", "Pending for Meeting Details Update",
            "Official Duty final Approved", "Pending for Final Official Duty Approval"};

    static void register(HrApiStub stub) {
        final List<JsonObject> ods = new ArrayList<>();
        for (JsonElement e : stub.seed.getAsJsonArray("ods")) {
            JsonObject seeded = e.getAsJsonObject();
            Calendar day = Calendar.getInstance();
            day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            day.set(Calendar.MILLISECOND, 0);
            day.add(Calendar.DAY_OF_MONTH, seeded.get("StartInDays").getAsInt());
            Date start = day.getTime();
            day.add(Calendar.DAY_OF_MONTH, seeded.get("Days").getAsInt() - 1);
            JsonObject od = od(ods.size() + 1, HrApiStub.text(seeded, "EmpCode"), start, day.getTime(), false, 0, false, false,
                    seeded.get("Days").getAsFloat(), HrApiStub.text(seeded, "ReasonForOD"), seeded.get("ODStatusID").getAsInt());
            // seeded meetings are on the OD's first day, at the seeded times of day
            JsonArray meetings = new JsonArray();
            String date = HrApiStub.apiDate(start).substring(0, 11);
            for (JsonElement m : seeded.has("Meetings") ? seeded.getAsJsonArray("Meetings") : new JsonArray()) {
                JsonObject meeting = m.getAsJsonObject().deepCopy();
                meeting.addProperty("MeetingDate", date + "00:00:00");
                meeting.addProperty("MeetingFromTime", date + HrApiStub.text(meeting, "MeetingFromTime"));
                meeting.addProperty("MeetingToTime", date + HrApiStub.text(meeting, "MeetingToTime"));
                meetings.add(meeting);
            }
            od.add("MeetingDetailsList", meetings);
            ods.add(od);
        }
        stub.on("/api/LeaveMaster/InsertODApplyDetails", body -> insert(ods, body));
        stub.on("/api/LeaveMaster/SelectODDetails", body -> select(ods, body));
    }

    /** Stores a new OD (ODApplyID 0) with its days counted, or updates an OD's status and meetings. */
    private static synchronized String insert(List<JsonObject> ods, String body) throws Exception {
        JsonObject in = JsonParser.parseString(body).getAsJsonObject();
        int status = in.get("ODStatusID").getAsInt();
        int id = in.has("ODApplyID") ? in.get("ODApplyID").getAsInt() : 0;
        if (id == 0) {
            Gson gson = new Gson();
            Date start = gson.fromJson(in.get("ODStartDate"), Date.class);
            Date end = gson.fromJson(in.get("ODEndDate"), Date.class);
            if (end.before(start)) {
                return reply(false, "The end date is before the start date");
            }
            boolean halfDay = flag(in, "IsHalfDay");
            boolean firstPartial = !halfDay && flag(in, "IsStartDatePartial");
            boolean lastPartial = !halfDay && flag(in, "IsEndDatePartial");
            float days = halfDay ? 0.5f : Math.round((end.getTime() - start.getTime()) / 86400000.0) + 1
                    - (firstPartial ? 0.5f : 0) - (lastPartial ? 0.5f : 0);
            JsonObject od = od(ods.size() + 1, HrApiStub.text(in, "EmpCode"), start, end, halfDay,
                    in.get("HalfDaypartialDayMode").getAsInt(), firstPartial, lastPartial, days, HrApiStub.text(in, "ReasonForOD"), status);
            od.add("MeetingDetailsList", new JsonArray());
            ods.add(od);
            return reply(true, "Official Duty applied for " + days + " day(s)");
        }
        for (JsonObject od : ods) {
            if (od.get("ODApplyID").getAsInt() == id && od.get("EmpCode").getAsString().equals(HrApiStub.text(in, "EmpCode"))) {
                od.addProperty("ODStatusID", status);
                od.addProperty("ODStatusName", STATUS_NAMES[status]);
                od.add("MeetingDetailsList", meetings(HrApiStub.text(in, "MeetingDetails")));
                return reply(true, "Meeting details saved; " + STATUS_NAMES[status]);
            }
        }
        return reply(false, "No Official Duty " + id);
    }

    /** The employee's ODs whose status is among the rows of the request's XML filter. */
    private static synchronized String select(List<JsonObject> ods, String body) throws Exception {
        JsonObject in = JsonParser.parseString(body).getAsJsonObject();
        List<String> statuses = new ArrayList<>();
        NodeList rows = rows(HrApiStub.text(in, "_xMLDATA"));
        for (int i = 0; i < rows.getLength(); i++) {
            statuses.add(((Element) rows.item(i)).getAttribute("ODStatus"));
        }
        JsonArray found = new JsonArray();
        for (JsonObject od : ods) {
            if (od.get("EmpCode").getAsString().equals(HrApiStub.text(in, "EmpCode"))
                    && statuses.contains(od.get("ODStatusID").getAsString())) {
                found.add(od);
            }
        }
        return found.toString();
    }

    private static JsonObject od(int id, String empCode, Date start, Date end, boolean halfDay, int halfDayMode,
                                 boolean firstPartial, boolean lastPartial, float days, String reason, int status) {
        JsonObject od = new JsonObject();
        od.addProperty("ODApplyID", id);
        od.addProperty("EmpCode", empCode);
        od.addProperty("ODStartDate", HrApiStub.apiDate(start));
        od.addProperty("ODEndDate", HrApiStub.apiDate(end));
        od.addProperty("IsHalfDay", halfDay);
        od.addProperty("IsStartDatePartial", firstPartial);
        od.addProperty("IsEndDatePartial", lastPartial);
        od.addProperty("HalfDaypartialDayMode", halfDayMode);
        od.addProperty("ODStatusID", status);
        od.addProperty("ODStatusName", STATUS_NAMES[status]);
        od.addProperty("NoOfDays", days);
        od.addProperty("ReasonForOD", reason);
        return od;
    }

    /** The meetings of a MeetingDetails XML, in ODMeetingENT's field names. */
    private static JsonArray meetings(String xml) throws Exception {
        JsonArray meetings = new JsonArray();
        NodeList rows = rows(xml);
        for (int i = 0; i < rows.getLength(); i++) {
            Element row = (Element) rows.item(i);
            JsonObject meeting = new JsonObject();
            meeting.addProperty("PersonMeet", row.getAttribute("personMeet"));
            meeting.addProperty("MeetingCity", row.getAttribute("cityMeet"));
            meeting.addProperty("MeetingPlace", row.getAttribute("placeMeet"));
            meeting.addProperty("MeetingDate", HrApiStub.apiDate(HrApiStub.apiDates().parse(row.getAttribute("dateMeet"))));
            meeting.addProperty("MeetingFromTime", HrApiStub.apiDate(HrApiStub.apiDates().parse(row.getAttribute("fromTimeMeet"))));
            meeting.addProperty("MeetingToTime", HrApiStub.apiDate(HrApiStub.apiDates().parse(row.getAttribute("toTimeMeet"))));
            meeting.addProperty("TimeSpan", row.getAttribute("TimeSpan").substring(11));
            meetings.add(meeting);
        }
        return meetings;
    }

    private static NodeList rows(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getElementsByTagName("row");
    }

    private static boolean flag(JsonObject in, String field) {
        return in.has(field) && in.get(field).getAsBoolean();
    }

    private static String reply(boolean status, String message) {
        return "{\"successMsg\":" + HrApiStub.quote(message) + ",\"status\":" + status + "}";
    }
}
