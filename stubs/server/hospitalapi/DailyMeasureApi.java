/*
 * Stand-in answers for the daily measures (careSystemAPP/healthInspection.ashx): insertMeasure for each measure
 * (stores it, works out its 1-5 result code and normal range from the values), getMeasure's query types,
 * queryBloodBlutdruck (blood pressure by information_sno and dates) and healthRecordToTime (one row a day).
 */
package hospitalapi;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class DailyMeasureApi {

    private static final String PATH = "careSystemAPP/healthInspection.ashx";
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy/M/d HH:mm:ss");
    private static final String[] LABELS = {"偏低", "稍低", "適中", "稍高", "偏高"};
    private static final double MAX = Double.MAX_VALUE;
    // measure: insert type, query type, table, date key
    private static final String[][] MEASURES = {
            {"insertPedometer", "queryPedometer", "pedometer", "nour_pedometer_date"},
            {"insertHeartRate", "queryHeartRate", "heartRate", "nour_HeartRate_date"},
            {"insertAnimal", "queryAnimal", "animal", "nour_animal_date"},
            {"insertVisual", "queryVisual", "visual", "nour_visual_date"},
            {"insertFat", "queryFat", "fat", "nour_waist_date"},
            {"insertGripper", "queryGripper", "gripper", "nour_Gripper_date"},
            {"insertSleep", "querySleep", "sleep", "nour_Sleep_date"},
            {"insertSugar", "querySugar", "sugar", "nour_sugar_date"},
            {"insertBlood", null, "blood", "Nour_blood_date"}};

    static void register(HospitalServer server) {
        server.load("dailymeasure.json");
        for (String[] m : MEASURES) {
            server.on(PATH, m[0], form -> insert(server, m, form));
            if (m[1] != null) {
                server.on(PATH, m[1], form -> list("list", member(server.table(m[2]), form), m[3]));
            }
        }
        server.on(PATH, "queryBloodBlutdruck", form -> {
            LocalDate from = LocalDate.parse(form.get("btime")), to = LocalDate.parse(form.get("etime"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject row : server.table("blood")) {
                LocalDate day = day(row.getString("Nour_blood_date"));
                if (row.getString("information_sno").equals(form.get("information_sno")) && !day.isBefore(from) && !day.isAfter(to)) {
                    rows.add(row);
                }
            }
            return list("List", rows, "Nour_blood_date");
        });
        server.on(PATH, "healthRecordToTime", form -> {
            // one row a day: the day's latest value of each measure the week chart reads
            String[][] keys = {{"blood", "Nour_blood_contraction", "nour_blood_contraction"},
                    {"blood", "Nour_blood_diastolic", "nour_blood_diastolic"}, {"fat", "nour_weight_num", "nour_weight_num"},
                    {"fat", "nour_waist_num", "nour_waist_num"}, {"gripper", "nour_Gripper_value", "nour_Gripper_value"},
                    {"sugar", "blood_glucose_level", "blood_glucose_level"}, {"animal", "temperature", "temperature"}};
            List<List<JSONObject>> rows = new ArrayList<>();
            for (String[] key : keys) {
                rows.add(newest(member(server.table(key[0]), form), dateKey(key[0])));
            }
            JSONArray days = new JSONArray();
            for (LocalDate d = LocalDate.parse(form.get("start_time")); !d.isAfter(LocalDate.parse(form.get("end_time"))); d = d.plusDays(1)) {
                JSONObject out = new JSONObject().put("day", d.toString());
                for (int k = 0; k < keys.length; k++) {
                    String[] key = keys[k];
                    String dateKey = dateKey(key[0]);
                    for (JSONObject row : rows.get(k)) {
                        if (day(row.getString(dateKey)).equals(d)) {
                            out.put(key[2], row.getString(key[1]));
                            break;
                        }
                    }
                }
                days.put(out);
            }
            return new JSONArray().put(new JSONObject().put("status", "1").put("list", days));
        });
    }

    private static String dateKey(String table) {
        for (String[] m : MEASURES) {
            if (m[2].equals(table)) {
                return m[3];
            }
        }
        throw new IllegalArgumentException(table);
    }

    /** Stores one measure; answers the stored record with what the result screen shows beside it. */
    private static JSONArray insert(HospitalServer server, String[] m, Map<String, String> form) throws Exception {
        JSONObject user = HospitalServer.find(server.table("users"), "user_sno", form.get("nour_member_sno"));
        String[] birth = user.getString("medical_user_age").split("/");
        int age = Period.between(LocalDate.of(Integer.parseInt(birth[0]), Integer.parseInt(birth[1]), Integer.parseInt(birth[2])), LocalDate.now()).getYears();
        boolean male = user.optString("user_sex").equals("1");
        List<JSONObject> earlier = newest(member(server.table("fat"), form), "nour_waist_date");
        JSONObject lastFat = earlier.isEmpty() ? null : earlier.get(0);

        String now = LocalDateTime.now().format(STAMP);
        JSONObject row = new JSONObject().put("sno", server.nextId()).put("nour_member_sno", form.get("nour_member_sno"))
                .put("information_sno", form.get("information_sno")).put(m[3], now);
        JSONObject result = new JSONObject();
        switch (m[2]) {
            case "pedometer":
                row.put("nour_step_number", form.get("nour_step_number"));
                row.put("nour_pedometer_Result", code(form.get("nour_step_number"), 3000, 6000, MAX, MAX));
                result.put("nour_pedometer_value", "6000步以上");
                break;
            case "heartRate":
                row.put("nour_HeartRate_value", form.get("nour_HeartRate_value"));
                row.put("nour_HeartRate_result", code(form.get("nour_HeartRate_value"), 50, 60, 100, 120));
                result.put("nour_HeartRate_FitValue", "60~100");
                break;
            case "animal": {
                // 1 腋溫 2 耳溫 3 額溫 4 口溫 5 肛溫: normal range by where it is measured
                double[][] ranges = {{35.5, 37.0}, {35.8, 38.0}, {35.8, 37.5}, {35.5, 37.5}, {36.6, 38.0}};
                double[] r = ranges[Integer.parseInt(form.get("measurement_state")) - 1];
                row.put("measurement_state", form.get("measurement_state")).put("temperature", form.get("temperature"));
                row.put("nour_animal_Result", code(form.get("temperature"), r[0] - 1, r[0], r[1], r[1] + 1));
                result.put("nour_sugar_value", r[0] + "~" + r[1]);
                break;
            }
            case "visual":
                for (String eye : new String[]{"right", "left"}) {
                    row.put("nour_visual_" + eye, form.get("nour_visual_" + eye));
                    row.put("nour_visual_" + eye + "Result", code(form.get("nour_visual_" + eye), 0.3, 0.8, MAX, MAX));
                }
                result.put("nour_visual_value", "0.8以上");
                break;
            case "fat": {
                double height = Double.parseDouble(form.get("nour_member_height")) / 100;
                double bmi = Double.parseDouble(form.get("nour_weight_num")) / (height * height);
                // body fat from BMI, age and sex (Deurenberg), one decimal
                double fat = Math.round((1.2 * bmi + 0.23 * age - 10.8 * (male ? 1 : 0) - 5.4) * 10) / 10.0;
                row.put("nour_member_height", form.get("nour_member_height")).put("nour_weight_num", form.get("nour_weight_num"))
                        .put("nour_waist_num", form.get("nour_waist_num")).put("nour_fatRate", String.valueOf(fat));
                row.put("nour_waist_Result", code(String.valueOf(fat), 15, 18.5, 23.9, 27.9));
                result.put("nour_FatRate", String.valueOf(fat)).put("nour_BodyFatRate", lastFat == null ? "" : lastFat.getString("nour_fatRate"));
                break;
            }
            case "gripper": {
                int fit = male ? 28 : 18;
                row.put("nour_Gripper_value", form.get("nour_Gripper_value"));
                row.put("nour_GripperResult", code(form.get("nour_Gripper_value"), fit * 0.7, fit, MAX, MAX));
                result.put("nour_Gripper_FitValue", fit + "kg以上");
                break;
            }
            case "sleep":
                row.put("nour_Sleep_value", form.get("nour_Sleep_value"));
                row.put("nour_Sleep_result", code(form.get("nour_Sleep_value"), 5, 7, 9, 10));
                result.put("nour_Sleep_FitValue", "7~9小時");
                break;
            case "sugar": {
                boolean fasting = form.get("measurement_state").equals("1");
                row.put("measurement_state", form.get("measurement_state")).put("blood_glucose_level", form.get("blood_glucose_level"));
                row.put("nour_sugar_Result", code(form.get("blood_glucose_level"), 55, 70, fasting ? 99 : 139, fasting ? 125 : 199));
                result.put("nour_sugar_value", fasting ? "70~99" : "70~139");
                break;
            }
            case "blood": {
                String sbp = code(form.get("nour_blood_contraction"), 80, 90, 139, 159);
                String dbp = code(form.get("nour_blood_diastolic"), 50, 60, 89, 99);
                row.put("Nour_blood_contraction", form.get("nour_blood_contraction")).put("Nour_blood_diastolic", form.get("nour_blood_diastolic"))
                        .put("Nour_blood_Result2", LABELS[Integer.parseInt(sbp) - 1]).put("Nour_blood_diastolic_result2", LABELS[Integer.parseInt(dbp) - 1]);
                // the reading's result is the value further from normal
                int s = Integer.parseInt(sbp) - 3, d = Integer.parseInt(dbp) - 3;
                result.put("nour_blood_contraction", form.get("nour_blood_contraction")).put("nour_blood_diastolic", form.get("nour_blood_diastolic"))
                        .put("nour_blood_Result", String.valueOf(3 + (Math.abs(s) > Math.abs(d) || Math.abs(s) == Math.abs(d) && s > d ? s : d)))
                        .put("nour_blood_value", "90~139/60~89");
                break;
            }
        }
        server.table(m[2]).add(row);
        if (!m[2].equals("blood")) {
            for (Iterator<String> it = row.keys(); it.hasNext(); ) {
                String key = it.next();
                result.put(key, row.get(key));
            }
            result.put("nour_member_age", String.valueOf(age));
            if (!result.has("nour_member_height")) {
                result.put("nour_member_height", lastFat == null ? "" : lastFat.getString("nour_member_height"));
            }
        }
        result.put("lest_" + m[3].replace("Nour_", "nour_"), now);
        return new JSONArray().put(new JSONObject().put("status", "1").put("list", new JSONArray().put(result)));
    }

    /** 1 far below, 2 below, 3 normal (up to normalMax), 4 above, 5 far above (past highMax). */
    private static String code(String value, double lowMin, double normalMin, double normalMax, double highMax) {
        double v = Double.parseDouble(value);
        return v < lowMin ? "1" : v < normalMin ? "2" : v <= normalMax ? "3" : v <= highMax ? "4" : "5";
    }

    private static List<JSONObject> member(List<JSONObject> table, Map<String, String> form) {
        return HospitalServer.rows(table, "nour_member_sno", form.get("nour_member_sno"));
    }

    /** rows, the latest first (the later stored first within the same second) */
    private static List<JSONObject> newest(List<JSONObject> rows, String dateKey) {
        Collections.reverse(rows);
        rows.sort((a, b) -> stamp(b.optString(dateKey)).compareTo(stamp(a.optString(dateKey))));
        return rows;
    }

    private static JSONArray list(String listKey, List<JSONObject> rows, String dateKey) throws Exception {
        return new JSONArray().put(new JSONObject().put("status", "1").put(listKey, new JSONArray(newest(rows, dateKey))));
    }

    private static LocalDateTime stamp(String date) {
        return LocalDateTime.parse(date, STAMP);
    }

    private static LocalDate day(String date) {
        return stamp(date).toLocalDate();
    }
}
