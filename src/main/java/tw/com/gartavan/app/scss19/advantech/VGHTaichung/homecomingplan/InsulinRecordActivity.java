/*
 * Shows the signed-in user's insulin injection records for a chosen date range, as a list with a
 * title row, and links to screens that add or edit a record and to the three sibling home-care
 * tabs. onCreate calls initail, which sets the default date range, reads the modelName extra,
 * binds the views (and writes a visit log), wires the listeners, adds the title row and top bar,
 * and then sends the first query. Replies come back through success by API name;
 * setQueryInsulinList parses them and copies the rows into the adapter. The add and edit screens
 * are started for a result, and an OK result runs the same query again.
 */
package tw.com.gartavan.app.scss19.advantech.VGHTaichung.homecomingplan;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.gartavan.app.scss19.advantech.VGHTaichung.R;
import tw.com.gartavan.app.scss19.iSmartapp.Globals;
import tw.com.gartavan.app.scss19.iSmartapp.model.mall.ModelUtil;
import tw.com.gartavan.app.scss19.iSmartapp.pub.DrawerCallback;
import tw.com.gartavan.app.scss19.iSmartapp.pub.MenuList;
import tw.com.gartavan.app.scss19.iSmartapp.pub.MenuListKing;
import tw.com.gartavan.app.scss19.iSmartapp.pub.TabFragment;
import tw.com.gartavan.app.scss19.iSmartapp.pub.TabInterface;
import tw.com.gartavan.app.scss19.iSmartapp.pub.TopFragment;
import tw.com.gartavan.app.scss19.iSmartapp.pub.TopInterface;
import tw.com.gartavan.app.scss19.iSmartapp.utils.daolibs.daoAccount;
import tw.com.gartavan.app.scss19.iSmartapp.utils.schema.AccountData;
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.DateTools;
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.Logs;
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.MyAlertDialog;
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.WifiUtil;
import tw.com.gartavan.app.scss19.iSmartapp.utils.webapilibs.Callback_WebApi;
import tw.com.gartavan.app.scss19.iSmartapp.webapi.Api_pub;

/**
 * Acts as the callback for web API replies, the top bar, the tab bar and the drawer. Only the
 * top-left button, the back button and drawer selection do anything; the tab and top-right
 * callbacks are empty.
 */
