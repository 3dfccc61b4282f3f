/*
 * Shows a member's systolic and diastolic blood pressure, weight and waist readings in one of two
 * views. The day view is a scatter chart over the minutes of nowDay, and the week view is a line
 * chart with one point per returned row; two buttons switch views and two arrows move nowDay.
 * getChartData shifts the shared nowDay, labels it and sends the requests for the current
 * chartType. Replies come back through success, which passes them to setChartData or
 * setScatterChartData. Those check the reply, append its rows to chartList or dataList (the
 * request methods empty these first) and redraw from the whole list.
 */
package tw.com.gartavan.app.scss19.iSmartapp.model.wisehealth.dailymeasure;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.gartavan.app.scss19.iSmartapp.Globals;
import tw.com.gartavan.app.scss19.iSmartapp.R;
import tw.com.gartavan.app.scss19.iSmartapp.pub.GridviewCallback;
import tw.com.gartavan.app.scss19.iSmartapp.pub.TabInterface;
import tw.com.gartavan.app.scss19.iSmartapp.pub.TopFragment;
import tw.com.gartavan.app.scss19.iSmartapp.pub.TopInterface;
import tw.com.gartavan.app.scss19.iSmartapp.utils.daolibs.daoAccount;
import tw.com.gartavan.app.scss19.iSmartapp.utils.schema.AccountData;
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.DateTools;
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.Logs;
import tw.com.gartavan.app.scss19.iSmartapp.utils.view.ViewPagerInterface;
import tw.com.gartavan.app.scss19.iSmartapp.utils.webapilibs.Callback_WebApi;
import tw.com.gartavan.app.scss19.iSmartapp.webapi.Api_pub;

/**
 * Callback_WebApi delivers request replies to success and fail, and TopInterface receives the top
 * bar's clicks; the tab, grid and pager callbacks are implemented with empty bodies.
 */
