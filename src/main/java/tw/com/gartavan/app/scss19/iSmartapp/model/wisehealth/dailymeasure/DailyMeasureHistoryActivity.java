/*
 * Shows one member's history of a single kind of daily measurement in a list, with the kind picked
 * by the "modelName" intent extra. onCreate runs initail, which reads the extras (setting the
 * title bar), builds a column header and the adapter, then starts one web request chosen by
 * modelName. The reply comes back through success, which appends the returned rows to the shared
 * list and refreshes the adapter. getView then binds each row using the same modelName switch as
 * the header, so the header and the rows share one layout and column order.
 */
package tw.com.gartavan.app.scss19.iSmartapp.model.wisehealth.dailymeasure;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.gartavan.app.scss19.iSmartapp.Globals;
import tw.com.gartavan.app.scss19.iSmartapp.R;
import tw.com.gartavan.app.scss19.iSmartapp.pub.TopFragment;
import tw.com.gartavan.app.scss19.iSmartapp.pub.TopInterface;
import tw.com.gartavan.app.scss19.iSmartapp.utils.daolibs.daoAccount;
import tw.com.gartavan.app.scss19.iSmartapp.utils.schema.AccountData;
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.DateTools;
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.Logs;
import tw.com.gartavan.app.scss19.iSmartapp.utils.webapilibs.Callback_WebApi;
import tw.com.gartavan.app.scss19.iSmartapp.webapi.Api_pub;

/**
 * Acts as the web API callback, so replies land in success or fail, and as the top-bar listener,
 * so the bar's buttons call the top*Click methods.
 */
public class DailyMeasureHistoryActivity extends AppCompatActivity implements Callback_WebApi, TopInterface {
    private static final String TAG = "DailyMeasureHistoryActivity";
    private Globals globals;

    private AccountData accountData;
    private ListView listView;
    private TextView moreBtn ;

    private MyAdapter adapter;
    /**
     * Rows shown by MyAdapter, one JSON object per measurement; setList only appends to it and the
     * adapter reads it directly for its count and rows.
     */
    private List<JSONObject> list = new ArrayList<JSONObject>() ;
    private String modelName, nour_member_sno, userdata, type;
    /**
     * Maps the result codes "1" to "5" to display labels; getView looks each record's result code
     * up here, and codes "4" and "5" are the ones painted red. Any other code, including "", gets
     * null from get.
     */
    private HashMap<String, String> resultMap = new HashMap<String, String>() {
        {
            put("1","偏低");
            put("2","稍低");
            put("3","正常");
            put("4","稍高");
            put("5","偏高");
        }
    };
    @Override
    public void success(JSONArray response, String apiName) throws JSONException {
        System.out.println("ApiName = "+apiName+ " para = "+ response );
        switch (apiName) {
            case "getMeasure":
                setList(response);
                break;
            case "queryBlutdruckList":
                setList(response);
                break;

        }
    }
    @Override
    public void fail(JSONObject response, String apiName) {
        Logs.e(TAG, "ApiName = "+apiName+ " para = "+ response );
        switch (apiName) {

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays when the global
        // switch is on.
        if(Globals.secure)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_daily_measure_history);
        initail();
    }

    /**
     * The steps depend on this order: the views must be found before setHeader attaches to
     * listView, modelName must be read before setHeader and the request use it, and setHeader must
     * create the adapter before any reply can reach setList and call notifyDataSetChanged.
     */
    private void initail() {
        globals = Globals.getInstance();
        globals.addActivity(this);
        daoAccount dao = daoAccount.getInstance(this);
        // The stored account supplies information_sno for the blood-pressure query.
        accountData = dao.getAccount();
        setFindViewById();
        getDataFromIntent();
        setListener();
        setHeader();
        // Pressure always goes through queryBlutdruckList here; every other kind goes through
        // getMeasure with a per-kind type.
        if (modelName.equalsIgnoreCase("pressure")) {
            webapi_queryBlutdruckList();
        }
        else {
            webapi_getMeasure();
        }



    }