public class InsulinRecordActivity extends AppCompatActivity implements Callback_WebApi, TopInterface
        , TabInterface, DrawerCallback {
    private final static String TAG = InsulinRecordActivity.class.getSimpleName();
    private Globals globals;
    private AccountData accountData;
    private List<JSONObject> libs;

    private DrawerLayout drawer;
    private MenuList menu;
    private RecyclerView recyclerView;
    /**
     * The adapter keeps the list object it was built with. Later responses are copied into that
     * object, so it is not replaced.
     */
    private InsulinRecordRecyclerViewAdapter insulinRecordRecyclerViewAdapter;
    /**
     * Starts out as the same object the adapter holds. After the first response it points to a
     * fresh list whose contents have been copied into the adapter.
     */
    private List<JSONObject> list;

    private TabFragment tabFragment;
    private Button recordBtn;
    private TextView accountName;

    private LinearLayout homecoming_plan_tab_1, homecoming_plan_tab_2, homecoming_plan_tab_3, homecoming_plan_tab_4;
    private LinearLayout homecoming_plan_main_1, homecoming_plan_main_2;
    private TextView homecoming_plan_tab_text_1, homecoming_plan_tab_text_2, homecoming_plan_tab_text_3, homecoming_plan_tab_text_4;
    private ImageView homecoming_plan_tab_iv_1, homecoming_plan_tab_iv_2, homecoming_plan_tab_iv_3, homecoming_plan_tab_iv_4;

    private TextView sendBtn;
    private EditText dateStartEdit, dateEndEdit;

    private String modelName, dateStart, dateEnd;

    /**
     * Request codes for the add and edit screens. onActivityResult treats both the same way: an OK
     * result triggers a re-query.
     */
    private final int ADDINSULINRECORD = 0, EDITINSULINRECORD = 1;

    private long mLastClickTime = 0;

    /**
     * Index 3 stands for this screen. callHomeServiceLogApi reads it during creation, so the visit
     * log goes out with logtype D.
     */
    private int selectTab = 3;

    private String picturePath = "";

    @Override
    public void success(JSONArray array, String apiName) throws JSONException {
        System.out.println("ApiName = " + apiName + " para = " + array);

        switch (apiName) {
            //紀錄
            case "queryInsulinList2":
                setQueryInsulinList(array);
                break;
        }
    }

    @Override
    public void fail(JSONObject object, String apiName) {
        Logs.e(TAG, "ApiName = " + apiName + " para = " + object);
        switch (apiName) {
            //紀錄
            case "queryInsulinList2":
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Globals.secure) {
            // FLAG_SECURE blocks screenshots and display on non-secure screens while this activity
            // is shown.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE
                    , WindowManager.LayoutParams.FLAG_SECURE);
        }
        // The layout has to be set before initail, because initail looks up every view by id.
        setContentView(R.layout.activity_homecoming_plan_insulin_record);
        initail();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled add or edit leaves the list as it is; only RESULT_OK re-queries.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ADDINSULINRECORD:
                case EDITINSULINRECORD:
                    webapi_queryInsulinList2();
                    break;
            }
        }
    }

    /**
     * The order matters. accountData must be loaded before setFindViewById, which shows the user
     * name and writes the log. The date strings must exist before setListener puts them into the
     * edit fields. The adapter must exist before setHeader. The query runs last because it reads
     * the edit fields.
     */
    private void initail() {
        globals = Globals.getInstance();
        // Registers with globals; topLeftClick later calls globals.exit with this activity's class
        // name.
        globals.addActivity(this);
        accountData = daoAccount.getInstance(this).getAccount();

        String nowDate = DateTools.getNowDate(8);
        // The start date is DateTools.datePlus(nowDate, -1) and the end date is nowDate, both
        // formatted the same way with DateTools.getDateFormat.
        dateStart = DateTools.getDateFormat(DateTools.datePlus(nowDate, -1), false, "7");

        dateEnd = DateTools.getDateFormat(nowDate, false, "7");

        getDataFromIntent();

        setFindViewById();

        setListener();

        setHeader();

        setTop(modelName);

        webapi_queryInsulinList2();
    }

    private void getDataFromIntent() {
        // Null if the extra is missing. It is used as the top-bar title and forwarded to every
        // screen opened from here.
        modelName = getIntent().getStringExtra("modelName");

        System.out.println("modelName = " + modelName);
    }

    private void setListener() {
        // Only three tabs get listeners. The fourth is this screen, and setFindViewById highlights
        // it.
        homecoming_plan_tab_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab = 0;
                setSelectTab();
            }
        });

        homecoming_plan_tab_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab = 1;
                setSelectTab();
            }
        });

        homecoming_plan_tab_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab = 2;
                setSelectTab();
            }
        });

        recordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoInsertActivity();
            }
        });
        final Calendar now = Calendar.getInstance();
        int day = now.get(Calendar.DAY_OF_MONTH);
        int month = now.get(Calendar.MONTH); // Note: zero based!
        int year = now.get(Calendar.YEAR);
        dateStartEdit.setText(dateStart);
        // TYPE_NULL keeps the soft keyboard from opening, so the date picker is the only way to
        // change the text.
        dateStartEdit.setInputType(InputType.TYPE_NULL);

        dateStartEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens on today's date, whatever text the field already holds.
                final Calendar now = Calendar.getInstance();
                int day = now.get(Calendar.DAY_OF_MONTH);
                int month = now.get(Calendar.MONTH); // Note: zero based!
                int year = now.get(Calendar.YEAR);
                // date picker dialog
                DatePickerDialog picker = new DatePickerDialog(InsulinRecordActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // The month comes from the picker zero-based and is shifted by
                                // one, so monthOfYear 0 is written as 1. Month and day are not
                                // zero-padded, so day 5 is written as 5, and this text is sent to
                                // the API as typed.
                                dateStartEdit.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            }
                        }, year, month, day);

                picker.show();
            }
        });

        dateEndEdit.setText(dateEnd);
        dateEndEdit.setInputType(InputType.TYPE_NULL);

        dateEndEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar now = Calendar.getInstance();
                int day = now.get(Calendar.DAY_OF_MONTH);
                int month = now.get(Calendar.MONTH); // Note: zero based!
                int year = now.get(Calendar.YEAR);
                // date picker dialog
                DatePickerDialog picker = new DatePickerDialog(InsulinRecordActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                dateEndEdit.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            }
                        }, year, month, day);

                picker.show();
            }
        });

        // Re-runs the query with whatever the two date fields currently hold.
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webapi_queryInsulinList2();
            }
        });
    }

    private void setFindViewById() {
        drawer = findViewById(R.id.drawer_layout);
        drawer.setStatusBarBackgroundColor(Color.parseColor("#46A4E1"));

        recyclerView = findViewById(R.id.recyclerView);

        // The list is created here and handed to the adapter, so the adapter must exist before
        // setHeader or any response arrives.
        list = new ArrayList<>();
        insulinRecordRecyclerViewAdapter = new InsulinRecordRecyclerViewAdapter(getBaseContext(), list);

        // A one-column grid, so each record fills a full-width row with a divider under it.
        recyclerView.setLayoutManager(new GridLayoutManager(getBaseContext(), 1));
        recyclerView.setAdapter(insulinRecordRecyclerViewAdapter);

        recyclerView.addItemDecoration(new DividerItemDecoration(getBaseContext(), DividerItemDecoration.VERTICAL));

        homecoming_plan_tab_1 = findViewById(R.id.homecoming_plan_tab_1);
        homecoming_plan_tab_2 = findViewById(R.id.homecoming_plan_tab_2);
        homecoming_plan_tab_3 = findViewById(R.id.homecoming_plan_tab_3);
        homecoming_plan_tab_4 = findViewById(R.id.homecoming_plan_tab_4);

        homecoming_plan_tab_text_1 = findViewById(R.id.homecoming_plan_tab_text_1);
        homecoming_plan_tab_text_2 = findViewById(R.id.homecoming_plan_tab_text_2);
        homecoming_plan_tab_text_3 = findViewById(R.id.homecoming_plan_tab_text_3);
        homecoming_plan_tab_text_4 = findViewById(R.id.homecoming_plan_tab_text_4);

        homecoming_plan_tab_iv_1 = findViewById(R.id.homecoming_plan_tab_iv_1);
        homecoming_plan_tab_iv_2 = findViewById(R.id.homecoming_plan_tab_iv_2);
        homecoming_plan_tab_iv_3 = findViewById(R.id.homecoming_plan_tab_iv_3);
        homecoming_plan_tab_iv_4 = findViewById(R.id.homecoming_plan_tab_iv_4);

        homecoming_plan_main_1 = findViewById(R.id.homecoming_plan_main_1);

        recordBtn = findViewById(R.id.recordBtn);

        accountName = findViewById(R.id.accountName);
        accountName.setText(accountData.getMedical_user_name());

        // Tab 4 is coloured as the current screen. The other tabs keep their layout colours.
        homecoming_plan_tab_4.setBackgroundColor(ContextCompat.getColor(this, R.color.md_pink_400));
        homecoming_plan_tab_text_4.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));

        sendBtn = findViewById(R.id.sendBtn);
        dateStartEdit = findViewById(R.id.dateStartEdit);
        dateEndEdit = findViewById(R.id.dateEndEdit);

        // Called once per creation, while selectTab is still 3, so each visit logs logtype D.
        callHomeServiceLogApi();
    }

    /**
     * Sends a visit-log entry for the current tab. The switch maps tabs 0 to 3 to logtypes A to D
     * together with a label. Any other index returns without sending. Every exception, including
     * one from Api_pub or WifiUtil, is printed and swallowed, so logging never stops the screen
     * from opening.
     */
    private void callHomeServiceLogApi() {
        try {
            Api_pub lib = new Api_pub(this);
            Map<String, String> para = new HashMap<>();
            para.put("account", accountData.getAccount());

            String selectTabStr = "";
            switch (selectTab) {
                case 0:
                    para.put("logtype", "A");
                    selectTabStr = "健檢訊息";
                    break;
                case 1:
                    para.put("logtype", "B");
                    selectTabStr = "傷口照護";
                    break;
                case 2:
                    para.put("logtype", "C");
                    selectTabStr = "行事曆";
                    break;
                case 3:
                    para.put("logtype", "D");
                    selectTabStr = "胰島素紀錄表";
                    break;
                default:
                    return;
            }

            // The tab label is placed inside a fixed sentence and sent as logcontent.
            para.put("logcontent", String.format("進入 %s 應用服務", selectTabStr));
            para.put("clientip", WifiUtil.getIPAddress(true));
            lib.writeHomeServiceLog(Globals.getInstance().getTargetURLBase(), para);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the list's column-title row from the title layout. It is inflated with recyclerView
     * as parent but not attached, so it gets that parent's layout params. Its columns are white on
     * a teal background. The adapter then shows it at position 0 and shifts the records down by
     * one.
     */
    private void setHeader() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(InsulinRecordActivity.this);

        View headerViewItem = mLayoutInflater.inflate(R.layout.activity_homecoming_plan_insulin_list_item_title
                , recyclerView, false);
        TextView dateText = headerViewItem.findViewById(R.id.dateText);
        TextView timeText = headerViewItem.findViewById(R.id.timeText);
        TextView brandTypeText = headerViewItem.findViewById(R.id.brandTypeText);
        TextView insulinTypeText = headerViewItem.findViewById(R.id.insulinTypeText);
        TextView injectText = headerViewItem.findViewById(R.id.injectText);
        TextView dataEditText = headerViewItem.findViewById(R.id.dataEditText);
        LinearLayout layoutLin = headerViewItem.findViewById(R.id.layout);
        layoutLin.setBackgroundColor(Color.parseColor("#009997"));

        dateText.setTextColor(Color.WHITE);
        timeText.setTextColor(Color.WHITE);
        brandTypeText.setTextColor(Color.WHITE);
        insulinTypeText.setTextColor(Color.WHITE);
        injectText.setTextColor(Color.WHITE);
        dataEditText.setTextColor(Color.WHITE);

        insulinRecordRecyclerViewAdapter.setHeaderView(headerViewItem);
    }

    /**
     * Opens the insert screen with the same modelName. A successful insert comes back to
     * onActivityResult and refreshes the list.
     */
    private void gotoInsertActivity() {
        Intent mIntent = new Intent();
        mIntent.setClass(this, InsulinRecordInsertActivity.class);
        mIntent.putExtra("modelName", modelName);
        startActivityForResult(mIntent, ADDINSULINRECORD);
    }

    private void setGridView(final List<JSONObject> list) {
        // Passes the field this.list, which setQueryInsulinList has just set to the new rows, so
        // the parameter and the field hold the same list here.
        insulinRecordRecyclerViewAdapter.updateData(this.list);
    }

    /**
     * Expects an array whose first object carries a status under "status" or, if that key is
     * absent, "Status". The value is compared case-insensitively with "1". On a match, every
     * object in "List" becomes a row. Otherwise err_msg is shown in a dialog. An empty array
     * changes nothing. For example, [{"Status":"1","List":[{…},{…}]}] gives two records and, with
     * the title row, an item count of 3.
     */
    private void setQueryInsulinList(JSONArray result) throws JSONException {
        if (result.length() > 0) {
            if (result.getJSONObject(0).has("status") ? result.getJSONObject(0).getString("status").equalsIgnoreCase("1") : result.getJSONObject(0).getString("Status").equalsIgnoreCase("1")) {
                JSONArray arr = result.getJSONObject(0).getJSONArray("List");

                final List<JSONObject> list = new ArrayList<>();
                for (int j = 0; j < arr.length(); j++) {
                    JSONObject jitem = arr.getJSONObject(j);
                    list.add(jitem);
                }

                this.list = list;
                setGridView(list);
            } else {
                // If err_msg is missing, getString throws, and the JSONException goes up through
                // success.
                MyAlertDialog.ShowConfirmDialog(this, "", result.getJSONObject(0).getString("err_msg"), null);
            }
        }
    }

    /**
     * Puts an optional header view at position 0 and an optional footer view at the last position
     * around the records. This screen sets only a header.
     */
    public class InsulinRecordRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public static final int TYPE_HEADER = 0;
        public static final int TYPE_FOOTER = 1;
        public static final int TYPE_NORMAL = 2;

        private View mHeaderView;
        private View mFooterView;

        private LayoutInflater mInflater;
        private List<JSONObject> list;

        public InsulinRecordRecyclerViewAdapter(Context context, List<JSONObject> list) {
            mInflater = LayoutInflater.from(context);
            this.list = list;
        }

        /**
         * Copies the contents into the list object the adapter already holds and redraws
         * everything.
         */
        public void updateData(List<JSONObject> list) {
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }

        public View getHeaderView() {
            return mHeaderView;
        }

        /**
         * The header takes position 0, so existing records move down one position.
         */
        public void setHeaderView(View headerView) {
            mHeaderView = headerView;
            notifyItemInserted(0);
        }

        public View getFooterView() {
            return mFooterView;
        }

        /**
         * Called after the footer is set, so getItemCount already includes it and getItemCount() -
         * 1 is the footer's position.
         */
        public void setFooterView(View footerView) {
            mFooterView = footerView;
            notifyItemInserted(getItemCount() - 1);
        }

        @Override
        public int getItemViewType(int position) {
            if (mHeaderView == null && mFooterView == null) {
                return TYPE_NORMAL;
            }

            if (mHeaderView != null && position == 0) {
                // first item is header
                return TYPE_HEADER;
            }

            if (mFooterView != null && position == getItemCount() - 1) {
                // last item is footer
                return TYPE_FOOTER;
            }

            return TYPE_NORMAL;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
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
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (getItemViewType(position) == TYPE_NORMAL) {
                if (holder instanceof ViewHolder) {
                    ViewHolder VHitem = (ViewHolder) holder;

                    try {

                        final JSONObject jitem = list.get(position - 1);
                        // A missing key shows as empty text instead of throwing.
                        String insulinDay = jitem.has("Insulin_day") ? jitem.getString("Insulin_day") : "";
                        String drugName = jitem.has("DrugName") ? jitem.getString("DrugName") : "";
                        String insulinTypeName = jitem.has("InsulinType_name") ? jitem.getString("InsulinType_name") : "";
                        String insulin_num = jitem.has("Insulin_num") ? jitem.getString("Insulin_num") : "";
                        try {

                            // SimpleDateFormat is lenient by default, so out-of-range fields roll
                            // over instead of raising ParseException.
                            SimpleDateFormat oriFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                            // An empty or differently shaped Insulin_day throws ParseException
                            // here. The date column then shows the text as sent and the time
                            // column stays empty, and the other fields are still filled.
                            Date d = oriFormat.parse(insulinDay);

                            // Splits the one timestamp into a yyyy/MM/dd date column and an
                            // HH:mm:ss time column.
                            SimpleDateFormat destFormat = new SimpleDateFormat("yyyy/MM/dd");
                            SimpleDateFormat destFormatTime = new SimpleDateFormat("HH:mm:ss");
                            String insulin_date = destFormat.format(d);
                            String insulin_time = destFormatTime.format(d);

                            VHitem.dateText.setText(insulin_date);
                            VHitem.timeText.setText(insulin_time);

                        } catch (ParseException e) {
                            e.printStackTrace();
                            VHitem.dateText.setText(insulinDay);
                            VHitem.timeText.setText("");
                        }
                        VHitem.brandTypeText.setText(drugName);
                        VHitem.insulinTypeText.setText(insulinTypeName);
                        VHitem.injectText.setText(insulin_num);

                        // The listener is set again on every bind, so a recycled row always opens
                        // the record it currently shows. The record goes over as its JSON text,
                        // and a successful edit comes back with EDITINSULINRECORD and refreshes
                        // the list.
                        VHitem.dataEdit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent mIntent = new Intent();
                                mIntent.setClass(InsulinRecordActivity.this, InsulinRecordEditActivity.class);
                                mIntent.putExtra("InsulinRecord", jitem.toString());
                                mIntent.putExtra("modelName", modelName);
                                startActivityForResult(mIntent, EDITINSULINRECORD);
                            }
                        });
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            } else if (getItemViewType(position) == TYPE_HEADER) {
                return;
            } else if (getItemViewType(position) == TYPE_FOOTER) {
                return;
            }
        }

        @Override
        public int getItemCount() {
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

        /**
         * Header and footer holders return before the lookups, so their text fields stay null.
         * onBindViewHolder only touches those fields for TYPE_NORMAL rows.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout layout;
            TextView dateText, timeText, brandTypeText, insulinTypeText, injectText, dataEdit;

            ViewHolder(View itemView) {
                super(itemView);
                if (itemView == mHeaderView) {
                    return;
                }

                if (itemView == mFooterView) {
                    return;
                }

                layout = itemView.findViewById(R.id.layout);
                dateText = itemView.findViewById(R.id.dateText);
                timeText = itemView.findViewById(R.id.timeText);
                brandTypeText = itemView.findViewById(R.id.brandTypeText);
                insulinTypeText = itemView.findViewById(R.id.insulinTypeText);
                injectText = itemView.findViewById(R.id.injectText);
                dataEdit = itemView.findViewById(R.id.dataEditText);
            }
        }
    }

    private void goToActivity(String clsName) {
    }

    /**
     * Sends the account's medical record number and the trimmed text of both date fields as btime
     * and etime. It asks for page 1 with 50 records per page, so records past the first 50 are not
     * requested. The reply is handled in success.
     */
    protected void webapi_queryInsulinList2() {
        Api_pub lib = new Api_pub(this);
        Map<String, String> para = new HashMap<String, String>();
        para.put("medical_record_sno", accountData.getMedical_record_sno());
        para.put("btime", dateStartEdit.getText().toString().trim());
        para.put("etime", dateEndEdit.getText().toString().trim());
        para.put("pageIndex", "1");
        para.put("pageSize", "50");
        lib.queryInsulinList2(globals.getVGHTaichungURLBase(), para);
    }

    /**
     * Adds the top bar if the container is empty and replaces it otherwise. The second argument to
     * newInstance is passed through as given.
     */
    public void setTop(String title) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment fragment = manager.findFragmentById(R.id.modeltopLayout);
        TopFragment topFragment = TopFragment.newInstance(title, 22);
        if(fragment == null){
            transaction.add(R.id.modeltopLayout, topFragment, TopFragment.class.getName());
            transaction.commit();
        }else{
            transaction.replace(R.id.modeltopLayout, topFragment, TopFragment.class.getName());
            // a bar with the same title, such as one restored with the screen, gets no entry
            if (!TopFragment.showsTitle(fragment, title))
                transaction.addToBackStack(TopFragment.class.getSimpleName());
            transaction.commit();
        }
    }


    /**
     * Puts the drawer menu in through the framework fragment manager, not the support one. A
     * package name containing the marker string picks MenuListKing; any other picks MenuList,
     * which is also kept in the menu field.
     */
    private void setMenu() {
        android.app.FragmentManager manager = getFragmentManager();
        android.app.FragmentTransaction transaction = manager.beginTransaction();
        android.app.Fragment fragment = manager.findFragmentById(R.id.menulist);
        if (getPackageName().contains("KingMedTMCA")) {
            MenuListKing menulist = new MenuListKing(this);
            if (fragment == null) {
                transaction.add(R.id.menulist, menulist);
                transaction.commit();
            } else {
                transaction.replace(R.id.menulist, menulist);
                transaction.commit();
            }
        } else {
            menu = new MenuList(this);
            if (fragment == null) {
                transaction.add(R.id.menulist, menu);
                transaction.commit();
            } else {
                transaction.replace(R.id.menulist, menu);
                transaction.commit();
            }
        }
    }

    /**
     * Builds the tab labels from each entry's Physical_type_name; an entry without that key leaves
     * a null label. An empty list gives the single label 全部. The visible count is capped by
     * globals, so 5 labels with a cap of 4 show 4 at a time. A replace adds a back-stack entry
     * every time.
     */
    public void setTab(List<JSONObject> libs) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment fragment = manager.findFragmentById(R.id.modeltabLayout);
        String[] arr;
        if (libs.size() > 0) {
            arr = new String[libs.size()];
            for (int i = 0; i < libs.size(); i++) {
                JSONObject item = libs.get(i);
                try {
                    arr[i] = item.getString("Physical_type_name");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            arr = new String[]{"全部"};
        }
        int maxsize = globals.getTabItemCountPerView();
        tabFragment = TabFragment.newInstance(arr, 0, arr.length<maxsize?arr.length:maxsize);
        if (fragment == null) {
            transaction.add(R.id.modeltabLayout, tabFragment, TabFragment.class.getName());
            transaction.commit();
        } else {
            transaction.replace(R.id.modeltabLayout, tabFragment, TabFragment.class.getName());
            transaction.addToBackStack(TopFragment.class.getSimpleName());
            transaction.commit();
        }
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

    @Override
    public void selectTab(int position) {

    }

    @Override
    public void drawerCallback(int position) {
        JSONObject object = globals.getModelMap().get(position);
        try {
            ModelUtil.drawerGoToActivity(this, object.getString("modelName"), object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        topLeftClick();
    }

    private void setSelectTab() {
        // 0 健檢訊息、1 傷口照護、2 行事曆：開啟該畫面並關閉本畫面；3 為本畫面
        Intent intent = new Intent();
        if (selectTab == 0) {
            intent.setClass(InsulinRecordActivity.this, HomecomingPlanMainActivity.class);
        } else if (selectTab == 1) {
            intent.setClass(InsulinRecordActivity.this, WoundCareActivity.class);
        } else if (selectTab == 2) {
            intent.setClass(InsulinRecordActivity.this, HomecomingPlanScheduleActivity.class);
        } else {
            return;
        }
        // Forwarding modelName gives the next screen the same title source.
        intent.putExtra("modelName", modelName);
        startActivity(intent);
        // Finishing after startActivity means switching tabs replaces this screen instead of
        // stacking screens.
        finish();
    }


}