public class DailyMeasureLineChartActivity extends AppCompatActivity implements Callback_WebApi, TopInterface,TabInterface, GridviewCallback, ViewPagerInterface {
    private static final String TAG = "DailyMeasureLineChartActivity";
    private Globals globals;
    private LineChart lineChart;
    private ScatterChart scatterChart;
    private LinearLayout  libLayout,chartlayout,scatterchartlayout;
    private Button btn_day;
    private Button btn_week;
    private ImageView leftBtn,rightBtn;
    private TextView dateText;
    /**
     * Series colours, indexed like libs and like the series keys 0 to 3 in both charts, so legend
     * swatch i and series i share a colour.
     */
    final String[] colors = {"#00b90a","#00aab9","#9600b9","#001eff"};
    /**
     * Legend labels, in order: systolic pressure, diastolic pressure, weight, waist.
     */
    final String[] libs = {"收縮壓","舒張壓","體重","腰圍"};
    String[] axisData = new String[] {"12/1", "12/2", "12/3", "12/4", "12/5", "12/6", "12/7"};
    float maxValue = 140f;
    private AccountData accountData;
    private String modelName,nour_member_sno;
    private List<JSONObject> list;
    /**
     * chartList gathers the week view's rows and dataList the day view's rows; each is replaced by
     * a new empty array just before its requests are sent, and each reply appends to it.
     */
    private JSONArray chartList,dataList;
    /**
     * The day being shown; setScatterChart reads it as eight characters, year then month then day,
     * and getChartData moves it by the arrow offset.
     */
    private String nowDay = DateTools.getNowDate(8);
    /**
     * Time of the last accepted getChartData call, in SystemClock.elapsedRealtime milliseconds,
     * used for its 1000 ms debounce.
     */
    private long mLastClickTime = 0;
    /**
     * Also decides which request getChartData sends and whether queryBlutdruckList replies are
     * drawn.
     */
    private int chartType = 0;// 0:日 1:週

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays
        // while the app-wide secure switch is on.
        if (Globals.secure)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_daily_measure_line_chart);
        initail();
    }
    /**
     * Order matters: the intent extras and the account must be loaded before getChartData sends
     * requests that carry nour_member_sno and information_sno, and the views must be found before
     * listeners, the legend and the date label use them.
     */
    private void initail() {
        globals = Globals.getInstance();
        globals.addActivity(this);
        accountData = daoAccount.getInstance(this).getAccount();

        getDataFromIntent();
        setFindViewById();
        setListener();
        setTop("量測數據");
        setLayout();
        // Offset 0 loads the starting day without moving it.
        getChartData(0);
    }

    /**
     * Draws the week view with four line series, one x position per row of chartList in the order
     * the rows arrived. Touch, drag and zoom are off, so the chart only displays. A missing key is
     * plotted as 0, and a value that is not a number makes Float.parseFloat throw
     * NumberFormatException.
     */
    private void setLineChart(JSONArray chartList) throws JSONException {
        lineChart = findViewById(R.id.chart1);
        lineChart.setDrawGridBackground(false);
        lineChart.getDescription().setEnabled(false);
        lineChart.setDrawBorders(false);
        lineChart.setBackgroundColor(Color.WHITE);
        // The chart takes half the device height, set through the layout params it already has.
        lineChart.getLayoutParams().height = globals.getDeviceheight()/2;
        lineChart.setExtraTopOffset(20);

        lineChart.setTouchEnabled(false);
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setPinchZoom(false);

        Legend l = lineChart.getLegend();
        // The chart's own legend is off; setLayout builds the coloured labels instead.
        l.setEnabled(false);

        lineChart.getAxisRight().setDrawLabels(false);
        lineChart.getAxisLeft().setDrawLabels(true);

        final List<String> xLabel = new ArrayList<>();

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextSize(18);
        // The Y axis starts at 0, where rows lacking a value are drawn.
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);


        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();

        // The series key 0 to 3 is also the index into colors.
        Map<Integer,List<Entry>> lineValue = new HashMap<>();
        lineValue.put(0,new ArrayList<>());// 0 收縮壓
        lineValue.put(1,new ArrayList<>());// 1 舒張壓
        lineValue.put(2,new ArrayList<>());// 2 體重
        lineValue.put(3,new ArrayList<>());// 3 腰圍

        for (int i= 0;i < chartList.length();i++){
            JSONObject row = chartList.getJSONObject(i);
            String nour_Gripper_value = "0";//握力
            if (row.has("nour_Gripper_value")) nour_Gripper_value = row.getString("nour_Gripper_value");
            String blood_glucose_level = "0";//血糖
            if (row.has("blood_glucose_level")) blood_glucose_level = row.getString("blood_glucose_level");
            String temperature = "0";//體溫
            if (row.has("temperature")) temperature = row.getString("temperature");
            String nour_weight_num = "0";//體重
            if (row.has("nour_weight_num")) nour_weight_num = row.getString("nour_weight_num");
            String nour_waist_num = "0";// 腰圍
            if (row.has("nour_waist_num")) nour_waist_num = row.getString("nour_waist_num");
            String nour_blood_contraction = "0";//收縮壓
            if (row.has("nour_blood_contraction")) nour_blood_contraction = row.getString("nour_blood_contraction");
            String nour_blood_diastolic = "0";//舒張壓
            if (row.has("nour_blood_diastolic")) nour_blood_diastolic = row.getString("nour_blood_diastolic");

            // The label date comes from day, or from Nour_blood_date when day is absent; getString
            // throws JSONException if neither exists. Dashes are removed first, so a yyyy-MM-dd
            // value reaches DateTools.getWeek as yyyyMMdd with empty prefix and suffix.
            String day = "day";
            if (!row.has(day))day="Nour_blood_date";
            day = row.getString(day).replaceAll("-","");
            day = DateTools.getWeek(day,"","");
            xLabel.add(day);

            // Row i becomes x = i in every series, so labels and points line up by position; a row
            // with systolic 120 and no weight gives (i, 120) in series 0 and (i, 0) in series 2.
            lineValue.get(0).add(new Entry(i,Float.parseFloat(nour_blood_contraction)));
            lineValue.get(1).add(new Entry(i,Float.parseFloat(nour_blood_diastolic)));
            lineValue.get(2).add(new Entry(i,Float.parseFloat(nour_weight_num)));
            lineValue.get(3).add(new Entry(i,Float.parseFloat(nour_waist_num)));
        }

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setTextSize(18);
        xAxis.setPosition(XAxis.XAxisPosition.TOP);
        xAxis.setDrawLabels(true);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The axis may reach past the rows (a single row widens it to -1..1): no label there.
                int i = (int) value;
                return i >= 0 && i < xLabel.size() ? xLabel.get(i) : "";
            }
        });

        // Each series takes its colour from its key, not from the map's iteration order, so the
        // colours match the legend whatever that order is.
        for (Integer index : lineValue.keySet()){

            List<Entry> entries = lineValue.get(index);
            LineDataSet dataSet = new LineDataSet(entries, "");

            dataSet.setLineWidth(2.5f);
            dataSet.setDrawCircles(false);
            dataSet.setDrawValues(false);
            dataSet.setColor(Color.parseColor(colors[index]));

            dataSets.add(dataSet); // add the datasets
        }

        // create a data object with the datasets
        LineData lineData = new LineData(dataSets);

        // set data
        lineChart.setData(lineData);
        // invalidate makes the view redraw with the data just set.
        lineChart.invalidate();

    }
    /**
     * Draws the day view from the rows of dataList that fall on nowDay, placing each reading at
     * its minute of the day. dataList can hold rows for every day of the requested window, and
     * only those matching targetDate are kept.
     */
    private void setScatterChart(JSONArray dataList) throws JSONException {
        JSONArray list = new JSONArray();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        // nowDay must have at least eight characters, or substring throws.
        String yyyy = nowDay.substring(0, 4);
        String MM = nowDay.substring(4, 6);
        String dd = nowDay.substring(6, 8);

        // Month and day are not zero-padded, e.g. nowDay 20231205 gives "2023/12/5". Rows are kept
        // only when the date part of their date string (before the space) equals this text, so the
        // server dates must use the same unpadded form.
        String targetDate = yyyy + "/" + Integer.parseInt(MM) + "/" + Integer.parseInt(dd);

        for (int i = 0; i < dataList.length(); i++) {
            JSONObject data = dataList.getJSONObject(i);
            // Blood-pressure rows are dated by Nour_blood_date and other rows by nour_waist_date;
            // a row with neither makes getString throw JSONException, which leaves through
            // success.
            String dateKey = "nour_waist_date";
            if (data.has("Nour_blood_date")) dateKey = "Nour_blood_date";

            String s = data.getString(dateKey);
            // Only the part before the first space is compared, so the time of day plays no part
            // in the filter.
            if (s.split(" ")[0].equals(targetDate)) {
                list.put(data);
            }
        }


        scatterChart = findViewById(R.id.scatterChart);
        scatterChart.setDrawGridBackground(false);
        scatterChart.getDescription().setEnabled(false);
        scatterChart.setDrawBorders(false);
        scatterChart.setBackgroundColor(Color.WHITE);
        scatterChart.getLayoutParams().height = globals.getDeviceheight()/2;
        scatterChart.setExtraTopOffset(20);

        scatterChart.setTouchEnabled(false);
        scatterChart.setDragEnabled(false);
        scatterChart.setScaleEnabled(false);
        scatterChart.setPinchZoom(false);

        Legend l = scatterChart.getLegend();
        l.setEnabled(false);

        scatterChart.getAxisRight().setDrawLabels(false);
        scatterChart.getAxisLeft().setDrawLabels(true);

        final List<String> xLabel = new ArrayList<>();

        YAxis leftAxis = scatterChart.getAxisLeft();
        leftAxis.setTextSize(18);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = scatterChart.getAxisRight();
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);


        ArrayList<IScatterDataSet> dataSets = new ArrayList<>();

        Map<Integer,List<Entry>> scatterValue = new HashMap<>();
        scatterValue.put(0,new ArrayList<>());// 0 收縮壓
        scatterValue.put(1,new ArrayList<>());// 1 舒張壓
        scatterValue.put(2,new ArrayList<>());// 2 體重
        scatterValue.put(3,new ArrayList<>());// 3 腰圍


        // One label per minute, 0 to 1439; the formatter below picks label value/60, so it shows
        // the hour.
        for (int i = 0; i < 1440; i++) {
            xLabel.add(i+"");
        }

        // One reading per series per minute: a later row at the same minute replaces the earlier
        // one in these maps.
        Map<Integer,Entry> conEntries = new HashMap<>();
        Map<Integer,Entry> disEntries = new HashMap<>();
        Map<Integer,Entry> weiEntries = new HashMap<>();
        Map<Integer,Entry> waiEntries = new HashMap<>();

        for (int i= 0;i < list.length();i++) {
            // Only ParseException is caught here; a value that is not a number throws
            // NumberFormatException out of the method.
            try {
                JSONObject row = list.getJSONObject(i);

                // These blood-pressure keys start with a capital N, unlike the lowercase keys the
                // week view reads.
                String nour_blood_contraction = "0";// 收縮壓
                if (row.has("Nour_blood_contraction"))
                    nour_blood_contraction = row.getString("Nour_blood_contraction");
                String nour_blood_diastolic = "0";// 舒張壓
                if (row.has("Nour_blood_diastolic"))
                    nour_blood_diastolic = row.getString("Nour_blood_diastolic");
                String nour_weight_num = "0";// 體重
                if (row.has("nour_weight_num"))
                    nour_weight_num = row.getString("nour_weight_num");
                String nour_waist_num = "0";// 腰圍
                if (row.has("nour_waist_num"))
                    nour_waist_num = row.getString("nour_waist_num");
                String day = "nour_waist_date";
                if (row.has("Nour_blood_date"))
                    day = "Nour_blood_date";

                day = row.getString(day);

                // The pattern also parses a month or day written without a leading zero, because
                // each numeric field ends at a slash, space or colon; a row that does not parse is
                // printed and skipped.
                SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                Date measureTime = dateFormat2.parse(day);
                // minute of the day, used as the x value
                int min =measureTime.getHours()*60+measureTime.getMinutes();

                // Zero readings are skipped, so a row missing a field cannot overwrite another
                // row's reading at the same minute; a time of 08:30:00 gives min 510, and a
                // systolic 118 there becomes Entry(510, 118).
                if (Float.parseFloat(nour_blood_contraction) != 0) {
                    conEntries.put(min, new Entry(min, Float.parseFloat(nour_blood_contraction)));
                }
                if (Float.parseFloat(nour_blood_diastolic) != 0) {
                    disEntries.put(min, new Entry(min, Float.parseFloat(nour_blood_diastolic)));
                }
                if (Float.parseFloat(nour_weight_num) != 0) {
                    weiEntries.put(min, new Entry(min, Float.parseFloat(nour_weight_num)));
                }
                if (Float.parseFloat(nour_waist_num) != 0) {
                    waiEntries.put(min, new Entry(min, Float.parseFloat(nour_waist_num)));
                }
            }catch (ParseException e) {
                e.printStackTrace();
            }

        }

        // Pads each minute without a reading with a 0 entry, so each series ends with exactly 1440
        // entries in ascending x, the sorted order the chart library expects; the padding points
        // sit at y = 0.
        for (int i = 0; i < 1440; i++) {
            try {
                List<Entry> conList = scatterValue.get(0);
                List<Entry> disList = scatterValue.get(1);
                List<Entry> weiList = scatterValue.get(2);
                List<Entry> waiList = scatterValue.get(3);
                Entry con = conEntries.get(i);
                Entry dis = disEntries.get(i);
                Entry wei = weiEntries.get(i);
                Entry wai = waiEntries.get(i);

                if (con != null) {
                    conList.add(con);
                }else {
                    conList.add(new Entry(i,0));
                }
                if (dis != null) {
                    disList.add(dis);
                }else {
                    disList.add(new Entry(i,0));
                }
                if (wei != null) {
                    weiList.add(wei);
                }else {
                    weiList.add(new Entry(i,0));
                }
                if (wai != null) {
                    waiList.add(wai);
                }else {
                    waiList.add(new Entry(i,0));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        XAxis xAxis = scatterChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setTextSize(18);
        xAxis.setPosition(XAxis.XAxisPosition.TOP);
        xAxis.setDrawLabels(true);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Integer division turns the minute into the hour: value 510 gives xLabel.get(8),
                // the label 8.
                return xLabel.get((int)value/60);
            }
        });




        for (Integer index : scatterValue.keySet()){

            List<Entry> entries = scatterValue.get(index);
            ScatterDataSet dataSet = new ScatterDataSet(entries, "");

            dataSet.setDrawValues(false);
            dataSet.setColor(Color.parseColor(colors[index]));

            dataSets.add(dataSet); // add the datasets
        }

        // create a data object with the datasets
        ScatterData scatterData = new ScatterData(dataSets);

        // set data
        scatterChart.setData(scatterData);
        scatterChart.invalidate();

    }

    /**
     * Either extra may be absent, which leaves its field null; nour_member_sno is sent as a
     * parameter by the request methods.
     */
    private void getDataFromIntent() {
        Intent it = getIntent();
        modelName = it.getStringExtra("modelName");
        nour_member_sno = it.getStringExtra("nour_member_sno");
        System.out.println("modelName = "+modelName);
    }




    /**
     * The arrows move nowDay one step back or forward and reload; the two buttons switch between
     * the day and week views.
     */
    private void setListener() {
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getChartData(-1);
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getChartData(1);
            }
        });
        btn_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChartType(0);
            }
        });
        btn_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChartType(1);
            }
        });
    }
    private void setFindViewById() {
        lineChart = findViewById(R.id.chart1);
        libLayout = findViewById(R.id.libLayout);
        leftBtn = findViewById(R.id.leftBtn);
        rightBtn = findViewById(R.id.rightBtn);
        dateText = findViewById(R.id.dateText);
        btn_day = findViewById(R.id.btn_day);
        btn_week = findViewById(R.id.btn_week);
        chartlayout = findViewById(R.id.chartlayout);
        scatterchartlayout = findViewById(R.id.scatterchartlayout);
        // chartType is still 0 here, so the week container is hidden and the day view shows first.
        if (chartType == 0){
            chartlayout.setVisibility(View.GONE);
        }else {
            scatterChart.setVisibility(View.GONE);
        }
    }
    /**
     * Builds the custom legend with one inflated item per label, each as wide as the device width
     * divided by the four labels. The text comes from libs and the swatch colour from colors at
     * the same index. Each call appends items to libLayout, and initail makes the only call.
     */
    private void setLayout() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        int legendCount = libs.length;

        LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(globals.getDeviceWidth()/legendCount,LinearLayout.LayoutParams.WRAP_CONTENT);

        for(int i = 0; i < legendCount; i++){
            LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.activity_daily_measure_line_chart_lib_item, null);
            linearLayout.setLayoutParams(linearLayoutParam);

            TextView revText = linearLayout.findViewById(R.id.revText);
            TextView colorText = linearLayout.findViewById(R.id.colorText);


            revText.setText(libs[i]);
            colorText.setBackgroundColor(Color.parseColor(colors[i]));

            libLayout.addView(linearLayout);
        }
    }
    private void setChartType(int chartType) {
        // Pressing the button of the view already shown does nothing and sends no request.
        if (this.chartType==chartType){
            return;
        }
        this.chartType=chartType;
        // Day view: the day button is highlighted, the scatter container shown and the line
        // container hidden; the else branch mirrors this for the week view.
        if (chartType == 0) {
            // 日
            btn_day.setTextColor(getResources().getColor(R.color.colorWhite));
            btn_day.setBackgroundResource(R.drawable.pub_btn_vghtaichung_green_press);
            btn_week.setTextColor(getResources().getColor(R.color.colorBlack));
            btn_week.setBackgroundResource(R.drawable.pub_btn_lightgrey_press);
            scatterchartlayout.setVisibility(View.VISIBLE);
            chartlayout.setVisibility(View.GONE);
        } else {
            // 週
            btn_week.setTextColor(getResources().getColor(R.color.colorWhite));
            btn_week.setBackgroundResource(R.drawable.pub_btn_vghtaichung_green_press);
            btn_day.setTextColor(getResources().getColor(R.color.colorBlack));
            btn_day.setBackgroundResource(R.drawable.pub_btn_lightgrey_press);
            scatterchartlayout.setVisibility(View.GONE);
            chartlayout.setVisibility(View.VISIBLE);
        }
        mLastClickTime = 0;     // the newly shown chart always loads
        getChartData(0);
    }

    /**
     * Reloads the data for nowDay moved by dayOffset, where 0 keeps the current day.
     */
    private void getChartData(int dayOffset) {
        // Calls within 1000 ms of the last accepted call are dropped, such as a fast tap on the
        // left/right arrows, which leaves nowDay unchanged. setChartType's reload always passes,
        // and so does the first call from initail, because mLastClickTime starts at 0.
        if ((SystemClock.elapsedRealtime() - mLastClickTime) < 1000){
            return;
        }

        mLastClickTime = SystemClock.elapsedRealtime();


        // The offset is applied before the week window is built, so the window ends on the new
        // nowDay; btime is six days earlier, giving seven days counting both ends.
        nowDay = DateTools.datePlus(this.nowDay,dayOffset);
        String btime = DateTools.datePlus(this.nowDay, -6);

        // The same formatted strings label the screen and bound the week request; dateText shows
        // nowDay followed by its weekday.
        String dayFormat = DateTools.getDateFormat(nowDay, false, "7");
        String dayOfWeek = DateTools.getWeek(nowDay, "(星期", ")");
        String fbtime = DateTools.getDateFormat(btime, false, "7");
        dateText.setText(dayFormat + dayOfWeek);

        // The day view asks for the measurements around nowDay, and the week view asks for the
        // seven-day range.
        if (chartType == 0){
            webapi_getMeasure();
        }else {
            webapi_healthRecordToTime(fbtime,dayFormat);
        }
    }

    @Override
    public void success(JSONArray para, String ApiName) throws JSONException {
        System.out.println("ApiName = "+ApiName + " para = "+para);
        switch (ApiName){
            case "signlife":
                setChartData(para);
                break;
            case "healthRecordToTime":
                setChartData(para);
                break;
            case "getMeasure":
                setScatterChartData(para);
                break;
            case "queryBlutdruckList":
                if (chartType == 0){
                    setScatterChartData(para);
                }
                break;

        }
    }

    /**
     * Checks the reply in order: a non-empty array, a status (either capitalisation) other than
     * "0", then a list (either capitalisation) with at least one row. Each failed check shows a
     * toast and returns without redrawing, so the chart keeps what it last showed. If neither
     * status key exists, getString throws JSONException.
     */
    private void setChartData(JSONArray para) throws JSONException {
        if (para.length()<1) {
            Toast.makeText(DailyMeasureLineChartActivity.this,"查詢量測數據無回傳值",Toast.LENGTH_LONG).show();
            return;
        }

        JSONObject data =  para.getJSONObject(0);
        String statusKey = "Status";
        if (data.has("status")) statusKey = "status";
        if (data.getString(statusKey).equals("0")){
            Toast.makeText(DailyMeasureLineChartActivity.this,data.has("err_msg")?data.getString("err_msg"):"未知錯誤，status = 0",Toast.LENGTH_LONG).show();
            return;
        }

        String listKey = "List";
        if (data.has("list")) listKey = "list";
        if (!data.has(listKey)){
            Toast.makeText(DailyMeasureLineChartActivity.this,"查詢量測數據無list陣列",Toast.LENGTH_LONG).show();
            return;
        }

        JSONArray rows = data.getJSONArray(listKey);
        if (rows.length() < 1){
            Toast.makeText(DailyMeasureLineChartActivity.this,"查詢量測數據list陣列為空",Toast.LENGTH_LONG).show();
            return;
        }

        // Rows are appended to chartList, which webapi_healthRecordToTime emptied before the
        // request, and the whole list is redrawn.
        for (int i = 0;i < rows.length();i++){
            JSONObject row = rows.getJSONObject(i);
            chartList.put(row);
        }
        setLineChart(chartList);


    }
    /**
     * Applies the same checks as setChartData, for the day view's replies.
     */
    private void setScatterChartData(JSONArray para) throws JSONException {
        if (para.length()<1) {
            Toast.makeText(DailyMeasureLineChartActivity.this,"查詢量測數據無回傳值",Toast.LENGTH_LONG).show();
            return;
        }

        JSONObject data =  para.getJSONObject(0);
        String statusKey = "Status";
        if (data.has("status")) statusKey = "status";
        if (data.getString(statusKey).equals("0")){
            Toast.makeText(DailyMeasureLineChartActivity.this,data.has("err_msg")?data.getString("err_msg"):"未知錯誤，status = 0",Toast.LENGTH_LONG).show();
            return;
        }

        String listKey = "List";
        if (data.has("list")) listKey = "list";
        if (!data.has(listKey)){
            Toast.makeText(DailyMeasureLineChartActivity.this,"查詢量測數據無list陣列",Toast.LENGTH_LONG).show();
            return;
        }

        JSONArray rows = data.getJSONArray(listKey);
        if (rows.length() < 1){
            Toast.makeText(DailyMeasureLineChartActivity.this,"查詢量測數據list陣列為空",Toast.LENGTH_LONG).show();
            return;
        }

        // Each day-view reply appends here, so the redraw after the second reply shows the rows of
        // both.
        for (int i = 0;i < rows.length();i++){
            JSONObject row = rows.getJSONObject(i);
            dataList.put(row);
        }

        setScatterChart(dataList);


    }

    @Override
    public void fail(JSONObject para, String ApiName) {
        Logs.e(TAG, "ApiName = "+ApiName + " para = "+para);
        switch (ApiName){
            case "signlife":
                Toast.makeText(DailyMeasureLineChartActivity.this,"查詢量測數據失敗",Toast.LENGTH_LONG).show();
                break;

        }
    }

    /**
     * Asks for the range fbtime to dayFormat in the format getChartData builds; it leaves
     * chartList as it is, so its reply appends to the current list.
     */
    protected void webapi_signlife(String fbtime, String dayFormat) {
        Api_pub webapis = new Api_pub( this);
        Map<String, String> params = new HashMap<>();
        params.put("nour_member_sno", nour_member_sno);
        params.put("start_time",fbtime);
        params.put("end_time", dayFormat);
        webapis.signlife(globals.getTargetURLBase(), params);
    }
    /**
     * Empties chartList first, so only this reply's rows reach the line chart.
     */
    protected void webapi_healthRecordToTime(String fbtime, String dayFormat) {
        chartList = new JSONArray();
        Api_pub webapis = new Api_pub( this);
        Map<String, String> params = new HashMap<>();
        params.put("nour_member_sno", nour_member_sno);
        params.put("information_sno", accountData.getInformation_sno());
        params.put("start_time",fbtime);
        params.put("end_time", dayFormat);
        webapis.healthRecordToTime(globals.getTargetURLBase(), params);
    }
    /**
     * dataList is reset before the two requests, so both replies accumulate into a fresh list. The
     * blood-pressure window is the day before nowDay to nowDay, the day the scatter filter keeps.
     */
    protected void webapi_getMeasure() {
        dataList = new JSONArray();
        webapi_queryFat();

        String now = nowDay;
        String day = DateTools.datePlus(now, -1);

        String etim = DateTools.getDateFormat(now, false, "7");
        String btim = DateTools.getDateFormat(day, false, "7");

        webapi_queryBlutdruckList(btim,etim);

    }
    /**
     * Requests the member's blood measurements through the getMeasure call with type queryBlood.
     */
    protected void webapi_queryBlood() {
        Api_pub webapis = new Api_pub( this);
        Map<String, String> params = new HashMap<>();
        params.put("type", "queryBlood");
        params.put("nour_member_sno", nour_member_sno);
        webapis.getMeasure(globals.getVGHTaichungURLBase(), params);
    }
    /**
     * Sends the account's information_sno and the btime to etime window, not the member number.
     */
    protected void webapi_queryBlutdruckList(String btim,String etim) {
        Api_pub webapis = new Api_pub( this);
        Map<String, String> params = new HashMap<>();
        params.put("information_sno", accountData.getInformation_sno());
        params.put("btime", btim);
        params.put("etime",etim);
        webapis.queryBlutdruckList(globals.getVGHTaichungURLBase(), params);
    }
    /**
     * Same getMeasure call as webapi_queryBlood, with type queryFat.
     */
    protected void webapi_queryFat() {
        Api_pub api_pub = new Api_pub( this);
        Map<String, String> params = new HashMap<>();
        params.put("type", "queryFat");
        params.put("nour_member_sno", nour_member_sno);
        api_pub.getMeasure(globals.getVGHTaichungURLBase(), params);
    }

    /**
     * Puts a TopFragment with this title into modeltopLayout: added when the slot is empty,
     * otherwise replaced.
     */
    public void setTop(String title) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment topFragment = fragmentManager.findFragmentById(R.id.modeltopLayout);
        TopFragment newFragment = TopFragment.newInstance(title, 6);
        if (topFragment == null){
            fragmentTransaction.add(R.id.modeltopLayout,newFragment, TopFragment.class.getName());
            fragmentTransaction.commit();

        }else {
            fragmentTransaction.replace(R.id.modeltopLayout,newFragment, TopFragment.class.getName());
            // a bar with the same title, such as one restored with the screen, gets no entry
            if (!TopFragment.showsTitle(topFragment, title))
                fragmentTransaction.addToBackStack(TopFragment.class.getSimpleName());
            fragmentTransaction.commit();

        }
    }
    @Override
    public void topLeftClick() {
        // The top bar's left button passes this screen's class name to Globals.exit and then
        // finishes the activity.
        globals.exit(this.getLocalClassName());
        finish();
    }

    /**
     * The remaining interface callbacks have empty bodies, so tab, grid, picture and right-button
     * events do nothing on this screen.
     */
    @Override
    public void selectTab(int tabId) {

    }


    @Override
    public void gridviewCallback(int i) {

    }

    @Override
    public void picClick(int i) {

    }

    @Override
    public void topRightClick() {

    }

    @Override
    public void topRightClick2() {

    }
}
