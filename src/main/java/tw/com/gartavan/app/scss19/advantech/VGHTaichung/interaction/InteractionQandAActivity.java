/*
 * Runs a question-and-answer screen: the user types a question, it appears at once as a chat row,
 * and an answer is found and shown in a dialog. On start the activity fetches the department's
 * question list from the server into list. A typed whole number is answered locally by checkSugar
 * against the two ranges in sugarNormalRange. Other text is matched as a substring of each fetched
 * Question_content, and the first hit sends a second request whose reply fills question_content
 * and answer_content before showAnswerDialog runs. Those two fields are the state shared between
 * lookup and dialog, and tapping the dialog's button appends the answer to QandAlist, which the
 * inner adapter shows newest first.
 */
package tw.com.gartavan.app.scss19.advantech.VGHTaichung.interaction;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
 * Implements the web API callbacks plus the top bar, tab and drawer callbacks; of the bar and tab
 * callbacks, only topLeftClick does anything.
 */
public class InteractionQandAActivity extends AppCompatActivity implements Callback_WebApi, TopInterface, TabInterface, DrawerCallback {

    private static final String TAG = "InteractionQandAActivity";
    private Globals globals;
    private DrawerLayout drawer;
    private AccountData accountData;
    private InteractionQandAActivity.InteractionConsultRecyclerViewAdapter interactionQARecyclerViewAdapter;
    private RecyclerView recyclerView;
    private EditText et_consult;
    private Button sendBtn;
    private TextView accountName;
    /**
     * Time of the last dialog shown, in elapsedRealtime milliseconds; showAnswerDialog uses it to
     * drop a second dialog within one second.
     */
    private long mLastClickTime = 0L;
    /**
     * Chat log bound by the adapter; each entry has type Q (the user's text) or A (a question with
     * its answer), and entries are only ever appended, in the order they happen.
     */
    private List<JSONObject> QandAlist;

