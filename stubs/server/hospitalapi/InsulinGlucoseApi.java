/*
 * Stand-in answers for the hospital's insulin and home blood-glucose requests (careSystemAPP/zrfj.ashx:
 * queryInsulinList2, queryInsulinTypeList, addInsulin2, editInsulin2, quertPeriodList, queryBloodSugar,
 * addPlasmaGlucose3, queryPlasmaGlucoseList2, deletePlasmaGlucose2, queryDiningTimeList2, addDiningTime2,
 * editDiningTime2). The drug records the add screen lists come from DrugApi.
 */
package hospitalapi;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class InsulinGlucoseApi {

    private static final String ZRFJ = "careSystemAPP/zrfj.ashx";
    /** Dates as the app sends them: 2024-3-5 or 2024-03-05, with or without a time. */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-M-d");
    private static final DateTimeFormatter DAY_TIME = DateTimeFormatter.ofPattern("yyyy-M-d H:m[:s]");
    private static final DateTimeFormatter INSULIN_DAY = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
    private static final DateTimeFormatter MEASURED = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm");

    static void register(HospitalServer server) {
        server.load("insulin_glucose.json");

        // 胰島素
        server.on(ZRFJ, "queryInsulinTypeList", form -> list("Status", server.table("insulin_types")));
        server.on(ZRFJ, "queryInsulinList2", form -> {
            LocalDate from = LocalDate.parse(form.get("btime"), DAY);
            LocalDate to = LocalDate.parse(form.get("etime"), DAY);
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject row : HospitalServer.rows(server.table("insulin_records"), "medical_record_sno", form.get("medical_record_sno"))) {
                LocalDate day = LocalDateTime.parse(row.getString("Insulin_day"), INSULIN_DAY).toLocalDate();
                if (!day.isBefore(from) && !day.isAfter(to)) {
                    JSONObject out = HospitalServer.copy(row, "Insulin_sno", "Insulin_day", "DrugName", "DrugCode", "InsulinType_sno", "Insulin_num");
                    JSONObject site = HospitalServer.find(server.table("insulin_types"), "InsulinType_sno", row.getString("InsulinType_sno"));
                    found.add(out.put("InsulinType_name", site == null ? "" : site.getString("InsulinType_name")));
                }
            }
            found.sort((a, b) -> b.optString("Insulin_day").compareTo(a.optString("Insulin_day")));
            int size = Integer.parseInt(form.get("pageSize"));
            int first = (Integer.parseInt(form.get("pageIndex")) - 1) * size;
            return list("status", found.subList(Math.min(first, found.size()), Math.min(first + size, found.size())));
        });
        server.on(ZRFJ, "addInsulin2", form -> {
            JSONObject row = new JSONObject().put("Insulin_sno", server.nextId())
                    .put("medical_record_sno", form.get("medical_record_sno"));
            String refusal = setInsulin(server, row, form);
            if (refusal != null) {
                return HospitalServer.refused(refusal);
            }
            server.table("insulin_records").add(row);
            return HospitalServer.ok();
        });
        server.on(ZRFJ, "editInsulin2", form -> {
            JSONObject row = HospitalServer.find(server.table("insulin_records"), "Insulin_sno", form.get("insulin_sno"));
            if (row == null) {
                return HospitalServer.refused("查無此筆紀錄");
            }
            String refusal = setInsulin(server, row, form);
            return refusal == null ? HospitalServer.ok() : HospitalServer.refused(refusal);
        });

        // 血糖
        server.on(ZRFJ, "quertPeriodList", form -> list("status", server.table("meal_periods")));
        server.on(ZRFJ, "queryBloodSugar", form -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject row : HospitalServer.rows(server.table("blood_sugar_ranges"), "medical_record_sno", form.get("medical_record_sno"))) {
                found.add(HospitalServer.copy(row, "Time_frame", "Blood_sugar_min", "Blood_sugar_max"));
            }
            return found.isEmpty() ? HospitalServer.refused("查無血糖範圍") : list("status", found);
        });
        server.on(ZRFJ, "queryDiningTimeList2", form -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject row : HospitalServer.rows(server.table("dining_times"), "medical_record_sno", form.get("medical_record_sno"))) {
                found.add(HospitalServer.copy(row, "Dining_time_sno", "Dining_timing", "Meal_period_sno")
                        .put("Meal_period", HospitalServer.find(server.table("meal_periods"), "Meal_period_sno", row.getString("Meal_period_sno")).getString("Meal_period")));
            }
            return found.isEmpty() ? HospitalServer.refused("查無用餐時間") : list("status", found);
        });
        server.on(ZRFJ, "addDiningTime2", form -> {
            if (HospitalServer.find(server.table("meal_periods"), "Meal_period_sno", form.get("meal_period_sno")) == null || !isTime(form.get("dining_timing"))) {
                return HospitalServer.refused("用餐時間資料錯誤");
            }
            server.table("dining_times").add(new JSONObject().put("Dining_time_sno", server.nextId())
                    .put("medical_record_sno", form.get("medical_record_sno"))
                    .put("Meal_period_sno", form.get("meal_period_sno")).put("Dining_timing", form.get("dining_timing")));
            return HospitalServer.ok();
        });
        server.on(ZRFJ, "editDiningTime2", form -> {
            JSONObject row = HospitalServer.find(server.table("dining_times"), "Dining_time_sno", form.get("dining_time_sno"));
            if (row == null || !isTime(form.get("dining_timing"))) {
                return HospitalServer.refused("查無此用餐時間或時間格式錯誤");
            }
            row.put("Dining_timing", form.get("dining_timing"));
            return new JSONArray().put(new JSONObject().put("status", "1").put("err_msg", "用餐時間修改成功"));
        });
        server.on(ZRFJ, "addPlasmaGlucose3", form -> {
            LocalDateTime measured;
            try {
                Integer.parseInt(form.get("glucose_num").trim());
                measured = LocalDateTime.parse(form.get("measurement_date"), DAY_TIME);
            } catch (RuntimeException e) {
                return HospitalServer.refused("血糖值或測量時間格式錯誤");
            }
            if (HospitalServer.find(server.table("time_frames"), "Time_frame", form.get("time_frame")) == null
                    || HospitalServer.find(server.table("meal_periods"), "Meal_period_sno", form.get("meal_period_sno")) == null) {
                return HospitalServer.refused("測量時段錯誤");
            }
            server.table("glucose_records").add(new JSONObject().put("Glucose_sno", server.nextId())
                    .put("medical_record_sno", form.get("medical_record_sno"))
                    .put("Measurement_date", measured.format(MEASURED)).put("Glucose_num", form.get("glucose_num").trim())
                    .put("Time_frame", form.get("time_frame")).put("Meal_period_sno", form.get("meal_period_sno")));
            return HospitalServer.ok();
        });
        server.on(ZRFJ, "queryPlasmaGlucoseList2", form -> {
            LocalDate from = LocalDate.parse(form.get("btime"), DAY);
            LocalDate to = LocalDate.parse(form.get("etime"), DAY);
            String patient = form.get("medical_record_sno");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject row : HospitalServer.rows(server.table("glucose_records"), "medical_record_sno", patient)) {
                LocalDate day = LocalDateTime.parse(row.getString("Measurement_date"), MEASURED).toLocalDate();
                if (!day.isBefore(from) && !day.isAfter(to)) {
                    found.add(HospitalServer.copy(row, "Glucose_sno", "Measurement_date", "Glucose_num")
                            .put("Meal_period", HospitalServer.find(server.table("meal_periods"), "Meal_period_sno", row.getString("Meal_period_sno")).getString("Meal_period"))
                            .put("Time_frame_name", HospitalServer.find(server.table("time_frames"), "Time_frame", row.getString("Time_frame")).getString("Time_frame_name"))
                            .put("Result", result(server, patient, row)));
                }
            }
            found.sort((a, b) -> b.optString("Measurement_date").compareTo(a.optString("Measurement_date")));
            return list("status", found);
        });
        server.on(ZRFJ, "deletePlasmaGlucose2", form -> {
            JSONObject row = HospitalServer.find(server.table("glucose_records"), "Glucose_sno", form.get("glucose_sno"));
            if (row == null) {
                return HospitalServer.refused("查無此筆紀錄");
            }
            server.table("glucose_records").remove(row);
            return HospitalServer.ok();
        });
    }

    /** Fills an insulin record from an add or edit form, or leaves it and gives the reason the form is refused. */
    private static String setInsulin(HospitalServer server, JSONObject row, Map<String, String> form) throws Exception {
        JSONObject site = HospitalServer.find(server.table("insulin_types"), "InsulinType_sno", form.get("insulinType_sno"));
        if (site == null) {
            return "請選擇注射部位";
        }
        double dose;
        LocalDateTime day;
        try {
            dose = Double.parseDouble(form.get("insulin_num"));
            day = LocalDateTime.parse(form.get("insulin_day"), DAY_TIME);
        } catch (RuntimeException e) {
            return "劑量或注射時間格式錯誤";
        }
        if (dose <= 0) {
            return "劑量須大於 0";
        }
        row.put("Insulin_day", day.format(INSULIN_DAY)).put("DrugName", form.get("drugName")).put("DrugCode", form.get("drugCode"))
                .put("InsulinType_sno", form.get("insulinType_sno")).put("Insulin_num", form.get("insulin_num"));
        return null;
    }

    /**
     * Result code of a glucose value against the patient's target range for its time frame: 1 below 54,
     * 2 below 70 or the range, 3 within it, 4 above it, 5 from 300 up.
     */
    private static String result(HospitalServer server, String patient, JSONObject row) throws Exception {
        int value = Integer.parseInt(row.getString("Glucose_num"));
        int min = 70;
        int max = 180;
        for (JSONObject range : HospitalServer.rows(server.table("blood_sugar_ranges"), "medical_record_sno", patient)) {
            if (range.getString("Time_frame").equals(row.getString("Time_frame"))) {
                min = range.getInt("Blood_sugar_min");
                max = range.getInt("Blood_sugar_max");
            }
        }
        return value < 54 ? "1" : value < Math.max(70, min) ? "2" : value <= max ? "3" : value < 300 ? "4" : "5";
    }

    private static boolean isTime(String text) {
        return text != null && text.matches("([01]\\d|2[0-3]):[0-5]\\d");
    }



    private static JSONArray list(String statusKey, List<JSONObject> rows) throws Exception {
        return new JSONArray().put(new JSONObject().put(statusKey, "1").put("List", new JSONArray(rows)));
    }

}
