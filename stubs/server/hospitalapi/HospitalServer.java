/*
 * Stand-in for the hospital web API (Hospital.ashx, App.ashx, careSystemAPP/*.ashx) and for the app store's
 * version page. It is not the hospital's server: a small in-memory server on loopback that answers the requests
 * the app sends, from start data in data/*.json and from what the app's add, edit and delete requests stored.
 * Run on its own: HospitalServer [port] (default 18080).
 */
package hospitalapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HospitalServer {

    /** One request type: answers with a JSONArray or JSONObject built from the form and the stored tables. */
    public interface Api {
        Object answer(Map<String, String> form) throws Exception;
    }

    private final Map<String, Api> apis = new HashMap<>();
    private final List<String> dataFiles = new ArrayList<>();
    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private final HttpServer http;
    private int lastId = 1000;

    public HospitalServer(int port) throws IOException {
        AccountApi.register(this);
        WoundExerciseApi.register(this);
        InteractionApi.register(this);
        DailyMeasureApi.register(this);
        DrugApi.register(this);
        MemberApi.register(this);
        InsulinGlucoseApi.register(this);
        ScheduleApi.register(this);
        MallApi.register(this);
        reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        HospitalServer server = new HospitalServer(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        server.start();
        System.out.println("hospital API stand-in on http://127.0.0.1:" + server.http.getAddress().getPort() + "/");
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** Forgets everything stored since the start and loads the start data again. */
    public synchronized void reset() {
        tables.clear();
        for (String file : dataFiles) {
            try (InputStream in = HospitalServer.class.getResourceAsStream("data/" + file)) {
                JSONObject data = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
                for (Iterator<String> it = data.keys(); it.hasNext(); ) {
                    String name = it.next();
                    JSONArray array = data.getJSONArray(name);
                    for (int i = 0; i < array.length(); i++) {
                        table(name).add(array.getJSONObject(i));
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("data/" + file, e);
            }
        }
    }

    void load(String dataFile) {
        dataFiles.add(dataFile);
    }

    /** Registers the answer to requests on path (any case, leading slash or not) with form field type. */
    void on(String path, String type, Api api) {
        apis.put(key(path, type), api);
    }

    public synchronized List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    synchronized String nextId() {
        return String.valueOf(++lastId);
    }

    private static String key(String path, String type) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        return p.toLowerCase() + "|" + (type == null ? "" : type);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            Map<String, String> form = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), form);
            parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), form);
            Api api = apis.get(key(exchange.getRequestURI().getPath(), form.get("type")));
            if (api == null) {
                status = 404;
                body = JSONObject.quote("no such request: " + exchange.getRequestURI().getPath() + " type=" + form.get("type"));
            } else {
                synchronized (this) {
                    body = api.answer(form).toString();
                }
            }
        } catch (Exception e) {
            status = 500;
            body = JSONObject.quote(e.toString());
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String text, Map<String, String> form) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }

    /** {"status": "1"} in an array, the usual answer to an add, edit or delete. */
    static JSONArray ok() throws JSONException {
        return new JSONArray().put(new JSONObject().put("status", "1"));
    }

    /** {"status": "0", "err_msg": message} in an array, the usual refusal of an add, edit or query. */
    static JSONArray refused(String message) throws JSONException {
        return new JSONArray().put(new JSONObject().put("status", "0").put("err_msg", message));
    }

    /** The rows of table whose field key holds value, in table order. */
    static List<JSONObject> rows(List<JSONObject> table, String key, String value) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : table) {
            if (row.optString(key).equals(value)) {
                found.add(row);
            }
        }
        return found;
    }

    /** The first row of table whose field key holds value, or null. */
    static JSONObject find(List<JSONObject> table, String key, String value) {
        List<JSONObject> found = rows(table, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** A copy of row with only the named fields (or all, when none are named). */
    static JSONObject copy(JSONObject row, String... fields) throws JSONException {
        JSONObject out = new JSONObject();
        for (Iterator<String> it = row.keys(); it.hasNext(); ) {
            String name = it.next();
            if (fields.length == 0 || java.util.Arrays.asList(fields).contains(name)) {
                out.put(name, row.get(name));
            }
        }
        return out;
    }
}
