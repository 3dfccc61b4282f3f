/*
 * Stand-in answer for the hospital's prescription query (careSystemAPP/zrjk.ashx QueryDrugInfoCallBack): the
 * patient's drug records by IDNO, read by the medication list (grouped by Section) and by the insulin record
 * screen (the records with GivUnitit "U" and Route "SC").
 */
package hospitalapi;

import org.json.JSONArray;
import org.json.JSONObject;

class DrugApi {

    static void register(HospitalServer server) {
        server.load("drug.json");
        server.on("careSystemAPP/zrjk.ashx", "QueryDrugInfoCallBack", form -> {
            JSONArray records = new JSONArray();
            for (JSONObject drug : server.table("drugs")) {
                if (drug.getString("IDNO").equals(form.get("IDNO"))) {
                    JSONObject record = HospitalServer.copy(drug);
                    record.remove("IDNO");
                    records.put(record);
                }
            }
            return new JSONArray().put(new JSONObject().put("SRESULT", "TRUE").put("RECORDS", records));
        });
    }
}
