/*
 * Shows a patient's home blood-glucose readings for a chosen date range and lets each reading be
 * deleted. Two read-only date fields are filled through date pickers, and the send button posts
 * the range with the account's medical record number to queryPlasmaGlucoseList2. The web layer
 * answers through success or fail, passing the API name. A successful query replaces the
 * activity's list and copies it into the RecyclerView adapter, which draws a coloured header row
 * at position 0 followed by one row per record. Each row's delete button asks for confirmation and
 * calls deletePlasmaGlucose2, and a successful delete runs the query again with the current dates.
 */
package tw.com.gartavan.app.scss19.advantech.VGHTaichung.homebloodglucose;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.gartavan.app.scss19.advantech.VGHTaichung.R;
import tw.com.gartavan.app.scss19.iSmartapp.Globals;
import tw.com.gartavan.app.scss19.iSmartapp.pub.TopFragment;
import tw.com.gartavan.app.scss19.iSmartapp.pub.TopInterface;
import tw.com.gartavan.app.scss19.iSmartapp.utils.daolibs.daoAccount;
import tw.com.gartavan.app.scss19.iSmartapp.utils.schema.AccountData;
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.DateTools;
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.Logs;
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.MyAlertDialog;
import tw.com.gartavan.app.scss19.iSmartapp.utils.webapilibs.Callback_WebApi;
import tw.com.gartavan.app.scss19.iSmartapp.webapi.Api_pub;

public class HomeBloodGlucoseHistoryActivity extends AppCompatActivity implements Callback_WebApi, TopInterface {
    private static final String TAG = "HomeBloodGlucoseHistoryActivity";
    private Globals globals;
    private AccountData accountData;
    private ListView listView;
    private MyAdapter adapter;
    /**
     * Holds the records from the last query. The adapter is built with the instance created in
     * setFindViewById. Later results assign a new list here, and the adapter sees them only
     * through updateData, which copies them into its own list.
     */
    private List<JSONObject> list = new ArrayList<>();

    private String dateStart, dateEnd, modelName, nour_member_sno, userdata, type;
    private TextView sendBtn;
    private EditText dateStartEdit, dateEndEdit;
    private RecyclerView recyclerView;
    private BloodGlucoseRecyclerViewAdapter bloodGlucoseRecyclerViewAdapter;
    /**
     * Maps a record's Result code to the label in the result column: codes 1 and 2 read too low, 3
     * reads normal, and 4 and 5 read too high. A code with no entry makes get return null.
     */
    private HashMap<String, String> resultMap = new HashMap<String, String>() {{
        put("1", "過低");
        put("2", "過低");
        put("3", "正常");
        put("4", "過高");
        put("5", "過高");
    }};

    @Override
    public void success(JSONArray para, String apiName) throws JSONException {
        System.out.println("ApiName = " + apiName + " para = " + para);
        switch (apiName) {
            case "queryPlasmaGlucoseList2":
                if (para.length() > 0) {
                    setQueryPlasmaGlucoseList(para);
                }
                break;
            case "deletePlasmaGlucose2":
                if (para.length() > 0) {
                    setDeletePlasmaGlucose(para);
                }
                break;
        }
    }

