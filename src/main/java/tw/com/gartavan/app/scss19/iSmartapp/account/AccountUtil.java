/*
 * Converts a user record from the login reply into the fields that daoAccount stores. It copies
 * same-named columns first, then renames server fields through a fixed table, and finally adds the
 * account and password as typed.
 */
package tw.com.gartavan.app.scss19.iSmartapp.account;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.gartavan.app.scss19.iSmartapp.utils.daolibs.daoAccount;

public class AccountUtil {

    // 伺服器欄位 -> 帳號資料欄位 (其餘同名欄位直接帶入)；tel 是會員中心修改的聯絡電話，未設定時為登入帳號
    private static final String[][] FIELDS = {{"user_sno", "userid"}, {"user_name", "name"}, {"user_name", "schname"},
            {"user_tel", "tel"}, {"information_tel", "tel"}, {"user_address", "address"}, {"user_sex", "sex"},
            {"user_pic", "pic"}};

    // 將 getUser / getUserFamily 回傳的使用者資料轉為 daoAccount.updateItem 的欄位
    public static JSONObject mapUserData(JSONObject user, String account, String password) throws JSONException {
        JSONObject data = new JSONObject();
        for (String column : daoAccount.COLUMNS) {
            if (user.has(column)) {
                data.put(column, user.getString(column));
            }
        }
        // Renamed fields are applied after the same-named ones and in table order, so a later pair
        // wins. information_tel overrides user_tel for tel when both are present, and user_name
        // fills both name and schname.
        for (String[] field : FIELDS) {
            if (user.has(field[0])) {
                data.put(field[1], user.getString(field[0]));
            }
        }
        // account and password are set last, so they override any same-named field from the reply.
        data.put("account", account);
        data.put("password", password);
        return data;
    }
}
