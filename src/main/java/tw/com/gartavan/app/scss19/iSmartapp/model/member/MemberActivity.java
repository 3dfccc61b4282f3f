/*
 * Shows the signed-in member's profile and lets the member edit contact details, upload a photo,
 * top up stored value, switch the home-return reminder and jump to other modules. Data comes from
 * the local account record loaded at start-up, is written to the views by setData, and is sent to
 * the server through the webapi_ helpers. Server replies return through success and fail, keyed by
 * API name. The top-up runs as a chain: generateOrder, then a webview page or an external payment
 * app, then a deep link back into onCreate, then confirm calls, and finally orderPayComplete,
 * which redraws the screen. The shared data map, the Globals singleton and the fields paytype,
 * order_number, stored_value_amount and paySuccess carry state between these steps.
 */
package tw.com.gartavan.app.scss19.iSmartapp.model.member;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.gartavan.app.scss19.advantech.VGHTaichung.account.AccountForgetPwdActivity;
import tw.com.gartavan.app.scss19.iSmartapp.Globals;
import tw.com.gartavan.app.scss19.iSmartapp.MainActivity;
import tw.com.gartavan.app.scss19.iSmartapp.R;
import tw.com.gartavan.app.scss19.iSmartapp.model.mall.ModelUtil;
import tw.com.gartavan.app.scss19.iSmartapp.pub.DrawerCallback;
import tw.com.gartavan.app.scss19.iSmartapp.pub.MenuList;
import tw.com.gartavan.app.scss19.iSmartapp.pub.MenuListKing;
import tw.com.gartavan.app.scss19.iSmartapp.pub.TopFragment;
import tw.com.gartavan.app.scss19.iSmartapp.pub.TopInterface;
import tw.com.gartavan.app.scss19.iSmartapp.pub.image.ImagesUtils;
import tw.com.gartavan.app.scss19.iSmartapp.utils.activity.PictureChooseActivity;
import tw.com.gartavan.app.scss19.iSmartapp.utils.daolibs.daoAccount;
import tw.com.gartavan.app.scss19.iSmartapp.utils.schema.AccountData;
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.Logs;
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.MyAlertDialog;
import tw.com.gartavan.app.scss19.iSmartapp.utils.webapilibs.Callback_WebApi;
import tw.com.gartavan.app.scss19.iSmartapp.webapi.Api_pub;

/**
 * Screen activity that also acts as the drawer callback, the web API callback and the top bar
 * listener, so the menu fragment, Api_pub replies and TopFragment clicks all come back here.
 */
public class MemberActivity extends AppCompatActivity implements DrawerCallback, Callback_WebApi, TopInterface {
    private final static String TAG = "MemberActivity";
    /**
     * Process-wide singleton; it keeps payment ids between this activity and the copy that a
     * payment deep link starts, and it supplies the server base URLs.
     */
    private Globals globals;
    private DrawerLayout drawer;
    /**
     * Stays null when setMenu builds the alternative MenuListKing, which is why the photo upload
     * reply checks it before refreshing the drawer photo.
     */
    private MenuList menu;
    /**
     * Account record read from daoAccount; the views show it and edits change it, and the
     * pay-complete reply reloads it.
     */
    private AccountData accountData;
    private SharedPreferences pref;

    /**
     * Module name passed in the launch intent; drawerCallback compares against it so picking this
     * same module from the drawer does nothing.
     */
    private String modelName;
    /**
     * Base64 of the last photo sent; kept so the upLoadPhoto reply can store the same string
     * locally.
     */
    private String base64str;

    private static Boolean isQuit = false;

    private TextView idText;
    private TextView levelText;
    private TextView pointText;
    private TextView bonusText;
    private TextView bonusPointText;
    private TextView revText;
    private TextView phoneText;
    private TextView addrText;
    private TextView topupBtn;
    private TextView editBtn1;
    private TextView editBtn2;
    private TextView editBtn3;
    private TextView tv_member_change_pwd;
    private ImageView pic, iv_member_change_pwd, iv_member_return_home_remind;
    private TextView tv_member_return_home_remind;
    private TextView tv_switchBtn;
    private boolean showReturnHomeRemind;

    private WebView webview;
    /**
     * Request code for the picture chooser; onActivityResult only acts on this code.
     */
    private final int PHOTOMODEL = 100;
    private Timer timer = new Timer();

    /**
     * Request parameters shared by several calls: an edit fills address, name, tel, user_id and
     * sex, generateOrder adds user_id and amount, orderPayComplete adds order_number and
     * pay_status. The linePay reply reads "amount" back from it, so generateOrder must have run
     * first.
     */
    private Map<String, String> data = new HashMap<String, String>();
    private String picturePath = "";
    /**
     * Time of the last accepted tap, in elapsedRealtime milliseconds, shared by every debounced
     * button; a tap within 1000 ms of it is ignored.
     */
    private long mLastClickTime=0;

    /**
     * Chosen payment method: "15" is the credit card page in the webview, "16" the linePay flow
     * and "17" the streetPay flow; set in the checkout dialog and read when the order reply
     * arrives.
     */
    private String paytype = "";
    /**
     * Set to false when the credit card page opens and to true once the webview finishes a page
     * whose URL contains payment_result; closeWebView picks its message from this.
     */
    private boolean paySuccess = false;
    /**
     * Order id from the generateOrder reply; it becomes "0" if the reply lacks the field, and a
     * deep link return may restore it from Globals.
     */
    private String order_number = "";
    /**
     * Amount of the top-up accepted by the stored value dialog; it goes into the order request,
     * the payment page query and the payment calls.
     */
    private int stored_value_amount = 0;