    private String modelName;
    private TabFragment tabFragment;
    private MenuList menu;
    /**
     * Starts as the adapter's backing list; once the list reply arrives it is replaced by the
     * fetched rows, each read for Question_content and Question_answer_sno, and is no longer
     * shared with the adapter.
     */
    private List<JSONObject> list;
    /**
     * Inclusive {low, high} pairs; row 0 decides the first line of a sugar answer and row 1 the
     * second.
     */
    private int[][] sugarNormalRange={{70,110},{70,140}};
    /**
     * Question and answer for the next dialog; set just before each showAnswerDialog call and read
     * again when the dialog's button is tapped.
     */
    private String question_content,answer_content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Globals.secure) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_interaction_conversation);
       initail();

    }
    /**
     * The order matters: setFindViewById needs accountData for the name label and the log call,
     * setListener needs the views it finds, and setTop needs modelName from the intent. The list
     * request goes out last, so a question typed before its reply arrives finds no match and gets
     * either the sugar answer or the not-found text.
     */
    private void initail(){
        globals=Globals.getInstance();
        globals.addActivity(this);
        accountData= daoAccount.getInstance(this).getAccount();
        getDataFromIntent();
        setFindViewById();
        setListener();
        setTop(modelName);
        webapi_queryQuestionAnswerList();
    }
    private void getDataFromIntent() {
        Intent intent=getIntent();
        // Null when the extra is absent; the value goes unchanged to the top bar title and to
        // goToActivity.
        modelName=intent.getStringExtra("modelName");
        System.out.println("modelName = " + modelName);
    }

    private void setListener() {
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input is ignored; checkQuestionInput reads and trims
                // the text again itself.
                if(et_consult.getText().toString().trim().length()>0){
                    checkQuestionInput();
                }
            }
        });

    }
    @Override
    public void topLeftClick() {
        // Back and the top-left button both end here: the activity is handed to Globals.exit under
        // its local class name, then finished.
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
    public void onBackPressed() {
        topLeftClick();
    }
    private void setFindViewById() {
        drawer = findViewById(R.id.drawer_layout);
        drawer.setStatusBarBackgroundColor(Color.parseColor("#46A4E1"));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        QandAlist = new ArrayList<>();
        list = new ArrayList<>();
        // The adapter keeps this list object as its own store; updateData refills it from
        // QandAlist.
        interactionQARecyclerViewAdapter = new InteractionQandAActivity.InteractionConsultRecyclerViewAdapter(getBaseContext(), list);
        // A one-column grid, so each entry takes a full row.
        recyclerView.setLayoutManager(new GridLayoutManager(getBaseContext(), 1));
        recyclerView.setAdapter(interactionQARecyclerViewAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getBaseContext(), DividerItemDecoration.VERTICAL));
        et_consult = (EditText) findViewById(R.id.et_consult);
        sendBtn = (Button) findViewById(R.id.sendBtn);
        accountName = (TextView) findViewById(R.id.accountName);
        accountName.setText(accountData.getMedical_user_name());
        // Logs the visit once the views are ready; an exception while building or sending the
        // request is only printed, so the screen still opens.
        callHomeServiceLogApi();
    }
    private void callHomeServiceLogApi() {
        try {
            Api_pub api_pub=new Api_pub(this);
            Map<String, String> parameter = new HashMap<>();
            parameter.put("account", accountData.getAccount());
            parameter.put("logtype", "A");
            parameter.put("logcontent", String.format("進入 %s 應用服務", "諮詢服務"));
            parameter.put("clientip", WifiUtil.getIPAddress(true));
            api_pub.writeHomeServiceLog(Globals.getInstance().getTargetURLBase(), parameter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Opens InteractionMainActivity with the same modelName and finishes this screen, so back does
     * not return here.
     */
    private void goToActivity() {
        Intent intent = new Intent();
        intent.setClass(this, InteractionMainActivity.class);
        intent.putExtra("modelName", modelName);
        startActivity(intent);
        finish();
    }
    private void setGridView() {
        // Copies the whole QandAlist into the adapter's list and redraws every row; nothing is
        // diffed.
        interactionQARecyclerViewAdapter.updateData(QandAlist);
        recyclerView.scrollToPosition(0);   // rows are shown newest first
    }

    /**
     * The question row is added before any answer is sought, so it shows even when nothing is
     * found or the dialog is skipped.
     */
    private void checkQuestionInput() {
        String question = et_consult.getText().toString().trim();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type","Q");
            jsonObject.put("question",question);
            jsonObject.put("answer","");
            QandAlist.add(jsonObject);
            setGridView();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // A whole number such as 95 or -3 goes to checkSugar; text, a decimal such as 95.5, or
            // a number beyond int range such as 3000000000 fails to parse and falls to the lookup.
            checkSugar(Integer.parseInt(question));
        }catch (Exception e){
            // Not a number: look the question up in the Q&A list
            for(int i=0;i<list.size();i++){
                try{
                    JSONObject obj=list.get(i);
                    String content = obj.has("Question_content") ? obj.getString("Question_content") : "";
                    // Case-sensitive substring test: typing diet matches a Question_content of
                    // Daily diet tips. The first match in list order wins, and the method returns
                    // while its answer request is still pending.
                    if(content.indexOf(question)>=0){
                        webapi_queryQuestionAnswerInfo(obj.getString("Question_answer_sno"));
                        return;
                    }
                }catch (JSONException ex){
                    ex.printStackTrace();
                }
            }
            // No match: the typed text is shown with a fixed not-found answer.
            question_content=question;
            answer_content="暫時查無資料";
            showAnswerDialog();
        }
    }
    /**
     * Builds two answer lines joined by <br>, which showAnswerDialog renders as HTML, and shows
     * them under a question made from a label and the number.
     */
    private void checkSugar(int sugar) {
        String question="血糖值"+sugar;
        String answer="";
        // Row 0 of sugarNormalRange is checked first and row 1 second. Both bounds are inclusive for the
        // normal case. Example: 120 is above 110, so the first line reads high, but it is within
        // 70..140, so the second reads normal. Below 70, both lines read low.
        if(sugar<sugarNormalRange[0][0]) {
            answer += "飯前血糖值偏低";
        }else if(sugar>sugarNormalRange[0][1]){
            answer += "飯前血糖值偏高";
        }else {
            answer += "飯前血糖值正常";
        }
        answer+="<br>";
        if(sugar<sugarNormalRange[1][0]){
            answer+="飯後血糖值偏低";
        }else if(sugar>sugarNormalRange[1][1]){
            answer+="飯後血糖值偏高";
        }else {
            answer+="飯後血糖值正常";
        }
        question_content=question;
        answer_content=answer;
        showAnswerDialog();

    }

    @Override
    public void success(JSONArray response, String ApiName) throws JSONException {
        System.out.println("ApiName = " + ApiName + " para = " + response);
        switch (ApiName) {
            case "queryQuestionAnswerList":
                if(response.length()>0)
                    setQueryQuestionAnswerList(response);
                break;
            case "queryQuestionAnswerInfo":
                if(response.length()>0)
                    setQueryQuestionAnswerInfo(response);
                break;
            default:
                break;
        }
    }
    @Override
    public void fail(JSONObject error, String ApiName) {
        Logs.e("InteractionQandAActivity", "ApiName = " + ApiName + " para = " + error);
        switch (ApiName) {
            default:
                break;

        }

    }
    /**
     * Only the first element is read. The status key may be status or Status, and a value of 1
     * counts as success; otherwise err_msg is shown in a confirm dialog and list keeps its old
     * contents.
     */
    private void setQueryQuestionAnswerList(JSONArray response) throws JSONException {
        if(response.length()>0){
            JSONObject obj0=response.getJSONObject(0);
            String statusKey = obj0.has("status")?"status":"Status";
            String status=obj0.getString(statusKey);
            if(status.equalsIgnoreCase("1")){
                JSONArray arrayList=response.getJSONObject(0).getJSONArray("List");
                List<JSONObject> tmp=new ArrayList<JSONObject>();
                for(int i=0;i<arrayList.length();i++){
                    tmp.add(arrayList.getJSONObject(i));
                }
                // Replaces the reference, so the adapter keeps its own list; later lookups in
                // checkQuestionInput search these server rows.
                this.list=tmp;
            }else {
                MyAlertDialog.ShowConfirmDialog(this,"",response.getJSONObject(0).getString("err_msg"),null);
            }
        }

    }
    /**
     * Same status rules as the list reply; on success it fills the shared fields, using fallback
     * texts when a key is missing, then shows the dialog.
     */
    private void setQueryQuestionAnswerInfo(JSONArray response) throws JSONException {
        if(response.length()>0){
            JSONObject obj0=response.getJSONObject(0);
            String statusKey = obj0.has("status") ? "status" : "Status";
            String status=obj0.getString(statusKey);
            if(status.equalsIgnoreCase("1")){
                answer_content = obj0.has("Answer_content") ? obj0.getString("Answer_content") :"暫無答案";
                question_content = obj0.has("Question_content") ? obj0.getString("Question_content") : "問題是";
                showAnswerDialog();
            }else {
                MyAlertDialog.ShowConfirmDialog(this,"",response.getJSONObject(0).getString("err_msg"),null);
            }
        }
    }
    /**
     * Shows the current question_content and answer_content in a dialog whose button appends an A
     * row to the chat.
     */
    private void showAnswerDialog() {
        // A call within 1000 ms of the last shown dialog returns at once: a dialog shown at 5000
        // ms blocks one at 5600 ms but not one at 6000 ms. The fields set by the caller stay as
        // they are for the next dialog.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        View parentView = LayoutInflater.from(this).inflate(R.layout.dialog_qa_answer, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setView(parentView);
        TextView sendBtn = parentView.findViewById(R.id.sendBtn);
        TextView tv_question_content = parentView.findViewById(R.id.tv_question_content);
        TextView tv_answer_content = (TextView) parentView.findViewById(R.id.tv_answer_content);

        // This local copy with the A: prefix is what gets rendered; the field without the prefix
        // is what the button stores.
        String answer_content="A:"+this.answer_content;
            tv_answer_content.setMovementMethod(ScrollingMovementMethod.getInstance());
            // A TextView keeps one movement method, so this link handling replaces the scrolling
            // one set just before and makes links in the answer tappable.
            tv_answer_content.setMovementMethod(LinkMovementMethod.getInstance());
            HtmlImageGetter myImageGetter= new HtmlImageGetter(getBaseContext(), tv_answer_content);
            // API 24 and up uses the overload with a mode flag, in legacy mode; older versions use
            // the two-argument form. Image tags in the HTML are handed to HtmlImageGetter.
            Spannable htmlSpan = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? (Spannable) Html.fromHtml(answer_content, Html.FROM_HTML_MODE_LEGACY, myImageGetter, null)
                    : (Spannable) Html.fromHtml(answer_content, myImageGetter, null);
            tv_answer_content.setText(htmlSpan);
        tv_question_content.setText("Q:"+question_content);
        final AlertDialog alertDialog = builder.create();
        // Only this button adds the answer to the chat; cancelling the dialog adds nothing. The
        // fields are read at tap time, not when the dialog was built.
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", "A");
                    jsonObject.put("question", question_content);
                    jsonObject.put("answer", InteractionQandAActivity.this.answer_content);
                    QandAlist.add(jsonObject);
                    setGridView();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                alertDialog.dismiss();
            }
        });
        // Set before show: the dialog sits at the top centre, 100 pixels down.
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        params.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
        params.y = 100;
        alertDialog.show();
    }

    /**
     * Asks for the questions of the account's department; success handles the reply under
     * queryQuestionAnswerList.
     */
    protected void webapi_queryQuestionAnswerList() {
        Api_pub api_pub = new Api_pub(this);
        //取得Api_pub,連api,問伺服器

        Map<String, String> parameter = new HashMap<>();   //設定一個  變數記憶體(格式)

        parameter.put("department_sno", accountData.getDepartment_sno());
        //存進parameter 中
        api_pub.queryQuestionAnswerList(globals.getVGHTaichungURLBase(), parameter);
        //開始問  (url, parameter)
    }
    /**
     * Asks for one answer by the serial number taken from a matched list row; success handles the
     * reply under queryQuestionAnswerInfo.
     */
    protected void webapi_queryQuestionAnswerInfo(String Question_Answer_Sno) {
        Api_pub api_pub = new Api_pub(this);
        //取得Api_pub,連api,問伺服器

        Map<String, String> parameter = new HashMap<>();   //設定一個  變數記憶體(格式)

        parameter.put("question_answer_sno", Question_Answer_Sno);
        //存進parameter 中
        api_pub.queryQuestionAnswerInfo(globals.getVGHTaichungURLBase(), parameter);
        //開始問  (url, parameter)
    }
    /**
     * Adds the title bar the first time; later calls replace it.
     */
    public void setTop(String model_name) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = fm.findFragmentById(R.id.modeltopLayout);

        TopFragment topFragment = TopFragment.newInstance(model_name,22);

        if (fragment == null) {
            ft.add(R.id.modeltopLayout, topFragment
                    , TopFragment.class.getName());
            ft.commit();
        } else {
            ft.replace(R.id.modeltopLayout, topFragment, TopFragment.class.getName());
            // a bar with the same title, such as one restored with the screen, gets no entry
            if (!TopFragment.showsTitle(fragment, model_name))
                ft.addToBackStack(TopFragment.class.getSimpleName());
            ft.commit();
        }
    }

    /**
     * Places a menu fragment in the menulist container through the framework fragment manager, not
     * the support one. The package name decides between MenuListKing and MenuList, and only the
     * MenuList instance is kept in menu.
     */
    private void setMenu() {
        android.app.FragmentManager fm = getFragmentManager();
        android.app.FragmentTransaction ft = fm.beginTransaction();
        android.app.Fragment fragment = fm.findFragmentById(R.id.menulist);
        if(getPackageName().contains("KingMedTMCA")){
            MenuListKing kingMenu=new MenuListKing(this);
            if (fragment == null) {
                ft.add(R.id.menulist,kingMenu);
                ft.commit();
            } else {
                ft.replace(R.id.menulist, kingMenu);
                ft.commit();
            }
        }else {
            menu = new MenuList(this);
            if (fragment == null) {
                ft.add(R.id.menulist, menu);
                ft.commit();
            } else {
                ft.replace(R.id.menulist, menu);
                ft.commit();
            }
        }
    }
    /**
     * Builds one tab title per row from Physical_type_name; a row without that key leaves null in
     * its slot. An empty list gives a single default tab.
     */
    public void setTab(List<JSONObject> response) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = fm.findFragmentById(R.id.modeltabLayout);
        String tab[];
        if(response.size()>0){
            tab=new String[response.size()];
            for(int i=0;i<response.size();i++){
                JSONObject obj=response.get(i);
                try {
                    tab[i]=obj.getString("Physical_type_name");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }else {
            tab=new String[]{"全部"};
        }

        int globalSize=globals.getTabItemCountPerView();
        // The third argument is the smaller of the tab count and the global per-view count: 6 tabs
        // with 4 per view give 4, while 2 tabs give 2.
        tabFragment =TabFragment.newInstance(tab,0,(tab.length<globalSize)?tab.length:globalSize);
        if (fragment == null) {
            ft.add(R.id.modeltabLayout, tabFragment
                    ,TabFragment.class.getName());
            ft.commit();
        } else {
            ft.replace(R.id.modeltabLayout, tabFragment
                    ,TabFragment.class.getName());
            // Unlike setTop, a replace here always adds a back stack entry, named after
            // TopFragment.
            ft.addToBackStack(TopFragment.class.getSimpleName());
            ft.commit();
        }
    }
    @Override
    public void drawerCallback(int position) {
        // The model map entry is read by position. If it has no modelName, the stack trace is
        // printed and no navigation happens.
        JSONObject jsonObject = globals.getModelMap().get(position);
        try {
            ModelUtil.drawerGoToActivity(this, jsonObject.getString("modelName"), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void selectTab(int position) {
    }
    /**
     * Item count comes from its own list, while rows are bound from the activity's QandAlist;
     * updateData keeps the two the same size.
     */
    public class InteractionConsultRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private int mSelectedPos = RecyclerView.NO_POSITION;
        private LayoutInflater mInflater;
        private List<JSONObject> list;

        public InteractionConsultRecyclerViewAdapter(Context context, List<JSONObject> list) {
            this.mInflater = LayoutInflater.from(context);
            this.list = list;
        }

        /**
         * Clears and refills the list object given to the constructor; the items list itself is
         * not kept.
         */
        public void updateData(List<JSONObject> items) {
            list.clear();
            list.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.activity_interaction_qanda_list_item, parent, false);
            return new InteractionQandAActivity.InteractionConsultRecyclerViewAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
            InteractionQandAActivity.InteractionConsultRecyclerViewAdapter.ViewHolder viewHolder = (InteractionQandAActivity.InteractionConsultRecyclerViewAdapter.ViewHolder) holder;
            try {
                // Only full binds do anything; a partial rebind with payloads leaves the row as it
                // was.
                if (payloads.isEmpty()) {
                    // Items are shown in reverse order of QandAlist
                    int index = QandAlist.size() - position - 1;

                    // Example: with 3 entries, position 0 reads index 2, the newest, and position
                    // 2 reads index 0.
                    JSONObject obj = QandAlist.get(index);
                    String type = obj.has("type") ? obj.getString("type") : "";
                    String question = obj.has("question") ? obj.getString("question") : "";
                    String answer = obj.has("answer") ? obj.getString("answer") : "";
                    // Q rows show only the user's text; any other type shows the question together
                    // with its rendered answer.
                    if(type.equalsIgnoreCase("Q")){
                        viewHolder.answerLayout.setVisibility(View.GONE);
                        viewHolder.ll_question.setVisibility(View.VISIBLE);
                        viewHolder.tv_user_question_content.setText(question);
                    }else {
                        viewHolder.ll_question.setVisibility(View.GONE);
                        viewHolder.answerLayout.setVisibility(View.VISIBLE);

                        viewHolder.tv_answer_content.setMovementMethod(ScrollingMovementMethod.getInstance());
                        viewHolder.tv_answer_content.setMovementMethod(LinkMovementMethod.getInstance());
                        HtmlImageGetter myImageGetter= new HtmlImageGetter(getBaseContext(), viewHolder.tv_answer_content);
                        // Rendered the same way as in showAnswerDialog: A: prefix, link handling
                        // and HTML with images.
                        String content="A:"+answer;
                        Spannable htmlSpan = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? (Spannable) Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY, myImageGetter, null)
                                : (Spannable) Html.fromHtml(content, myImageGetter, null);
                        viewHolder.tv_answer_content.setText(htmlSpan);
                        viewHolder.tv_question_content.setText("Q:"+question);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Holds both layouts of a row; binding shows one and hides the other, since recycled views
         * may carry either state.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout ll_question;
            LinearLayout answerLayout;
            TextView tv_question_content,tv_user_question_content,tv_answer_content;


            ViewHolder(View view) {
                super(view);
                ll_question=(LinearLayout)view.findViewById(R.id.ll_question);
                answerLayout=(LinearLayout)view.findViewById(R.id.answerLayout);
                tv_question_content = view.findViewById(R.id.tv_question_content);
                tv_user_question_content = (TextView)view.findViewById(R.id.tv_user_question_content);
                tv_answer_content = (TextView) view.findViewById(R.id.tv_answer_content);
            }
        }
    }
}