    /**
     * Reads the launch extras into fields and builds the title for the top bar. modelName has no
     * fallback, and every later switch on it relies on it being set.
     */
    private void getDataFromIntent() {
        Intent it = getIntent();
        modelName = it.getStringExtra("modelName");
        nour_member_sno = it.getStringExtra("nour_member_sno");
        userdata = it.getStringExtra("userdata");
        type = it.getStringExtra("type");
        // type is compared with equalsIgnoreCase in several places, so a missing extra is turned
        // into "" instead of null.
        if (type==null) type="";
        System.out.println("modelName = "+modelName);

        // The label for each kind is appended after a leading "-". For the kinds that have a
        // healthmanage branch, that branch replaces topName outright, which drops the dash.
        String topName = "-";
        switch (modelName) {
            case "pedometer":
                topName = topName.concat("計步器");
                if (type.equalsIgnoreCase("healthmanage")) {
                    topName = "步行";
                }
                break;
            case "heart":
                topName = topName.concat("心率");
                if (type.equalsIgnoreCase("healthmanage")) {
                    topName = "心率";
                }
                break;
            case "temp":
                topName = topName.concat("量體溫");
                break;

            case "vision":
                topName = topName.concat("量視力");
                break;

            case "pressure":
                topName = topName.concat("量血壓");
                if (type.equalsIgnoreCase("healthmanage")) {
                    topName = "血壓";
                }
                break;

            case "wh":
                topName = topName.concat("量身高腰圍體重");
                if (type.equalsIgnoreCase("healthmanage")) {
                    topName = "脂肪率";
                }
                break;

            case "grip":
                topName = topName.concat("量握力");
                break;

            case "sleep":
                topName = topName.concat("睡眠分析");
                if (type.equalsIgnoreCase("healthmanage")) {
                    topName = "睡眠分析";
                }
                break;

            case "sugar":
                topName = topName.concat("量血糖");
                if (type.equalsIgnoreCase("healthmanage")) {
                    topName = "血糖值";
                }
                break;


        }
        // Example: modelName "heart" with no type gives "-" plus the heart label, so the title is
        // the daily-measure prefix followed by "-" and that label. With type "healthmanage",
        // topName is just the heart label, and the title becomes the data prefix "數據-" plus that
        // label.
        String title = "每日檢測".concat(topName);
        if (type.equalsIgnoreCase("healthmanage")) {
            title = "數據-".concat(topName);
        }
        // setTop puts the built title into the top fragment container.
        setTop(title);

    }

    private void setFindViewById() {
        moreBtn = (TextView) findViewById(R.id.moreBtn);
        listView = (ListView) findViewById(R.id.listView);
    }

