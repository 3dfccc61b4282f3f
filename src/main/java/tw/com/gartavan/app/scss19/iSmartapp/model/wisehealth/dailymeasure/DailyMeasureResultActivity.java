/*
 * Shows the outcome of one daily health measurement. The launching Intent supplies a section key
 * ("modelName"), a member serial and a JSON result string, and the matching layout section is made
 * visible and filled from that JSON. A result code from the JSON sets a five-step progress bar and
 * two status icons, and the section name becomes part of the title placed in a TopFragment. The
 * retry and record buttons open the insert or history screen with the same section key and member
 * serial, then close this one; the confirm button only finishes. A blood-pressure query can also
 * be sent through Api_pub, and a reply to success redraws the pressure fields from the first
 * listed reading.
 */
package tw.com.gartavan.app.scss19.iSmartapp.model.wisehealth.dailymeasure;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.gartavan.app.scss19.iSmartapp.Globals;
import tw.com.gartavan.app.scss19.iSmartapp.R;
import tw.com.gartavan.app.scss19.iSmartapp.pub.GridviewCallback;
import tw.com.gartavan.app.scss19.iSmartapp.pub.HorizontalProgressBarWithNumber;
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
 * View references are looked up once in setFindViewById and written by getDataFromIntent. Of the
 * interface methods, only the top bar's left button and the web API callbacks do work here; the
 * rest have empty bodies.
 */
