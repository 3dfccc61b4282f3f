/*
 * Shows one medication record that arrives as a JSON string extra. After the views are found, each
 * field is read with a dash as its default and coded values are turned into Chinese labels. The
 * top bar title is built from the record's section. The Close button and the top bar's left button
 * both end the screen, the right button opens the side drawer, and drawer picks go to ModelUtil.
 * The class also holds a reader that turns a sheet of the Medication.xls asset into JSON rows with
 * code, name, date and total keys, plus a list adapter that shows such rows, with the date column
 * shown only for list1.
 */
package tw.com.gartavan.app.scss19.advantech.VGHTaichung.medication;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.gartavan.app.scss19.advantech.VGHTaichung.R;
import tw.com.gartavan.app.scss19.iSmartapp.Globals;
import tw.com.gartavan.app.scss19.iSmartapp.model.mall.ModelUtil;
import tw.com.gartavan.app.scss19.iSmartapp.pub.DrawerCallback;
import tw.com.gartavan.app.scss19.iSmartapp.pub.MenuList;
import tw.com.gartavan.app.scss19.iSmartapp.pub.MenuListKing;
import tw.com.gartavan.app.scss19.iSmartapp.pub.TopFragment;
import tw.com.gartavan.app.scss19.iSmartapp.pub.TopInterface;
import tw.com.gartavan.app.scss19.iSmartapp.utils.daolibs.daoAccount;
import tw.com.gartavan.app.scss19.iSmartapp.utils.schema.AccountData;
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.DateTools;
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.Logs;
import tw.com.gartavan.app.scss19.iSmartapp.utils.webapilibs.Callback_WebApi;

public class MedicationInfoDetailActivity extends AppCompatActivity implements Callback_WebApi, TopInterface, DrawerCallback {
    private static final String TAG = "MedicationInfoDetailActivity";

    /*   FindViewById start   */
    //Layout
    private DrawerLayout drawer;

    //button

    private Button btn_close;

    //TextView
    private TextView tv_medication_section, tv_medication_date, tv_medication_encnttype, tv_medication_chronic, tv_drug_name, tv_drug_dose, tv_drug_days, tv_drug_dsp;

    /*   FindViewById end   */

    private List<JSONObject> list1 = new ArrayList<>();
    private List<JSONObject> list2 = new ArrayList<>();
    private List<JSONObject> list3 = new ArrayList<>();

    /**
     * Record parsed from the medicationData extra; only getDataFromIntent reads it.
     */
    private JSONObject medicationData;

    private MenuList menu;       //選單

    private Globals globals;
    private AccountData accountData;

    private String modelName;


    @Override
    public void success(JSONArray para, String ApiName) throws JSONException {
        System.out.println("ApiName = " + ApiName + " para = " + para);
    }

