/*
 * Stand-in answers for the calendar's hospital events: the treatment plan (careSystemAPP/zrfj.ashx queryCureList),
 * the exam/surgery schedule and the outpatient reservations (careSystemAPP/zrjk.ashx QueryScheduleItemCallBack,
 * QueryOPDReservationCallBack). Start data keep each day as an offset from today, so the events stay current.
 */
package hospitalapi;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

class ScheduleApi {

    static void register(HospitalServer server) {
        server.load("schedule.json");
        server.on("careSystemAPP/zrfj.ashx", "queryCureList", form -> {
            JSONArray list = new JSONArray();
            for (JSONObject row : server.table("cure_list")) {
                if (row.getString("medical_record_sno").equals(form.get("medical_record_sno"))) {
                    list.put(HospitalServer.copy(row, "Cure_name", "Cure_content")
                            .put("Cure_date", day(row, "yyyy/MM/dd") + " " + row.getString("time") + ":00"));
                }
            }
            JSONObject out = list.length() > 0 ? new JSONObject().put("status", "1").put("List", list)
                    : new JSONObject().put("status", "0").put("err_msg", "查無資料");
            return new JSONArray().put(out);
        });
        server.on("careSystemAPP/zrjk.ashx", "QueryScheduleItemCallBack", form -> records(server, "schedule_items", form,
                row -> HospitalServer.copy(row, "ScheduleType", "PFNM", "RoomPlaceNM", "Tags")
                        .put("ScheduleDate", day(row, "yyyyMMdd") + row.getString("time"))));
        server.on("careSystemAPP/zrjk.ashx", "QueryOPDReservationCallBack", form -> records(server, "opd_reservations", form,
                row -> HospitalServer.copy(row, "OPDTIMEFLAG", "SECTIONNMC", "OPDSEQ").put("OPDDATE", day(row, "yyyyMMdd"))));
    }

    interface Record {
        JSONObject of(JSONObject row) throws Exception;
    }

    /** The patient's rows (IDNO and birth date yyyyMMdd) as {SRESULT, RECORDS}. */
    private static JSONArray records(HospitalServer server, String table, Map<String, String> form, Record record) throws Exception {
        JSONArray records = new JSONArray();
        for (JSONObject row : server.table(table)) {
            if (row.getString("IDNO").equals(form.get("IDNO")) && row.getString("BIRTHDT").equals(form.get("BIRTHDT"))) {
                records.put(record.of(row));
            }
        }
        return new JSONArray().put(new JSONObject().put("SRESULT", "TRUE").put("RECORDS", records));
    }

    /** Today plus the row's day offset, in the given pattern. */
    private static String day(JSONObject row, String pattern) throws Exception {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, row.getInt("day"));
        return new SimpleDateFormat(pattern).format(cal.getTime());
    }
}
