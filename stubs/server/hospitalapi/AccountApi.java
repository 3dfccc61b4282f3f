/*
 * Stand-in answers for sign-in (Hospital.ashx getUser, getUserFamily), the usage logs (App.ashx writeLog,
 * writeHomeServiceLog) and the app store's version page that CheckVersionAsyncTask reads.
 */
package hospitalapi;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

class AccountApi {

    static void register(HospitalServer server) {
        server.load("account.json");
        server.on("Hospital.ashx", "getUser", form -> {
            JSONObject user = find(server, "users", form);
            return user == null ? refused() : signedIn(user);
        });
        server.on("Hospital.ashx", "getUserFamily", form -> {
            JSONObject family = find(server, "family", form);
            if (family == null) {
                return refused();
            }
            for (JSONObject user : server.table("users")) {
                if (user.getString("user_sno").equals(family.getString("user3_sno"))) {
                    return signedIn(user).getJSONObject(0).put("user3_sno", family.getString("user3_sno"));
                }
            }
            return refused();
        });
        HospitalServer.Api log = form -> {
            server.table("logs").add(new JSONObject(form));
            return HospitalServer.ok();
        };
        server.on("App.ashx", "writeLog", log);
        server.on("App.ashx", "writeHomeServiceLog", log);
        server.on("store/apps/details", null, form -> {
            for (JSONObject app : server.table("store")) {
                if (app.getString("id").equals(form.get("id"))) {
                    return HospitalServer.copy(app, "versionName");
                }
            }
            throw new IllegalArgumentException("no app " + form.get("id"));
        });
    }

    private static JSONObject find(HospitalServer server, String table, Map<String, String> form) {
        for (JSONObject row : server.table(table)) {
            if (row.optString("user_tel").equals(form.get("user_tel")) && row.optString("user_pwd").equals(form.get("user_pwd"))) {
                return row;
            }
        }
        return null;
    }

    private static JSONArray signedIn(JSONObject user) throws Exception {
        JSONObject out = HospitalServer.copy(user);
        out.remove("user_pwd");
        out.put("status", "1");
        return new JSONArray().put(out);
    }

    private static JSONArray refused() throws Exception {
        return new JSONArray().put(new JSONObject().put("status", "0").put("message", "帳號或密碼錯誤"));
    }
}
