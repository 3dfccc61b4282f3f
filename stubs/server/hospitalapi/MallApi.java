/*
 * Stand-in answer for the assistive-device mall (ShopNew.ashx GetProductList: a category's products with their
 * discountplan per VIP level).
 */
package hospitalapi;

import org.json.JSONArray;
import org.json.JSONObject;

class MallApi {

    static void register(HospitalServer server) {
        server.load("mall.json");
        server.on("ShopNew.ashx", "GetProductList", form -> {
            JSONArray out = new JSONArray();
            for (JSONObject row : server.table("products")) {
                if (row.getString("category").equals(form.get("category"))) {
                    out.put(HospitalServer.copy(row));
                }
            }
            return out;
        });
    }
}