    /**
     * Builds the list's column header from the same row layout getView uses for this modelName, so
     * the header columns line up with the data columns, then creates and attaches the adapter.
     */
    private void setHeader() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View header = null;
        LinearLayout layout = null;
        TextView dateText=null, v1=null, v2=null, v3=null, v4=null, v5=null;
        // The layout sets the column count. pedometer, grip, heart and sleep get two value views,
        // sugar and temp three, pressure and vision four, and wh five. Views a layout lacks stay
        // null.
        switch (modelName) {
            case "pedometer":
            case "grip":
            case "heart":
            case "sleep":
                header = inflater.inflate(R.layout.activity_daily_measure_history_item_wh, null);
                layout = (LinearLayout) header.findViewById(R.id.layout);
                dateText= (TextView) header.findViewById(R.id.dateText);
                v1= (TextView) header.findViewById(R.id.v1);
                v2= (TextView) header.findViewById(R.id.v2);
                break;
            case "sugar":
            case "temp":
                header = inflater.inflate(R.layout.activity_daily_measure_history_item_sugar, null);
                layout = (LinearLayout) header.findViewById(R.id.layout);
                dateText= (TextView) header.findViewById(R.id.dateText);
                v1= (TextView) header.findViewById(R.id.v1);
                v2= (TextView) header.findViewById(R.id.v2);
                v3= (TextView) header.findViewById(R.id.v3);
                break;
            case "pressure":
            case "vision":
                header = inflater.inflate(R.layout.activity_daily_measure_history_item_pressure, null);
                layout = (LinearLayout) header.findViewById(R.id.layout);
                dateText= (TextView) header.findViewById(R.id.dateText);
                v1= (TextView) header.findViewById(R.id.v1);
                v2= (TextView) header.findViewById(R.id.v2);
                v3= (TextView) header.findViewById(R.id.v3);
                v4= (TextView) header.findViewById(R.id.v4);
                break;
            case "wh":
                header = inflater.inflate(R.layout.activity_daily_measure_history_item_fat, null);
                layout = (LinearLayout) header.findViewById(R.id.layout);
                dateText= (TextView) header.findViewById(R.id.dateText);
                v1= (TextView) header.findViewById(R.id.v1);
                v2= (TextView) header.findViewById(R.id.v2);
                v3= (TextView) header.findViewById(R.id.v3);
                v4= (TextView) header.findViewById(R.id.v4);
                v5= (TextView) header.findViewById(R.id.v5);
                break;


        }
        // The header row gets a coloured background, and the second check below swaps the colour
        // when the app's package name contains the checked text.
        layout.setBackgroundColor(Color.parseColor("#ea4c88"));
        if (getPackageName().contains("VGHTaichung")) {
            layout.setBackgroundColor(Color.parseColor("#46A4E1"));
        }

        // White text stands out on the coloured header; data rows set their own text colours in
        // getView.
        dateText.setTextColor(Color.WHITE);
        v1.setTextColor(Color.WHITE);
        v2.setTextColor(Color.WHITE);
        // Only the views this layout filled in are recoloured; the rest are null for the narrower
        // layouts.
        if (v3!=null) v3.setTextColor(Color.WHITE);
        if (v4!=null) v4.setTextColor(Color.WHITE);
        if (v5!=null) v5.setTextColor(Color.WHITE);

        // Column titles per kind, in the same slots getView fills. For example, pressure puts
        // systolic in v1 and its result in v2, and diastolic in v3 and its result in v4.
        switch (modelName) {
            case "pedometer":
                v1.setText("行走步數");
                v2.setText("測量結果");

                break;
            case "heart":
                v1.setText("心跳(次/分鐘)");
                v2.setText("測量結果");
                break;
            case "temp":
                v1.setText("量測類別");
                v2.setText("體溫");
                v3.setText("測量結果");
                break;

            case "vision":
                v1.setText("右眼度數");
                v2.setText("測量結果");
                v3.setText("左眼度數");
                v4.setText("測量結果");
                break;

            case "pressure":
                v1.setText("收縮壓");
                v2.setText("測量結果");
                v3.setText("舒張壓");
                v4.setText("測量結果");
                break;

            case "wh":
                v1.setText("身高");
                v2.setText("體重");
                v3.setText("腰圍");
                v4.setText("脂肪率");
                v5.setText("測量結果");
                break;

            case "grip":
                v1.setText("握力");
                v2.setText("測量結果");
                break;

            case "sleep":
                v1.setText("睡眠紀錄");
                v2.setText("測量結果");
                break;

            case "sugar":
                v1.setText("狀態");
                v2.setText("血糖值");
                v3.setText("測量結果");
                break;


        }

