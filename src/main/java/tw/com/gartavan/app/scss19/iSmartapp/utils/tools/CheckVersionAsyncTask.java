/*
 * On a background thread, fetches JSON for the given package from the Globals base URL, reads its
 * versionName and compares it through isNewer with the version given to the constructor. Any
 * failure (network, JSON, or parsing a version segment) yields false, the same result as having no
 * newer version.
 */
package tw.com.gartavan.app.scss19.iSmartapp.utils.tools;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import tw.com.gartavan.app.scss19.iSmartapp.Globals;

/**
 * 向商店查詢最新版本，回傳是否有比目前更新的版本
 */
public class CheckVersionAsyncTask extends AsyncTask<String, Void, Boolean> {

    private final String currentVersion;

    public CheckVersionAsyncTask(Context context, String currentVersion) {
        this.currentVersion = currentVersion;
    }

    @Override
    protected Boolean doInBackground(String... packageName) {
        try {
            // Only the first argument passed to execute is used.
            URL url = new URL(Globals.getInstance().getTargetURLBase() + "store/apps/details?id=" + packageName[0]);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            StringBuilder body = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    body.append(line);
                }
            } finally {
                // Disconnects even when reading fails.
                conn.disconnect();
            }
            return isNewer(new JSONObject(body.toString()).getString("versionName"), currentVersion);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    static boolean isNewer(String latest, String current) {
        String[] a = latest.split("\\.");
        String[] b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // Segments are compared as numbers, and a missing segment counts as 0. For example,
            // "1.10" against "1.9" gives 10 > 9, so the result is true, while "2.0" against "2" is
            // equal, so the result is false. A non-numeric segment throws NumberFormatException,
            // which doInBackground turns into false.
            int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }
}
