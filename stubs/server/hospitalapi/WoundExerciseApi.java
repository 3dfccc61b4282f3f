/*
 * Stand-in answers for wound care (careSystemAPP/zrfj.ashx queryWoundList2, addWound2, deleteWound, queryWoundInfo)
 * and exercise records (queryMotionRecordList, addMotionRecord, queryMotionTypeList, queryMotionIntensityList).
 */
package hospitalapi;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

class WoundExerciseApi {

    private static final String PATH = "careSystemAPP/zrfj.ashx";

    static void register(HospitalServer server) {
        server.load("wound_exercise.json");
        // 傷口照片清單：該病患、該類別，新上傳的在前；Response_state 為 "1"/"0"
        server.on(PATH, "queryWoundList2", form -> {
            JSONArray list = new JSONArray();
            for (JSONObject row : newestFirst(server.table("wounds"))) {
                if (row.getString("medical_record_sno").equals(form.get("medical_record_sno"))
                        && row.getString("Wound_type").equals(form.get("wound_type"))) {
                    list.put(HospitalServer.copy(row, "Wound_sno", "Wound_time", "Wound_img", "Wound_date", "Response_state"));
                }
            }
            return new JSONArray().put(new JSONObject().put("status", "1").put("List", list));
        });
        // 上傳照片 (base64)，等待護理人員回覆
        server.on(PATH, "addWound2", form -> {
            if (form.getOrDefault("wound_img", "").isEmpty()) {
                return HospitalServer.refused("未收到照片，請重新上傳");
            }
            server.table("wounds").add(new JSONObject().put("Wound_sno", server.nextId())
                    .put("medical_record_sno", form.get("medical_record_sno")).put("Wound_type", form.get("wound_type"))
                    .put("Wound_time", form.get("wound_time")).put("Wound_remark", form.get("wound_remark"))
                    .put("Wound_img", form.get("wound_img")).put("Response_state", "0")
                    .put("Wound_date", "").put("Response_content", ""));
            return new JSONArray().put(new JSONObject().put("status", "1").put("err_msg", ""));
        });
        server.on(PATH, "deleteWound", form -> {
            JSONObject row = HospitalServer.find(server.table("wounds"), "Wound_sno", form.get("wound_sno"));
            if (row == null) {
                return HospitalServer.refused("查無此紀錄");
            }
            server.table("wounds").remove(row);
            return HospitalServer.ok();
        });
        // 單筆傷口紀錄 (平的物件)；Response_state 為 "True"/"False"
        server.on(PATH, "queryWoundInfo", form -> {
            JSONObject row = HospitalServer.find(server.table("wounds"), "Wound_sno", form.get("wound_sno"));
            if (row == null) {
                return HospitalServer.refused("查無此紀錄");
            }
            JSONObject info = HospitalServer.copy(row, "Wound_img", "Wound_remark", "Wound_time", "Wound_date", "Response_content");
            info.put("Response_state", "1".equals(row.getString("Response_state")) ? "True" : "False");
            return new JSONArray().put(info.put("status", "1"));
        });

        // 運動紀錄：該病患的紀錄，新的在前
        server.on(PATH, "queryMotionRecordList", form -> {
            List<JSONObject> rows = HospitalServer.rows(newestFirst(server.table("motion_records")), "medical_record_sno", form.get("medical_record_sno"));
            rows.sort((a, b) -> b.optString("Cdate").compareTo(a.optString("Cdate")));
            return list(rows);
        });
        server.on(PATH, "queryMotionTypeList", form -> list(HospitalServer.rows(server.table("motion_types"), "department_sno", form.get("department_sno"))));
        server.on(PATH, "queryMotionIntensityList", form -> list(HospitalServer.rows(server.table("motion_intensities"), "medical_sno", form.get("medical_sno"))));
        server.on(PATH, "addMotionRecord", form -> {
            JSONObject intensity = HospitalServer.find(server.table("motion_intensities"), "Motion_intensity_sno", form.get("motion_intensity_sno"));
            if (intensity == null) {
                return HospitalServer.refused("請選擇運動強度");
            }
            server.table("motion_records").add(new JSONObject().put("Motion_record_sno", server.nextId())
                    .put("medical_record_sno", form.get("medical_record_sno"))
                    .put("Cdate", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()))
                    .put("Motion_type_sno", form.get("motion_type_sno")).put("Motion_type_name", form.get("motion_type_name"))
                    .put("Motion_intensity_sno", form.get("motion_intensity_sno"))
                    .put("Motion_intensity_name", intensity.getString("Motion_intensity_name"))
                    .put("Motion_num", form.get("motion_num")).put("Motion_time_num", form.get("motion_time_num")));
            return HospitalServer.ok();
        });
    }

    private static List<JSONObject> newestFirst(List<JSONObject> table) {
        List<JSONObject> rows = new ArrayList<>(table);
        Collections.reverse(rows);
        return rows;
    }



    /** The lists answer with "Status" (capital S), which the exercise screens read. */
    private static JSONArray list(List<JSONObject> rows) throws Exception {
        return new JSONArray().put(new JSONObject().put("Status", "1").put("List", new JSONArray(rows)));
    }

}
