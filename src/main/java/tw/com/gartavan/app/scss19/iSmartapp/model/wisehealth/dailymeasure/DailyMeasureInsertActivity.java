/*
 * Collects one reading for the measure named by the modelName extra and posts it through
 * Api_pub.insertMeasure. onCreate calls setMeasure first, which fills type, title, fields, labels
 * and, for two measures, states; the views are then built from those arrays, so fields[i],
 * labels[i] and edits[i] line up by index. The send button checks the input and builds the
 * request. On a reply with status "1", the first list entry goes to DailyMeasureResultActivity and
 * this screen closes.
 */
package tw.com.gartavan.app.scss19.iSmartapp.model.wisehealth.dailymeasure;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import tw.com.gartavan.app.scss19.iSmartapp.Globals;
import tw.com.gartavan.app.scss19.iSmartapp.R;
import tw.com.gartavan.app.scss19.iSmartapp.pub.TopFragment;
import tw.com.gartavan.app.scss19.iSmartapp.pub.TopInterface;
import tw.com.gartavan.app.scss19.iSmartapp.utils.daolibs.daoAccount;
import tw.com.gartavan.app.scss19.iSmartapp.utils.schema.AccountData;
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.Logs;
import tw.com.gartavan.app.scss19.iSmartapp.utils.webapilibs.Callback_WebApi;
import tw.com.gartavan.app.scss19.iSmartapp.webapi.Api_pub;

/**
 * 輸入一次量測 (modelName 決定欄位)，以 insertMeasure 送出，成功後開啟結果畫面
 */
public class DailyMeasureInsertActivity extends AppCompatActivity implements Callback_WebApi, TopInterface {
    private static final String TAG = "DailyMeasureInsertActivity";

    // 各量測的 modelName 與標題，也是每日檢測首頁的按鈕
    static final String[][] MEASURES = {{"pedometer", "計步器"}, {"heart", "心率"}, {"temp", "量體溫"},
            {"vision", "量視力"}, {"pressure", "量血壓"}, {"wh", "量身高腰圍體重"}, {"grip", "量握力"},
            {"sleep", "睡眠分析"}, {"sugar", "量血糖"}};

