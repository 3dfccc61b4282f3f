/*
 * Shows a patient's wound photo records as a numbered list, uploads a new record built from a
 * picked photo, a date, a time and a note, and deletes records after the user confirms. onCreate
 * runs initail, which loads the account and the intent's modelName and type, binds the views,
 * writes an entry log and requests the list. Every server reply comes back through success, keyed
 * by API name, and each add or delete that reports status "1" requests the list again. A photo
 * goes through the camera permission, PictureChooseActivity and onActivityResult, which stores
 * picturePath and opens the upload dialog; that dialog sets the date, time and note fields that
 * the upload requests then read. Record type "A" uploads with a plain note, any other type first
 * asks for two scores, and the other tab buttons replace this screen with a sibling screen.
 */
package tw.com.gartavan.app.scss19.advantech.VGHTaichung.homecomingplan;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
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
import tw.com.gartavan.app.scss19.iSmartapp.model.mall.ModelUtil;
import tw.com.gartavan.app.scss19.iSmartapp.pub.DrawerCallback;
import tw.com.gartavan.app.scss19.iSmartapp.pub.MenuList;
import tw.com.gartavan.app.scss19.iSmartapp.pub.MenuListKing;
import tw.com.gartavan.app.scss19.iSmartapp.pub.TabFragment;
import tw.com.gartavan.app.scss19.iSmartapp.pub.TabInterface;
import tw.com.gartavan.app.scss19.iSmartapp.pub.TopFragment;
import tw.com.gartavan.app.scss19.iSmartapp.pub.TopInterface;
import tw.com.gartavan.app.scss19.iSmartapp.pub.image.ImagesUtils;
import tw.com.gartavan.app.scss19.iSmartapp.pub.image.MyImageLoader;
import tw.com.gartavan.app.scss19.iSmartapp.utils.activity.PictureChooseActivity;
import tw.com.gartavan.app.scss19.iSmartapp.utils.daolibs.daoAccount;
import tw.com.gartavan.app.scss19.iSmartapp.utils.schema.AccountData;
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.Logs;
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.MyAlertDialog;
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.WifiUtil;
import tw.com.gartavan.app.scss19.iSmartapp.utils.webapilibs.Callback_WebApi;
import tw.com.gartavan.app.scss19.iSmartapp.webapi.Api_pub;

/**
 * Implementing Callback_WebApi is what makes the Api_pub calls below report back into success and
 * fail; the top bar, tab and drawer interfaces route those fragments' clicks to the methods near
 * the end of the class.
 */
