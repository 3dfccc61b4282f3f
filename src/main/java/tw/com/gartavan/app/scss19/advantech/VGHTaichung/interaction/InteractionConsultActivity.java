/*
 * Shows one patient's consultation thread and lets them send new questions to the hospital web
 * API. On start the activity loads the account, logs the visit, sets up the top bar and requests
 * the consult list. Replies come back through success and fail, keyed by API name. A loaded list
 * is copied into the RecyclerView adapter, which shows it newest-first. Replies that are answered
 * but unread are then reported back as read. Sending a question calls addConsult, and a success
 * reply triggers a fresh list query, so the screen always shows the list as the server returns it.
 */
package tw.com.gartavan.app.scss19.advantech.VGHTaichung.interaction;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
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
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.HtmlImageGetter;
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.Logs;
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.MyAlertDialog;
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.WifiUtil;
import tw.com.gartavan.app.scss19.iSmartapp.utils.webapilibs.Callback_WebApi;
import tw.com.gartavan.app.scss19.iSmartapp.webapi.Api_pub;

/**
 * Api_pub reports each request back through Callback_WebApi with the API name. The top bar, tab
 * bar and drawer call back through the other three interfaces.
 */
public class InteractionConsultActivity extends AppCompatActivity implements Callback_WebApi, TopInterface, TabInterface, DrawerCallback {
    private static final String TAG = "InteractionConsultActivity";
    private AccountData accountData;
    private Globals globals;
    private String modelName;
    /**
     * At first this is the same ArrayList the adapter holds. After the first successful query it
     * points to a new list, and the adapter keeps its own copy.
     */
    private List<JSONObject> list;
    private TextView accountName;
    private RecyclerView recyclerView;
    private InteractionConsultRecyclerViewAdapter interactionQARecyclerViewAdapter;
    private EditText et_consult;
    private Button sendBtn;
    // 左邊開關
    private DrawerLayout drawer;

    // tab bar
    private TabFragment tabFragment;

    // 選單
    private MenuList menu;

    @Override
    public void success(JSONArray para, String apiName) throws JSONException {
        System.out.println("ApiName = " + apiName + " para = " + para);
        switch (apiName) {
            case "addConsult":
                if (para.length() > 0) {
                    setAddConsult(para);
                }
                break;
            case "queryConsultList":
                if (para.length() > 0) {
                    setQueryConsultList(para);
                    webapi_editConsultReadState();
                }
                break;
        }
    }

    @Override
    public void fail(JSONObject para, String apiName) {
        Logs.e(TAG, "ApiName = " + apiName + " para = " + para);

        switch (apiName) {
            case "queryConsultList":
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays while the
        // global secure switch is on.
        if (Globals.secure) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_interaction_conversation);

        initail();
    }

    private void initail() {
        globals = Globals.getInstance();
        globals.addActivity(this);

        // The account must be loaded before setFindViewById, which reads its user name and account
        // for the visit log, and before any API call, which sends its medical record number.
        accountData = daoAccount.getInstance(this).getAccount();

        getDataFromIntent();

        // Views must be found before setListener attaches to sendBtn and before any API reply
        // tries to update the adapter.
        setFindViewById();
        setListener();
        setTop(modelName);

        webapi_queryConsultList();

        // The reply-hours notice in noteMessage is shown in a confirm dialog each time the
        // activity is created.
        MyAlertDialog.ShowConfirmDialog(this, "", noteMessage, null);
    }

    private void getDataFromIntent() {
        Intent intent = getIntent();

        modelName = intent.getStringExtra("modelName");
        System.out.println("modelName = " + modelName);
    }

