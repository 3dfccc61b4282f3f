/*
 * Stand-in answers for the interaction platform (careSystemAPP/zrfj.ashx): the patient's consults with the case
 * manager (queryConsultList, addConsult, editConsultReadState) and the department's Q&A (queryQuestionAnswerList,
 * queryQuestionAnswerInfo). Start data: data/interaction.json.
 */
package hospitalapi;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

class InteractionApi {

    private static final String PATH = "careSystemAPP/zrfj.ashx";

    static void register(HospitalServer server) {
        server.load("interaction.json");
        // 病患的提問，新的在前
        server.on(PATH, "queryConsultList", form -> {
            List<JSONObject> consults = server.table("consults");
            JSONArray list = new JSONArray();
            for (int i = consults.size() - 1; i >= 0; i--) {
                if (consults.get(i).getString("medical_record_sno").equals(form.get("medical_record_sno"))) {
                    list.put(HospitalServer.copy(consults.get(i)));
                }
            }
            return new JSONArray().put(new JSONObject().put("status", "1").put("List", list));
        });
        // 新的提問等候個管師回覆
        server.on(PATH, "addConsult", form -> {
            server.table("consults").add(new JSONObject()
                    .put("Consult_sno", server.nextId())
                    .put("medical_record_sno", form.get("medical_record_sno"))
                    .put("doctor_sno", form.get("doctor_sno"))
                    .put("Consult_content", form.get("consult_content"))
                    .put("Consult_date", new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date()))
                    .put("Response_state", "0").put("Response_content", "").put("Response_date", "")
                    .put("Read_state", "0"));
            return HospitalServer.ok();
        });
        server.on(PATH, "editConsultReadState", form -> {
            List<String> snos = Arrays.asList(form.get("consult_snoList").split(","));
            for (JSONObject consult : server.table("consults")) {
                if (snos.contains(consult.getString("Consult_sno"))) {
                    consult.put("Read_state", "1");
                }
            }
            return HospitalServer.ok();
        });
        server.on(PATH, "queryQuestionAnswerList", form -> {
            JSONArray list = new JSONArray();
            for (JSONObject qa : server.table("questionAnswers")) {
                if (qa.getString("department_sno").equals(form.get("department_sno"))) {
                    list.put(HospitalServer.copy(qa, "Question_answer_sno", "Question_content"));
                }
            }
            return new JSONArray().put(new JSONObject().put("status", "1").put("List", list));
        });
        server.on(PATH, "queryQuestionAnswerInfo", form -> {
            JSONObject qa = HospitalServer.find(server.table("questionAnswers"), "Question_answer_sno", form.get("question_answer_sno"));
            return qa == null ? HospitalServer.refused("查無此問題")
                    : new JSONArray().put(HospitalServer.copy(qa, "Question_content", "Answer_content").put("status", "1"));
        });
    }
}
