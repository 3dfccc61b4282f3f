/*
 * Stand-in answers for the assistive-device mall (ShopNew.ashx GetProductList: a category's products with their
 * discountplan per VIP level; getShopList: the category's stores).
 */
package hospitalapi;

import org.json.JSONArray;
import org.json.JSONObject;

class MallApi {

    static void register(HospitalServer server) {
        server.load("mall.json");
        server.on("ShopNew.ashx", "GetProductList", form -> inCategory(server, "products", form.get("category")));
        server.on("ShopNew.ashx", "getShopList", form -> inCategory(server, "shops", form.get("category")));
    }

    private static JSONArray inCategory(HospitalServer server, String table, String category) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject row : HospitalServer.rows(server.table(table), "category", category)) {
            out.put(HospitalServer.copy(row));
        }
        return out;
    }
}