    private void setListener() {
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input sends nothing. Non-blank text is sent as typed,
                // without trimming.
                if (et_consult.getText().toString().trim().length() > 0) {
                    webapi_addConsult();
                }
            }
        });
    }

    private void setFindViewById() {
        // 左邊開關
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.setStatusBarBackgroundColor(Color.parseColor("#46A4E1"));

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        list = new ArrayList<>();//建立List物件
        interactionQARecyclerViewAdapter = new InteractionConsultRecyclerViewAdapter(getBaseContext(), list);
        // A GridLayoutManager with a span count of 1 lays the items out as a single-column list.
        recyclerView.setLayoutManager(new GridLayoutManager(getBaseContext(), 1));
        recyclerView.setAdapter(interactionQARecyclerViewAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getBaseContext(), DividerItemDecoration.VERTICAL));

        et_consult = (EditText) findViewById(R.id.et_consult);
        sendBtn = (Button) findViewById(R.id.sendBtn);

        accountName = (TextView) findViewById(R.id.accountName);
        accountName.setText(accountData.getMedical_user_name());

        // The visit log is written as part of view setup, once per onCreate.
        callHomeServiceLogApi();
    }

    private void callHomeServiceLogApi() {
        // Any exception while building or sending the log is printed and swallowed, so a logging
        // failure does not stop the screen from opening.
        try {
            Api_pub api_pub = new Api_pub(this);
            Map<String, String> map = new HashMap<>();
            map.put("account", accountData.getAccount());
            map.put("logtype", "A");
            map.put("logcontent", String.format("進入 %s 應用服務", "諮詢服務"));
            map.put("clientip", WifiUtil.getIPAddress(true));
            api_pub.writeHomeServiceLog(Globals.getInstance().getTargetURLBase(), map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void goToActivity() {
        Intent intent = new Intent();
        intent.setClass(this, InteractionMainActivity.class);
        intent.putExtra("modelName", modelName);
        startActivity(intent);
        finish();
    }

    private void setQueryConsultList(JSONArray para) throws JSONException {
        if (para.length() > 0) {
            JSONObject jsonObject = para.getJSONObject(0);
            // The server's status key may be lowercase or capitalized; "status" is checked first.
            // Only "1" counts as success, and any other value shows err_msg.
            String status = jsonObject.getString(jsonObject.has("status") ? "status" : "Status");
            if (status.equalsIgnoreCase("1")) {
                JSONArray jsonArray = para.getJSONObject(0).getJSONArray("List");
                List<JSONObject> templist = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    templist.add(jsonArray.getJSONObject(i));
                }
                // Assigning the field before setGridView matters because setGridView reads
                // this.list rather than its argument. As called here, both are the same list.
                list = templist;
                setGridView(templist);
            } else {
                String err_msg = para.getJSONObject(0).getString("err_msg");
                MyAlertDialog.ShowConfirmDialog(this, "", err_msg, null);
            }
        }
    }

    private void setAddConsult(JSONArray para) throws JSONException {
        if (para.length() > 0) {
            JSONObject jsonObject = para.getJSONObject(0);
            String status = jsonObject.getString(jsonObject.has("status") ? "status" : "Status");
            if (status.equalsIgnoreCase("1")) {
                // After a successful add, the whole list is queried again so the new question
                // shows in server order. Then the input box is cleared.
                webapi_queryConsultList();
                et_consult.setText("");
            } else {
                MyAlertDialog.ShowConfirmDialog(this, "", para.getJSONObject(0).getString("err_msg"), null);
            }
        }
    }

    private void setGridView(List<JSONObject> list) {
        // updateData copies the entries into the adapter's own list, so later reassignment of the
        // field does not change what is displayed.
        interactionQARecyclerViewAdapter.updateData(this.list);
        // The adapter shows entries in reverse order, so the last position holds list index 0. For
        // 3 entries, scrolling to position 2 shows the entry at index 0.
        recyclerView.scrollToPosition(this.list.size() - 1);
    }

    protected void webapi_queryConsultList() {
        Api_pub api_pub = new Api_pub(this);
        Map<String, String> map = new HashMap<>();
        // The query is keyed only by the account's medical record number.
        map.put("medical_record_sno", accountData.getMedical_record_sno());
        api_pub.queryConsultList(globals.getVGHTaichungURLBase(), map);
    }

    protected void webapi_addConsult() {
        Api_pub api_pub = new Api_pub(this);
        Map<String, String> map = new HashMap<>();
        map.put("medical_record_sno", accountData.getMedical_record_sno());
        // Every new question is sent with doctor_sno fixed to "0".
        map.put("doctor_sno", "0");
        map.put("consult_content", et_consult.getText().toString());
        api_pub.addConsult(globals.getVGHTaichungURLBase(), map);
    }

    protected void webapi_editConsultReadState() {
        String Consult_snoList = "";

        // Each entry with Response_state "1" and Read_state "0" adds its Consult_sno to a
        // comma-separated list. For example, snos 5 (1,0), 7 (0,0) and 9 (1,0) produce "5,9". A
        // missing state counts as "0", so an entry without Response_state is never included.
        for (int i = 0; i < list.size(); i++) {
            JSONObject jsonObject = list.get(i);

            try {
                String Response_state = (jsonObject.has("Response_state") ? jsonObject.getString("Response_state") : "0");
                String Read_state = (jsonObject.has("Read_state") ? jsonObject.getString("Read_state") : "0");
                String Consult_sno = (jsonObject.has("Consult_sno") ? jsonObject.getString("Consult_sno") : "");

                if (Response_state.equalsIgnoreCase("1") && Read_state.equalsIgnoreCase("0")) {
                    if (Consult_snoList.length() > 0) {
                        Consult_snoList += ",";
                    }
                    Consult_snoList += Consult_sno;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // No request is made when no entry qualifies.
        if (Consult_snoList.length() > 0) {
            Api_pub api_pub = new Api_pub(this);
            Map<String, String> map = new HashMap<>();
            map.put("consult_snoList", Consult_snoList);
            api_pub.editConsultReadState(globals.getVGHTaichungURLBase(), map);
        }
    }

    public class InteractionConsultRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Holds the question row and the answer block, which is hidden for unanswered entries.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout answerLayout;
            TextView tv_question_content;
            TextView tv_date1;
            TextView tv_answer_content;
            TextView tv_date2;

            ViewHolder(View view) {
                super(view);

                answerLayout = (LinearLayout) view.findViewById(R.id.answerLayout);

                tv_question_content = (TextView) view.findViewById(R.id.tv_question_content);
                tv_date1 = (TextView) view.findViewById(R.id.tv_date1);

                tv_answer_content = (TextView) view.findViewById(R.id.tv_answer_content);
                tv_date2 = (TextView) view.findViewById(R.id.tv_date2);
            }
        }

        private LayoutInflater mInflater;
        private int mSelectedPos = RecyclerView.NO_POSITION;

        /**
         * This list is set once in the constructor and changed only through updateData.
         */
        private List<JSONObject> list;

        public InteractionConsultRecyclerViewAdapter(Context context, List<JSONObject> list) {
            mInflater = LayoutInflater.from(context);
            this.list = list;
        }

        public void updateData(List<JSONObject> data) {
            // Clearing and refilling keeps the same list object. This stays correct even when the
            // caller passes the very list the adapter holds, because addAll copies from its
            // argument before changes could be seen only if the two differ. notifyDataSetChanged
            // then rebinds every row.
            list.clear();
            list.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            View view = mInflater.inflate(R.layout.activity_interaction_conversation_list_item, parent, false);
            return new ViewHolder(view);
        }

        /**
         * All binding happens in the payload overload below, which RecyclerView calls for every
         * bind.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            final ViewHolder vh = (ViewHolder) holder;

            try {
                // Full binds arrive with an empty payload list. A bind that carries payloads
                // leaves the row as it was.
                if (payloads.isEmpty()) {
                    // 由最後一筆往前顯示
                    JSONObject jsonObject = list.get(list.size() - position - 1);

                    String Consult_content = (jsonObject.has("Consult_content") ? jsonObject.getString("Consult_content") : "");
                    String Consult_date = (jsonObject.has("Consult_date") ? jsonObject.getString("Consult_date") : "");
                    String Response_state = (jsonObject.has("Response_state") ? jsonObject.getString("Response_state") : "");
                    String Response_content = (jsonObject.has("Response_content") ? jsonObject.getString("Response_content") : "");
                    String Response_date = (jsonObject.has("Response_date") ? jsonObject.getString("Response_date") : "");

                    // Only the exact value "0" hides the answer. A missing Response_state becomes
                    // "", so the answer block is shown with empty content.
                    if (Response_state.equalsIgnoreCase("0")) {
                        vh.answerLayout.setVisibility(View.GONE);
                    } else {
                        vh.answerLayout.setVisibility(View.VISIBLE);
                        vh.tv_answer_content.setMovementMethod(ScrollingMovementMethod.getInstance());//將TextView設定成可捲動的
                        // The second call replaces the first. LinkMovementMethod is itself a
                        // ScrollingMovementMethod, so the text still scrolls and links become
                        // clickable.
                        vh.tv_answer_content.setMovementMethod(LinkMovementMethod.getInstance());//設定成可連結的

                        //Html.ImageGetter 處理圖片
                        HtmlImageGetter imgGetter = new HtmlImageGetter(getBaseContext(), vh.tv_answer_content);
                        Spannable s;
                        // API 24 and later require the flags overload; FROM_HTML_MODE_LEGACY
                        // parses the same way as the older two-argument call used below that
                        // level.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            s = (Spannable) Html.fromHtml(Response_content, Html.FROM_HTML_MODE_LEGACY, imgGetter, null);
                        } else {
                            s = (Spannable) Html.fromHtml(Response_content, imgGetter, null);
                        }
                        vh.tv_answer_content.setText(s);

                        vh.tv_date2.setText(Response_date);
                    }

                    vh.tv_question_content.setText(Consult_content);
                    vh.tv_date1.setText(Consult_date);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    /**
     * 設定Top Fragment
     */
    public void setTop(String modelName) {
        // The top bar is added when the container is empty and replaced otherwise, always under
        // the class name as its tag.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment oldFragment = fragmentManager.findFragmentById(R.id.modeltopLayout);

        // 加入 top fragment
        TopFragment topFragment = TopFragment.newInstance(modelName, 22);
        if (oldFragment == null) {
            fragmentTransaction.add(R.id.modeltopLayout, topFragment, TopFragment.class.getName());
            fragmentTransaction.commit();
        } else {
            fragmentTransaction.replace(R.id.modeltopLayout, topFragment, TopFragment.class.getName());
            // a bar with the same title, such as one restored with the screen, gets no entry
            if (!TopFragment.showsTitle(oldFragment, modelName))
                fragmentTransaction.addToBackStack(TopFragment.class.getSimpleName());
            fragmentTransaction.commit();
        }
    }

    private void setMenu() {
        // The menu uses the framework android.app fragment manager, not the support one used for
        // the top and tab bars.
        android.app.FragmentManager fragmentManager = getFragmentManager();
        android.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        android.app.Fragment oldFragment = fragmentManager.findFragmentById(R.id.menulist);

        // 加入 menu fragment
        if (getPackageName().contains("KingMedTMCA")) {
            MenuListKing kingMenu = new MenuListKing(this);

            if (oldFragment == null) {
                fragmentTransaction.add(R.id.menulist, kingMenu);
                fragmentTransaction.commit();
            } else {
                fragmentTransaction.replace(R.id.menulist, kingMenu);
                fragmentTransaction.commit();
            }
        } else {
            menu = new MenuList(this);

            if (oldFragment == null) {
                fragmentTransaction.add(R.id.menulist, menu);
                fragmentTransaction.commit();
            } else {
                fragmentTransaction.replace(R.id.menulist, menu);
                fragmentTransaction.commit();
            }
        }
    }

    public void setTab(List<JSONObject> list) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment oldFragment = fragmentManager.findFragmentById(R.id.modeltabLayout);

        String tabs[] = null;

        // Each tab label comes from Physical_type_name in list order. An entry whose label fails
        // to read leaves a null in its slot.
        if (list.size() > 0) {
            tabs = new String[list.size()];

            for (int i = 0; i < list.size(); i++) {
                JSONObject jsonObject = list.get(i);

                try {
                    tabs[i] = jsonObject.getString("Physical_type_name");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // An empty list still yields one tab, with a single fixed label.
            tabs = new String[1];
            tabs[0] = "全部";
        }

        int tab_count = globals.getTabItemCountPerView();
        // The visible tab count is the smaller of the label count and the per-view setting. For
        // example, 6 labels with a setting of 4 give 4, and 2 labels give 2.
        int max = tabs.length < tab_count ? tabs.length : tab_count;

        // 加入 tab fragment
        tabFragment = TabFragment.newInstance(tabs, 0, max);
        if (oldFragment == null) {
            fragmentTransaction.add(R.id.modeltabLayout, tabFragment, TabFragment.class.getName());
            fragmentTransaction.commit();
        } else {
            fragmentTransaction.replace(R.id.modeltabLayout, tabFragment, TabFragment.class.getName());
            fragmentTransaction.addToBackStack(TopFragment.class.getSimpleName());
            fragmentTransaction.commit();
        }
    }

    @Override
    public void topLeftClick() {
        // The activity's local class name is passed to globals.exit before the activity finishes
        // itself.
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
    public void drawerCallback(int position) {
        // The drawer position indexes globals' model map directly. The chosen entry's modelName
        // and the full entry are passed on to ModelUtil for navigation.
        JSONObject selectModel = globals.getModelMap().get(position);

        try {
            ModelUtil.drawerGoToActivity(InteractionConsultActivity.this, selectModel.getString("modelName"), selectModel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void selectTab(int position) {

    }

    @Override
    public void onBackPressed() {
        // The back key takes the same path as the top bar's left button rather than the default
        // back behaviour.
        topLeftClick();
    }

    private long mLastClickTime = 0;
    /**
     * Shown in the start-up dialog from initail. Being a field initializer, it is set before
     * onCreate runs.
     */
    private String noteMessage = "您好，系統收到您的訊息後，個管師會於服務時間週一至週五上午8點至12點，下午1點30分至5點30分盡快回覆您的提問。臺中榮民總醫院關心您";
}
