/*
 * Part of the HR API stand-in (see HrApiStub): the Leave endpoints that the app calls.
 */
package hrapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class LeaveApi {
    static final String OPTIONAL_HOLIDAY = "1008";
    /** Status codes and names as LeaveUser gives them; 2 (cancelled) and 3 (rejected) free the days. */
    static final Map<Integer, String> STATUS_NAMES = Map.of(0, "Saved In Draft", 1, "Sent to user for clarification",
            2, "Cancelled By User", 3, "Rejected By Reporting Manager", 4, "Pending For Approval", 6, "Final Approved");

    /** Leave balances per employee and leave type, taken from the seed at the employee's first call. */
    private static final Map<String, Map<String, Double>> balances = new HashMap<>();
    /** Applied leaves, in LeaveApplyENT's field names. */
    private static final List<JsonObject> leaves = new ArrayList<>();

    static void register(HrApiStub stub) {
        stub.on("/api/LeaveMaster/CheckLeaveBalance", body -> {
            String empCode = HrApiStub.form(body).get("EmpCode");
            JsonArray reply = new JsonArray();
            for (JsonElement e : stub.seed.getAsJsonArray("leaveTypes")) {
                JsonObject type = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("EmpCode", empCode);
                row.addProperty("LeaveID", type.get("LeaveID").getAsInt());
                row.addProperty("LeaveName", type.get("LeaveName").getAsString());
                row.addProperty("EntitledLeaves", type.get("Balance").getAsDouble());
                row.addProperty("BalanceLeaves", balance(stub, empCode, type));
                row.addProperty("UsedLeaves", type.get("Balance").getAsDouble() - balance(stub, empCode, type));
                reply.add(row);
            }
            return reply.toString();
        });
        stub.on("/api/LeaveMaster/GetHolidayList", body -> {
            Map<String, String> form = HrApiStub.form(body);
            return holidays(stub, Integer.parseInt(form.get("HolidayYear")), Boolean.parseBoolean(form.get("IsHolidayOptional"))).toString();
        });
        stub.on("/api/LeaveMaster/ValidateLeaveApply", body -> {
            JsonObject reply = new JsonObject();
            reply.add("ValidateMessages", validate(stub, JsonParser.parseString(body).getAsJsonObject()));
            return reply.toString();
        });
        stub.on("/api/LeaveMaster/InsertLeaveApplyDetails", body -> {
            JsonObject leave = JsonParser.parseString(body).getAsJsonObject();
            JsonArray messages = validate(stub, leave);
            JsonObject reply = new JsonObject();
            if (messages.size() > 0) {
                reply.addProperty("successMsg", String.join(" ", new Gson().fromJson(messages, String[].class)));
                reply.addProperty("status", false);
                return reply.toString();
            }
            synchronized (leaves) {
                JsonObject type = type(stub, text(leave, "leaveID"));
                double days = days(leave);
                String empCode = text(leave, "empCode");
                synchronized (balances) {
                    balances.get(empCode).put(text(leave, "leaveID"), balance(stub, empCode, type) - days);
                }
                leave.addProperty("LeaveIDApply", leaves.size() + 1);
                leave.addProperty("LeaveName", type.get("LeaveName").getAsString());
                leave.addProperty("NoOfDays", days);
                leave.addProperty("LeaveStatusname", STATUS_NAMES.get(leave.get("leaveStatus").getAsInt()));
                leave.addProperty("LeaveStartDate", HrApiStub.apiDate(date(leave, "LeaveStartDate")));
                leave.addProperty("LeaveEndDate", HrApiStub.apiDate(date(leave, "LeaveEndDate")));
                leaves.add(leave);
                reply.addProperty("successMsg", type.get("LeaveName").getAsString() + " applied for " + days + " day(s)");
            }
            reply.addProperty("status", true);
            return reply.toString();
        });
        // The filter is the request's XML, e.g. <root><row leaveStatus='6' /><row leaveStatus='4' /></root>.
        stub.on("/api/LeaveMaster/SelectLeaveDetails", body -> {
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            Set<String> statuses = new HashSet<>();
            Matcher row = Pattern.compile("leaveStatus\\s*=\\s*['\"](\\d+)['\"]").matcher(text(request, "_xMLDATA"));
            while (row.find()) {
                statuses.add(row.group(1));
            }
            JsonArray reply = new JsonArray();
            synchronized (leaves) {
                for (JsonObject leave : leaves) {
                    if (text(leave, "empCode").equals(text(request, "empCode")) && statuses.contains(text(leave, "leaveStatus"))) {
                        reply.add(leave);
                    }
                }
            }
            return reply.toString();
        });
    }

    /** The reasons a leave may not be applied; none when it may. */
    private static JsonArray validate(HrApiStub stub, JsonObject leave) {
        JsonArray messages = new JsonArray();
        String empCode = text(leave, "empCode");
        stub.employee(empCode);
        JsonObject type = type(stub, text(leave, "leaveID"));
        Date start = date(leave, "LeaveStartDate");
        Date end = date(leave, "LeaveEndDate");
        if (type == null) {
            messages.add("Unknown leave type " + text(leave, "leaveID"));
        } else if (start == null || end == null) {
            messages.add("Start and end date are required");
        } else if (end.before(start)) {
            messages.add("End date " + shown(end) + " is before start date " + shown(start));
        } else {
            if (OPTIONAL_HOLIDAY.equals(text(leave, "leaveID"))) {
                boolean holiday = false;
                for (JsonElement h : holidays(stub, local(start).getYear(), true)) {
                    holiday |= h.getAsJsonObject().get("HolidayDay").getAsString().equals(HrApiStub.apiDate(start)) && start.equals(end);
                }
                if (!holiday) {
                    messages.add(shown(start) + " is not an optional holiday");
                }
            }
            double days = days(leave);
            double balance = balance(stub, empCode, type);
            if (days > balance) {
                messages.add(days + " day(s) applied but only " + balance + " day(s) of " + type.get("LeaveName").getAsString() + " left");
            }
            synchronized (leaves) {
                for (JsonObject earlier : leaves) {
                    if (text(earlier, "empCode").equals(empCode) && !"2".equals(text(earlier, "leaveStatus"))
                            && !"3".equals(text(earlier, "leaveStatus"))
                            && !date(earlier, "LeaveStartDate").after(end) && !date(earlier, "LeaveEndDate").before(start)) {
                        messages.add("Overlaps " + text(earlier, "LeaveName") + " from " + shown(date(earlier, "LeaveStartDate"))
                                + " to " + shown(date(earlier, "LeaveEndDate")));
                    }
                }
            }
        }
        return messages;
    }

    /** Days from start to end, both counted; a half-day leave, a half first or last day count as halves. */
    private static double days(JsonObject leave) {
        if (leave.has("IsHalfDayLeave") && leave.get("IsHalfDayLeave").getAsBoolean()) {
            return 0.5;
        }
        double days = ChronoUnit.DAYS.between(local(date(leave, "LeaveStartDate")), local(date(leave, "LeaveEndDate"))) + 1;
        for (String half : new String[] {"IsFirstDayHalf", "IsLastDayHalf"}) {
            if (leave.has(half) && leave.get(half).getAsBoolean()) {
                days -= 0.5;
            }
        }
        return days;
    }

    /** That year's holidays from the seed (only the optional ones when asked), oldest first. */
    private static JsonArray holidays(HrApiStub stub, int year, boolean optionalOnly) {
        JsonArray reply = new JsonArray();
        for (JsonElement e : stub.seed.getAsJsonArray("holidays")) {
            JsonObject seeded = e.getAsJsonObject();
            if (!optionalOnly || seeded.get("IsOptional").getAsBoolean()) {
                JsonObject holiday = new JsonObject();
                holiday.addProperty("HolidayDay", year + "-" + seeded.get("MonthDay").getAsString() + "T00:00:00");
                holiday.addProperty("HolidayName", seeded.get("HolidayName").getAsString());
                holiday.addProperty("IsHolidayOptional", seeded.get("IsOptional").getAsBoolean());
                holiday.addProperty("HolidayYear", year);
                reply.add(holiday);
            }
        }
        return reply;
    }

    private static JsonObject type(HrApiStub stub, String leaveID) {
        for (JsonElement e : stub.seed.getAsJsonArray("leaveTypes")) {
            if (e.getAsJsonObject().get("LeaveID").getAsString().equals(leaveID)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static double balance(HrApiStub stub, String empCode, JsonObject type) {
        synchronized (balances) {
            stub.employee(empCode);
            return balances.computeIfAbsent(empCode, code -> new HashMap<>())
                    .computeIfAbsent(type.get("LeaveID").getAsString(), id -> type.get("Balance").getAsDouble());
        }
    }

    /** A date as Gson wrote it in the app (its default form) or as this stand-in writes it. */
    private static Date date(JsonObject leave, String field) {
        JsonElement value = leave.get(field);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        try {
            return HrApiStub.apiDates().parse(value.getAsString());
        } catch (java.text.ParseException e) {
            return new Gson().fromJson(value, Date.class);
        }
    }

    private static LocalDate local(Date date) {
        return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static String shown(Date date) {
        return new SimpleDateFormat("dd-MMM-yyyy").format(date);
    }

    private static String text(JsonObject object, String field) {
        return HrApiStub.text(object, field);
    }
}
