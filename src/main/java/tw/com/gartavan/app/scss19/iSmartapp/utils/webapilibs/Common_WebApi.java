/*
 * CallWebApiISmart joins the URL, post sends the form and returns the raw body, and toJSONArray
 * turns that body into an array. Any exception along the way becomes a fail call instead of a
 * success call. apiName is passed back in both cases so that one callback can tell calls apart.
 * The other two entry points only choose the base URL and the path.
 */
package tw.com.gartavan.app.scss19.iSmartapp.utils.webapilibs;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 呼叫 Web API：以表單 POST 傳送參數，回應轉為 JSONArray 後於主執行緒回呼
 */
public class Common_WebApi {

    /**
     * Shared by all instances; a cached pool starts a thread for each concurrent request and
     * reuses idle ones.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * In milliseconds, applied separately to connecting and to reading.
     */
    private static final int TIMEOUT = 15000;

    private final Callback_WebApi callback;
    /**
     * Bound to the main looper, so both callbacks run on the UI thread whichever thread created
     * this object.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Common_WebApi(Callback_WebApi callback) {
        this.callback = callback;
    }

    protected void CallWebApiISmart(final String apiName, String baseUrl, String path, final Map<String, String> params) {
        final String url = joinUrl(baseUrl, path);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONArray result = toJSONArray(post(url, params));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Only JSONException is caught here; any other exception from
                                // success is thrown on the main thread.
                                callback.success(result, apiName);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    final JSONObject error = new JSONObject();
                    try {
                        error.put("url", url);
                        // The fail object carries the URL and the exception text, for example
                        // "java.io.IOException: HTTP 500".
                        error.put("error", e.toString());
                    } catch (JSONException ignored) {
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.fail(error, apiName);
                        }
                    });
                }
            }
        });
    }

    protected void CallWebApiOpenData(String apiName, String apiNameArg, String url, Map<String, String> params) {
        // The empty path makes joinUrl return the URL as given.
        CallWebApiISmart(apiName, url, "", params);
    }

    protected void CallWebApiKingMed(String apiName, String url, String webApiName, Map<String, String> params) {
        CallWebApiISmart(apiName, url, webApiName, params);
    }

    static String joinUrl(String baseUrl, String path) {
        String base = baseUrl == null ? "" : baseUrl;
        // Only a doubled slash is collapsed and no slash is added: base "a/" with path "/b" gives
        // "a/b", while "a" with "b" gives "ab".
        if (base.endsWith("/") && path.startsWith("/")) {
            return base + path.substring(1);
        }
        return base + path;
    }

    static JSONArray toJSONArray(String body) throws JSONException {
        // A single object becomes a one-element array; an empty body, a bare word or a number
        // throws JSONException.
        Object value = new JSONTokener(body).nextValue();
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        if (value instanceof JSONObject) {
            return new JSONArray().put(value);
        }
        throw new JSONException("not JSON: " + body);
    }

    private static String post(String url, Map<String, String> params) throws IOException {
        if (url.startsWith("https")) {
            HTTPSTrustManager.allowAllSSL();
        }
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            // Any status other than 200, even another 2xx, becomes an IOException and therefore a
            // fail callback.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[8192];
                int n;
                while ((n = in.read(b)) > 0) {
                    buf.write(b, 0, n);
                }
                // Decoded as UTF-8 whatever charset the response declares.
                return buf.toString("UTF-8");
            }
        } finally {
            conn.disconnect();
        }
    }
}