        // The header is added before setAdapter, as ListView on older platform versions requires.
        // It is not counted by MyAdapter, so adapter positions start at the first record.
        listView.addHeaderView(header);
        adapter = new MyAdapter(this);
        listView.setAdapter(adapter);

    }


    private void setListener() {

    }

    /**
     * Expects a reply whose first element is an object holding the row array under "list" or
     * "List". Rows are appended in reply order, with earlier rows kept. An empty reply makes
     * getJSONObject(0) throw JSONException, and a missing array key throws as well.
     */
    private void setList(JSONArray response) throws JSONException {
        JSONObject data = response.getJSONObject(0);
        // Replies spell the array key in either case, so the lower-case key is tried first and the
        // capitalised one is used otherwise.
        JSONArray list = data.getJSONArray(data.has("list")?"list":"List");
        for (int i=0;i<list.length();i++) {
            this.list.add(list.getJSONObject(i));
        }
        // MyAdapter counts straight from list, so this refresh is what makes the new rows appear.
        adapter.notifyDataSetChanged();

    }

    /**
     * Sends the generic measure query; the "type" parameter tells the server which kind of record
     * to return, and the reply is routed to setList by success under the name "getMeasure".
     */
    protected void webapi_getMeasure() {
        Api_pub api = new Api_pub(this);
        Map<String, String> map = new HashMap<String, String>();
        // A modelName outside these cases sends no "type" at all.
        switch (modelName) {
            case "pedometer":
                map.put("type", "queryPedometer");
                break;
            case "heart":
                map.put("type", "queryHeartRate");
                break;
            case "temp":
                map.put("type", "queryAnimal");
                break;

            case "vision":
                map.put("type", "queryVisual");
                break;

            case "pressure":
                map.put("type", "queryBlood");
                break;

            case "wh":
                map.put("type", "queryFat");
                break;

            case "grip":
                map.put("type", "queryGripper");
                break;

            case "sleep":
                map.put("type", "querySleep");
                break;

            case "sugar":
                map.put("type", "querySugar");
                break;

        }
        // The member number comes from the intent and is sent as given.
        map.put("nour_member_sno", nour_member_sno);
        api.getMeasure(globals.getVGHTaichungURLBase(), map);
    }

    /**
     * Queries blood-pressure records for the logged-in account's information_sno over a date
     * range; success routes the reply under "queryBlutdruckList" to setList.
     */
    protected void webapi_queryBlutdruckList() {
        Api_pub api = new Api_pub(this);
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "queryBlutdruckList");
        map.put("information_sno", accountData.getInformation_sno());
        // endDate comes from DateTools for now, and startDate is derived from it by moving 100
        // days back.
        String endDate = DateTools.getNowDate(8);
        String startDate = DateTools.datePlus(endDate, -100);
        // Both dates are reformatted by DateTools before they are sent.
        endDate = DateTools.getDateFormat(endDate, false, "7");
        startDate = DateTools.getDateFormat(startDate, false, "7");
        startDate = "2020-06-01";
        // btime and etime bound the query's date range.
        map.put("btime", startDate);
        map.put("etime", endDate);
        api.queryBlutdruckList(globals.getVGHTaichungURLBase(), map);
    }

    /**
     * Binds the shared list to rows. Positions index list directly, so the header added in
     * setHeader is not part of this count.
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        public MyAdapter(Context c) {
            this.mInflater= LayoutInflater.from(c);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder ;
            View view = convertView;
            // A fresh row is inflated with the layout that matches modelName, and its views are
            // cached in a ViewHolder tag. modelName doesn't change after onCreate, so a recycled
            // view always has the layout and holder this binding expects.
            if(convertView == null){
                holder = new ViewHolder();
                switch (modelName) {
                    case "pedometer":
                    case "grip":
                    case "heart":
                    case "sleep":
                    view = mInflater.inflate(R.layout.activity_daily_measure_history_item_wh,null);
                        holder.layout = (LinearLayout) view.findViewById(R.id.layout);
                        holder.dateText= (TextView) view.findViewById(R.id.dateText);
                        holder.v1= (TextView) view.findViewById(R.id.v1);
                        holder.v2= (TextView) view.findViewById(R.id.v2);
                        view.setTag(holder);
                        break;
                    case "sugar":
                    case "temp":
                        view = mInflater.inflate(R.layout.activity_daily_measure_history_item_sugar,null);
                        holder.layout = (LinearLayout) view.findViewById(R.id.layout);
                        holder.dateText= (TextView) view.findViewById(R.id.dateText);
                        holder.v1= (TextView) view.findViewById(R.id.v1);
                        holder.v2= (TextView) view.findViewById(R.id.v2);
                        holder.v3= (TextView) view.findViewById(R.id.v3);
                        view.setTag(holder);
                        break;
                    case "pressure":
                    case "vision":
                        view = mInflater.inflate(R.layout.activity_daily_measure_history_item_pressure,null);
                        holder.layout = (LinearLayout) view.findViewById(R.id.layout);
                        holder.dateText= (TextView) view.findViewById(R.id.dateText);
                        holder.v1= (TextView) view.findViewById(R.id.v1);
                        holder.v2= (TextView) view.findViewById(R.id.v2);
                        holder.v3= (TextView) view.findViewById(R.id.v3);
                        holder.v4= (TextView) view.findViewById(R.id.v4);
                        view.setTag(holder);
                        break;
                    case "wh":
                        view = mInflater.inflate(R.layout.activity_daily_measure_history_item_fat,null);
                        holder.layout = (LinearLayout) view.findViewById(R.id.layout);
                        holder.dateText= (TextView) view.findViewById(R.id.dateText);
                        holder.v1= (TextView) view.findViewById(R.id.v1);
                        holder.v2= (TextView) view.findViewById(R.id.v2);
                        holder.v3= (TextView) view.findViewById(R.id.v3);
                        holder.v4= (TextView) view.findViewById(R.id.v4);
                        holder.v5= (TextView) view.findViewById(R.id.v5);
                        view.setTag(holder);
                        break;


                }



            }else{
                // A reused row keeps its old text and colours, so every branch below sets each
                // field it shows, including resetting the colour to black.
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                // The header is not part of the adapter's positions, so position maps directly to
                // a list index.
                JSONObject data = list.get(position);

                switch (modelName) {
                    case "pedometer":
                        String nour_step_number = data.has("nour_step_number")?data.getString("nour_step_number"):"";
                        String nour_pedometer_date = data.has("nour_pedometer_date")?data.getString("nour_pedometer_date"):"";
                        String nour_pedometer_Result = data.has("nour_pedometer_Result")?data.getString("nour_pedometer_Result"):"";
                        holder.dateText.setText(nour_pedometer_date);
                        holder.v1.setText(nour_step_number);
                        holder.v2.setText(resultMap.get(nour_pedometer_Result));
                        // Codes "4" and "5" paint the result red. Every other code, "" included,
                        // sets black explicitly so a recycled row doesn't keep red from an earlier
                        // record.
                        if (nour_pedometer_Result.equals("4") || nour_pedometer_Result.equals("5")) {
                            holder.v2.setTextColor(Color.RED);
                        }
                        else {
                            holder.v2.setTextColor(Color.BLACK);
                        }
                        break;

                    case "heart":
                        String nour_HeartRate_value = data.has("nour_HeartRate_value")?data.getString("nour_HeartRate_value"):"";
                        String nour_HeartRate_date = data.has("nour_HeartRate_date")?data.getString("nour_HeartRate_date"):"";
                        String nour_HeartRate_result = data.has("nour_HeartRate_result")?data.getString("nour_HeartRate_result"):"";
                        holder.dateText.setText(nour_HeartRate_date);
                        holder.v1.setText(nour_HeartRate_value);
                        holder.v2.setText(resultMap.get(nour_HeartRate_result));
                        if (nour_HeartRate_result.equals("4") || nour_HeartRate_result.equals("5")) {
                            holder.v2.setTextColor(Color.RED);
                        }
                        else {
                            holder.v2.setTextColor(Color.BLACK);
                        }
                        break;

                    case "temp":
                        String measurement_state = data.has("measurement_state")?data.getString("measurement_state"):"";
                        // The measurement-site code "1" to "5" chooses one of five site labels;
                        // any other value, including a missing field, clears the column.
                        switch (measurement_state) {
                            case "1":
                                holder.v1.setText("腋溫");
                                break;
                            case "2":
                                holder.v1.setText("耳溫");
                                break;
                            case "3":
                                holder.v1.setText("額溫");
                                break;
                            case "4":
                                holder.v1.setText("口溫");
                                break;
                            case "5":
                                holder.v1.setText("肛溫");
                                break;
                            default:
                                holder.v1.setText("");
                                break;
                        }
                        String temperature = data.has("temperature")?data.getString("temperature"):"";
                        String nour_animal_date = data.has("nour_animal_date")?data.getString("nour_animal_date"):"";
                        String nour_animal_Result = data.has("nour_animal_Result")?data.getString("nour_animal_Result"):"";
                        holder.dateText.setText(nour_animal_date);
                        holder.v2.setText(temperature);
                        holder.v3.setText(resultMap.get(nour_animal_Result));
                        if (nour_animal_Result.equals("4") || nour_animal_Result.equals("5")) {
                            holder.v3.setTextColor(Color.RED);
                        }
                        else {
                            holder.v3.setTextColor(Color.BLACK);
                        }
                        break;

                    case "vision":
                        String nour_visual_left = data.has("nour_visual_left")?data.getString("nour_visual_left"):"";
                        String nour_visual_right = data.has("nour_visual_right")?data.getString("nour_visual_right"):"";
                        String nour_visual_date = data.has("nour_visual_date")?data.getString("nour_visual_date"):"";
                        String nour_visual_leftResult = data.has("nour_visual_leftResult")?data.getString("nour_visual_leftResult"):"";
                        String nour_visual_rightResult = data.has("nour_visual_rightResult")?data.getString("nour_visual_rightResult"):"";
                        holder.dateText.setText(nour_visual_date);
                        holder.v1.setText(nour_visual_right);
                        holder.v3.setText(nour_visual_left);
                        holder.v2.setText(resultMap.get(nour_visual_rightResult));
                        holder.v4.setText(resultMap.get(nour_visual_leftResult));
                        if (nour_visual_rightResult.equals("4") || nour_visual_rightResult.equals("5")) {
                            holder.v2.setTextColor(Color.RED);
                        }
                        else {
                            holder.v2.setTextColor(Color.BLACK);
                        }
                        if (nour_visual_leftResult.equals("4") || nour_visual_leftResult.equals("5")) {
                            holder.v4.setTextColor(Color.RED);
                        }
                        else {
                            holder.v4.setTextColor(Color.BLACK);
                        }
                        break;

                    case "pressure":
                        String Nour_blood_contraction="",Nour_blood_diastolic="",Nour_blood_date="", Nour_blood_Result="", Nour_blood_diastolic_result="";
                        String Blutdruck_shrink="",Blutdruck_diastolic="" ,Cdate="",Shrink_result="", Diastolic_result="";
                        // Pressure rows come in two shapes, told apart by whether
                        // Nour_blood_contraction is present. This shape carries result text, which
                        // is shown as it is and coloured by the character test below.
                        if (data.has("Nour_blood_contraction")) {
                            Nour_blood_contraction = data.has("Nour_blood_contraction")?data.getString("Nour_blood_contraction"):"";
                            Nour_blood_diastolic = data.has("Nour_blood_diastolic")?data.getString("Nour_blood_diastolic"):"";
                            Nour_blood_date = data.has("Nour_blood_date")?data.getString("Nour_blood_date"):"";
                            Nour_blood_Result = data.has("Nour_blood_Result2")?data.getString("Nour_blood_Result2"):"";
                            Nour_blood_diastolic_result = data.has("Nour_blood_diastolic_result2")?data.getString("Nour_blood_diastolic_result2"):"";
                            holder.dateText.setText(Nour_blood_date);
                            holder.v1.setText(Nour_blood_contraction);
                            holder.v3.setText(Nour_blood_diastolic);
                            holder.v2.setText(Nour_blood_Result);
                            holder.v4.setText(Nour_blood_diastolic_result);
                            // Red is set when the text holds 39640 (高) anywhere. indexOf gives -1
                            // when the character is absent.
                            if (Nour_blood_Result.indexOf(39640)>=0)
                                holder.v2.setTextColor(Color.RED);
                            else
                                holder.v2.setTextColor(Color.BLACK);
                            if (Nour_blood_diastolic_result.indexOf(39640)>=0)
                                holder.v4.setTextColor(Color.RED);
                            else
                                holder.v4.setTextColor(Color.BLACK);


                        }
                        else {
                            // The other shape carries numeric result codes instead, which go
                            // through resultMap and the same "4" or "5" red rule as the other
                            // kinds.
                            Blutdruck_shrink = data.has("Blutdruck_shrink")?data.getString("Blutdruck_shrink"):"";
                            Blutdruck_diastolic = data.has("Blutdruck_diastolic")?data.getString("Blutdruck_diastolic"):"";
                            Cdate = data.has("Cdate")?data.getString("Cdate"):"";
                            Shrink_result = data.has("Shrink_result")?data.getString("Shrink_result"):"";
                            Diastolic_result = data.has("Diastolic_result")?data.getString("Diastolic_result"):"";
                            holder.dateText.setText(Cdate);
                            holder.v1.setText(Blutdruck_shrink);
                            holder.v3.setText(Blutdruck_diastolic);
                            // An unknown code gives null from resultMap, so the result column is
                            // blank.
                            holder.v2.setText(resultMap.get(Shrink_result));
                            holder.v4.setText(resultMap.get(Diastolic_result));
                            if (Shrink_result.equals("4") || Shrink_result.equals("5")) {
                                holder.v2.setTextColor(Color.RED);
                            }
                            else {
                                holder.v2.setTextColor(Color.BLACK);
                            }
                            if (Diastolic_result.equals("4") || Diastolic_result.equals("5")) {
                                holder.v4.setTextColor(Color.RED);
                            }
                            else {
                                holder.v4.setTextColor(Color.BLACK);
                            }
                        }


                        break;

                    case "wh":
                        String nour_member_height = data.has("nour_member_height")?data.getString("nour_member_height"):"";
                        String nour_weight_num = data.has("nour_weight_num")?data.getString("nour_weight_num"):"";
                        String nour_waist_num = data.has("nour_waist_num")?data.getString("nour_waist_num"):"";
                        String nour_fatRate = data.has("nour_fatRate")?data.getString("nour_fatRate"):"";
                        String nour_waist_date = data.has("nour_waist_date")?data.getString("nour_waist_date"):"";
                        String nour_waist_Result = data.has("nour_waist_Result")?data.getString("nour_waist_Result"):"";
                        holder.dateText.setText(nour_waist_date);
                        holder.v1.setText(nour_member_height);
                        holder.v2.setText(nour_weight_num);
                        holder.v3.setText(nour_waist_num);
                        holder.v4.setText(nour_fatRate);
                        holder.v5.setText(resultMap.get(nour_waist_Result));
                        if (nour_waist_Result.equals("4") || nour_waist_Result.equals("5")) {
                            holder.v5.setTextColor(Color.RED);
                        }
                        else {
                            holder.v5.setTextColor(Color.BLACK);
                        }
                        break;

                    case "grip":
                        String nour_Gripper_value = data.has("nour_Gripper_value")?data.getString("nour_Gripper_value"):"";
                        String nour_Gripper_date = data.has("nour_Gripper_date")?data.getString("nour_Gripper_date"):"";
                        String nour_GripperResult = data.has("nour_GripperResult")?data.getString("nour_GripperResult"):"";
                        holder.dateText.setText(nour_Gripper_date);
                        holder.v1.setText(nour_Gripper_value);
                        holder.v2.setText(resultMap.get(nour_GripperResult));
                        if (nour_GripperResult.equals("4") || nour_GripperResult.equals("5")) {
                            holder.v2.setTextColor(Color.RED);
                        }
                        else {
                            holder.v2.setTextColor(Color.BLACK);
                        }
                        break;

                    case "sleep":
                        String nour_Sleep_value = data.has("nour_Sleep_value")?data.getString("nour_Sleep_value"):"";
                        String nour_Sleep_date = data.has("nour_Sleep_date")?data.getString("nour_Sleep_date"):"";
                        String nour_Sleep_result = data.has("nour_Sleep_result")?data.getString("nour_Sleep_result"):"";
                        holder.dateText.setText(nour_Sleep_date);
                        holder.v1.setText(nour_Sleep_value);
                        holder.v2.setText(resultMap.get(nour_Sleep_result));
                        if (nour_Sleep_result.equals("4") || nour_Sleep_result.equals("5")) {
                            holder.v2.setTextColor(Color.RED);
                        }
                        else {
                            holder.v2.setTextColor(Color.BLACK);
                        }
                        break;

                    case "sugar":
                        String nour_sugar_date = data.has("nour_sugar_date")?data.getString("nour_sugar_date"):"";
                        String blood_glucose_level = data.has("blood_glucose_level")?data.getString("blood_glucose_level"):"";
                        String measurement_state1 = data.has("measurement_state")?data.getString("measurement_state"):"";
                        String nour_sugar_Result = data.has("nour_sugar_Result")?data.getString("nour_sugar_Result"):"";
                        // Only the state "1" gets the first label; any other value, including a
                        // missing field, shows the second label.
                        if (measurement_state1.equals("1")) {
                            measurement_state1 = "飯前空腹";
                        }
                        else {
                            measurement_state1 = "飯後兩小時";
                        }
                        holder.dateText.setText(nour_sugar_date);
                        holder.v1.setText(measurement_state1);
                        holder.v2.setText(blood_glucose_level);
                        holder.v3.setText(resultMap.get(nour_sugar_Result));
                        if (nour_sugar_Result.equals("4") || nour_sugar_Result.equals("5")) {
                            holder.v3.setTextColor(Color.RED);
                        }
                        else {
                            holder.v3.setTextColor(Color.BLACK);
                        }
                        break;


                }
            } catch (JSONException e) {
                // A malformed field stops filling this row partway, and the row is still returned
                // with whatever was set so far.
                e.printStackTrace();
            }

            return view;
        }
        /**
         * Caches a row's views. v3 to v5 stay null in the narrower layouts, and each binding
         * branch touches only the fields its layout filled.
         */
        class ViewHolder{
            LinearLayout layout;
            TextView dateText,v1, v2,v3,v4,v5;
        }
    }

    /***切換Fragment***/
    public void setTop(String name) {
        // Puts a top-bar fragment showing name into modeltopLayout: it is added when the container
        // is empty and replaced otherwise.
        final FragmentManager fm 	   = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment tf = fm.findFragmentById(R.id.modeltopLayout);
        TopFragment top = tf==null? TopFragment.newInstance(name,6) : TopFragment.newInstance(name,6);

        // The first bar is added without a back-stack entry, so Back doesn't pop it and leave an
        // empty container.
        if(tf == null){
            transaction.add(R.id.modeltopLayout, top , TopFragment.class.getName());
            transaction.commit();
        }else{
            transaction.replace(R.id.modeltopLayout, top , TopFragment.class.getName());
            // a bar with the same title, such as one restored with the screen, gets no entry
            if (!TopFragment.showsTitle(tf, name))
                transaction.addToBackStack(TopFragment.class.getSimpleName());
            transaction.commit();
        }

    }

    @Override
    public void topLeftClick() {
        // The back button on the top bar tells globals to exit this screen by its local class
        // name, then closes the activity.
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