public class DailyMeasureResultActivity extends AppCompatActivity implements Callback_WebApi, TopInterface
        , TabInterface,GridviewCallback, ViewPagerInterface {
    /*
     * Log.i Label
     */
    private static final String TAG = "DailyMeasureResultActivity";

    /**
     * The logged-in account, read in initail. It supplies the name shown beside the head picture
     * and the information_sno sent with the blood-pressure query.
     */
    private AccountData accountData;
    /**
     * Parsed from the "result" extra when that string is non-empty. Every section reads its values
     * from here behind has() checks, so an absent key becomes empty text rather than an exception.
     */
    private JSONObject resultdata;
    private List<JSONObject> list;
    /**
     * Shared singleton. This activity registers with it in initail and passes its local class name
     * to its exit method before finishing.
     */
    private Globals globals;

    /**
     * Closes the screen with finish() alone, without the globals.exit call that the navigation
     * paths make.
     */
    private Button comfirm;
    private ImageView statusPic;
    /**
     * Set to 0, 25, 50, 75 or 100: one step per result code from 1 to 5.
     */
    private HorizontalProgressBarWithNumber progressBar;
    private TextView recordBtn, retryBtn;

    /**
     * statusPic2 is looked up beside the body-measurement views, and every place that sets
     * statusPic sets it to the same icon.
     */
    private ImageView headPic, statusPic2;
    private TextView nameText;

    //量身
    private LinearLayout mhLayout;
    /**
     * dateText is shared by all sections. heightText and ageText with no suffix belong to the
     * body-measurement section. The numbered pairs 2 to 8 belong to sugar, temperature, pedometer,
     * vision, grip, heart rate and sleep in that order, as assigned in setFindViewById.
     */
    private TextView dateText, heightText, ageText;
    private TextView heightText2, ageText2;
    private TextView heightText3, ageText3;
    private TextView heightText4, ageText4;
    private TextView heightText5, ageText5;
    private TextView heightText6, ageText6;
    private TextView heightText7, ageText7;
    private TextView heightText8, ageText8;

    /**
     * lastFatRateText shows "nour_BodyFatRate", fatRateText shows "nour_FatRate", and
     * normalFatRateText holds a fixed reference range.
     */
    private TextView lastFatRateText;
    private TextView fatRateText;
    private TextView normalFatRateText;

    //血壓
    private LinearLayout pressureLayout;
    /**
     * Measured systolic and diastolic values. The normal pair shows a reference range: it is split
     * from "nour_blood_value" on the Intent path, or set to fixed text by the query reply.
     */
    private TextView sbpText, dbpText;
    private TextView normalSbpText,normalDbpText;
    //血糖
    private LinearLayout sugarLayout;
    private TextView sugarStatusText,sugarText;
    private TextView normalSugarText;

    //體溫
    private LinearLayout tempLayout;
    /**
     * tempLibText names the body site from the measurement-state code. normalTempText shows the
     * result's "nour_sugar_value" entry.
     */
    private TextView tempLibText,tempText;
    private TextView normalTempText;

    //計步器
    private LinearLayout pedoLayout;
    private TextView pedoText;
    private TextView normalPedoText;

    //視力
    private LinearLayout visionLayout;
    private TextView rightVisionText,leftVisionText;
    private TextView normalVisionText;

    //握力
    private LinearLayout gripLayout;
    private TextView gripText;
    private TextView normalGripText;

    //心率
    private LinearLayout heartLayout;
    private TextView heartText;
    private TextView normalheartText;

    //睡眠
    private LinearLayout sleepLayout;
    private TextView sleepText;
    private TextView normalSleepText;




    /**
     * Both come from the Intent. modelName chooses the section, and goToActivity passes both on to
     * the next screen.
     */
    private String modelName,nour_member_sno;

    /**
     * Maps the API name to an index and acts only on index 0 ("queryBlutdruckList"); any other
     * name becomes -1 and is ignored. A JSONException from reading the reply is thrown on to the
     * caller.
     */
    @Override
    public void success(JSONArray para, String ApiName) throws JSONException {
        System.out.println("ApiName = " + ApiName + " para = " + para);
        int apiIndex;
        switch (ApiName) {
            case "queryBlutdruckList" :
               apiIndex = 0;
                break;
            default:
                apiIndex = -1;
        }

        switch (apiIndex) {
            case 0:
                setQueryBlutdruckList(para);
                break;
        }
    }

    /**
     * Uses the same name-to-index mapping as success, but a failure is only logged. No view
     * changes, so the screen keeps the values taken from the Intent.
     */
    @Override
    public void fail(JSONObject para, String ApiName) {
        Logs.e(TAG, "ApiName = " + ApiName + " para = " + para);
        int apiIndex;
        switch (ApiName) {
            case "queryBlutdruckList" :
                apiIndex = 0;
                break;
            default:
                apiIndex = -1;
        }
        switch (apiIndex) {
            case 0:
                break;
        }
    }

    //region Override
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When Globals.secure is set, FLAG_SECURE keeps the window's content out of screenshots
        // and non-secure displays.
        if (Globals.secure) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
            );
        }
        // The layout must be set before initail, because initail looks up the views with
        // findViewById.
        setContentView(R.layout.activity_daily_measure_result);
        initail();
    }


    /**
     * Order matters here. The account is read and the views are found before getDataFromIntent,
     * which writes the account name and the measurement values into those views. A JSONException
     * is only printed, and setListener still runs, so the buttons work even when the result JSON
     * could not be read fully.
     */
    private void initail() {
        globals = Globals.getInstance();
        globals.addActivity(this);
        this.accountData = daoAccount.getInstance(this).getAccount();
        setFindViewById();
        try {
            getDataFromIntent();
        }catch (JSONException e){
            e.printStackTrace();
        }
        setListener();
    }
    /**
     * Reads the extras, fills the one section named by modelName, then turns that section's result
     * code into the bar and icons. The lest_ dates, height and age are declared without values, so
     * every branch assigns them on both the has() path and the else path before reading them, as
     * Java's definite-assignment rule requires. A modelName that matches no case leaves every
     * section hidden, the title as "-" and Result empty.
     */
    private void getDataFromIntent()throws JSONException{

        Intent intent = this.getIntent();
        modelName = intent.getStringExtra("modelName");
        nour_member_sno = intent.getStringExtra("nour_member_sno");
        intent.getStringExtra("userdata");
        String resultdatastr = intent.getStringExtra("result");
        System.out.println("resultdatastr = " + resultdatastr);
        // The string is parsed with new JSONObject, which throws JSONException on malformed text;
        // initail catches that exception.
        if (resultdatastr.length() > 0)
            resultdata = new JSONObject(resultdatastr);

        // title starts as "-" and gains the section name, so the pressure case passes "每日檢測-量血壓"
        // to setTop. Result stays "" unless the section's result key is present, and the final
        // switch draws "" as the middle level.
        String title = "-";
        String Result = "";

        headPic.setImageResource(R.drawable.icon_default);
        nameText.setText(accountData.getMedical_user_name());
        String lest_nour_waist_date ;
        String lest_nour_sugar_date;
        String nour_sugar_date;
        String lest_nour_animal_date;
        String lest_nour_blood_date;
        String lest_nour_visual_date;
        String lest_nour_Gripper_date;
        String lest_nour_HeartRate_date;
        String lest_nour_pedometer_date;
        String lest_nour_Sleep_date;

        String nour_member_height;
        String nour_member_age;
        // Each case makes only its own layout visible and writes its own views plus the shared
        // dateText.
        switch (modelName){
            case "wh" :    //量身高腰圍體重
                mhLayout.setVisibility(View.VISIBLE);
                title += "量身高腰圍體重";

                // Each section reads its own result key, here "nour_waist_Result". The switch on
                // Result after this one is shared by all sections.
                if (resultdata.has("nour_waist_Result"))
                    Result = resultdata.getString("nour_waist_Result");

                if (resultdata.has("lest_nour_waist_date"))
                    lest_nour_waist_date = resultdata.getString("lest_nour_waist_date");
                else
                    lest_nour_waist_date = "";

                String nour_FatRate = "";
                if (resultdata.has("nour_FatRate"))
                    nour_FatRate = resultdata.getString("nour_FatRate");

                String nour_BodyFatRate = "";
                if (resultdata.has("nour_BodyFatRate"))
                    nour_BodyFatRate = resultdata.getString("nour_BodyFatRate");

                if (resultdata.has("nour_member_height"))
                    nour_member_height = resultdata.getString("nour_member_height");
                else
                    nour_member_height = "";

                if (resultdata.has("nour_member_age"))
                    nour_member_age = resultdata.getString("nour_member_age");
                else
                    nour_member_age = "";

                dateText.setText(lest_nour_waist_date);
                fatRateText.setText(nour_FatRate);
                // Unlike most sections, this reference range is fixed text rather than a value
                // from the result.
                normalFatRateText.setText("18.5% ≦ 脂肪率＜24%");
                heightText.setText(nour_member_height);
                ageText.setText(nour_member_age);

                lastFatRateText.setText(nour_BodyFatRate);


                break;
            case "sugar":      //量血糖
                sugarLayout.setVisibility(View.VISIBLE);
                title += "量血糖";
                // measurement_state is declared inside this case. All cases of a switch share one
                // block, so the temperature case below reuses the name and must assign it on both
                // paths before reading it.
                String measurement_state ="";
                if (resultdata.has("measurement_state"))
                    measurement_state = resultdata.getString("measurement_state");


                String blood_glucose_level ="";
                if (resultdata.has("blood_glucose_level"))
                    blood_glucose_level = resultdata.getString("blood_glucose_level");

                if (resultdata.has("nour_sugar_Result"))
                    Result = resultdata.getString("nour_sugar_Result");

                if (resultdata.has("nour_sugar_date"))
                    nour_sugar_date = resultdata.getString("nour_sugar_date");
                if (resultdata.has("lest_nour_sugar_date"))
                    lest_nour_sugar_date = resultdata.getString("lest_nour_sugar_date");
                else
                    lest_nour_sugar_date = "";

                if (resultdata.has("nour_member_height"))
                    nour_member_height = resultdata.getString("nour_member_height");
                else
                    nour_member_height = "";

                if (resultdata.has("nour_member_age"))
                    nour_member_age = resultdata.getString("nour_member_age");
                else
                    nour_member_age = "";

                String nour_sugar_value = "";
                if (resultdata.has("nour_sugar_value"))
                    nour_sugar_value = resultdata.getString("nour_sugar_value");
                // 檢查狀態1:空腹2:飯後兩小時

                if (measurement_state.equals("1"))
                    sugarStatusText.setText("飯前空腹");
                else
                    sugarStatusText.setText("飯後兩小時");

                sugarText.setText(blood_glucose_level);
                dateText.setText(lest_nour_sugar_date);
                heightText2.setText(nour_member_height);
                ageText2.setText(nour_member_age);

                normalSugarText.setText(nour_sugar_value);
                break;
            case "pressure" :  //量血壓
                pressureLayout.setVisibility(View.VISIBLE);
                title += "量血壓";
                String nour_blood_contraction = "";
                if (resultdata.has("nour_blood_contraction"))
                    nour_blood_contraction = resultdata.getString("nour_blood_contraction");

                String nour_blood_diastolic ="";
                if (resultdata.has("nour_blood_diastolic"))
                    nour_blood_diastolic = resultdata.getString("nour_blood_diastolic");

                String nour_blood_value = "";
                if (resultdata.has("nour_blood_value"))
                    nour_blood_value = resultdata.getString("nour_blood_value");

                if (resultdata.has("nour_blood_Result"))
                    Result = resultdata.getString("nour_blood_Result");

                if (resultdata.has("lest_nour_blood_date"))
                    lest_nour_blood_date = resultdata.getString("lest_nour_blood_date");
                else
                    lest_nour_blood_date = "";

                // split gives the two halves of the reference text. For "120/80" it yields
                // ["120","80"]. For "" it yields [""], so the systolic view is cleared and the
                // diastolic view keeps its layout text.
                String[] values = nour_blood_value.split("/");
                dateText.setText(lest_nour_blood_date);
                sbpText.setText(nour_blood_contraction);
                dbpText.setText(nour_blood_diastolic);



                if (values.length > 0)
                    normalSbpText.setText(values[0]);
                if (values.length > 1)
                    normalDbpText.setText(values[1]);

                // This second split overwrites the first one's output. For "120/80", indexOf
                // returns 3, and substring gives "120" and "80" again. For "a/b/c" the diastolic
                // view ends as "b/c" instead of "b". When there is no slash, indexOf returns -1
                // and this step is skipped.
                int splitIndex = nour_blood_value.indexOf("/");
                if (splitIndex >= 0) {
                    String str = nour_blood_value.substring(0,splitIndex);
                    normalSbpText.setText(str);
                    str = nour_blood_value.substring(splitIndex+1);
                    normalDbpText.setText(str);
                }
                break;
            case "temp" : //量體溫
                tempLayout.setVisibility(View.VISIBLE);
                title += "量體溫";
                // Reuses the sugar case's measurement_state and assigns it on both paths, since
                // that case's assignment does not reach here.
                if (resultdata.has("measurement_state"))
                    measurement_state = resultdata.getString("measurement_state");
                else
                    measurement_state = "";

                String _temperature = "";
                if (resultdata.has("temperature"))
                    _temperature = resultdata.getString("temperature");

                if (resultdata.has("nour_animal_Result"))
                    Result = resultdata.getString("nour_animal_Result");

                if (resultdata.has("nour_animal_date"))
                    nour_sugar_date = resultdata.getString("nour_animal_date");

                if (resultdata.has("lest_nour_animal_date"))
                    lest_nour_animal_date = resultdata.getString("lest_nour_animal_date");
                else
                    lest_nour_animal_date = "";

                if (resultdata.has("nour_member_height"))
                    nour_member_height = resultdata.getString("nour_member_height");
                else
                    nour_member_height = "";

                if (resultdata.has("nour_member_age"))
                    nour_member_age = resultdata.getString("nour_member_age");
                else
                    nour_member_age = "";

                // nour_sugar_value is declared in the sugar case and is reset here before use. In
                // this case it holds the temperature's reference text.
                nour_sugar_value = "";
                if (resultdata.has("nour_sugar_value"))
                    nour_sugar_value = resultdata.getString("nour_sugar_value");


                // Codes "1" to "5" pick the body-site label. Any other code, including "", leaves
                // tempLibText as the layout set it.
                switch (measurement_state){
                    case "1":   //腋溫
                        tempLibText.setText("腋溫");
                        break;
                    case "2":   //耳溫
                        tempLibText.setText("耳溫");
                        break;
                    case "3":   //額溫
                        tempLibText.setText("額溫");
                        break;
                    case "4":   //口溫
                        tempLibText.setText("口溫");
                        break;
                    case "5":   //肛溫
                        tempLibText.setText("肛溫");
                        break;
                }
                dateText.setText(lest_nour_animal_date);
                tempText.setText(_temperature);
                normalTempText.setText(nour_sugar_value);
                heightText3.setText(nour_member_height);
                ageText3.setText(nour_member_age);
                break;
            case "vision" :  //量視力
                visionLayout.setVisibility(View.VISIBLE);
                title += "量視力";

                String nour_visual_left = "";
                if (resultdata.has("nour_visual_left"))
                    nour_visual_left = resultdata.getString("nour_visual_left");

                String nour_visual_right ="";
                if (resultdata.has("nour_visual_right"))
                    nour_visual_right = resultdata.getString("nour_visual_right");

                // The left eye's code seeds Result; the right eye's code may replace it below.
                if (resultdata.has("nour_visual_leftResult"))
                    Result = resultdata.getString("nour_visual_leftResult");

                String nour_visual_rightResult = "";
                if (resultdata.has("nour_visual_rightResult"))
                    nour_visual_rightResult = resultdata.getString("nour_visual_rightResult");

                if (resultdata.has("lest_nour_visual_date"))
                    lest_nour_visual_date = resultdata.getString("lest_nour_visual_date");
                else
                    lest_nour_visual_date = "";

                String nour_visual_value = "";
                if (resultdata.has("nour_visual_value"))
                    nour_visual_value = resultdata.getString("nour_visual_value");

                if (resultdata.has("nour_member_height"))
                    nour_member_height = resultdata.getString("nour_member_height");
                else
                    nour_member_height = "";

                if (resultdata.has("nour_member_age"))
                    nour_member_age = resultdata.getString("nour_member_age");
                else
                    nour_member_age = "";

                // 取兩眼中較差的結果
                // An eye whose code is missing or not a whole number has none to compare, and the
                // other eye's code stands.
                if (nour_visual_rightResult.matches("\\d+") && (!Result.matches("\\d+")
                        || Integer.parseInt(Result) > Integer.parseInt(nour_visual_rightResult))){
                    // Example: left "4", right "3" gives Result "3"; equal codes keep the left one.
                    Result = nour_visual_rightResult;
                }
                rightVisionText.setText(nour_visual_right);
                leftVisionText.setText(nour_visual_left);
                dateText.setText(lest_nour_visual_date);
                normalVisionText.setText(nour_visual_value);
                heightText5.setText(nour_member_height);
                ageText5.setText(nour_member_age);
                break;
            // Grip, heart rate, sleep and pedometer all follow the same pattern. Each reads a
            // measured value, a reference text, a result code, a date, a height and an age, and
            // writes them to its own views and the shared dateText.
            case "grip"  :    //量握力
                gripLayout.setVisibility(View.VISIBLE);
                title += "量握力";
                String nour_Gripper_value ="";
                if (resultdata.has("nour_Gripper_value"))
                    nour_Gripper_value = resultdata.getString("nour_Gripper_value");

                if (resultdata.has("nour_GripperResult"))
                    Result = resultdata.getString("nour_GripperResult");

                if (resultdata.has("lest_nour_Gripper_date"))
                    lest_nour_Gripper_date = resultdata.getString("lest_nour_Gripper_date");
                else
                    lest_nour_Gripper_date = "";

                String nour_Gripper_FitValue ="";
                if (resultdata.has("nour_Gripper_FitValue"))
                    nour_Gripper_FitValue = resultdata.getString("nour_Gripper_FitValue");

                if (resultdata.has("nour_member_height"))
                    nour_member_height = resultdata.getString("nour_member_height");
                else
                    nour_member_height = "";

                if (resultdata.has("nour_member_age"))
                    nour_member_age = resultdata.getString("nour_member_age");
                else
                    nour_member_age = "";

                gripText.setText(nour_Gripper_value);
                normalGripText.setText(nour_Gripper_FitValue);
                dateText.setText(lest_nour_Gripper_date);
                heightText6.setText(nour_member_height);
                ageText6.setText(nour_member_age);
                break;
            case "heart"  : //量心率
                heartLayout.setVisibility(View.VISIBLE);
                title += "心率";
                String nour_HeartRate_value = "";
                if (resultdata.has("nour_HeartRate_value"))
                    nour_HeartRate_value = resultdata.getString("nour_HeartRate_value");
                if (resultdata.has("nour_HeartRate_result"))
                    Result = resultdata.getString("nour_HeartRate_result");
                if (resultdata.has("lest_nour_HeartRate_date"))
                    lest_nour_HeartRate_date = resultdata.getString("lest_nour_HeartRate_date");
                else
                    lest_nour_HeartRate_date = "";
                String nour_HeartRate_FitValue = "";
                if (resultdata.has("nour_HeartRate_FitValue"))
                    nour_HeartRate_FitValue = resultdata.getString("nour_HeartRate_FitValue");
                if (resultdata.has("nour_member_height"))
                    nour_member_height = resultdata.getString("nour_member_height");
                else
                    nour_member_height = "";

                if (resultdata.has("nour_member_age"))
                    nour_member_age = resultdata.getString("nour_member_age");
                else
                    nour_member_age = "";

                heartText.setText(nour_HeartRate_value);
                normalheartText.setText(nour_HeartRate_FitValue);
                dateText.setText(lest_nour_HeartRate_date);
                heightText7.setText(nour_member_height);
                ageText7.setText(nour_member_age);
                break;
            case "sleep" :  //量睡眠
                sleepLayout.setVisibility(View.VISIBLE);
                title += "睡眠分析";
                String nour_Sleep_value = "";
                if (resultdata.has("nour_Sleep_value"))
                    nour_Sleep_value = resultdata.getString("nour_Sleep_value");
                if (resultdata.has("nour_Sleep_result"))
                    Result = resultdata.getString("nour_Sleep_result");
                if (resultdata.has("lest_nour_Sleep_date"))
                    lest_nour_Sleep_date = resultdata.getString("lest_nour_Sleep_date");
                else
                    lest_nour_Sleep_date = "";
                String nour_Sleep_FitValue = "";
                if (resultdata.has("nour_Sleep_FitValue"))
                    nour_Sleep_FitValue = resultdata.getString("nour_Sleep_FitValue");
                if (resultdata.has("nour_member_height"))
                    nour_member_height = resultdata.getString("nour_member_height");
                else
                    nour_member_height = "";

                if (resultdata.has("nour_member_age"))
                    nour_member_age = resultdata.getString("nour_member_age");
                else
                    nour_member_age = "";

                sleepText.setText(nour_Sleep_value);
                normalSleepText.setText(nour_Sleep_FitValue);
                dateText.setText(lest_nour_Sleep_date);
                heightText8.setText(nour_member_height);
                ageText8.setText(nour_member_age);
                break;
            case "pedometer":   //量計步器
                pedoLayout.setVisibility(View.VISIBLE);
                title += "計步器";
                String nour_step_number = "";
                if (resultdata.has("nour_step_number"))
                    nour_step_number = resultdata.getString("nour_step_number");

                if (resultdata.has("nour_pedometer_Result"))
                    Result = resultdata.getString("nour_pedometer_Result");

                if (resultdata.has("lest_nour_pedometer_date"))
                    lest_nour_pedometer_date = resultdata.getString("lest_nour_pedometer_date");
                else
                    lest_nour_pedometer_date = "";

                String nour_pedometer_value = "";
                if (resultdata.has("nour_pedometer_value"))
                    nour_pedometer_value = resultdata.getString("nour_pedometer_value");

                if (resultdata.has("nour_member_height"))
                    nour_member_height = resultdata.getString("nour_member_height");
                else
                    nour_member_height = "";

                if (resultdata.has("nour_member_age"))
                    nour_member_age = resultdata.getString("nour_member_age");
                else
                    nour_member_age = "";

                pedoText.setText(nour_step_number);
                normalPedoText.setText(nour_pedometer_value);
                dateText.setText(lest_nour_pedometer_date);
                heightText4.setText(nour_member_height);
                ageText4.setText(nour_member_age);
                break;
        }

        // Result codes "1" to "5" map to progress 0, 25, 50, 75 and 100. Codes 1 and 2 show the
        // low icon, 3 shows the normal icon, and 4 and 5 show the high icon. Any other text,
        // including "" when the key was absent, falls to default and is drawn like code 3.
        switch (Result){
            case "1":   //過低
                progressBar.setProgress(0);
                statusPic.setImageResource(R.drawable.icon_low_mark);
                statusPic2.setImageResource(R.drawable.icon_low_mark);
                break;
            case "2":   //稍低
                progressBar.setProgress(25);
                statusPic.setImageResource(R.drawable.icon_low_mark);
                statusPic2.setImageResource(R.drawable.icon_low_mark);
                break;
            case "3":   //適中
                progressBar.setProgress(50);
                statusPic.setImageResource(R.drawable.icon_normal_mark);
                statusPic2.setImageResource(R.drawable.icon_normal_mark);
                break;
            case "4":   //稍高
                progressBar.setProgress(75);
                statusPic.setImageResource(R.drawable.icon_high_mark);
                statusPic2.setImageResource(R.drawable.icon_high_mark);
                break;
            case "5":   //過高
                progressBar.setProgress(100);
                statusPic.setImageResource(R.drawable.icon_high_mark);
                statusPic2.setImageResource(R.drawable.icon_high_mark);
                break;
            default:    //適中
                //name :適中 percent:50
                progressBar.setProgress(50);
                statusPic.setImageResource(R.drawable.icon_normal_mark);
                statusPic2.setImageResource(R.drawable.icon_normal_mark);
                break;
        }
        // Runs after all views are filled. setTop adds or replaces the TopFragment that shows the
        // title.
        setTop("每日檢測"+title);
    }

    /**
     * Retry opens the insert screen and record opens the history screen. Both go through
     * goToActivity's double-tap guard; confirm just finishes.
     */
    private void setListener(){
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToActivity("insert");
            }
        });

        recordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToActivity("record");
            }
        });

        comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Time of the last accepted navigation tap, read from the elapsedRealtime clock. 0 means no
     * tap has been accepted yet.
     */
    private long mLastClickTime = 0;
    private void goToActivity(String name){
        // Taps less than 1000 ms after the last accepted one are dropped. After an accepted tap at
        // 5000 ms, a tap at 5600 ms gives 600 < 1000 and returns; a tap at 6100 ms gives 1100 and
        // goes through. elapsedRealtime keeps counting through sleep and ignores wall-clock
        // changes.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000)
            return;
        mLastClickTime = SystemClock.elapsedRealtime();

        Intent intent = new Intent();
        // "home", "insert" and "record" each choose a target screen. The buttons on this screen
        // use only "insert" and "record".
        switch (name){
            case "home" :
                intent = new Intent(this, DailyMeasureHomepageActivity.class);
                break;
            case "insert" :
                intent = new Intent(this, DailyMeasureInsertActivity.class);
                break;
            case "record" :
                intent = new Intent(this, DailyMeasureHistoryActivity.class);
                break;
        }
        // Forwarding both extras lets the next screen open on the same measurement type and
        // member.
        intent.putExtra("modelName",modelName);
        intent.putExtra("nour_member_sno",nour_member_sno);
        startActivity(intent);
        // This screen finishes after the new one starts, so going back from the new screen does
        // not return to this result.
        globals.exit(this.getLocalClassName());
        finish();
    }

    /**
     * Every view field is looked up here once. This must run before getDataFromIntent writes to
     * the views and before setListener attaches click handlers.
     */
    private void setFindViewById() {
        comfirm = findViewById(R.id.button3);
        statusPic = findViewById(R.id.statusPic);
        headPic = findViewById(R.id.headPic);

        progressBar = findViewById(R.id.progressBar);
        // The account name is shown in the view with id revText.
        nameText = findViewById(R.id.revText);
        dateText = findViewById(R.id.dateText);
        heightText = findViewById(R.id.heightText);
        ageText = findViewById(R.id.ageText);      //量身高腰圍體重

        heightText2 = findViewById(R.id.heightText2);
        ageText2 = findViewById(R.id.ageText2);    //量血糖

        heightText3 = findViewById(R.id.heightText3);
        ageText3 = findViewById(R.id.ageText3);    //量體溫

        heightText4 = findViewById(R.id.heightText4);
        ageText4 = findViewById(R.id.ageText4);    //量計步器

        heightText5 = findViewById(R.id.heightText5);
        ageText5 = findViewById(R.id.ageText5);    //量視力

        heightText6 = findViewById(R.id.heightText6);
        ageText6 = findViewById(R.id.ageText6);    //量握力

        heightText7 = findViewById(R.id.heightText7);
        ageText7 = findViewById(R.id.ageText7);    //量心率

        heightText8 = findViewById(R.id.heightText8);
        ageText8 = findViewById(R.id.ageText8);    //量睡眠

        //量身高腰圍體重
        mhLayout = findViewById(R.id.mhLayout);
        lastFatRateText = findViewById(R.id.lastFatRateText);
        fatRateText = findViewById(R.id.fatRateText);
        normalFatRateText = findViewById(R.id.normalFatRateText);
        statusPic2 = findViewById(R.id.statusPic2);

        //量血壓
        pressureLayout = findViewById(R.id.pressureLayout);
        sbpText = findViewById(R.id.sbpText);
        dbpText = findViewById(R.id.dbpText);
        normalSbpText = findViewById(R.id.normalSbpText);
        normalDbpText = findViewById(R.id.normalDbpText);

        //量血糖
        sugarLayout = findViewById(R.id.sugarLayout);
        sugarStatusText = findViewById(R.id.sugarStatusText);
        sugarText = findViewById(R.id.sugarText);
        normalSugarText = findViewById(R.id.normalSugarText);

        //量體溫
        tempLayout = findViewById(R.id.tempLayout);
        tempLibText = findViewById(R.id.tempLibText);
        tempText = findViewById(R.id.tempText);
        normalTempText = findViewById(R.id.normalTempText);

        //量計步器
        pedoLayout = findViewById(R.id.pedoLayout);
        pedoText = findViewById(R.id.pedoText);
        normalPedoText = findViewById(R.id.normalPedoText);

        //量視力
        visionLayout = findViewById(R.id.visionLayout);
        rightVisionText = findViewById(R.id.rightVisionText);
        leftVisionText = findViewById(R.id.leftVisionText);
        normalVisionText = findViewById(R.id.normalVisionText);

        //量握力
        gripLayout = findViewById(R.id.gripLayout);
        gripText = findViewById(R.id.gripText);
        normalGripText = findViewById(R.id.normalGripText);

        //心率
        heartLayout = findViewById(R.id.heartLayout);
        heartText = findViewById(R.id.heartText);
        normalheartText = findViewById(R.id.normalHeartText);

        //睡眠
        sleepLayout = findViewById(R.id.sleepLayout);
        sleepText = findViewById(R.id.sleepText);
        normalSleepText = findViewById(R.id.normalSleepText);


        retryBtn = findViewById(R.id.retryBtn);
        recordBtn = findViewById(R.id.recordBtn);
    }

    /**
     * Reads the first array element. Its status key may be "Status" or "status", and only "1"
     * (compared case-insensitively) counts as success. On success, the first entry of "List"
     * supplies the contraction, diastolic and date values, each read with getString, so a missing
     * key throws JSONException to success's caller. Any other status leaves the screen unchanged.
     */
    private void setQueryBlutdruckList(JSONArray para) throws JSONException {
        JSONObject obj = para.getJSONObject(0);
        String key = obj.has("Status")?"Status":"status";
        if (obj.getString(key).equalsIgnoreCase("1")) {

            JSONObject listOBJ = obj.getJSONArray("List").getJSONObject(0);

            String Nour_blood_contraction = listOBJ.getString("Nour_blood_contraction");
            sbpText.setText(Nour_blood_contraction);

            String Nour_blood_diastolic = listOBJ.getString("Nour_blood_diastolic");
            dbpText.setText(Nour_blood_diastolic);

            String Nour_blood_date = listOBJ.getString("Nour_blood_date");
            dateText.setText(Nour_blood_date);


            // These reference ranges are fixed strings, not the "nour_blood_value" text used on
            // the Intent path.
            normalSbpText.setText("90~139");
            normalDbpText.setText("0~89");

            String result =  listOBJ.getString("Nour_blood_Result2");
            // Unlike the numeric codes on the Intent path, this reply carries text levels in
            // "Nour_blood_Result2". Five labels map to 0, 25, 50, 75 and 100, and any other text
            // is drawn as the middle level.
            switch (result){
                case "偏低":
                    progressBar.setProgress(0);
                    statusPic.setImageResource(R.drawable.icon_low_mark);
                    statusPic2.setImageResource(R.drawable.icon_low_mark);

                    break;
                case "稍低":
                    progressBar.setProgress(25);
                    statusPic.setImageResource(R.drawable.icon_low_mark);
                    statusPic2.setImageResource(R.drawable.icon_low_mark);
                    break;
                case "適中":
                    progressBar.setProgress(50);
                    statusPic.setImageResource(R.drawable.icon_normal_mark);
                    statusPic2.setImageResource(R.drawable.icon_normal_mark);
                    break;
                case "稍高":
                    progressBar.setProgress(75);
                    statusPic.setImageResource(R.drawable.icon_high_mark);
                    statusPic2.setImageResource(R.drawable.icon_high_mark);
                    break;
                case "偏高":
                    progressBar.setProgress(100);
                    statusPic.setImageResource(R.drawable.icon_high_mark);
                    statusPic2.setImageResource(R.drawable.icon_high_mark);
                    break;
                default:
                    progressBar.setProgress(50);
                    statusPic.setImageResource(R.drawable.icon_normal_mark);
                    statusPic2.setImageResource(R.drawable.icon_normal_mark);
                    break;
            }
        }

    }
    /**
     * Builds the request map. "type" names the query, and "information_sno" comes from the
     * account. The "btime" and "etime" values come from DateTools and are reformatted with
     * getDateFormat. success and fail act on the same name, "queryBlutdruckList", that is sent
     * here as the type.
     */
    protected void webapi_queryBlutdruckList() {
        Api_pub webapi = new Api_pub(this);
        Map<String, String> map = new HashMap<>();

        map.put("type", "queryBlutdruckList");
        map.put("information_sno", this.accountData.getInformation_sno());

        String eTime = DateTools.getNowDate(8);
        // bTime is derived from eTime with datePlus(eTime, -1) before eTime is reformatted, so
        // datePlus receives the value exactly as getNowDate returned it.
        String bTime = DateTools.datePlus(eTime, -1);
        eTime = DateTools.getDateFormat(eTime, false, "7");
        bTime = DateTools.getDateFormat(bTime, false, "7");

        map.put("btime", bTime);
        map.put("etime", eTime);
        webapi.queryBlutdruckList(this.globals.getVGHTaichungURLBase(), map);
    }
    /**
     * Creates a new TopFragment on each call. If the container is empty, the fragment is added
     * with no back-stack entry; otherwise it replaces the fragment already there.
     */
    public void setTop(String MainTitle) {
        //設置TopFragment標題
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentById(R.id.modeltopLayout);
        TopFragment topFragment = TopFragment.newInstance(MainTitle, 6);

        if (fragment == null) {
            transaction.add(R.id.modeltopLayout, topFragment, TopFragment.class.getName());
            transaction.commit();
        } else {
            transaction.replace(R.id.modeltopLayout, topFragment, TopFragment.class.getName());
            // a bar with the same title, such as one restored with the screen, gets no entry
            if (!TopFragment.showsTitle(fragment, MainTitle))
                transaction.addToBackStack(TopFragment.class.getSimpleName());
            transaction.commit();
        }

    }

    /**
     * The tab, grid and picture callbacks and both right-hand top-bar buttons have empty bodies;
     * this screen does nothing for them.
     */
    @Override
    public void selectTab(int checktabid) {

    }

    /**
     * The top bar's left button hands the local class name to globals.exit and finishes, like the
     * navigation path, but opens no other screen.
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

    @Override
    public void gridviewCallback(int position) {

    }

    @Override
    public void picClick(int picResId) {

    }
    //endregion
}