    @Override
    public void fail(JSONObject para, String apiName) {
        Logs.e(TAG, "ApiName = " + apiName + " para = " + para);
        switch (apiName) {
            case "queryPlasmaGlucoseList2":
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全螢幕無法截圖
        if (Globals.secure)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // 設定要用哪個xml當佈局
        setContentView(R.layout.activity_home_blood_glucose_history);
        initail();
    }

    private void initail() {
        globals = Globals.getInstance();
        globals.addActivity(this);
        accountData = daoAccount.getInstance(this).getAccount();
        dateStart = DateTools.getDateFormat(DateTools.getNowDate(8), false, "7");
        dateEnd = dateStart;
        // Views and the adapter must exist before setListener attaches click handlers and
        // setHeader hands the header row to the adapter.
        setFindViewById();
        // Besides reading the extras, this builds the top bar from the modelName extra through
        // setTop.
        getDataFromIntent();
        setListener();
        setHeader();
    }

    private void getDataFromIntent() {
        Intent it = getIntent();
        modelName = it.getStringExtra("modelName");
        nour_member_sno = it.getStringExtra("nour_member_sno");
        userdata = it.getStringExtra("userdata");
        type = it.getStringExtra("type");
        // A missing type extra becomes an empty string, so the field is never null after this
        // point.
        if (type == null)
            type = "";
        System.out.println("modelName = " + modelName);
        setTop(modelName);
    }

    private void setListener() {
        //設定開始時間
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_MONTH);
        int month = c.get(Calendar.MONTH);
        int year = c.get(Calendar.YEAR);
        // Prefills today's date as year-month-day without zero padding. Calendar months start at
        // 0, so month index 2 with day 5 is written as 3-5 after the year. The query sends this
        // text unchanged, and the pickers write the same format.
        dateStartEdit.setText(year + "-" + (month + 1) + "-" + day);
        // TYPE_NULL keeps the soft keyboard from appearing, so the text changes only through the
        // date picker below.
        dateStartEdit.setInputType(InputType.TYPE_NULL);
        dateStartEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar c = Calendar.getInstance();
                int day = c.get(Calendar.DAY_OF_MONTH);
                int month = c.get(Calendar.MONTH);
                int year = c.get(Calendar.YEAR);
                // The picker always opens on today, not on the date already shown in the field.
                DatePickerDialog widget = new DatePickerDialog(HomeBloodGlucoseHistoryActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int inyear, int inmonth, int dayOfMonth) {
                        dateStartEdit.setText(inyear + "-" + (inmonth + 1) + "-" + dayOfMonth);
                    }
                }, year, month, day);
                widget.show();
            }
        });
        //設定結束時間
        dateEndEdit.setText(year + "-" + (month + 1) + "-" + day);
        dateEndEdit.setInputType(InputType.TYPE_NULL);
        dateEndEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar c = Calendar.getInstance();
                int day = c.get(Calendar.DAY_OF_MONTH);
                int month = c.get(Calendar.MONTH);
                int year = c.get(Calendar.YEAR);
                DatePickerDialog widget = new DatePickerDialog(HomeBloodGlucoseHistoryActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int inyear, int inmonth, int dayOfMonth) {
                        dateEndEdit.setText(inyear + "-" + (inmonth + 1) + "-" + dayOfMonth);
                    }
                }, year, month, day);
                widget.show();
            }
        });

        //查詢
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are read at click time, so the range sent is whatever the pickers
                // last wrote.
                webapi_queryPlasmaGlucoseList();
            }
        });
    }

    private void setFindViewById() {
        sendBtn = (TextView) findViewById(R.id.sendBtn);
        dateStartEdit = (EditText) findViewById(R.id.dateStartEdit);
        dateEndEdit = (EditText) findViewById(R.id.dateEndEdit);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // This same list instance is handed to the adapter, which keeps it as its backing list.
        list = new ArrayList<>();
        bloodGlucoseRecyclerViewAdapter = new BloodGlucoseRecyclerViewAdapter(getBaseContext(), list);
        // A grid with a single column lays the rows out as a plain vertical list.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getBaseContext(), 1);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(bloodGlucoseRecyclerViewAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getBaseContext(), DividerItemDecoration.VERTICAL));
    }

    private void setHeader() {
        // Reuses the insulin-plan title layout as the column header, with white text on a solid
        // background. The columns are labelled date, meal, time slot, glucose value and result.
        // The dataEditText column above the delete buttons is left without text.
        View headerView = LayoutInflater.from(this).inflate(R.layout.activity_homecoming_plan_insulin_list_item_title, recyclerView, false);
        TextView dateText = headerView.findViewById(R.id.dateText);
        TextView timeText = headerView.findViewById(R.id.timeText);
        TextView brandTypeText = headerView.findViewById(R.id.brandTypeText);
        TextView insulinTypeText = headerView.findViewById(R.id.insulinTypeText);
        TextView injectText = headerView.findViewById(R.id.injectText);
        TextView dataEditText = headerView.findViewById(R.id.dataEditText);
        LinearLayout layout = headerView.findViewById(R.id.layout);
        layout.setBackgroundColor(Color.parseColor("#009997"));
        dateText.setTextColor(Color.WHITE);
        timeText.setTextColor(Color.WHITE);
        brandTypeText.setTextColor(Color.WHITE);
        insulinTypeText.setTextColor(Color.WHITE);
        injectText.setTextColor(Color.WHITE);
        dataEditText.setTextColor(Color.WHITE);
        dateText.setText("日期");
        timeText.setText("餐別");
        brandTypeText.setText("時段");
        insulinTypeText.setText("血糖值");
        injectText.setText("結果");

        // Registering the header moves every record down one position. onBindViewHolder relies on
        // this when it reads list index position minus one.
        bloodGlucoseRecyclerViewAdapter.setHeaderView(headerView);
    }

    //-------------------------------------------------------------------------------------------------
    // 頁面內的function
    //-------------------------------------------------------------------------------------------------
    private void setGridView(List<JSONObject> para) {
        // Passes the field rather than para. setQueryPlasmaGlucoseList assigns the field just
        // before this call, so both refer to the same new list. That list must not be the
        // adapter's own list, because updateData clears its list before copying.
        bloodGlucoseRecyclerViewAdapter.updateData(list);
    }

    /**
     * 取得血糖歷史紀錄
     */
    private void setQueryPlasmaGlucoseList(JSONArray para) throws JSONException {
        // Only the first element of the reply is read. The status key is accepted in either
        // capitalisation, and its value is compared ignoring case. A status of 1 means success;
        // any other value shows the server's err_msg.
        JSONObject obj = para.getJSONObject(0);
        String status = obj.getString(obj.has("status") ? "status" : "Status");

        if (status.equalsIgnoreCase("1")) {
            JSONArray array = obj.getJSONArray("List");
            // Copies the List array into a fresh list. An empty array leaves no rows below the
            // header.
            List<JSONObject> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getJSONObject(i));
            }
            // The field must be assigned before setGridView, because setGridView reads the field
            // and not its argument.
            this.list = list;
            setGridView(list);
        } else {
            MyAlertDialog.ShowConfirmDialog(this, "", obj.getString("err_msg"), null);
        }
    }

    /**
     * 刪除血糖
     */
    private void setDeletePlasmaGlucose(JSONArray para) throws JSONException {
        JSONObject obj = para.getJSONObject(0);
        String status = obj.getString(obj.has("status") ? "status" : "Status");

        if (status.equalsIgnoreCase("1")) {
            // After reporting success, queries again with the dates now in the two fields so the
            // deleted row disappears.
            MyAlertDialog.ShowConfirmDialog(this, "", "紀錄刪除成功", null);
            webapi_queryPlasmaGlucoseList();
        } else {
            MyAlertDialog.ShowConfirmDialog(this, "", obj.getString("err_msg"), null);
        }
    }

    //-------------------------------------------------------------------------------------------------
    // Web API
    //-------------------------------------------------------------------------------------------------

    /**
     * 查詢血糖歷史
     */
    protected void webapi_queryPlasmaGlucoseList() {
        // Only the activity's field is cleared here. The rows on screen change only when a reply
        // passes through updateData.
        list.clear();
        Api_pub api_pub = new Api_pub(this);
        Map<String, String> map = new HashMap<>();
        // btime and etime carry the field text unchanged, in the unpadded year-month-day form
        // written by the pickers.
        map.put("medical_record_sno", accountData.getMedical_record_sno());
        map.put("btime", dateStartEdit.getText().toString().trim());
        map.put("etime", dateEndEdit.getText().toString().trim());
        // The request is answered asynchronously through success or fail under the name
        // queryPlasmaGlucoseList2.
        api_pub.queryPlasmaGlucoseList2(globals.getVGHTaichungURLBase(), map);
    }


    /**
     * 刪除血糖紀錄
     */
    protected void webapi_deletePlasmaGlucose2(String sno) {
        list.clear();
        Api_pub api_pub = new Api_pub(this);
        Map<String, String> map = new HashMap<>();
        // An empty sno is sent when the row had no Glucose_sno. The reply reaches success under
        // the name deletePlasmaGlucose2.
        map.put("glucose_sno", sno);
        api_pub.deletePlasmaGlucose2(globals.getVGHTaichungURLBase(), map);
    }

    //-------------------------------------------------------------------------------------------------
    // Adapter
    //-------------------------------------------------------------------------------------------------

    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v;
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                v = mInflater.inflate(R.layout.activity_daily_measure_history_item_pressure, null);

                holder.layout = (LinearLayout) v.findViewById(R.id.layout);
                holder.dateText = (TextView) v.findViewById(R.id.dateText);
                holder.v1 = (TextView) v.findViewById(R.id.v1);
                holder.v2 = (TextView) v.findViewById(R.id.v2);
                holder.v3 = (TextView) v.findViewById(R.id.v3);
                holder.v4 = (TextView) v.findViewById(R.id.v4);
                v.setTag(holder);
            } else {
                v = convertView;
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                JSONObject obj = list.get(position);

                String Measurement_date = obj.has("Measurement_date") ? obj.getString("Measurement_date") : "";
                String Meal_period = obj.has("Meal_period") ? obj.getString("Meal_period") : "";
                String Time_frame_name = obj.has("Time_frame_name") ? obj.getString("Time_frame_name") : "";
                String Glucose_num = obj.has("Glucose_num") ? obj.getString("Glucose_num") : "";
                String Result = obj.has("Result") ? obj.getString("Result") : "3";

                holder.dateText.setText(Measurement_date);
                holder.v1.setText(Meal_period);
                holder.v2.setText(Time_frame_name);
                holder.v3.setText(Glucose_num);
                holder.v4.setText(resultMap.get(Result));

                if (Result.equals("4") || Result.equals("5")) {
                    holder.v4.setTextColor(Color.RED);
                } else {
                    holder.v4.setTextColor(Color.BLACK);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


            return v;
        }


        class ViewHolder {
            LinearLayout layout;
            TextView dateText;
            TextView v1;
            TextView v2;
            TextView v3;
            TextView v4;
            TextView v5;
        }


    }

    /**
     * 設定 Top
     */
    public void setTop(String ModelName) {

        FragmentManager manager = getSupportFragmentManager();
        final FragmentTransaction ft = manager.beginTransaction();

        final Fragment fragment = manager
                .findFragmentById(R.id.modeltopLayout);

        final TopFragment nextFragment = TopFragment.newInstance(
                ModelName, 22);

        if (fragment == null) {
            ft.add(R.id.modeltopLayout, nextFragment,
                    TopFragment.class.getName());
            ft.commit();
        } else {

            ft.replace(R.id.modeltopLayout, nextFragment,
                    TopFragment.class.getName());
            // a bar with the same title, such as one restored with the screen, gets no entry
            if (!TopFragment.showsTitle(fragment, ModelName))
                ft.addToBackStack(TopFragment.class.getSimpleName());
            ft.commit();
        }
    }

    /**
     * The left top-bar button passes this screen's class name to Globals.exit and then closes the
     * activity.
     */
    @Override
    public void topLeftClick() {
        globals.exit(this.getLocalClassName());
        finish();
    }

    @Override
    public void topRightClick() {

    }

    @Override
    public void topRightClick2() {

    }

    /**
     * Adapter that places optional header and footer views around the records. The item count is
     * the record count plus one for each view that is set, and position 0 holds the header when
     * one is set.
     */
    public class BloodGlucoseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public static final int TYPE_HEADER = 0;  //说明是带有Header的
        public static final int TYPE_FOOTER = 1;  //说明是带有Footer的
        public static final int TYPE_NORMAL = 2;  //一般資料列
        private LayoutInflater mInflater;
        /**
         * Backing list received in the constructor. updateData refills this same instance rather
         * than replacing it.
         */
        private List<JSONObject> list;

        //header相關
        private View mHeaderView;
        //footer相關
        private View mFooterView;

        //建構子中載入dataSet
        public BloodGlucoseRecyclerViewAdapter(Context context, List<JSONObject> list) {
            this.mInflater = LayoutInflater.from(context);
            this.list = list;
        }

        //-------------------------------------------------------------------------------------
        // header and footer
        //-------------------------------------------------------------------------------------

        //以新資料取代目前資料並重新整理
        public void updateData(List<JSONObject> list_) {
            // Because this clears first, list_ must not be this same instance, or nothing would be
            // left to copy.
            list.clear();
            list.addAll(list_);
            notifyDataSetChanged();
        }

        public View getHeaderView() {
            return mHeaderView;
        }

        public void setHeaderView(View headerView) {
            mHeaderView = headerView;
            // Reports an insertion at position 0 so an attached RecyclerView shows the header
            // without a full refresh.
            notifyItemInserted(0);
        }

        public View getFooterView() {
            return mFooterView;
        }

        public void setFooterView(View footerView) {
            mFooterView = footerView;
            // getItemCount already counts the new footer, so getItemCount minus one is the
            // footer's position.
            notifyItemInserted(getItemCount() - 1);
        }

        @Override
        public int getItemViewType(int position) {
            // Example: with a header and three records, position 0 is the header and positions 1
            // to 3 are records at list indexes 0 to 2.
            if (mHeaderView == null && mFooterView == null) {
                return TYPE_NORMAL;
            }
            if (mHeaderView != null && position == 0) {
                //第一個item應該加載Header
                return TYPE_HEADER;
            }
            if (mFooterView != null && position == getItemCount() - 1) {
                //最後一個,應該載入Footer
                return TYPE_FOOTER;
            }
            return TYPE_NORMAL;
        }

        //進行判斷顯示類型，來建立返回不同的view
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Header and footer holders wrap the stored views themselves instead of inflating a
            // new layout.
            if (mHeaderView != null && viewType == TYPE_HEADER) {
                return new ViewHolder(mHeaderView);
            }
            if (mFooterView != null && viewType == TYPE_FOOTER) {
                return new ViewHolder(mFooterView);
            }
            View layout = mInflater.inflate(R.layout.activity_homecoming_plan_insulin_list_item, parent, false);
            return new ViewHolder(layout);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == TYPE_NORMAL) {
                if (holder instanceof ViewHolder) {
                    ViewHolder itemHolder = (ViewHolder) holder;
                    try {
                        // Assumes a header at position 0. Without one, position 0 would ask for
                        // index -1.
                        JSONObject obj = list.get(position - 1);
                        //改成錯誤的json值也可以正常顯示
                        String dateStr = obj.has("Measurement_date") ? obj.getString("Measurement_date") : "";
                        String mealPeriod = obj.has("Meal_period") ? obj.getString("Meal_period") : "";
                        String timeFrameName = obj.has("Time_frame_name") ? obj.getString("Time_frame_name") : "";
                        String glucoseValue = obj.has("Glucose_num") ? obj.getString("Glucose_num") : "";
                        // A missing Result counts as 3, which maps to the normal label.
                        String result = obj.has("Result") ? obj.getString("Result") : "3";
                        String Glucose_sno = obj.has("Glucose_sno") ? obj.getString("Glucose_sno") : "";
                        itemHolder.dateText.setText(dateStr);
                        itemHolder.timeText.setText(mealPeriod);
                        itemHolder.brandTypeText.setText(timeFrameName);
                        itemHolder.insulinTypeText.setText(glucoseValue);
                        itemHolder.injectText.setText(resultMap.get(result));
                        //設定文字顏色
                        if (result.equals("4") || result.equals("5")) {
                            itemHolder.injectText.setTextColor(Color.RED);
                        } else {
                            // Black must be set explicitly, because a recycled holder may still
                            // carry red from an earlier high reading.
                            itemHolder.injectText.setTextColor(Color.BLACK);
                        }

                        itemHolder.dataEdit.setText("刪除");
                        itemHolder.dataEdit.setBackgroundColor(Color.RED);
                        itemHolder.dataEdit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The record is removed only after the user confirms. The
                                // Glucose_sno captured in this binding identifies the record.
                                MyAlertDialog.ShowConfirmCancelDialog(HomeBloodGlucoseHistoryActivity.this, "提示", "是否刪除此紀錄?", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        webapi_deletePlasmaGlucose2(Glucose_sno);
                                    }
                                });
                            }

                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (getItemViewType(position) == TYPE_HEADER) {
                return;
            } else {
                return;
            }
        }

        @Override
        public int getItemCount() {
            // Example: three records with a header and no footer give 4 items. With both a header
            // and a footer, they give 5.
            if (mHeaderView == null && mFooterView == null) {
                return list.size();
            } else if (mHeaderView == null && mFooterView != null) {
                return list.size() + 1;
            } else if (mHeaderView != null && mFooterView == null) {
                return list.size() + 1;
            } else {
                return list.size() + 2;
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout layout;
            TextView dateText;
            TextView timeText;
            TextView brandTypeText;
            TextView insulinTypeText;
            TextView injectText;
            TextView dataEdit;

            ViewHolder(View view) {
                super(view);
                // Header and footer views skip the lookups, so their fields stay null. This is
                // safe because onBindViewHolder touches fields only for TYPE_NORMAL rows.
                if (view == mHeaderView) {
                    return;
                }
                if (view == mFooterView) {
                    return;
                }
                layout = (LinearLayout) view.findViewById(R.id.layout);
                dateText = view.findViewById(R.id.dateText);
                timeText = view.findViewById(R.id.timeText);
                brandTypeText = view.findViewById(R.id.brandTypeText);
                insulinTypeText = view.findViewById(R.id.insulinTypeText);
                injectText = view.findViewById(R.id.injectText);
                dataEdit = view.findViewById(R.id.dataEditText);
            }
        }
    }
}