    @Override
    public void fail(JSONObject para, String ApiName) {
        Logs.e(TAG, "ApiName = " + ApiName + " para = " + para);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Globals.secure){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_medication_info_detail_vght);
        initail();
    }

    private void initail() {
        globals = Globals.getInstance();
        globals.addActivity(this);
        accountData = daoAccount.getInstance(this).getAccount();    //取得 account DB Data
        // setFindViewById must run before getDataFromIntent, which writes straight into the text
        // views and also builds the top bar. In the other order, each setText would hit a null
        // view.
        setFindViewById();              //取得元件
        getDataFromIntent();    //取得上一頁資料
        setListener();                  //OnClickListener
        setMenu();                      //設定左邊menu
    }

    private void getDataFromIntent() {
        Intent intent = getIntent();
        modelName = intent.getStringExtra("modelName");

        // Starts empty so the title can still be built when parsing fails. An empty section is not
        // the dash, so in that case the title comes out as a space followed by 用藥資訊.
        String section = "";

        try {
            medicationData = new JSONObject(intent.getStringExtra("medicationData"));
            // Each key missing from the record yields a dash, which is shown in its view as is.
            // The exceptions are the date, which DateTools formats, and the encounter type and
            // chronic flag, which fall to their default labels.
            section = medicationData.has("Section") ? medicationData.getString("Section") : "-";
            String date = medicationData.has("OPDDate") ? medicationData.getString("OPDDate") : "-";
            String encnttype = medicationData.has("EncntType") ? medicationData.getString("EncntType") : "-";
            String chronic = medicationData.has("ChronicYN") ? medicationData.getString("ChronicYN") : "-";
            String drugname = medicationData.has("DrugName") ? medicationData.getString("DrugName") : "-";
            String dose = medicationData.has("Dose") ? medicationData.getString("Dose") : "-";
            String givunit = medicationData.has("GivUnitit") ? medicationData.getString("GivUnitit") : "-";
            String days = medicationData.has("Days") ? medicationData.getString("Days") : "-";
            String dspqty = medicationData.has("DspQty") ? medicationData.getString("DspQty") : "-";
            String dspunit = medicationData.has("DspUnit") ? medicationData.getString("DspUnit") : "-";
            tv_medication_section.setText(section);
            tv_medication_date.setText(DateTools.getDateFormat(date, false, "9"));
            // Encounter codes match without regard to case, so a and A both give 住院. E gives 急診, O
            // gives 門診, and any other code, including the dash for a missing key, gives 其他.
            if (encnttype.equalsIgnoreCase("A")) {
                tv_medication_encnttype.setText("住院");
            } else if (encnttype.equalsIgnoreCase("E")) {
                tv_medication_encnttype.setText("急診");
            } else if (encnttype.equalsIgnoreCase("O")) {
                tv_medication_encnttype.setText("門診");
            } else {
                tv_medication_encnttype.setText("其他");
            }
            // Only Y or y shows 是; N, the dash or anything else shows 否.
            tv_medication_chronic.setText(chronic.equalsIgnoreCase("Y") ? "是" : "否");
            tv_drug_name.setText(drugname);
            // Value and unit are joined with one space, so a Dose of 2 with no GivUnitit key shows
            // as 2 -. The dispensed quantity below is built the same way.
            tv_drug_dose.setText(dose + " " + givunit);
            tv_drug_days.setText(days);
            tv_drug_dsp.setText(dspqty + " " + dspunit);
        } catch (JSONException e) {
            // On a parse failure the views keep their layout text and section stays empty.
            e.printStackTrace();
        }

        System.out.println("modelName = " + modelName);
        // A section of X gives the title X 用藥資訊, while a missing Section gives the dash and the
        // title is just 用藥資訊.
        setTop((section.equalsIgnoreCase("-") ? "" : section + " ") + "用藥資訊");

    }

    private void setListener() {

        // Close only finishes this screen, without the globals.exit call that the top bar's left
        // button makes first.
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setFindViewById() {
        //layout
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        //drawer
        drawer.setStatusBarBackgroundColor(Color.parseColor("#46A4E1"));

        //button
        btn_close = (Button) findViewById(R.id.btn_close);

        //textview
        tv_medication_section = (TextView) findViewById(R.id.tv_medication_section);
        tv_medication_date = (TextView) findViewById(R.id.tv_medication_date);
        tv_medication_encnttype = (TextView) findViewById(R.id.tv_medication_encnttype);
        tv_medication_chronic = (TextView) findViewById(R.id.tv_medication_chronic);
        tv_drug_name = (TextView) findViewById(R.id.tv_drug_name);
        tv_drug_dose = (TextView) findViewById(R.id.tv_drug_dose);
        tv_drug_days = (TextView) findViewById(R.id.tv_drug_days);
        tv_drug_dsp = (TextView) findViewById(R.id.tv_drug_dsp);

    }

    /**
     * Opens the asset anew on each call and appends rows of sheet index to list, so two calls with
     * the same list hold the rows twice. Row 0 is skipped as a header. Cells map in the order the
     * iterator returns them: a row a, b, c, d becomes code a, name b, date c, total d, and a fifth
     * cell is dropped. Values are each cell's toString text.
     */
    public void readExcelFileFromAssets(int index, List list) {
        try {
            InputStream inputStream = getAssets().open("Medication.xls");
            POIFSFileSystem myFileSystem = new POIFSFileSystem(inputStream);
            HSSFWorkbook myWorkBook = new HSSFWorkbook(myFileSystem);
            HSSFSheet mySheet = myWorkBook.getSheetAt(index);
            Iterator<Row> rowIterator = mySheet.rowIterator();
            int RowNum = 0; //共幾列
            while (rowIterator.hasNext()) {
                HSSFRow myRow = (HSSFRow) rowIterator.next();
                JSONObject jsonObject = new JSONObject();
                // RowNum counts rows the iterator returns, and POI's row iterator passes over rows
                // that were never defined. So the row skipped is the first defined row, even when
                // the sheet's top rows are empty.
                if (RowNum > 0) {//第0列不需要
                    Iterator<Cell> cellIterator = myRow.cellIterator();
                    // CellNum counts returned cells rather than column indexes, so a cell that was
                    // never defined shifts the later values into earlier keys.
                    int CellNum = 0;//共幾個cell
                    while (cellIterator.hasNext()) {
                        HSSFCell myCell = (HSSFCell) cellIterator.next();
                        if (CellNum == 0) {//cell為基準第0點
                            jsonObject.put("code", myCell.toString());
                        } else if (CellNum == 1) {//cell為基準第1點
                            jsonObject.put("name", myCell.toString());
                        } else if (CellNum == 2) {//cell為基準第2點
                            jsonObject.put("date", myCell.toString());
                        } else if (CellNum == 3) {//cell為基準第3點
                            jsonObject.put("total", myCell.toString());
                        }
                        CellNum++;
                    }
                    list.add(jsonObject);

                }
                RowNum++;
            }
        } catch (Exception e) {
            System.out.println("error " + e.toString());
        }
    }

    /**
     * The first bar is added without a back stack entry. Later titles replace it and push the old
     * bar, so Back shows the previous title before leaving.
     */
    public void setTop(String title) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = fm.findFragmentById(R.id.modeltopLayout);
        TopFragment topfragment = TopFragment.newInstance(title, 16);
        if (fragment == null) {
            ft.add(R.id.modeltopLayout, topfragment, TopFragment.class.getName());
            ft.commit();
        } else {
            ft.replace(R.id.modeltopLayout, topfragment, TopFragment.class.getName());
            // a bar with the same title, such as one restored with the screen, gets no entry
            if (!TopFragment.showsTitle(fragment, title))
                ft.addToBackStack(TopFragment.class.getSimpleName());
            ft.commit();
        }
    }

    private void setMenu() {
        android.app.FragmentManager fm = getFragmentManager();
        android.app.FragmentTransaction ft = fm.beginTransaction();
        android.app.Fragment fragment = fm.findFragmentById(R.id.menulist);
        // Builds a MenuListKing for package names containing KingMedTMCA; otherwise it builds a
        // MenuList held in the menu field. An existing fragment in R.id.menulist is replaced, so a
        // restored menu is not doubled.
        if (getPackageName().contains("KingMedTMCA")) {
            MenuListKing menu = new MenuListKing(this);
            if (fragment == null) {
                ft.add(R.id.menulist, menu);
                ft.commit();
            } else {
                ft.replace(R.id.menulist, menu);
                ft.commit();
            }
        } else {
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

    @Override
    public void topLeftClick() {
        globals.exit(getLocalClassName());
        finish();
    }

    @Override
    public void topRightClick() {
        drawer.openDrawer(GravityCompat.END);
    }

    @Override
    public void topRightClick2() {

    }

    @Override
    public void drawerCallback(int i) {
        // Looks up entry i in the Globals model map and opens the screen named by its modelName.
        // Without that key, the JSONException is printed and nothing opens.
        JSONObject json = globals.getModelMap().get(i);
        try {
            ModelUtil.drawerGoToActivity(this, json.getString("modelName"), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Binds JSON rows with code, name, date and total keys, the shape readExcelFileFromAssets
     * builds, to item views, and reuses each row's child views through ViewHolder.
     */
    public class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<JSONObject> list;

        public MyAdapter(Context context, List<JSONObject> list) {
            this.mInflater = LayoutInflater.from(context);
            this.list = list;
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

            ViewHolder vh;
            // A new view is inflated only when there is none to recycle. Its child views are
            // looked up once and kept in the tag, and recycled views get them back from there.
            if (convertView == null) {
                vh = new ViewHolder();

                convertView = mInflater.inflate(R.layout.activity_medication_info_detail_item, null);

                vh.layout = (LinearLayout) convertView.findViewById(R.id.layout);
                vh.dateText = (TextView) convertView.findViewById(R.id.dateText);
                vh.v1 = (TextView) convertView.findViewById(R.id.v1);
                vh.v2 = (TextView) convertView.findViewById(R.id.v2);
                vh.v3 = (TextView) convertView.findViewById(R.id.v3);

                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            // list.equals compares the lists element by element, so the date column shows for
            // list1 and for any list holding the same row objects in the same order. Because views
            // are recycled, visibility is set on every call.
            if (list.equals(list1)) {
                vh.v2.setVisibility(View.VISIBLE);
            } else {
                vh.v2.setVisibility(View.GONE);
            }


            try {
                JSONObject jsonObject = list.get(position);
                // Missing keys show as empty text; note that code goes to dateText and date goes
                // to v2.
                String code = jsonObject.has("code") ? jsonObject.getString("code") : "";
                String date = jsonObject.has("date") ? jsonObject.getString("date") : "";
                String name = jsonObject.has("name") ? jsonObject.getString("name") : "";
                String total = jsonObject.has("total") ? jsonObject.getString("total") : "";
                vh.dateText.setText(code);
                vh.v1.setText(name);
                vh.v2.setText(date);
                vh.v3.setText(total);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A new listener is set on each bind, so the toast shows the position of the row now
            // in the view, not the one it was inflated for.
            vh.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getBaseContext(), "Position = " + position, Toast.LENGTH_LONG).show();
                }
            });

            return convertView;
        }

        class ViewHolder {
            LinearLayout layout;
            TextView dateText;
            TextView v1;
            TextView v2;
            TextView v3;
        }

    }


}