public class WoundCareActivity extends AppCompatActivity
        implements Callback_WebApi, TopInterface, TabInterface, DrawerCallback {
    private final static String TAG = "WoundCareActivity";
    private Globals globals;

    /**
     * Starts as the same ArrayList instance given to the adapter; setQueryWoundList later points
     * it at each freshly parsed list, while the adapter keeps and refills its own first instance.
     */
    private List<JSONObject> list;
    private List<JSONObject> libs;
    private WoundCareRecyclerViewAdapter woundCareRecyclerViewAdapter;
    private RecyclerView recyclerView;


    private String modelName;
    private DrawerLayout drawer;
    private MenuList menu;
    private TabFragment tabFragment;

    private LinearLayout homecoming_plan_tab_1, homecoming_plan_tab_2, homecoming_plan_tab_3, homecoming_plan_tab_4;
    private TextView homecoming_plan_tab_text_1, homecoming_plan_tab_text_2, homecoming_plan_tab_text_3, homecoming_plan_tab_text_4;
    private ImageView homecoming_plan_tab_iv_1, homecoming_plan_tab_iv_2, homecoming_plan_tab_iv_3, homecoming_plan_tab_iv_4;
    private LinearLayout homecoming_plan_main_1, homecoming_plan_main_2;
    private Button photoBtn;

    /**
     * Tab index 0 to 3, where 1 is this screen; it picks the screen setSelectTab opens and the
     * logtype sent by callHomeServiceLogApi.
     */
    private int selectTab = 1;
    /**
     * Used both as the request code for the picture picker and as the permission request code, so
     * onActivityResult and onRequestPermissionsResult each match it separately.
     */
    private final int PHOTOMODEL = 100;
    private final int WOUNDCAREDETAIL = 200;

    /**
     * Loaded in initail before the views are bound, because setFindViewById reads the user name
     * from it and the API calls read the account and medical_record_sno.
     */
    private AccountData	  accountData;
    private TextView accountName;
    /**
     * Time of the last accepted showUploadPhotoDialog call, on the elapsedRealtime clock, so that
     * the clock's monotonic count is unaffected by changes to the wall clock.
     */
    private long mLastClickTime = 0;

    private MyImageLoader imageLoader;
    @Override
    public void success(JSONArray jsonArray, String apiName) throws JSONException {
        System.out.println("ApiName = " + apiName + " para = " + jsonArray);
        switch (apiName){
            case "queryWoundList":
                setQueryWoundList(jsonArray);
                break;
            case "addWound":
                setAddWound(jsonArray);
                break;
            case "deleteWound":
                // setDeleteWound reads element 0 without checking, so an empty reply is dropped
                // here.
                if(jsonArray.length()>0)
                    setDeleteWound(jsonArray);
                break;
        }
    }
    @Override
    public void fail(JSONObject error_msg, String apiName) {
        Logs.e(TAG, "ApiName = " + apiName + " para = " + error_msg);
        switch (apiName){

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops screenshots and showing this window on non-secure displays.
        if (Globals.secure) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_homecoming_plan_wound_care);
        initail();


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results are ignored, so nothing changes when the user backs out of
        // the picker.
        if (resultCode == RESULT_OK) {
            Log.e(TAG, requestCode + "\n" + resultCode + "\n" + intent.toString());
            switch (requestCode){
                case PHOTOMODEL:
                    // Cleared first, so a pick that returns no files leaves no earlier path behind
                    // for the next upload.
                    picturePath = "";
                    // A reply without the file_list extra is treated like an empty list and ends
                    // in the cannot-find-picture dialog.
                    List<String> fileList = intent.hasExtra("file_list") ? intent.getStringArrayListExtra("file_list") : new ArrayList<String>();

                    if (fileList.size() < 1) {
                        MyAlertDialog.ShowConfirmDialog(this, "", getString(R.string.cant_find_pic), null);
                        return;
                    }
                    // Only the first returned path is used, even if the picker sent several.
                    picturePath = fileList.get(0);
                    System.out.println("Tester picturePath = " +picturePath);
                    showUploadPhotoDialog();
                    break;
                case WOUNDCAREDETAIL:
                    // A missing extra defaults to 1, this screen, so nothing happens; any other
                    // value opens that sibling screen and finishes this one.
                    selectTab = intent.getIntExtra("selectTab", 1);
                    if(selectTab!=1)setSelectTab();
                    break;
            }
        }
    }

    /**
     * Order matters: the account must be loaded before setFindViewById shows the name and logs,
     * modelName and type must be read before setTop and the list query, and views must be bound
     * before setListener attaches to them.
     */
    private void initail() {
        globals = Globals.getInstance();
        globals.addActivity(this);

        accountData  = daoAccount.getInstance(this).getAccount();

        getDataFromIntent();
        setFindViewById();
        setListener();
        setTop(modelName);

        webapi_queryWoundList();
    }

    private void getDataFromIntent(){
        Intent intent = getIntent();
        // modelName becomes the top bar title and is forwarded to every screen started from here.
        modelName = intent.getStringExtra("modelName");
        // Without a "type" extra the field's initial "A" is kept.
        if (intent.hasExtra("type")) type = intent.getStringExtra("type");
        System.out.println("modelName = " + modelName);
    }

    /**
     * Tab 2 gets no listener because it stands for this screen; tabs 1, 3 and 4 map to indexes 0,
     * 2 and 3.
     */
    private void setListener(){
        homecoming_plan_tab_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab = 0;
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
        homecoming_plan_tab_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab = 3;
                setSelectTab();
            }
        });
        photoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoCameraActivity();
            }
        });
    }

    /**
     * Besides binding views, this builds the adapter over the shared list, marks tab 2 as current
     * and sends the entry log.
     */
    private void setFindViewById(){
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.setStatusBarBackgroundColor(Color.parseColor("#46A4E1"));


        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        list = new ArrayList<>();
        woundCareRecyclerViewAdapter = new WoundCareRecyclerViewAdapter(getBaseContext(),list);
        // A one-column grid gives a plain vertical list, with a divider drawn between rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getBaseContext(), 1));
        recyclerView.setAdapter(woundCareRecyclerViewAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getBaseContext(),
                DividerItemDecoration.VERTICAL));

        homecoming_plan_tab_1 = (LinearLayout)findViewById(R.id.homecoming_plan_tab_1);
        homecoming_plan_tab_2 = (LinearLayout)findViewById(R.id.homecoming_plan_tab_2);
        homecoming_plan_tab_3 = (LinearLayout)findViewById(R.id.homecoming_plan_tab_3);
        homecoming_plan_tab_4 = (LinearLayout)findViewById(R.id.homecoming_plan_tab_4);

        homecoming_plan_tab_text_1 = (TextView)findViewById(R.id.homecoming_plan_tab_text_1);
        homecoming_plan_tab_text_2 = (TextView)findViewById(R.id.homecoming_plan_tab_text_2);
        homecoming_plan_tab_text_3 = (TextView)findViewById(R.id.homecoming_plan_tab_text_3);
        homecoming_plan_tab_text_4 = (TextView)findViewById(R.id.homecoming_plan_tab_text_4);
        homecoming_plan_tab_iv_1 = (ImageView)findViewById(R.id.homecoming_plan_tab_iv_1);
        homecoming_plan_tab_iv_2 = (ImageView)findViewById(R.id.homecoming_plan_tab_iv_2);
        homecoming_plan_tab_iv_3 = (ImageView)findViewById(R.id.homecoming_plan_tab_iv_3);
        homecoming_plan_tab_iv_4 = (ImageView)findViewById(R.id.homecoming_plan_tab_iv_4);

        homecoming_plan_main_1 = (LinearLayout)findViewById(R.id.homecoming_plan_main_1);
        photoBtn = (Button)findViewById(R.id.photoBtn);

        accountName = (TextView)findViewById(R.id.accountName);
        accountName.setText(accountData.getMedical_user_name());

        // Tab 2 is painted pink with white text to mark this screen as the current one.
        homecoming_plan_tab_2.setBackgroundColor(ContextCompat.getColor(this,R.color.md_pink_400));
        homecoming_plan_tab_text_2.setTextColor(ContextCompat.getColor(this,R.color.colorWhite));

        // Runs while selectTab still holds its initial 1, so the entry log is sent with logtype
        // "B".
        callHomeServiceLogApi();
    }
    private void setSelectTab(){
        // Index 0, 2 or 3 starts a sibling screen with the same modelName and finishes this one so
        // the screens do not stack; index 1 does nothing.
        if(selectTab==0){
            //返回健檢訊息
            Intent intent = new Intent();
            intent.setClass(WoundCareActivity.this, HomecomingPlanMainActivity.class);
            intent.putExtra("modelName",modelName);
            startActivity(intent);
            finish();
        }else if(selectTab==1){
            //已經在傷口照護
        }else if(selectTab==2){
            //行事曆
            Intent intent = new Intent();
            intent.setClass(WoundCareActivity.this, HomecomingPlanScheduleActivity.class);
            intent.putExtra("modelName",modelName);
            startActivity(intent);
            finish();
        }else if(selectTab==3){
            //胰島素紀錄表
            Intent intent = new Intent();
            intent.setClass(WoundCareActivity.this, InsulinRecordActivity.class);
            intent.putExtra("modelName",modelName);
            startActivity(intent);
            finish();
        }
    }
    private void callHomeServiceLogApi() {
        // Each tab index maps to a module name and a logtype letter; for index 1 the request
        // carries logtype "B" and a logcontent formatted with that tab's module name.
        try {
            Api_pub api_pub = new Api_pub(WoundCareActivity.this);
            Map<String, String> nvps = new HashMap<>();
            nvps.put("account", accountData.getAccount());
            String moduleName = "";
            switch (selectTab) {
                case 0:
                    moduleName = "健檢訊息";
                    nvps.put("logtype", "A");
                    break;
                case 1:
                    moduleName = "傷口照護";
                    nvps.put("logtype", "B");
                    break;
                case 2:
                    moduleName = "行事曆";
                    nvps.put("logtype", "C");
                    break;
                case 3:
                    moduleName = "胰島素紀錄表";
                    nvps.put("logtype", "D");
                    break;
                default:
                    // Any index outside 0 to 3 returns without sending a log.
                    return;
            }
            nvps.put("logcontent", String.format("進入 %s 應用服務", moduleName));
            nvps.put("clientip", WifiUtil.getIPAddress(true));
            api_pub.writeHomeServiceLog(Globals.getInstance().getTargetURLBase(), nvps);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    private void gotoCameraActivity() {
        // With permission granted the picker opens and its reply arrives in onActivityResult under
        // PHOTOMODEL; without it, both branches below make the same request.
        if (hasCameraPermission()) {
            Intent intent = new Intent(this, PictureChooseActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("path", "/Picture");
            bundle.putString("prefix", "");
            bundle.putInt("upload_coda", 1);
            intent.putExtras(bundle);
            startActivityForResult(intent, PHOTOMODEL);
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                requestCameraPermission();
            } else {
                requestCameraPermission();
            }
        }
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestCameraPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PHOTOMODEL);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PHOTOMODEL:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // permanently denied: send the user to the app settings
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        Intent intent1 = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getPackageName(), null));
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent1);
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
    /**
     * Called only after setQueryWoundList has set the field to list1, so the field and the
     * argument hold the same records; the adapter copies them into its own list.
     */
    private void setGridView(List<JSONObject> list1){
        woundCareRecyclerViewAdapter.updateData(list);
    }


    private void setQueryWoundList(JSONArray jsonArray) throws JSONException {
        // Expects an array whose first object has "status" or "Status" and, on "1", a "List" array
        // of records; an empty reply does nothing and any other status shows that object's
        // err_msg.
        if(jsonArray.length()>0){
            String statuse = jsonArray.getJSONObject(0).has("status")?jsonArray.getJSONObject(0).getString("status"):jsonArray.getJSONObject(0).getString("Status");
            if(statuse.equalsIgnoreCase("1")){
                JSONArray List = jsonArray.getJSONObject(0).getJSONArray("List");
                List<JSONObject> list1 = new ArrayList<>();
                for(int i =0 ;i<List.length();i++){
                    list1.add(List.getJSONObject(i));
                }
                // Each reply replaces the whole list, so records missing from the reply vanish
                // from the screen.
                list = list1;
                setGridView(list1);
            }else{
                MyAlertDialog.ShowConfirmDialog(WoundCareActivity.this,"",jsonArray.getJSONObject(0).getString("err_msg"), null);
            }

        }

    }

    private void setAddWound(JSONArray jsonArray) throws JSONException {
        // Both "status" and "err_msg" must be present in lowercase or getString throws; on status
        // "1" the server message is replaced by a success text and the list is reloaded, and the
        // dialog shows either way.
        if(jsonArray.length()>0){
            String statuse = jsonArray.getJSONObject(0).getString("status");
            String errorM = jsonArray.getJSONObject(0).getString("err_msg");
            if(statuse.equalsIgnoreCase("1")){
                errorM = "上傳照片成功!";
                webapi_queryWoundList();
            }

            MyAlertDialog.ShowConfirmDialog(WoundCareActivity.this,"上傳照片",errorM, null);
        }

    }
    private void setDeleteWound(JSONArray jsonArray) throws JSONException {
        // Accepts either spelling of the status key; on "1" it confirms the deletion and reloads
        // the list, otherwise it shows err_msg.
        JSONObject obj = jsonArray.getJSONObject(0);
        String statuse;
        if(obj.has("status")){
            statuse = obj.getString("status");
        }else{
            statuse = obj.getString("Status");
        }

        if(statuse.equalsIgnoreCase("1")){
            MyAlertDialog.ShowConfirmDialog(WoundCareActivity.this,"","紀錄刪除成功", null);
            webapi_queryWoundList();
        }else{
            MyAlertDialog.ShowConfirmDialog(WoundCareActivity.this,"",obj.getString("err_msg"), null);
        }

    }

    /*******************Web Api********************/
    protected void  webapi_queryWoundList() {
        // Lists the records of the current account filtered by type; the reply comes back through
        // success as "queryWoundList".
        Api_pub api_Pub = new Api_pub(WoundCareActivity.this);
        Map<String, String> nvps = new HashMap<>();
        nvps.put("medical_record_sno", accountData.getMedical_record_sno());
        nvps.put("wound_type",type);
        String targetURL = globals.getVGHTaichungURLBase();
        api_Pub.queryWoundList(targetURL, nvps);
    }
    protected void  webapi_addWound() {
        // Needs the dialog's three fields, so it may only run after showUploadPhotoDialog has
        // bound them; wound_time joins date and time with a space, for example a date text then "
        // 09:05".
        Api_pub api_Pub = new Api_pub(WoundCareActivity.this);
        Map<String, String> nvps = new HashMap<>();
        // The upload encodes the file at picturePath, not the scaled preview shown in the dialog.
        String base64Picture = ImagesUtils.picPathToBase64(picturePath);
        nvps.put("medical_record_sno", accountData.getMedical_record_sno());
        nvps.put("wound_time",et_photo_date.getText().toString() + " " +et_photo_time.getText().toString());
        // An empty note is replaced with a fixed placeholder text so the record never carries an
        // empty remark.
        nvps.put("wound_remark",et_photo_desc.getText().toString().isEmpty()?"狀況描述":et_photo_desc.getText().toString());
        nvps.put("wound_img",base64Picture);
        nvps.put("wound_type",type);
        String targetURL = globals.getVGHTaichungURLBase();
        api_Pub.addWound(targetURL, nvps);
    }
    protected void  webapi_addFood(int fullnessScore , int tasteScore) {
        // Sends through the same addWound call, with the two scores written into the remark ahead
        // of the note; scores 4 and 5 with note "abc" give the two label lines "…:4" and "…:5",
        // each ended by \r\n, followed by "abc".
        Api_pub api_Pub = new Api_pub(WoundCareActivity.this);
        Map<String, String> nvps = new HashMap<>();
        String base64Picture = ImagesUtils.picPathToBase64(picturePath);
        nvps.put("medical_record_sno", accountData.getMedical_record_sno());
        nvps.put("wound_time",et_photo_date.getText().toString() + " " +et_photo_time.getText().toString());
        String remark = "飽度:"+fullnessScore+"\r\n";
        remark += "好吃程度:"+tasteScore+"\r\n";
        remark += et_photo_desc.getText().toString();
        nvps.put("wound_remark",remark );
        nvps.put("wound_img",base64Picture);
        nvps.put("wound_type",type);
        System.out.println("wound_remark:" + remark);
        String targetURL = globals.getVGHTaichungURLBase();
        api_Pub.addWound(targetURL, nvps);
    }
    protected void  webapi_deleteWound(String wound_sno) {
        // The reply comes back through success as "deleteWound" and then setDeleteWound.
        Api_pub api_Pub = new Api_pub(WoundCareActivity.this);
        Map<String, String> nvps = new HashMap<>();
        nvps.put("wound_sno", wound_sno);
        String targetURL = globals.getVGHTaichungURLBase();
        api_Pub.deleteWound(targetURL, nvps);
    }


    /**
     * Written by onActivityResult and read by showUploadPhotoDialog, webapi_addWound and
     * webapi_addFood.
     */
    private String picturePath = "";
    /**
     * Null until the first upload dialog is built; each new dialog rebinds them to its own views.
     */
    private EditText et_photo_date,et_photo_time,et_photo_desc;
    /**
     * "A" keeps the plain upload; any other value shows the score groups and uploads through
     * webapi_addFood.
     */
    private String type = "A";

    private void showUploadPhotoDialog(){
        // A second call within 1000 ms of the last accepted one is dropped, so a double result
        // cannot open two dialogs.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }else{
            mLastClickTime = SystemClock.elapsedRealtime();
            final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_upload_photo, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setView(dialogView);
            TextView sendBtn = (TextView) dialogView.findViewById(R.id.sendBtn);
            TextView resetBtn = (TextView) dialogView.findViewById(R.id.resetBtn);
            ImageView pic = (ImageView) dialogView.findViewById(R.id.pic);
            LinearLayout select_layout = (LinearLayout)dialogView.findViewById(R.id.select_layout);

            final RadioGroup fullness_select   = (RadioGroup) dialogView.findViewById(R.id.fullness_select);
            final RadioGroup tasty_select = (RadioGroup) dialogView.findViewById(R.id.tasty_select);

            // The score groups only apply when type is not "A".
            if(type.equalsIgnoreCase("A")) select_layout.setVisibility(View.GONE);

            // A path that cannot be decoded ends with the cannot-find-picture dialog and no upload
            // dialog; the debounce time is already recorded.
            Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
            if (bitmap == null) {    // not a picture that can be read
                MyAlertDialog.ShowConfirmDialog(this, "", getString(R.string.cant_find_pic), null);
                return;
            }

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // The longer side becomes 1024 and the other keeps the ratio: 4000x3000 gives
            // 1024x768, 3000x4000 gives 768x1024, and a square gives 1024x1024; smaller pictures
            // are enlarged the same way.
            int newWidth = 1024;
            int newHeight = 1024;
            if (width > height) {
                newHeight = height * newWidth / width;
            }  else  {
                newWidth = width * newHeight / height;
            }
            float scaleW = ((float) newWidth) / width;
            float scaleH = ((float) newHeight) / height;
            Matrix matrix1 = new Matrix();
            matrix1.postScale(scaleW,scaleH);
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,newWidth,newHeight,false);
            // This scaled copy is only the preview in the dialog.
            pic.setImageBitmap(scaledBitmap);

            et_photo_date = (EditText)dialogView.findViewById(R.id.et_photo_date);
            et_photo_time = (EditText)dialogView.findViewById(R.id.et_photo_time);
            et_photo_desc = (EditText)dialogView.findViewById(R.id.et_photo_desc);

            Calendar c = Calendar.getInstance();
            final int cday = c.get(Calendar.DATE);
            final int cmonth = c.get(Calendar.MONTH);
            final int cyear = c.get(Calendar.YEAR);
            // Calendar months start at 0, hence the +1; month and day are not zero-padded, so day
            // 5 shows as "5".
            et_photo_date.setText(cyear+"-"+(cmonth+1)+"-"+cday);
            // With no input type the keyboard stays away and a tap opens the picker instead.
            et_photo_date.setInputType(InputType.TYPE_NULL);
            et_photo_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar c = Calendar.getInstance();
                    int day = c.get(Calendar.DATE);
                    int month = c.get(Calendar.MONTH);
                    int year = c.get(Calendar.YEAR);
                    // The picker always opens on today, not on the date already in the field.
                    DatePickerDialog datePickerDialog = new DatePickerDialog(
                            WoundCareActivity.this,
                            new DatePickerDialog.OnDateSetListener() {

                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int month, int dayOfMonth) {
                                    et_photo_date.setText(year+"-"+(month + 1)+"-"+dayOfMonth);
                                }
                            }, year, month, day);
                    datePickerDialog.show();
                }
            });
            // Prefixing "0" and keeping the last two characters pads to two digits: hour 5 gives
            // "05" then "05", hour 14 gives "014" then "14".
            String cHour = "0"+c.get(Calendar.HOUR_OF_DAY);
            String cMinute = "0"+c.get(Calendar.MINUTE);
            et_photo_time.setText((cHour.substring((cHour.length()-2), (cHour.length())))+":"+(cMinute.substring((cMinute.length()-2), (cMinute.length()))));
            et_photo_time.setInputType(InputType.TYPE_NULL);
            et_photo_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar c = Calendar.getInstance();
                    int timeHour = c.get(Calendar.HOUR_OF_DAY);
                    int timerMinute = c.get(Calendar.MINUTE);
                    TimePickerDialog timePickerDialog = new TimePickerDialog(
                            WoundCareActivity.this,
                            new TimePickerDialog.OnTimeSetListener() {

                                @Override
                                public void onTimeSet(TimePicker picker, int hourOfDay,
                                                      int minute) {
                                    String hourText = "0"+hourOfDay;
                                    String minuteText = "0"+minute;
                                    et_photo_time.setText((hourText.substring((hourText.length()-2), (hourText.length())))+":"+(minuteText.substring((minuteText.length()-2), (minuteText.length()))));
                                }
                            }, timeHour, timerMinute, true);
                    timePickerDialog.show();
                }
            });

            // Created before the button listeners so they can dismiss this same dialog.
            final AlertDialog alertDialog = builder.create();
            sendBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(type.equalsIgnoreCase("A")){
                        webapi_addWound();
                        alertDialog.dismiss();
                    }else{
                        int fullness_selectedId = fullness_select.getCheckedRadioButtonId();
                        int tasty_selectedId = tasty_select.getCheckedRadioButtonId();
                        // getCheckedRadioButtonId returns -1 when nothing is checked in that
                        // group.
                        if(fullness_selectedId>=0 && tasty_selectedId>=0){
                            RadioButton fullnessButton = (RadioButton) dialogView.findViewById(fullness_selectedId);
                            RadioButton tasteButton = (RadioButton) dialogView.findViewById(tasty_selectedId);

                            // The checked buttons' labels must be plain digits, or parseInt throws
                            // and the dialog stays open.
                            int fullnessScore = Integer.parseInt(fullnessButton.getText().toString());
                            int tasteScore = Integer.parseInt(tasteButton.getText().toString());

                            webapi_addFood(fullnessScore,tasteScore);
                            alertDialog.dismiss();
                        }else{
                            // Only one prompt is shown at a time; with both groups unchecked the
                            // fullness prompt comes first.
                            if(fullness_selectedId<0){
                                MyAlertDialog.ShowConfirmDialog(WoundCareActivity.this,"","請選擇飽度(1~5分)", null);
                            }else if(tasty_selectedId<0){
                                MyAlertDialog.ShowConfirmDialog(WoundCareActivity.this,"","請選擇好吃程度(1~5分)", null);
                            }

                        }
                    }

                }
            });
            resetBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
            // Placing the window at the top, 100 pixels down, takes effect because the attributes
            // are changed before show.
            WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();
            p.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            p.y = 100;
            alertDialog.show();
        }
    }


    public  void setTop(String title) {
        // The first call adds the bar without a back stack entry; later calls replace it, and only
        // a changed title adds an entry.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transection = fm.beginTransaction();

        Fragment tf = fm.findFragmentById(R.id.modeltopLayout);

        TopFragment topFragment = TopFragment.newInstance(title, 22);
        if(tf == null){
            transection.add(R.id.modeltopLayout, topFragment, TopFragment.class.getName());
            transection.commit();
        }else{
            transection.replace(R.id.modeltopLayout, topFragment, TopFragment.class.getName());
            // a bar with the same title, such as one restored with the screen, gets no entry
            if (!TopFragment.showsTitle(tf, title))
                transection.addToBackStack(TopFragment.class.getSimpleName());
            transection.commit();
        }
    }

    private void setMenu() {
        // In the marker branch a local MenuListKing is used, so the menu field is set only in the
        // other branch.
        final android.app.FragmentManager fm = getFragmentManager();
        android.app.FragmentTransaction ft1 = fm.beginTransaction();
        android.app.Fragment mylist = fm.findFragmentById(R.id.menulist);
        if(getPackageName().contains("KingMedTMCA")){
            final MenuListKing menu = new MenuListKing(this);
            if(mylist==null)ft1.add(R.id.menulist, menu);
            else ft1.replace(R.id.menulist, menu);
            ft1.commit();
        }else{
            menu = new MenuList(this);
            if(mylist==null)ft1.add(R.id.menulist, menu);
            else ft1.replace(R.id.menulist, menu);
            ft1.commit();
        }
    }

    public void setTab(List<JSONObject> libs1){
        // Builds tab labels from each record's Physical_type_name, or one fallback label when the
        // list is empty; the visible count is the smaller of the label count and the per-view
        // setting, so 2 labels with 4 per view show 2.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transection = fm.beginTransaction();

        Fragment tf = fm.findFragmentById(R.id.modeltabLayout);

        String[] Items;
        if(libs1.size()>0) {

            Items = new String[libs1.size()];
            for(int i = 0;i<libs1.size();i++){
                JSONObject obj = libs1.get(i);
                try {
                    // A record without the name leaves a null label at that index.
                    Items[i] = obj.getString("Physical_type_name");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }else{
            Items = new String[]{"全部"};
        }

        int tabItems = globals.getTabItemCountPerView();
        tabFragment = TabFragment.newInstance(Items, 0, Items.length<tabItems?Items.length:tabItems);
        if(tf == null){
            transection.add(R.id.modeltabLayout, tabFragment, TabFragment.class.getName());
            transection.commit();
        }else{
            transection.replace(R.id.modeltabLayout, tabFragment, TabFragment.class.getName());
            transection.addToBackStack(TopFragment.class.getSimpleName());
            transection.commit();
        }
    }

    @Override
    public  void topLeftClick() {
        globals.exit(this.getLocalClassName());
        WoundCareActivity.this.finish();
    }
    @Override
    public  void topRightClick() {
    }
    @Override
    public  void topRightClick2() {
    }
    @Override
    public  void drawerCallback(int position) {
        JSONObject obj = globals.getModelMap().get(position);
        try {
            ModelUtil.drawerGoToActivity(this,obj.getString("modelName"),obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public  void selectTab(int position) {
    }

    private void goToActivity(String titleName) {
    }

    @Override
    public void onBackPressed() {
        topLeftClick();
    }


    /*********************RecyclerView Adapter********************/
    public class WoundCareRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Rows are drawn from the list given at construction, which updateData refills in place.
         */
        private LayoutInflater mInflater;
        private List<JSONObject> list;

        public WoundCareRecyclerViewAdapter(Context context, List<JSONObject> list) {
            // Besides the inflater, building the adapter also creates the activity's imageLoader.
            mInflater = LayoutInflater.from(context);
            this.list = list;
            imageLoader = new MyImageLoader(context);
        }

        public void updateData(List<JSONObject> list1){
            // Clears the adapter's list and copies the argument in; the argument must be a
            // different list, or clearing would empty it first.
            list.clear();
            list.addAll(list1);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = mInflater.inflate(R.layout.activity_homecoming_plan_wound_care_list_item, parent, false);
            return new ViewHolder(v);
        }
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder_, int position) {
            // Missing fields fall back to defaults: no image, state "0" (waiting for a reply),
            // empty date and time, and serial "1".
            final ViewHolder holder = (ViewHolder) holder_;
            try {

                JSONObject obj = list.get(position);
                // Row numbers are shown 1-based, so position 0 shows "1".
                final String position_for_show = "" + (position + 1);
                String wound_img = obj.has("Wound_img")?obj.getString("Wound_img"):"";
                String wound_date = obj.has("Wound_date")?obj.getString("Wound_date"):"";
                String response_state = obj.has("Response_state")?obj.getString("Response_state"):"0";
                String wound_time = obj.has("Wound_time")?obj.getString("Wound_time"):"";
                // Captured final so the row and delete listeners below act on this row's serial.
                final String wound_sno = obj.has("Wound_sno")?obj.getString("Wound_sno"):"1";

                holder.tv_position.setText(position_for_show);
                holder.titleText.setText(wound_time);
                // Only state "1" counts as answered and shows the reply date; any other value
                // shows the waiting text.
                if(response_state.equalsIgnoreCase("1")){
                    //已回覆
                    holder.tv_response.setText(wound_date+" 已回覆");
                }else{
                    //未回覆
                    holder.tv_response.setText("等待回覆");
                }

                // Strings of length 0 or 1 are treated as no image and the row shows the default
                // picture.
                if(wound_img.length()>1){
                    Bitmap bitmap = ImagesUtils.Base64ToBitmap(wound_img);
                    holder.pic.setImageBitmap(bitmap);
                } else {
                    holder.pic.setImageResource(R.drawable.icon_default);
                }


                // Answered rows get a teal background with white text, others white with black,
                // set both ways because recycled rows keep their old colors.
                if(response_state.equalsIgnoreCase("1")){
                    //已回覆
                    holder.layout.setBackgroundColor(Color.parseColor("#009997"));
                    holder.titleText.setTextColor(Color.WHITE);
                    holder.tv_position.setTextColor(Color.WHITE);
                    holder.tv_response.setTextColor(Color.WHITE);
                }else{
                    //未回覆
                    holder.layout.setBackgroundColor(Color.WHITE);
                    holder.titleText.setTextColor(Color.BLACK);
                    holder.tv_position.setTextColor(Color.BLACK);
                    holder.tv_response.setTextColor(Color.BLACK);
                }


                // Tapping the row opens the detail screen for this record's serial.
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(WoundCareActivity.this, WoundCareDetailActivity.class);
                        intent.putExtra("modelName",modelName);
                        intent.putExtra("wound_sno",wound_sno);
                        WoundCareActivity.this.startActivity(intent);
                    }
                });

                // Deletion runs only after the confirm dialog's positive button; the list reloads
                // once the server reports success.
                holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyAlertDialog.ShowConfirmCancelDialog(WoundCareActivity.this, "提示", "是否刪除此紀錄?", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                webapi_deleteWound(wound_sno);
                            }
                        });

                    }
                });


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * onBindViewHolder casts to this type, which holds because onCreateViewHolder creates only
         * this holder.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout layout;
            ImageView pic ;
            TextView titleText ,tv_position ,tv_response , tv_delete ;

            ViewHolder(View v) {
                super(v);
                layout = (LinearLayout)v.findViewById(R.id.layout);
                pic = (ImageView) v.findViewById(R.id.pic);
                titleText = (TextView) v.findViewById(R.id.titleText);
                tv_position = (TextView)v.findViewById(R.id.tv_position);
                tv_response = (TextView) v.findViewById(R.id.tv_response);
                tv_delete = (TextView)v.findViewById(R.id.tv_delete);
            }

        }
    }


}
