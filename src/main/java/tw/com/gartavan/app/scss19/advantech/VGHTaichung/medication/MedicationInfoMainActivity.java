/*
 * Shows the signed-in user's medication records, grouped into tabs by section, in a list with a
 * header row. onCreate sets up the views and a header row that holds the adapter, then requests
 * drug data using the account's medical identity card. The success callback merges the returned
 * records into sectionData, one JSON array string per section, and then builds the tabs. Choosing
 * a tab parses that section's string back into list and refreshes the adapter. Tapping a row opens
 * a detail screen with that record, and the top bar and drawer handle exit and navigation.
 */
package tw.com.gartavan.app.scss19.advantech.VGHTaichung.medication;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Arrays;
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
import tw.com.gartavan.app.scss19.iSmartapp.utils.webapilibs.Callback_WebApi;
import tw.com.gartavan.app.scss19.iSmartapp.webapi.Api_pub;

public class MedicationInfoMainActivity extends AppCompatActivity implements Callback_WebApi, TopInterface, TabInterface,
        DrawerCallback {

    /**
     * Log tag, used when a request fails.
     */
    private static final String TAG = "MedicationInfoMainActivity";
    private MenuList menu;
    private TextView tv_medication_search;
    private DrawerLayout drawer;
    private MyAdapter adapter;
    /**
     * Rows the adapter draws; selectTab swaps in a new list object rather than editing this one,
     * and the adapter reads the field on every call.
     */
    private List<JSONObject> list = new ArrayList<>();
    /**
     * Section name mapped to the JSON text of that section's records; entries are only ever added,
     * and each new record re-parses and re-serialises its section's text.
     */
    private HashMap<String, String> sectionData = new HashMap<>();
    private TabFragment tabFragment;
    /**
     * Tab titles in tab order, rebuilt by setTab; tab index i maps to sectionNames[i] in
     * selectTab.
     */
    private String[] sectionNames;
    private ListView listView;
    private Globals globals;
    /**
     * Read from the launching intent and passed on unchanged to the detail screen; it is null when
     * the extra is absent.
     */
    private String modelName;
    private AccountData accountData;

    @Override
    public void success(JSONArray response, String apiName) throws JSONException {
        System.out.println("ApiName = " + apiName);
        switch (apiName) {
            case "QueryDrugInfoCallBack":
                setQueryDrugInfoCallBack(response);
                break;
        }
    }


    @Override
    public void fail(JSONObject response, String apiName) {
        Logs.e(TAG, "ApiName = " + apiName + " para = " + response);
        switch (apiName) {
            case "QueryDrugInfoCallBack":
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays; it is set only
        // when Globals.secure is on.
        if(Globals.secure)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_medication_info_main);

        initail();
    }

    /**
     * Order matters: the views must be found before listeners and the header use them, and
     * setHeader creates the adapter before the drug request is sent, so selectTab can refresh it.
     */
    private void initail() {
        globals = Globals.getInstance();
        globals.addActivity(this);
        // The account supplies the IDNO parameter that webapi_QueryDrugInfoCallBack sends.
        accountData = daoAccount.getInstance(this).getAccount();


        setFindViewById();
        getDataFromIntent();
        setListener();
        setHeader();
        webapi_QueryDrugInfoCallBack();

        setTop("用藥資訊");
        setMenu();


    }


    private void getDataFromIntent() {
        modelName = getIntent().getStringExtra("modelName");
        System.out.println("modelName = " + modelName);
    }

    private void setListener() {
        tv_medication_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToActivity();
            }
        });
    }

    private void setFindViewById() {
        tv_medication_search = this.findViewById(R.id.tv_medication_search);
        drawer = this.findViewById(R.id.drawer_layout);
        drawer.setStatusBarBackgroundColor(Color.parseColor("#46A4E1"));
        listView = this.findViewById(R.id.listView);
    }

    private void goToActivity() {
        Intent intent = new Intent();
        intent.setClass(MedicationInfoMainActivity.this, MedicationSearchActivity.class);
        startActivity(intent);
    }

    /**
     * Builds the column titles from the same row layout the adapter uses, so the header columns
     * line up with the data, and paints it white on blue.
     */
    private void setHeader() {
        final LayoutInflater inflater = LayoutInflater.from(this);
        //inflate the layout
        View rowView = inflater.inflate(R.layout.activity_medication_info_main_item, null);

        TextView dateText = (TextView) rowView.findViewById(R.id.dateText);
        TextView v1 = (TextView) rowView.findViewById(R.id.v1);
        TextView v2 = (TextView) rowView.findViewById(R.id.v2);
        TextView v3 = (TextView) rowView.findViewById(R.id.v3);
        TextView v4 = (TextView) rowView.findViewById(R.id.v4);
        LinearLayout linearLayout = (LinearLayout) rowView.findViewById(R.id.layout);

        linearLayout.setBackgroundColor(Color.parseColor("#46A4E1"));

        dateText.setTextColor(Color.WHITE);
        v1.setTextColor(Color.WHITE);
        v2.setTextColor(Color.WHITE);
        v3.setTextColor(Color.WHITE);
        v4.setTextColor(Color.WHITE);

        dateText.setText("看診日期");
        v1.setText("藥品名稱");
        v2.setText("劑量");
        v3.setText("天數");
        v4.setText("診別");

        // The header is added before setAdapter, which older ListView versions require; adapter
        // positions do not count it, so getView's position indexes list directly.
        listView.addHeaderView(rowView);
        adapter = new MyAdapter(this);
        listView.setAdapter(adapter);

    }

    /**
     * Draws one record per row from the enclosing activity's list field, so a new list plus
     * notifyDataSetChanged is enough to show another section.
     */
    public class MyAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater mInflater;

        public MyAdapter(Context c) {
            context = c;
            mInflater = LayoutInflater.from(c);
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
            // Holder pattern: a new row looks up its views once and stores them in its tag, and a
            // recycled row reads them back from the tag.
            ViewHolder holder = null;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.activity_medication_info_main_item, null);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
                holder.dateText = (TextView) convertView.findViewById(R.id.dateText);
                holder.v1 = (TextView) convertView.findViewById(R.id.v1);
                holder.v2 = (TextView) convertView.findViewById(R.id.v2);
                holder.v3 = (TextView) convertView.findViewById(R.id.v3);
                holder.v4 = (TextView) convertView.findViewById(R.id.v4);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {
                // Each field defaults to an empty string, so a record without a key shows blank
                // text instead of throwing from getString.
                final JSONObject jsonObject = list.get(position);
                String OPDDate = "";
                String DrugName = "";
                String Dose = "";
                String GivUnitit = "";
                String Days = "";
                String EncntType = "";

                if (jsonObject.has("OPDDate")) OPDDate = jsonObject.getString("OPDDate");
                if (jsonObject.has("DrugName")) DrugName = jsonObject.getString("DrugName");
                if (jsonObject.has("Dose")) Dose = jsonObject.getString("Dose");
                if (jsonObject.has("GivUnitit")) GivUnitit = jsonObject.getString("GivUnitit");
                if (jsonObject.has("Days")) Days = jsonObject.getString("Days");
                if (jsonObject.has("EncntType")) EncntType = jsonObject.getString("EncntType");


                holder.dateText.setText(DateTools.getDateFormat(OPDDate, false, "9"));
                holder.v1.setText(DrugName);
                // Dose and unit are joined with a space, for example Dose "1" and GivUnitit "TAB"
                // show as "1 TAB".
                holder.v2.setText(Dose + " " + GivUnitit);
                holder.v3.setText(Days);

                // The encounter code is matched case-insensitively: A shows 住院 (inpatient), E
                // shows 急診 (emergency) and O shows 門診 (outpatient). Any other value, including an
                // empty one, shows 其他 (other).
                String encntTypeLabel = "其他";
                if (EncntType.equalsIgnoreCase("A")) encntTypeLabel = "住院";
                else if (EncntType.equalsIgnoreCase("E")) encntTypeLabel = "急診";
                else if (EncntType.equalsIgnoreCase("O")) encntTypeLabel = "門診";

                holder.v4.setText(encntTypeLabel);


                // The listener is set again on every bind, so a recycled row opens the record for
                // its current position and not the one it showed before.
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(MedicationInfoMainActivity.this, MedicationInfoDetailActivity.class);
                        intent.putExtra("modelName", modelName);
                        // The record goes to the detail screen as JSON text under
                        // "medicationData", together with modelName.
                        intent.putExtra("medicationData", list.get(position).toString());
                        context.startActivity(intent);
                    }
                });

            } catch (JSONException e) {
                // On a parse error the exception is only printed, and the row view is still
                // returned.
                e.printStackTrace();
            }

            return convertView;
        }

        class ViewHolder {
            LinearLayout layout;
            TextView dateText;
            TextView v1;
            TextView v2;
            TextView v3;
            TextView v4;
        }

    }


    /**
     * Reads the first element's SRESULT and RECORDS and groups the records by Section. For
     * example, records in sections X, Y and X give sectionData {X: [r1, r3], Y: [r2]}. An empty
     * response does nothing.
     */
    private void setQueryDrugInfoCallBack(JSONArray response) throws JSONException {
        if (response.length() > 0) {
            String SRESULT = response.getJSONObject(0).has("SRESULT") ? response.getJSONObject(0).getString("SRESULT") : "";
            if (SRESULT.equalsIgnoreCase("TRUE")) {
                JSONArray RECORDS = response.getJSONObject(0).getJSONArray("RECORDS");

                for (int i = 0; i < RECORDS.length(); i++) {
                    JSONObject jsonObject = RECORDS.getJSONObject(i);
                    // A record without Section makes getString throw; records merged before it
                    // stay in sectionData, setTab is not reached and the exception leaves through
                    // success.
                    String Section = jsonObject.getString("Section");

                    String values = sectionData.get(Section);
                    JSONArray tmp;
                    if (values != null) {
                        // The stored text is parsed, the record is appended and the array is
                        // written back, so each section keeps its records in arrival order.
                        tmp = new JSONArray(values);
                    } else {
                        tmp = new JSONArray();
                    }
                    tmp.put(jsonObject);
                    sectionData.put(Section, tmp.toString());
                }
                // Runs once per successful response, after every record has been merged.
                setTab();
            } else {
                // A missing err_msg key makes getString throw, and that exception also propagates
                // out of success.
                String err_msg = response.getJSONObject(0).getString("err_msg");
            }
        }
    }

    /**
     * Sends the drug query for the account's medical identity card to the base URL from Globals;
     * the result arrives through success or fail.
     */
    protected void webapi_QueryDrugInfoCallBack() {
        Api_pub api = new Api_pub(this);
        Map<String, String> params = new HashMap<>();
        params.put("IDNO", accountData.getMedical_identity_card());
        api.QueryDrugInfoCallBack(globals.getVGHTaichungURLBase(), params);
    }

    /**
     * Shows the title bar in modeltopLayout, adding it the first time and replacing it when the
     * screen already has one.
     */
    public void setTop(String title) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A fragment already placed here, such as one restored after recreation, decides between
        // add and replace.
        Fragment fragment = fragmentManager.findFragmentById(R.id.modeltopLayout);
        TopFragment top = TopFragment.newInstance(title, 16);
        // 先判斷Fragment是否存在，不存在就加入，否則切換並加到返回堆疊
        if (fragment == null) {
            transaction.add(R.id.modeltopLayout, top, TopFragment.class.getName());
            transaction.commit();
        } else {
            transaction.replace(R.id.modeltopLayout, top, TopFragment.class.getName());
            // a bar with the same title, such as one restored with the screen, gets no entry
            if (!TopFragment.showsTitle(fragment, title))
                transaction.addToBackStack(TopFragment.class.getSimpleName());
            transaction.commit();
        }
    }

    public void setTab() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentById(R.id.modeltabLayout);

        // Tab order is the HashMap's key order, not the order sections arrived in. selectTab reads
        // the same sectionNames array, so a tab index still maps to the right section.
        sectionNames = new String[sectionData.keySet().size()];
        // Copies the key set into an array; the order stays the same because the map does not
        // change during the loop, and each iteration builds a new key array.
        for (int i = 0; i < sectionData.keySet().size(); i++) {
            sectionNames[i] = (String) sectionData.keySet().toArray()[i];
        }

        // Visible tab count is the smaller of the section count and the per-view setting; for
        // example, 2 sections with 4 per view gives 2, and 6 sections give 4.
        final int countPerView = globals.getTabItemCountPerView();
        final int countInView = sectionNames.length < countPerView ? sectionNames.length
                : countPerView;
        tabFragment = TabFragment.newInstance(sectionNames, 0, countInView);
        // 先判斷Fragment是否存在，不存在就加入，否則切換並加到返回堆疊
        if (fragment == null) {
            transaction.add(R.id.modeltabLayout, tabFragment, TabFragment.class.getName());
            transaction.commit();
        } else {
            transaction.replace(R.id.modeltabLayout, tabFragment, TabFragment.class.getName());
            // the same tabs, such as those restored with the screen, get no entry
            if (!Arrays.equals(sectionNames, fragment.getArguments().getStringArray(TabFragment.TITLES)))
                transaction.addToBackStack(TopFragment.class.getSimpleName());
            transaction.commit();
        }

        // With no sections there are no tabs, and sectionNames[0] would throw, so the first tab is
        // opened only when one exists.
        if (sectionNames.length > 0) {
            // Fills the list with the first section directly instead of waiting for a tab click.
            selectTab(0);
        }
    }


    /**
     * Puts one of two menu fragments in the drawer, chosen by package name, using the framework
     * fragment manager rather than the support one used by setTop and setTab. Only the MenuList
     * branch stores its fragment in the menu field.
     */
    private void setMenu() {
        android.app.FragmentManager fragmentManager = getFragmentManager();
        android.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        android.app.Fragment fragment = fragmentManager.findFragmentById(R.id.menulist);
        if (getPackageName().contains("KingMedTMCA")) {
            MenuListKing menu = new MenuListKing(this);
            // 先判斷Fragment是否存在，不存在就加入，否則切換
            if (fragment == null) {
                transaction.add(R.id.menulist, menu);
                transaction.commit();
            } else {
                transaction.replace(R.id.menulist, menu);
                transaction.commit();
            }
        } else {
            menu = new MenuList(this);
            // 先判斷Fragment是否存在，不存在就加入，否則切換
            if (fragment == null) {
                transaction.add(R.id.menulist, menu);
                transaction.commit();
            } else {
                transaction.replace(R.id.menulist, menu);
                transaction.commit();
            }
        }
    }

    @Override
    public void topLeftClick() {
        // Passes this activity's local class name to Globals.exit before closing the screen.
        globals.exit(this.getLocalClassName());
        this.finish();
    }

    @Override
    public void topRightClick() {
        // The drawer opens from the end edge, where the menu fragment sits.
        drawer.openDrawer(Gravity.END);
    }

    @Override
    public void topRightClick2() {

    }

    @Override
    public void drawerCallback(int idx) {
        // Looks up the tapped entry in the global model map and navigates by its modelName; a
        // missing modelName is caught and only printed.
        JSONObject model = globals.getModelMap().get(idx);
        try {
            ModelUtil.drawerGoToActivity(this, model.getString("modelName"), model);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void selectTab(final int index) {
        // index must be within sectionNames, which holds one entry per section.
        final String key = sectionNames[index];
        final String value = sectionData.get(key);
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(value);
            List<JSONObject> records = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                records.add(jsonArray.getJSONObject(i));
            }
            // Because the field is replaced only after every record has parsed, a parse error
            // leaves the previous section on screen.
            list = records;
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void readExcelFileFromAssets() {
    }


}