    @Override
    public void success(JSONArray para, String apiName) throws JSONException {
        System.out.println("ApiName = " + apiName + " para = " + para);
        switch (apiName) {
            case "updateAddress":
                if (para.length() < 1) {
                    return;
                }
                // A reply without "status" counts as "0", so nothing is saved and no message is
                // shown.
                JSONObject jo = para.getJSONObject(0);
                String result = jo.has("status") ? jo.getString("status") : "0";
                if (result.equals("1")) {
                    Toast.makeText(this, "修改成功", Toast.LENGTH_LONG).show();
                    // Values come from the shared data map filled by the edit dialog's OK button,
                    // not from the reply; the displayed receiver name is taken from schname, which
                    // is set only here.
                    accountData.setAddress(data.get("address"));
                    accountData.setSchname(data.get("name"));
                    accountData.setTel(data.get("tel"));
                    // Persists the updated record locally so the next getAccount returns the new
                    // values.
                    daoAccount.getInstance(MemberActivity.this).updateItem(accountData);
                    revText.setText(accountData.getSchname());
                    phoneText.setText(accountData.getTel());
                    addrText.setText(accountData.getAddress());
                }
                break;
            case "upLoadPhoto":
                Toast.makeText(this, "上傳成功", Toast.LENGTH_LONG).show();
                // The reply is not inspected; any success callback for this name stores the photo
                // string and refreshes the drawer photo.
                daoAccount.getInstance(MemberActivity.this).setUserPic(base64str);
                if (menu != null) menu.setPhoto();
                break;
            case "generateOrder":
                if (para.length() < 1) {
                    return;
                }
                JSONObject jo2 = para.getJSONObject(0);
                result = jo2.has("status") ? jo2.getString("status") : "0";
                // The order number is read before the status test so the field holds the newest
                // value even when the order failed.
                order_number = jo2.has("order_number") ? jo2.getString("order_number") : "0";
                if (result.equals("0")) {
                    String err_msg = jo2.has("err_msg") ? jo2.getString("err_msg") : "未知錯誤，status = 0";
                    Toast.makeText(this, err_msg, Toast.LENGTH_LONG).show();
                    return;
                }
                if (paytype.equals("15")) //信用卡
                {
                    paySuccess = false;
                    // For the credit card method the payment page is loaded into the in-screen
                    // webview with the order number and amount as query values, e.g. order 123 and
                    // amount 3000 fill the two placeholders; the top bar is switched to a payment
                    // title while the page is shown.
                    if (!order_number.equals("")) {
                        String url = String.format("https://pay.example/Payment.aspx?strOrderNumber=%s&strAmount=%s", order_number, "" + stored_value_amount);
                        System.out.println("url = " + url);
                        webview.loadUrl(url);
                        webview.setVisibility(View.VISIBLE);
                        setTop("信用卡支付", 24);
                    }
                }
                else if (paytype.equals("16")) //linepay
                {
                    webapi_linePay(para.getJSONObject(0).getString("order_number"), String.valueOf(stored_value_amount));
                }
                else if (paytype.equals("17")) //街口支付
                {
                  // The order number is parked in Globals because this flow leaves the app and
                  // returns through a deep link, which reaches onCreate; that code reads it back
                  // from there.
                  globals.setOrderNumberId(order_number);
                  webapi_streetPay(para.getJSONObject(0).getString("order_number"), String.valueOf(stored_value_amount));
                }
                break;
            case "linePay":
                System.out.println("Line Pay");
                // Only return code "0000" continues; any other code ends the flow without a
                // message.
                if (para.getJSONObject(0).getString("returnCode").equals("0000"))
                {
                    System.out.println("para.getJSONObject(0).getJSONObject(\"info\").getJSONObject(\"paymentUrl\").getString(\"web\") = " + para.getJSONObject(0).getJSONObject("info").getJSONObject("paymentUrl").getString("web"));
                    System.out.println("para.getJSONObject(0).getJSONObject(\"info\").getJSONObject(\"paymentUrl\").getString(\"app\") = " + para.getJSONObject(0).getJSONObject("info").getJSONObject("paymentUrl").getString("app"));
                    System.out.println("para.getJSONObject(0).getJSONObject(\"info\").getString(\"transactionId\") = " + para.getJSONObject(0).getJSONObject("info").getString("transactionId"));
                    // Transaction id and amount are parked in Globals for the confirm call that
                    // onCreate makes when the pay_linepay_success deep link returns.
                    Globals.getInstance().setLinetransactionId(para.getJSONObject(0).getJSONObject("info").getString("transactionId"));
                    Globals.getInstance().setLineamount(data.get("amount"));

                    // Opens the app payment URL first; if no installed app can handle it,
                    // ActivityNotFoundException sends the user to the web URL instead.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(para.getJSONObject(0).getJSONObject("info").getJSONObject("paymentUrl").getString("app"))));
                    } catch(ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(para.getJSONObject(0).getJSONObject("info").getJSONObject("paymentUrl").getString("web"))));
                    }
                }
                break;
            case "streetPay":
                // Only result "000" opens the payment URL; the three printed fields are logged but
                // only payment_url is used.
                if (para.getJSONObject(0).getString("result").equals("000"))
                {
                    System.out.println("para.getJSONObject(0).getJSONObject(\"result_object\").getJSONObject(\"payment_url\") = " + para.getJSONObject(0).getJSONObject("result_object").getString("payment_url"));
                    System.out.println("para.getJSONObject(0).getJSONObject(\"result_object\").getJSONObject(\"qr_img\") = " + para.getJSONObject(0).getJSONObject("result_object").getString("qr_img"));
                    System.out.println("para.getJSONObject(0).getJSONObject(\"result_object\").getJSONObject(\"qr_timeout\") = " + para.getJSONObject(0).getJSONObject("result_object").getString("qr_timeout"));
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(para.getJSONObject(0).getJSONObject("result_object").getString("payment_url"))));
                    } catch(ActivityNotFoundException e) {
                        System.out.println("error street pay.");
                    }
                }
                break;
            case "linePayConfirm":
                if (para.getJSONObject(0).getString("returnCode").equals("0000"))
                {
                    // "B" is the pay status that both payment return paths send to
                    // orderPayComplete.
                    webapi_orderPayComplete("B");
                }
                break;
            case "orderPayComplete":
                // The account is reloaded from the local store, not from this reply, and then
                // redrawn.
                accountData = daoAccount.getInstance(MemberActivity.this).getAccount();
                setData();
                break;
        }
    }

    @Override
    public void fail(JSONObject para, String apiName) {
        Logs.e(TAG, "ApiName = " + apiName + " para = " + para);
        switch (apiName) {
            case "updateAddress":
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;

        Log.e(TAG, requestCode + "\n" + resultCode + "\n" + data.toString());
        switch (requestCode) {
            case PHOTOMODEL:
                picturePath = "";
                ArrayList<String> list;
                // A result without the "file_list" extra is treated as an empty list, which shows
                // the cannot-find-picture dialog instead of throwing.
                if (data.hasExtra("file_list"))
                    list = data.getStringArrayListExtra("file_list");
                else
                    list = new ArrayList<>();

                if (list.size() < 1) {
                    MyAlertDialog.ShowConfirmDialog(this, "", getString(R.string.cant_find_pic), null);
                    return;
                }
                picturePath = list.get(0);
                System.out.println("picturePath = " + picturePath);
                ImageView iv = (ImageView) findViewById(R.id.pic);
                iv.setImageURI(Uri.parse(picturePath));

                Map<String, String> rawdata = new HashMap<>();
                rawdata.put("account", accountData.getAccount());
                // An empty path falls back to encoding the bundled default icon, so the upload
                // always carries some image.
                if (picturePath.equals("")) {
                    Bitmap defaultPic = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_default);
                    base64str = ImagesUtils.bitmapToBase64(defaultPic);
                } else {
                    base64str = ImagesUtils.picPathToBase64(picturePath);
                }
                rawdata.put("imgbase64", base64str);

                webapi_upLoadPhoto(rawdata);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this screen out of screenshots and the recent apps preview when the
        // global flag is on.
        if (Globals.secure) { //檢查機敏資料
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_member);
        // Views and listeners must exist before the deep link branches below, since those can
        // start web calls whose replies update the views.
        initail();

        /**
         * 處理uri參數
         */
        Intent intent=getIntent();
        // A payment app or page returns here through a custom scheme URI; its host part names the
        // outcome and chooses the branch below.
        if(intent!=null && intent.getData()!=null) {
            Uri uri = intent.getData();
            String scheme = uri.getScheme();
            String host = uri.getHost();
            int port = uri.getPort();
            String path = uri.getPath();
            String query = uri.getQuery();
            String payFor = uri.getQueryParameter("payFor");
            String platform_order_id=uri.getQueryParameter("platform_order_id");

            Log.e(TAG, "scheme=" + scheme + ",host=" + host + ",port=" + port + ",path=" + path + ",query=" + query + ",payFor=" + payFor+"，platform_order_id="+platform_order_id);
            System.out.println("uri="+uri+"scheme=" + scheme + ",host=" + host + ",port=" + port + ",path=" + path + ",query=" + query + ",payFor=" + payFor+"，platform_order_id="+platform_order_id+"getOrderNumberId"+globals.getOrderNumberId());
            if(host.equals("pay_jkopay_success"))
            {// 交易成功時執行
                // With a parked order number the payment is reported complete; with none there is
                // nothing to report, so the main screen is opened instead.
                if(globals.getOrderNumberId().length()>0) {
                    order_number = globals.getOrderNumberId();
                    webapi_orderPayComplete("B");
                } else {
                    Intent intent_jko=new Intent(this, MainActivity.class);
                    startActivity(intent_jko);
                }
            }
            if(host.equals("pay_linepay_success"))
            {
                // Uses the amount and transaction id parked in Globals by the linePay reply,
                // because this is a fresh copy of the activity and its own fields are empty.
                webapi_linePayConfirm(globals.getLineamount(), globals.getLinetransactionId());
            }
            if(host.equals("pay_linepay_cancel"))
            {
                Toast.makeText(this, "付款取消", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Start-up sequence; the order matters: pref must be set before setFindViewById reads the
     * reminder flag, views must be found before setData and setListener use them, and setMenu
     * assigns menu before any upload reply can refresh it.
     */
    private void initail() {
        globals = Globals.getInstance();
        globals.addActivity(this);
        accountData = daoAccount.getInstance(this).getAccount();

        pref = getSharedPreferences("VGHTaichung", Activity.MODE_PRIVATE);

        getDataFromIntent();
        setFindViewById();
        setData();
        setListener();
        setTop("會員中心", 17);
        setMenu();
        setLayout();
    }

    /**
     * Reads the module name from the launch intent; it is null when the screen was opened without
     * that extra.
     */
    private void getDataFromIntent() {
        modelName = getIntent().getStringExtra("modelName");
        System.out.println("modelName = " + modelName);
    }

    private void setFindViewById() {
        idText = (TextView) findViewById(R.id.idText);
        levelText = (TextView) findViewById(R.id.levelText);
        pointText = (TextView) findViewById(R.id.pointText);
        bonusText = (TextView) findViewById(R.id.bonusText);
        bonusPointText = (TextView) findViewById(R.id.bonusPointText);
        revText = (TextView) findViewById(R.id.nameText);
        phoneText = (TextView) findViewById(R.id.phoneText);
        addrText = (TextView) findViewById(R.id.addrText);
        topupBtn = (TextView) findViewById(R.id.topupBtn);
        editBtn1 = (TextView) findViewById(R.id.editBtn1);
        editBtn2 = (TextView) findViewById(R.id.editBtn2);
        editBtn3 = (TextView) findViewById(R.id.editBtn3);
        iv_member_change_pwd = (ImageView) findViewById(R.id.iv_member_change_pwd);
        tv_member_change_pwd = (TextView) findViewById(R.id.tv_member_change_pwd);
        iv_member_return_home_remind = (ImageView) findViewById(R.id.iv_member_return_home_remind);
        tv_member_return_home_remind = (TextView) findViewById(R.id.tv_member_return_home_remind);

        tv_switchBtn = (TextView) findViewById(R.id.tv_switchBtn);
        // The reminder flag defaults to true when no value has been saved, so the switch starts in
        // the on state.
        showReturnHomeRemind = pref.getBoolean("showReturnHomeRemind", true);
        if (showReturnHomeRemind)
            tv_switchBtn.setBackgroundResource(R.drawable.switch_on);
        else
            tv_switchBtn.setBackgroundResource(R.drawable.switch_off);

        webview = (WebView) findViewById(R.id.webview);

        pic = (ImageView) findViewById(R.id.pic);
        drawer = findViewById(R.id.drawer_layout);
        //狀態列顏色
        if (!getPackageName().contains("VGHTaichung"))
            drawer.setStatusBarBackgroundColor(Color.parseColor("#ea4c88"));
        else
            drawer.setStatusBarBackgroundColor(Color.parseColor("#46A4E1"));
    }

    /**
     * Copies the account record into the views and loads the decoded photo through Glide. The
     * level must not be null, since switching on a null String throws NullPointerException.
     */
    private void setData() {
        String temp = accountData.getMedical_user_name();
        idText.setText(temp);

        temp = accountData.getUser_vip_level();
        // Maps level codes to labels, e.g. "B" shows the gold card label; any code other than A to
        // D shows an empty label.
        switch (temp) {
            case "A":
                temp = "VIP";
                break;
            case "B":
                temp = "金卡";
                break;
            case "C":
                temp = "鑽石";
                break;
            case "D":
                temp = "普通會員";
                break;
            default:
                temp = "";
                break;
        }
        levelText.setText(temp);

        temp = accountData.getUser_point();
        pointText.setText(temp);

        temp = accountData.getUser_bonus();
        bonusText.setText(temp);

        bonusPointText.setText("0");

        revText.setText(accountData.getSchname());
        phoneText.setText(accountData.getTel());
        addrText.setText(accountData.getAddress());
        Bitmap bitmap = ImagesUtils.Base64ToBitmap(accountData.getPic());
        Glide
                .with(this)
                .load(bitmap)
                .into(pic);
    }

    /**
     * Wires every button of the screen plus the payment webview; run once at start-up after the
     * views are found.
     */
    private void setListener() {
        topupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCheckoutDialog();
            }
        });
        editBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditDialog("收貨人");
            }
        });
        editBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditDialog("電話");
            }
        });
        editBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditDialog("地址");
            }
        });
        iv_member_change_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoChangePwdActivity();
            }
        });
        tv_member_change_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoChangePwdActivity();
            }
        });
        iv_member_return_home_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setShowReturnHomeRemind();
            }
        });
        tv_member_return_home_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setShowReturnHomeRemind();
            }
        });
        tv_switchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setShowReturnHomeRemind();
            }
        });
        pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoCameraActivity();
            }
        });

        // JavaScript is turned on because the credit card page loaded by the generateOrder reply
        // runs in this webview.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d("onPageFinished", url);
                // Any finished page whose URL contains payment_result is taken as a completed
                // top-up.
                if (url.contains("payment_result")) {
                    paySuccess = true;
                }
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("shouldOverrideUrl", url);
                if (url.contains("inapp://close")) {
                    closeWebView();
                }
                return false;
            }
        });

        webview.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
                Log.d("", "window close");
            }
        });
    }

    /**
     * Hides the payment webview, restores the member centre title and reports the top-up result
     * from paySuccess.
     */
    private void closeWebView() {
        webview.setVisibility(View.GONE);
        setTop("會員中心", 17);
        if (paySuccess) {
            Toast.makeText(this, "儲值完成", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "儲值失敗", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the profile edit dialog, pre-filled from the account record. Opening it also records
     * the tap time, so pressing OK within one second of opening is ignored by the debounce.
     */
    private void showEditDialog(String type) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) return;
        mLastClickTime=SystemClock.elapsedRealtime();

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_member_edit, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setView(view);

        EditText valueEdit = (EditText) view.findViewById(R.id.valueEdit);
        EditText phoneEdit = (EditText) view.findViewById(R.id.phoneEdit);
        Spinner sexSpinner = (Spinner) view.findViewById(R.id.sexSpinner);
        EditText heightEdit = (EditText) view.findViewById(R.id.heightEdit);
        EditText ageEdit = (EditText) view.findViewById(R.id.ageEdit);
        EditText addressEdit = (EditText) view.findViewById(R.id.addressEdit);
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
        Button btnOk = (Button) view.findViewById(R.id.btnOk);

        valueEdit.setText(accountData.getSchname());
        // Strips the characters matched by stringFilter as the user types. Calling setText
        // re-enters this watcher, but the second pass finds nothing to strip, so the recursion
        // stops after one round; the cursor is then put at the end.
        valueEdit.addTextChangedListener(new TextWatcher() {
            private int textCount = 0;
            int selectionEnd = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textCount = before + count;
                String editable = valueEdit.getText().toString();
                String str = stringFilter(editable);
                if(!editable.equals(str)){
                    valueEdit.setText(str);
                }
                valueEdit.setSelection(valueEdit.length());
                textCount = valueEdit.length();
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Caps the text at mMaxLenth characters: with 53 characters and the cursor at the
                // end, delete(50, 53) cuts the last three.
                if(textCount > mMaxLenth) {
                    selectionEnd = valueEdit.getSelectionEnd();
                    s.delete(mMaxLenth, selectionEnd);
                }
            }
        });

        phoneEdit.setText(accountData.getTel());
        addressEdit.setText(accountData.getAddress());
        // Same filtering and length cap as the name field, applied to the address.
        addressEdit.addTextChangedListener(new TextWatcher() {
            private int textCount = 0;
            int selectionEnd = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textCount = before + count;
                String editable = addressEdit.getText().toString();
                String str = stringFilter(editable);
                if(!editable.equals(str)){
                    addressEdit.setText(str);
                }
                addressEdit.setSelection(addressEdit.length());
                textCount = addressEdit.length();
            }
            @Override
            public void afterTextChanged(Editable s) {
                if(textCount > mMaxLenth) {
                    selectionEnd = addressEdit.getSelectionEnd();
                    s.delete(mMaxLenth, selectionEnd);
                }
            }
        });

        List<String> list = new ArrayList<String>();
        list.add("男性");
        list.add("女性");

        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_item, list);
        sexSpinner.setAdapter(adapter);
        // Stored sex codes are 1-based while spinner positions are 0-based: "1" selects position 0
        // and "2" position 1. A non-numeric code throws NumberFormatException here.
        sexSpinner.setSelection(Integer.parseInt(accountData.getSex()) - 1);

        AlertDialog alertDialog = builder.create();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the debounce but does not record the time until the request is about to
                // be sent.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) return;

                // The local record is changed at once so setData can redraw the view before the
                // server replies; the map values are what the updateAddress reply later saves.
                accountData.setSex("" + (sexSpinner.getSelectedItemPosition() + 1));
                accountData.setAddress(addressEdit.getText().toString());
                accountData.setName(valueEdit.getText().toString());
                accountData.setTel(phoneEdit.getText().toString());

                data.put("address", addressEdit.getText().toString());
                data.put("name", valueEdit.getText().toString());
                data.put("tel", phoneEdit.getText().toString());
                data.put("user_id", accountData.getUserid());
                // Position plus one turns the spinner index back into the stored code, e.g.
                // position 1 becomes "2".
                data.put("sex", "" + (sexSpinner.getSelectedItemPosition() + 1));
                setData();

                mLastClickTime=SystemClock.elapsedRealtime();
                webapi_updateAddress(data);
                alertDialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Fills two rows of equal-width image buttons from resource arrays: a typed array of icons and
     * a string array of module ids, paired by index. The id array must have at least as many
     * entries as the icon array, or destlist[i] throws ArrayIndexOutOfBoundsException.
     */
    private void setLayout() {
        LinearLayout actionLayout1 = (LinearLayout) findViewById(R.id.actionLayout1);
        LinearLayout actionLayout2 = (LinearLayout) findViewById(R.id.actionLayout2);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Zero width with weight 1.0 gives every button in a row the same share of its width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        TypedArray headlist = getResources().obtainTypedArray(R.array.member_list);
        String[] destlist = getResources().getStringArray(R.array.member_list_id);

        if ("tw.com.gartavan.app.scss19.advantech.VGHTaichung".contains("VGHTaichung")) {
            // The first typed array is recycled before the variable is pointed at another one, so
            // no TypedArray is left unreleased.
            headlist.recycle();
            headlist = getResources().obtainTypedArray(R.array.rehabi_member_list);
            destlist = getResources().getStringArray(R.array.rehabi_member_list_id);
        }
        for (int i = 0; i < headlist.length(); i++) {
            // A missing icon entry yields -1 instead of throwing.
            int resId = headlist.getResourceId(i, -1);
            String text = destlist[i];

            ImageView imageView = (ImageView) inflater.inflate(R.layout.activity_member_item, null);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) return;
                    mLastClickTime=SystemClock.elapsedRealtime();

                    // Each click opens the module whose id was captured for this button; the
                    // shared debounce drops a second tap within one second.
                    ModelUtil.goToActivity(MemberActivity.this, text);
                }
            });
            imageView.setImageResource(resId);
            imageView.setLayoutParams(layoutParams);
            actionLayout1.addView(imageView);
        }

        headlist.recycle();
        if (!"tw.com.gartavan.app.scss19.advantech.VGHTaichung".contains("VGHTaichung")) {
            headlist = getResources().obtainTypedArray(R.array.member_list2);
            destlist = getResources().getStringArray(R.array.member_list2_id);
            for (int i = 0; i < headlist.length(); i++) {
                int resId = headlist.getResourceId(i, -1);
                String text = destlist[i];

                ImageView imageView = (ImageView) inflater.inflate(R.layout.activity_member_item, null);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) return;
                        mLastClickTime=SystemClock.elapsedRealtime();

                        ModelUtil.goToActivity(MemberActivity.this, text);
                    }
                });
                imageView.setImageResource(resId);
                imageView.setLayoutParams(layoutParams);
                actionLayout2.addView(imageView);
            }
        } else {
            headlist = getResources().obtainTypedArray(R.array.vghtaichung_member_list);
            destlist = getResources().getStringArray(R.array.vghtaichung_member_list_id);
            for (int i = 0; i < headlist.length(); i++) {
                int resId = headlist.getResourceId(i, -1);
                String text = destlist[i];

                ImageView imageView = (ImageView) inflater.inflate(R.layout.activity_member_item, null);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) return;
                        mLastClickTime=SystemClock.elapsedRealtime();

                        ModelUtil.goToActivity(MemberActivity.this, text);
                    }
                });
                imageView.setImageResource(resId);
                imageView.setLayoutParams(layoutParams);
                actionLayout2.addView(imageView);
            }
        }
        headlist.recycle();
    }

    /**
     * Flips the reminder flag, saves it under the same key that setFindViewById reads, and swaps
     * the switch image. commit writes synchronously, so the value is on disk before the image
     * changes.
     */
    private void setShowReturnHomeRemind() {
        showReturnHomeRemind = !showReturnHomeRemind;
        pref.edit().putBoolean("showReturnHomeRemind", showReturnHomeRemind).commit();

        if (showReturnHomeRemind)
            tv_switchBtn.setBackgroundResource(R.drawable.switch_on);
        else
            tv_switchBtn.setBackgroundResource(R.drawable.switch_off);
    }

    /**
     * Lets the user pick a payment method; each choice stores its paytype code and opens the
     * amount dialog. Two of the four images in the shared layout are hidden.
     */
    private void showCheckoutDialog() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) return;
        mLastClickTime = SystemClock.elapsedRealtime();

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_cart_checkout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setView(view);

        AlertDialog alertDialog = builder.create();

        ImageView imageView = (ImageView) view.findViewById(R.id.imageView1); //line pay
        ImageView imageView2 = (ImageView) view.findViewById(R.id.imageView2); // street pay
        ImageView imageView3 = (ImageView) view.findViewById(R.id.imageView3);
        ImageView imageView4 = (ImageView) view.findViewById(R.id.imageView4);
        imageView3.setVisibility(View.GONE);
        imageView4.setVisibility(View.GONE);
        ImageView imageView5 = (ImageView) view.findViewById(R.id.imageView5); // credit card

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) return;
                mLastClickTime = SystemClock.elapsedRealtime();

                // Opening the amount dialog resets the debounce time, so its send button ignores
                // taps in the first second.
                paytype = "16";
                showStoredValueDialog();
                alertDialog.dismiss();
            }
        });
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) return;
                mLastClickTime = SystemClock.elapsedRealtime();

                paytype = "17";
                showStoredValueDialog();
                alertDialog.dismiss();
            }
        });
        imageView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) return;
                mLastClickTime = SystemClock.elapsedRealtime();

                paytype = "15";
                showStoredValueDialog();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Asks for the top-up amount for the chosen paytype and, when accepted, starts the order
     * request.
     */
    private void showStoredValueDialog() {
        mLastClickTime=SystemClock.elapsedRealtime();

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_member_stored_value, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setView(view);

        AlertDialog alertDialog = builder.create();

        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        // The title follows paytype; an unknown code leaves the layout's own title.
        if (paytype.equalsIgnoreCase("15")) {
            tv_title.setText("信用卡儲值");
        } else if (paytype.equalsIgnoreCase("16")) {
            tv_title.setText("Line Pay儲值");
        } else if (paytype.equalsIgnoreCase("17")) {
            tv_title.setText("街口支付儲值");
        }

        EditText et_stored_value = (EditText) view.findViewById(R.id.et_stored_value);
        TextView sendBtn = (TextView) view.findViewById(R.id.sendBtn);
        TextView resetBtn = (TextView) view.findViewById(R.id.resetBtn);

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) return;
                mLastClickTime=SystemClock.elapsedRealtime();

                // An empty entry only shows a prompt and keeps the dialog open for another try.
                String stored_value = et_stored_value.getText().toString().trim();
                if (stored_value.length() == 0) {
                    Toast.makeText(MemberActivity.this, "請輸入儲值金額!", Toast.LENGTH_LONG).show();
                } else {
                    int value;
                    try {
                        value = Integer.parseInt(stored_value);
                    } catch (NumberFormatException e) {
                        // too large or not a number: treat as over the limit
                        value = Integer.MAX_VALUE;
                    }
                    // Amounts above 50000 are refused and the dialog stays open; e.g. 60000 is
                    // refused while 3000 is stored and sent.
                    if (value > 50000) {
                        Toast.makeText(MemberActivity.this, "儲值金額不得超過5萬元!", Toast.LENGTH_LONG).show();
                    } else {
                        stored_value_amount = value;
                        webapi_generateOrder();
                        alertDialog.dismiss();
                    }
                }
            }
        });
        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) return;
                mLastClickTime=SystemClock.elapsedRealtime();

                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Upper length for the name and address fields in the edit dialog.
     */
    int mMaxLenth=50;
    /**
     * Removes every character in the bracketed class: ASCII punctuation, the escaped characters
     * listed, carriage return, tab and the double quote. The pattern is compiled on every call;
     * e.g. "a#b" becomes "ab".
     */
    public static String stringFilter(String str)throws PatternSyntaxException {
        String regEx="[`~!@#$%^&*()+_=|{}':;',\\[\\].<>/?~\uff01\uff20\uff03\uffe5\uff05\u2026\uff06\uff0a\uff08\uff09\u2014\uff0b\uff5c\uff5b\uff5d\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f\r\t\"]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    /**
     * Sends the order request with the shared map, so any keys left there by an earlier edit are
     * sent too; the reply arrives in success under generateOrder.
     */
    protected void webapi_generateOrder() {
        Api_pub api_pub = new Api_pub(this);
        data.put("user_id", accountData.getUserid());
        data.put("amount", "" + stored_value_amount);
        api_pub.generateOrder(globals.getTargetURLBase(), data);
    }

    /**
     * Builds a fresh map for the linePay call; confirmUrl and cancelUrl use custom schemes whose
     * host parts are pay_linepay_success and pay_linepay_cancel, the hosts onCreate tests for when
     * the app is reopened.
     */
    protected void webapi_linePay(String orderId, String amount) {
        Api_pub api_pub = new Api_pub(this);
        Map<String, String> data = new HashMap<>();
        data.put("orderId", orderId);
        data.put("amount", amount);
        if ("tw.com.gartavan.app.scss19.advantech.VGHTaichung".contains("miaoli"))
        {
            data.put("confirmUrl", "ismartmiaoli://pay_linepay_success:1024/main");
            data.put("cancelUrl", "ismartmiaoli://pay_linepay_cancel:1024/main");
        } else if ("tw.com.gartavan.app.scss19.advantech.VGHTaichung".contains("healthConsultationApp")) {
            data.put("confirmUrl", "ismartHealth://pay_linepay_success:1024/main");
            data.put("cancelUrl", "ismartHealth://pay_linepay_cancel:1024/main");
        } else {
            data.put("confirmUrl", "vghtaichungm://pay_linepay_success:1024/main");
            data.put("cancelUrl", "vghtaichungm://pay_linepay_cancel:1024/main");
        }
        api_pub.linePay(data);
    }

    /**
     * Builds the streetPay request: the order id and amount, a result URL, and a display URL that
     * carries the same order id plus the app scheme so the result page can return to the app.
     */
    protected void webapi_streetPay(String orderId, String amount)
    {
        Api_pub api_pub = new Api_pub(this);
        Map<String, String> data = new HashMap<>();
        data.put("platform_order_id", orderId);
        data.put("total_price", amount);
        if ("tw.com.gartavan.app.scss19.advantech.VGHTaichung".contains("miaoli"))
        {
            data.put("result_url", "https://result.example/payment_result.htm");
            data.put("result_display_url", "https://result.example/payment_result.htm?source=jkoPay&payFor=pay&scheme=ismartmiaoli&platform_order_id="+orderId+"&device=Android");
        } else if ("tw.com.gartavan.app.scss19.advantech.VGHTaichung".contains("healthConsultationApp")) {
            data.put("result_url", "https://result.example/payment_result.htm");
            data.put("result_display_url", "https://result.example/payment_result.htm?source=jkoPay&payFor=pay&scheme=ismartHealth&platform_order_id="+orderId+"&device=Android");
        } else {
            data.put("result_url", "https://result.example/payment_result.htm");
            data.put("result_display_url", "https://result.example/payment_result.htm?source=jkoPay&payFor=pay&scheme=vghtaichungm&platform_order_id="+orderId+"&device=Android");
        }
        api_pub.streetPay(data);
    }

    /**
     * Confirms a payment with the amount and transaction id from Globals; a "0000" reply leads on
     * to orderPayComplete.
     */
    protected void webapi_linePayConfirm(String amount, String transactionId)
    {
        Api_pub api_pub = new Api_pub(this);
        Map<String, String> data = new HashMap<>();
        data.put("amount", amount);
        data.put("transactionId", transactionId);
        api_pub.linePayConfirm(data);
    }

    /**
     * Reports the order as paid with the given status; it uses the order_number field, so the
     * caller must have set it first, as the generateOrder reply and the jkopay deep link branch
     * do.
     */
    protected void webapi_orderPayComplete(String type) {
        Api_pub api_pub = new Api_pub(this);
        data.put("order_number", order_number);
        data.put("pay_status", type);
        api_pub.orderPayComplete(globals.getTargetURLBase(), data);
    }

    /**
     * Address updates go to the VGHTaichung base URL, while the order and photo calls use the
     * target base URL.
     */
    protected void webapi_updateAddress(Map<String, String> data) {
        Api_pub api_pub = new Api_pub(this);
        api_pub.updateAddress(globals.getVGHTaichungURLBase(), data);
    }

    protected void webapi_upLoadPhoto(Map<String, String> data) {
        Api_pub api_pub = new Api_pub(this);
        api_pub.upLoadPhoto(globals.getTargetURLBase(), data);
    }

    private void gotoChangePwdActivity() {
        Intent intent = new Intent(this, AccountForgetPwdActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the picture chooser when camera permission is held; otherwise asks for it, and the
     * user taps the photo again after granting.
     */
    private void gotoCameraActivity() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) return;
        mLastClickTime=SystemClock.elapsedRealtime();

        if (hasCameraPermission()) {
            Intent intent = new Intent(MemberActivity.this, PictureChooseActivity.class);
            Bundle bundle = new Bundle();
            // Extras read by PictureChooseActivity; its result comes back through onActivityResult
            // with the PHOTOMODEL code.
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
        // Uses request code 100, the value that onRequestPermissionsResult handles.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 100: {
                // After a refusal with no rationale to show, further requests would not prompt, so
                // the app's system settings page is opened for the user to grant it there.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
                    if (!showRationale) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Puts a new TopFragment with this title and status into the top slot: it is added when the
     * slot is empty, otherwise the existing one is replaced.
     */
    public void setTop(String title, int status) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment topFragment = fragmentManager.findFragmentById(R.id.modeltopLayout);

        TopFragment topfragment =
                TopFragment.newInstance(title, status);
        if (topFragment == null) {
            transaction.add(R.id.modeltopLayout, topfragment, TopFragment.class.getName());
            transaction.commit();
        } else {
            transaction.replace(R.id.modeltopLayout, topfragment, TopFragment.class.getName());
            // a bar with the same title, such as one restored with the screen, gets no entry
            if (!TopFragment.showsTitle(topFragment, title))
                transaction.addToBackStack(TopFragment.class.getSimpleName());
            transaction.commit();
        }
    }

    /**
     * Installs the drawer menu fragment through the framework fragment manager; packages whose
     * name contains KingMedTMCA get MenuListKing and leave menu null.
     */
    private void setMenu() {
        android.app.FragmentManager fragmentManager = getFragmentManager();
        android.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        android.app.Fragment menutempfrag = fragmentManager.findFragmentById(R.id.menulist);

        if (getPackageName().contains("KingMedTMCA")) {
            MenuListKing menulistking = new MenuListKing(this);
            if (menutempfrag == null) {
                transaction.add(R.id.menulist, menulistking);
                transaction.commit();
            } else {
                transaction.replace(R.id.menulist, menulistking);
                transaction.commit();
            }
        } else {
            menu = new MenuList(this);
            if (menutempfrag == null) {
                transaction.add(R.id.menulist, menu);
                transaction.commit();
            } else {
                transaction.replace(R.id.menulist, menu);
                transaction.commit();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event is handled, so a held key does not close the screen
        // repeatedly; the event is always consumed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                doBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Tells Globals this activity is leaving before finishing it.
     */
    public void doBack() {
        globals.exit(getLocalClassName());
        finish();
    }

    @Override
    protected void onDestroy() {
        timer.cancel();     // its thread ends with the screen
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            doBack();
        }
    }

    @Override
    public void drawerCallback(int position) {
        // Looks up the drawer entry by position; choosing the module this screen already shows is
        // ignored.
        JSONObject model = globals.getModelMap().get(position);
        try {
            String modelName = model.getString("modelName");
            if (modelName.equals(this.modelName))
                return;

            // This screen closes only when ModelUtil reports that it opened another module.
            if (ModelUtil.drawerGoToActivity(this, modelName, model)) {
                globals.exit(getLocalClassName());
                finish();
            }
        } catch (JSONException e) {
            // A drawer entry without modelName only prints the stack trace and leaves the screen
            // as it is.
            e.printStackTrace();
        }
    }

    @Override
    public void topLeftClick() {
        // In packages whose name contains VGHTaichung the left top button closes the screen;
        // elsewhere it opens the start drawer.
        if (getPackageName().contains("VGHTaichung"))
            finish();
        else
            drawer.openDrawer(GravityCompat.START);
    }

    @Override
    public void topRightClick() {
        // Opens the drawer docked at the end edge.
        drawer.openDrawer(Gravity.END);
    }

    @Override
    public void topRightClick2() {

    }
}