    private Globals globals;
    private AccountData accountData;
    private String modelName, nour_member_sno;
    private String type, title;
    /**
     * fields are the request keys, labels the matching string resources, and states the spinner
     * choices; setMeasure sets them all, and states stays null for measures without a state.
     */
    private String[] fields, states;
    private int[] labels;
    /**
     * One EditText for each entry of fields, in the same order.
     */
    private EditText[] edits;
    private Spinner stateSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the screen out of screenshots and off non-secure displays while
        // Globals.secure is on.
        if (Globals.secure)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_daily_measure_insert);
        globals = Globals.getInstance();
        // Registers this screen with Globals; both places that finish it first call globals.exit
        // with the same class name.
        globals.addActivity(this);
        accountData = daoAccount.getInstance(this).getAccount();
        modelName = getIntent().getStringExtra("modelName");
        nour_member_sno = getIntent().getStringExtra("nour_member_sno");
        // setMeasure must run first, because the title bar text uses title and the loops below
        // read fields, labels and states.
        setMeasure();
        // Style 6 hides both right buttons, so only the back button reaches this activity.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.modeltopLayout, TopFragment.newInstance("每日檢測-" + title, 6), TopFragment.class.getName()).commit();

        stateSpinner = findViewById(R.id.stateSpinner);
        // Only temperature and blood sugar set states; for the other measures the spinner keeps
        // its layout visibility and is never read.
        if (states != null) {
            stateSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, states));
            stateSpinner.setVisibility(View.VISIBLE);
        }
        LinearLayout fieldLayout = findViewById(R.id.fieldLayout);
        edits = new EditText[fields.length];
        for (int i = 0; i < fields.length; i++) {
            // Inflating with the parent but without attaching gives the row fieldLayout's layout
            // params before addView.
            View item = getLayoutInflater().inflate(R.layout.activity_daily_measure_insert_item, fieldLayout, false);
            ((TextView) item.findViewById(R.id.fieldLabel)).setText(labels[i]);
            edits[i] = item.findViewById(R.id.fieldEdit);
            fieldLayout.addView(item);
        }
        Button sendBtn = findViewById(R.id.sendBtn);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webapi_insertMeasure();
            }
        });
    }

    // 各量測送出的 type、標題、欄位與標籤；血糖與體溫另選 measurement_state
    private void setMeasure() {
        // modelName is expected to be one of the MEASURES keys; only those cases set type, fields
        // and labels, which onCreate reads right after.
        switch (modelName) {
            case "pedometer":
                setMeasure("insertPedometer", new String[]{"nour_step_number"}, R.string.dm_steps);
                break;
            case "heart":
                setMeasure("insertHeartRate", new String[]{"nour_HeartRate_value"}, R.string.dm_heart);
                break;
            case "temp":
                setMeasure("insertAnimal", new String[]{"temperature"}, R.string.dm_temp);
                states = new String[]{"腋溫", "耳溫", "額溫", "口溫", "肛溫"};
                break;
            case "vision":
                setMeasure("insertVisual", new String[]{"nour_visual_right", "nour_visual_left"},
                        R.string.dm_right_vision, R.string.dm_left_vision);
                break;
            case "pressure":
                setMeasure("insertBlood", new String[]{"nour_blood_contraction", "nour_blood_diastolic"},
                        R.string.dm_sbp, R.string.dm_dbp);
                break;
            case "wh":
                setMeasure("insertFat", new String[]{"nour_member_height", "nour_weight_num", "nour_waist_num"},
                        R.string.dm_height, R.string.dm_weight, R.string.dm_waist);
                break;
            case "grip":
                setMeasure("insertGripper", new String[]{"nour_Gripper_value"}, R.string.dm_grip);
                break;
            case "sleep":
                setMeasure("insertSleep", new String[]{"nour_Sleep_value"}, R.string.dm_sleep);
                break;
            case "sugar":
                setMeasure("insertSugar", new String[]{"blood_glucose_level"}, R.string.dm_sugar);
                states = new String[]{"飯前空腹", "飯後兩小時"};
                break;
        }
    }

    /**
     * Looks up the title by scanning MEASURES for modelName, e.g. "grip" gives "量握力" and the bar
     * reads "每日檢測-量握力". The labels passed must match fields one for one.
     */
    private void setMeasure(String type, String[] fields, int... labels) {
        this.type = type;
        for (String[] measure : MEASURES) {
            if (measure[0].equals(modelName)) title = measure[1];
        }
        this.fields = fields;
        this.labels = labels;
    }

    // 每個欄位都要有值才送出
    private void webapi_insertMeasure() {
        Map<String, String> map = new HashMap<>();
        // Stops at the first field that is blank after trimming and names it in a toast, so
        // nothing is sent until every field has text; e.g. for pressure with only the systolic
        // value filled, the toast asks for the dm_dbp label.
        for (int i = 0; i < fields.length; i++) {
            String value = edits[i].getText().toString().trim();
            if (value.isEmpty()) {
                Toast.makeText(this, "請輸入" + getString(labels[i]), Toast.LENGTH_LONG).show();
                return;
            }
            map.put(fields[i], value);
        }
        if (states != null)
            map.put("measurement_state", String.valueOf(stateSpinner.getSelectedItemPosition() + 1));
        map.put("type", type);
        map.put("nour_member_sno", nour_member_sno);
        map.put("information_sno", accountData.getInformation_sno());
        // This activity is handed to Api_pub, and its Callback_WebApi methods below take the
        // reply.
        new Api_pub(this).insertMeasure(globals.getVGHTaichungURLBase(), map);
    }

    @Override
    public void success(JSONArray response, String apiName) throws JSONException {
        // Only the first element of the response is read. A status other than "1" shows the
        // server's err_msg, or the default text when err_msg is absent.
        JSONObject data = response.getJSONObject(0);
        if (!data.optString("status").equals("1")) {
            Toast.makeText(this, data.optString("err_msg", "新增量測資料失敗"), Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(this, DailyMeasureResultActivity.class);
        intent.putExtra("modelName", modelName);
        intent.putExtra("nour_member_sno", nour_member_sno);
        // The result screen gets the first entry of the list array as a JSON string; a missing
        // list throws JSONException out of success.
        intent.putExtra("result", data.getJSONArray("list").getJSONObject(0).toString());
        startActivity(intent);
        // Finishing after starting the result screen means going back from the result does not
        // return to this form.
        globals.exit(getLocalClassName());
        finish();
    }

    @Override
    public void fail(JSONObject response, String apiName) {
        // Only logs and toasts; the typed values stay in place, so the user can press send again.
        Logs.e(TAG, "ApiName = " + apiName + " para = " + response);
        Toast.makeText(this, "新增量測資料失敗，請稍後再試", Toast.LENGTH_LONG).show();
    }

    @Override
    public void topLeftClick() {
        globals.exit(getLocalClassName());
        finish();
    }

    @Override
    public void topRightClick() {
    }

    @Override
    public void topRightClick2() {
    }
}
