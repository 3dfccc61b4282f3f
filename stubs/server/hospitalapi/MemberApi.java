/*
 * Stand-in answers for the member centre (App.ashx updateAddress, upLoadPhoto, generateOrder, orderPayComplete).
 * Profile edits and the photo are kept in the users row that getUser answers; top-up orders in "orders".
 * The pay gateways themselves (LINE Pay, JKO, the credit-card page) are not stood in for.
 */
package hospitalapi;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

class MemberApi {

    static void register(HospitalServer server) {
        server.load("member.json");
        server.on("App.ashx", "updateAddress", form -> {
            JSONObject user = HospitalServer.find(server.table("users"), "user_sno", form.get("user_id"));
            if (user == null) {
                return HospitalServer.refused("查無會員");
            }
            user.put("user_name", form.get("name"));
            user.put("information_tel", form.get("tel"));   // 聯絡電話；user_tel 是登入帳號
            user.put("user_address", form.get("address"));
            user.put("user_sex", form.get("sex"));
            return HospitalServer.ok();
        });
        server.on("App.ashx", "upLoadPhoto", form -> {
            JSONObject user = byAccount(server, form.get("account"));
            String pic = form.get("imgbase64");
            if (user == null || pic == null || pic.isEmpty()) {
                return HospitalServer.refused("上傳失敗");
            }
            user.put("user_pic", pic);
            return new JSONArray().put(new JSONObject().put("status", "1").put("user_pic", pic));
        });
        server.on("App.ashx", "generateOrder", form -> {
            JSONObject user = HospitalServer.find(server.table("users"), "user_sno", form.get("user_id"));
            int amount;
            try {
                amount = Integer.parseInt(form.get("amount"));
            } catch (NumberFormatException | NullPointerException e) {
                amount = 0;
            }
            if (user == null || amount <= 0) {
                return HospitalServer.refused(user == null ? "查無會員" : "儲值金額錯誤");
            }
            String number = "SV" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + server.nextId();
            server.table("orders").add(new JSONObject().put("order_number", number).put("user_sno", user.getString("user_sno"))
                    .put("amount", amount).put("pay_status", ""));
            return new JSONArray().put(new JSONObject().put("status", "1").put("order_number", number));
        });
        server.on("App.ashx", "orderPayComplete", form -> {
            for (JSONObject order : server.table("orders")) {
                if (order.getString("order_number").equals(form.get("order_number"))) {
                    if (order.getString("pay_status").isEmpty()) {
                        order.put("pay_status", form.get("pay_status"));
                        JSONObject user = HospitalServer.find(server.table("users"), "user_sno", order.getString("user_sno"));
                        user.put("user_point", String.valueOf(Integer.parseInt(user.optString("user_point", "0")) + order.getInt("amount")));
                    }
                    return HospitalServer.ok();
                }
            }
            return HospitalServer.refused("查無訂單");
        });
    }


    // 登入帳號 (病患或家屬的電話) 所屬的病患
    private static JSONObject byAccount(HospitalServer server, String account) {
        JSONObject user = HospitalServer.find(server.table("users"), "user_tel", account);
        JSONObject family = HospitalServer.find(server.table("family"), "user_tel", account);
        return user != null || family == null ? user : HospitalServer.find(server.table("users"), "user_sno", family.optString("user3_sno"));
    }

}
