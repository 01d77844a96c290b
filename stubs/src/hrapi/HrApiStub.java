/*
 * HR API stand-in. Not the real HR web API, which can't be had here: a small working replacement
 * for the endpoints that the app calls (CHeckCommomFunctions.WebAPIPath + "/api/..."), an HTTP
 * server on 127.0.0.1 built on the JDK's com.sun.net.httpserver. It keeps its data in memory,
 * seeded from stubs/hrapi-seed.json, and answers each call with one line of JSON in the field
 * names that the app reads, dates as yyyy-MM-dd'T'HH:mm:ss. The tests start it; the README's start
 * command runs it beside the app.
 */
package hrapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class HrApiStub {
    static final File HOME = new File("stubs");

    final HttpServer server;
    final JsonObject seed;

    /** Answers a call: gets the request body, returns the reply's JSON. */
    interface Endpoint {
        String answer(String body) throws Exception;
    }

    public static HrApiStub start(int port) throws IOException {
        HrApiStub stub = new HrApiStub(port);
        stub.server.start();
        return stub;
    }

    HrApiStub(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(new File(HOME, "hrapi-seed.json").toPath())) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        on("/api/Login/ValidateLogin", this::validateLogin);
        server.createContext("/UserImages/", this::userImage);
        AttendanceApi.register(this);
        LeaveApi.register(this);
        OdApi.register(this);
    }

    public void stop() {
        server.stop(0);
    }

    /** Serves an endpoint: 200 with its JSON, or 500 with the reason when it throws. */
    void on(String path, Endpoint endpoint) {
        server.createContext(path, exchange -> {
            String reply;
            int status = 200;
            try {
                reply = endpoint.answer(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            } catch (Exception e) {
                status = 500;
                reply = "{\"status\":false,\"successMsg\":" + quote(String.valueOf(e.getMessage())) + "}";
            }
            send(exchange, status, "application/json", reply.getBytes(StandardCharsets.UTF_8));
        });
    }

    private String validateLogin(String body) {
        JsonObject login = JsonParser.parseString(body).getAsJsonObject();
        JsonObject reply = new JsonObject();
        JsonObject employee = null;
        for (JsonElement e : seed.getAsJsonArray("employees")) {
            JsonObject candidate = e.getAsJsonObject();
            if (candidate.get("LoginID").getAsString().equalsIgnoreCase(text(login, "_loginID"))
                    && candidate.get("Password").getAsString().equals(text(login, "_password"))) {
                employee = candidate;
            }
        }
        reply.addProperty("_isAuthenticated", employee != null);
        if (employee != null) {
            reply.addProperty("_empCode", employee.get("EmpCode").getAsString());
            reply.addProperty("_loginID", employee.get("LoginID").getAsString());
            reply.addProperty("EmpName", employee.get("EmpName").getAsString());
            reply.addProperty("UserImageName", employee.get("UserImageName").getAsString());
        }
        return reply.toString();
    }

    private void userImage(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/UserImages/".length());
        File image = new File(new File(HOME, "userimages"), new File(name).getName());
        if (image.isFile()) {
            send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
        } else {
            send(exchange, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
        }
    }

    JsonObject employee(String empCode) {
        for (JsonElement e : seed.getAsJsonArray("employees")) {
            if (e.getAsJsonObject().get("EmpCode").getAsString().equals(empCode)) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("Unknown employee " + empCode);
    }

    /** An application/x-www-form-urlencoded body as a map. */
    static Map<String, String> form(String body) throws IOException {
        Map<String, String> values = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return values;
    }

    static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The API's date format. */
    static SimpleDateFormat apiDates() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    }

    static String apiDate(Date date) {
        return apiDates().format(date);
    }

    static String quote(String value) {
        JsonArray holder = new JsonArray();
        holder.add(value);
        String json = holder.toString();
        return json.substring(1, json.length() - 1);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the stand-in until the process is stopped; the port is the first argument (18089 by default). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        start(port);
        System.out.println("HR API stand-in on http://127.0.0.1:" + port);
    }
}
