/*
 * Turns a screen key or menu label into an explicit Intent and starts that screen, and provides
 * two string helpers for photo lists and HTML bodies. goToActivity handles fixed internal keys,
 * while drawerGoToActivity handles display labels, usually passing along the label and a JSON
 * model as extras. After a drawer navigation starts, drawerGoToActivity hands the label to
 * callLogApi, which posts a usage log to a web API only for the labels it maps to a log type. The
 * class keeps no fields; the only state it reads is a SharedPreferences flag, the stored account
 * and the base URL held by Globals.
 */
package tw.com.gartavan.app.scss19.iSmartapp.model.mall;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import tw.com.gartavan.app.scss19.advantech.VGHTaichung.account.FamilyAccountActivity;
import tw.com.gartavan.app.scss19.advantech.VGHTaichung.account.QuestionnaireActivity;
import tw.com.gartavan.app.scss19.advantech.VGHTaichung.healthpromotion.HealthPromotionMainActivity;
import tw.com.gartavan.app.scss19.advantech.VGHTaichung.homebloodglucose.HomeBloodGlucoseMainActivity;
import tw.com.gartavan.app.scss19.advantech.VGHTaichung.homecare.HomeCareMainFragmentActivity;
import tw.com.gartavan.app.scss19.advantech.VGHTaichung.homecare.HomeCareRehabActivity;
import tw.com.gartavan.app.scss19.advantech.VGHTaichung.homecomingplan.HomecomingPlanMainActivity;
import tw.com.gartavan.app.scss19.advantech.VGHTaichung.interaction.InteractionMainActivity;
import tw.com.gartavan.app.scss19.advantech.VGHTaichung.medication.MedicationInfoMainActivity;
import tw.com.gartavan.app.scss19.advantech.VGHTaichung.personalcase.PersonalCaseFlowActivity;
import tw.com.gartavan.app.scss19.advantech.VGHTaichung.personalcase.PersonalCaseStepActivity;
import tw.com.gartavan.app.scss19.iSmartapp.Globals;
import tw.com.gartavan.app.scss19.iSmartapp.MainActivity;
import tw.com.gartavan.app.scss19.iSmartapp.homepage.HomepageActivity;
import tw.com.gartavan.app.scss19.iSmartapp.model.game.GameListActivity;
import tw.com.gartavan.app.scss19.iSmartapp.model.member.MemberActivity;
import tw.com.gartavan.app.scss19.iSmartapp.model.member.MemberConsumeListActivity;
import tw.com.gartavan.app.scss19.iSmartapp.model.member.MemberContactActivity;
import tw.com.gartavan.app.scss19.iSmartapp.model.member.MemberOrderActivity;
import tw.com.gartavan.app.scss19.iSmartapp.model.member.MemberProductListActivity;
import tw.com.gartavan.app.scss19.iSmartapp.model.member.MemberTrainingActivity;
import tw.com.gartavan.app.scss19.iSmartapp.model.member.MemberTutorialActivity;
import tw.com.gartavan.app.scss19.iSmartapp.model.smartagri.SmartAgriHomepageActivity;
import tw.com.gartavan.app.scss19.iSmartapp.model.wisehealth.WiseHealthHomepageActivity;
import tw.com.gartavan.app.scss19.iSmartapp.model.wisehealth.WiseHealthInfoListActivity;
import tw.com.gartavan.app.scss19.iSmartapp.model.wisehealth.WiseHealthVideoListActivity;
import tw.com.gartavan.app.scss19.iSmartapp.model.wisehealth.dailymeasure.DailyMeasureHomepageActivity;
import tw.com.gartavan.app.scss19.iSmartapp.model.wisehealth.dailymeasure.DailyMeasureMemberListActivity;
import tw.com.gartavan.app.scss19.iSmartapp.model.wisehealth.kingMedTMCA.CancerScreeningActivity;
import tw.com.gartavan.app.scss19.iSmartapp.model.wisehealth.kingMedTMCA.InspectionInfoActivity;
import tw.com.gartavan.app.scss19.iSmartapp.model.wisehealth.kingMedTMCA.KidneyDiseaseActivity;
import tw.com.gartavan.app.scss19.iSmartapp.model.wisehealth.kingMedTMCA.LiverCancerActivity;
import tw.com.gartavan.app.scss19.iSmartapp.model.wisehealth.kingMedTMCA.PreventionCareActivity;
import tw.com.gartavan.app.scss19.iSmartapp.model.wisehealth.kingMedTMCA.SeekMedInfoActivity;
import tw.com.gartavan.app.scss19.iSmartapp.model.wisehealth.kingMedTMCA.VaccinationInfoActivity;
import tw.com.gartavan.app.scss19.iSmartapp.utils.daolibs.daoAccount;
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.WifiUtil;
import tw.com.gartavan.app.scss19.iSmartapp.utils.webapilibs.Callback_WebApi;
import tw.com.gartavan.app.scss19.iSmartapp.webapi.Api_pub;

/**
 * Holds static methods only, so no instance is needed and no state carries over between calls.
 */
public class ModelUtil {
    /**
     * Each recognised key replaces the placeholder Intent with one aimed at its screen and usually
     * adds a "modelName" extra. Any unrecognised key returns from the default branch before
     * startActivity, so nothing opens and the caller gets no signal.
     */
    public static void goToActivity(Context context, final String modelName) {
        System.out.println("modelName = " + modelName);

        Intent intent = new Intent();
        switch (modelName) {
            case "mealMall":
                intent = new Intent(context, MallListActivity.class);
                intent.putExtra("modelName", modelName);
                break;
            case "cart":
                intent = new Intent(context, MallCartActivity.class);
                intent.putExtra("modelName", modelName);
                break;
            // "cart_A" and "cart_B" open the same cart screen as "cart" and differ only in the
            // "type" extra, "shop" or "online"; plain "cart" sends no "type" at all.
            case "cart_A":
                intent = new Intent(context, MallCartActivity.class);
                intent.putExtra("modelName", modelName);
                intent.putExtra("type", "shop");
                break;
            case "cart_B":
                intent = new Intent(context, MallCartActivity.class);
                intent.putExtra("modelName", modelName);
                intent.putExtra("type", "online");
                break;
            case "member_icon08":
                intent = new Intent(context, MemberOrderActivity.class);
                intent.putExtra("modelName", modelName);
                break;
            case "member_icon09":
                intent = new Intent(context, MemberConsumeListActivity.class);
                intent.putExtra("modelName", modelName);
                break;
            case "member_icon10":
                intent = new Intent(context, MemberProductListActivity.class);
                intent.putExtra("modelName", modelName);
                break;
            case "member_icon11":
                intent = new Intent(context, MemberTutorialActivity.class);
                intent.putExtra("modelName", modelName);
                break;
            case "member_icon12":
                intent = new Intent(context, MemberTrainingActivity.class);
                intent.putExtra("modelName", modelName);
                break;
            case "member_icon13":
                intent = new Intent(context, MemberContactActivity.class);
                intent.putExtra("modelName", modelName);
                break;
            // Unlike the other member keys, these two send a fixed label as "modelName" instead of
            // the key that was passed in.
            case "member_icon14":
                intent = new Intent(context, FamilyAccountActivity.class);
                intent.putExtra("modelName", "家屬帳號");
                break;
            case "member_icon15":
                intent = new Intent(context, QuestionnaireActivity.class);
                intent.putExtra("modelName", "滿意度調查");
                break;
            case "member":
                intent = new Intent(context, MemberActivity.class);
                intent.putExtra("modelName", modelName);
                break;
            default:
                return;
        }
        context.startActivity(intent);
    }

    /**
     * Returns true once a screen or external app has been started or the download dialog shown.
     * Returns false for an unknown label, or when the context already is the target screen for the
     * guarded labels. Branches that call model.toString() need a non-null model; branches that
     * never touch model work with null.
     */
    public static boolean drawerGoToActivity(Context context, final String modelName, JSONObject model) {
        System.out.println("modelName = " + modelName);

        Intent intent = new Intent();
        switch (modelName) {
            case "會員中心":
                // Opening the member screen from itself is refused with false, before
                // startActivity and before any log is written.
                if (context instanceof MemberActivity)
                    return false;
                intent = new Intent(context, MemberActivity.class);
                intent.putExtra("modelName", modelName);
                intent.putExtra("model", model.toString());
                break;
            // Both labels open the same sub-homepage, but callLogApi switches on the label, so
            // they are logged as A001 and B001 respectively.
            case "前線媒體商城":
            case "iSmart我要買":
                intent = new Intent(context, MallSubHomepageActivity.class);
                intent.putExtra("modelName", modelName);
                intent.putExtra("model", model.toString());
                break;
            case "健康商城":
                intent = new Intent(context, MallListActivity.class);
                intent.putExtra("modelName", modelName);
                intent.putExtra("model", model.toString());
                intent.putExtra("type","online");
                break;
            // This label opens the same list as "健康商城" but sends "輔具器材" as "modelName" and adds no
            // "type" extra, whereas "健康商城" sends "online".
            case "輔具租售":
                intent = new Intent(context, MallListActivity.class);
                intent.putExtra("modelName", "輔具器材");
                intent.putExtra("model", model.toString());
                break;
            // Which homepage opens depends on a substring of the running app's package name, and
            // the first matching branch wins; any other package opens this app's homepage. The
            // class is resolved by name at run time, so a ClassNotFoundException is printed and
            // not rethrown.
            case "首頁":
                if (context.getPackageName().contains("teleCare")) {
                    // Every package variant is guarded against this app's own HomepageActivity
                    // class, not against the class that is loaded by name below.
                    if (context instanceof HomepageActivity)
                        return false;
                    try {
                        intent = new Intent(context, Class.forName("tw.com.gartavan.app.scss19.teleCareApp.homepage.teleCareHomepageActivity"));
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing homepage
                    // instance in the task and brings that instance forward, instead of stacking
                    // another copy on top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                else if (context.getPackageName().contains("miaoli")) {
                    if (context instanceof HomepageActivity)
                        return false;
                    try {
                        intent = new Intent(context, Class.forName("tw.com.gartavan.app.scss19.miaoliapp.homepage.HomepageActivity"));
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                else if (context.getPackageName().contains("KingMedTMCA")) {
                    if (context instanceof HomepageActivity)
                        return false;
                    try {
                        intent = new Intent(context, Class.forName("tw.com.gartavan.app.scss19.KingMedTMCA.homepage.HomePageActivity"));
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                else {
                    if (context instanceof HomepageActivity)
                        return false;
                    intent = new Intent(context, HomepageActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                break;
            // Starts the external app if the package manager returns a launch intent for it, or
            // offers a store page if it does not. Both paths return true straight away, which
            // skips the shared startActivity and the log call at the end of the method.
            case "智慧安全":
                Intent appIntent = context.getPackageManager().getLaunchIntentForPackage("net.ezhome.smarthome");
                if(appIntent != null) {
                    context.startActivity(appIntent);
                }
                else {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    dialog.setTitle("提示");
                    dialog.setMessage("是否前往下載智慧安全APP?");
                    dialog.setPositiveButton("確定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            // The market: scheme is normally handled by an installed store app. If
                            // nothing can handle it, startActivity throws
                            // ActivityNotFoundException and the same listing is opened again as an
                            // https URL.
                            try {
                                context.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=net.ezhome.smarthome")));
                            } catch (ActivityNotFoundException anfe) {
                                context.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=net.ezhome.smarthome")));
                            }
                        }
                    });
                    // A null listener means the neutral button only dismisses the dialog.
                    dialog.setNeutralButton("取消", null);
                    dialog.show();
                }
                return true;
            case "娛樂中心":
                intent = new Intent(context, GameListActivity.class);
                intent.putExtra("modelName", modelName);
                intent.putExtra("model", model.toString());
                break;
            case "智農產銷":
                intent = new Intent(context, SmartAgriHomepageActivity.class);
                intent.putExtra("modelName", modelName);
                intent.putExtra("model", model.toString());
                break;
            // These three labels share one homepage and the same self-guard as "會員中心". Only "智慧健康"
            // and "居家照護" get a log type later; "生理測量與貼心小叮嚀" is not logged.
            case "生理測量與貼心小叮嚀":
            case "智慧健康":
            case "居家照護":
                if (context instanceof WiseHealthHomepageActivity)
                    return false;
                intent = new Intent(context, WiseHealthHomepageActivity.class);
                intent.putExtra("modelName", modelName);
                intent.putExtra("model", model.toString());
                break;
            case "每日檢測":
                intent = new Intent(context, DailyMeasureHomepageActivity.class);
                intent.putExtra("modelName", modelName);
                break;
            // This screen and the next one are started with no extras.
            case "衛教影片":
                intent = new Intent(context, WiseHealthVideoListActivity.class);
                break;
            case "食養資訊":
                intent = new Intent(context, WiseHealthInfoListActivity.class);
                break;
            case "用藥資訊":
                intent = new Intent(context, MedicationInfoMainActivity.class);
                intent.putExtra("modelName", modelName);
                break;
            case "復健計畫":
                intent = new Intent(context, HomeCareRehabActivity.class);
                intent.putExtra("modelName", modelName);
                break;
            case "健康管理":
            case "治療計畫":
            case "居家服務":
                intent = new Intent(context, HomeCareMainFragmentActivity.class);
                intent.putExtra("modelName", modelName);
                break;
            case "管理師個案評估":
                // getBoolean returns the default true while "FirstLogin" has never been written,
                // so the first entry goes to the flow screen. Entries go to the step screen only
                // after something stores false under that key in "PersonalCaseStatus".
                SharedPreferences sp = context.getSharedPreferences("PersonalCaseStatus", Context.MODE_PRIVATE);
                if (sp.getBoolean("FirstLogin", true))
                    intent = new Intent(context, PersonalCaseFlowActivity.class);
                else
                    intent = new Intent(context, PersonalCaseStepActivity.class);
                break;
            case "就醫資料":
                intent = new Intent(context, SeekMedInfoActivity.class);
                break;
            case "生理量測":
                intent = new Intent(context, DailyMeasureMemberListActivity.class);
                break;
            case "預防接種資料":
                intent = new Intent(context, VaccinationInfoActivity.class);
                break;
            case "檢驗檢查資料":
                intent = new Intent(context, InspectionInfoActivity.class);
                break;
            case "癌症篩檢結果":
                intent = new Intent(context, CancerScreeningActivity.class);
                break;
            case "肝癌風險預測":
                intent = new Intent(context, LiverCancerActivity.class);
                break;
            case "末期腎病評估":
                intent = new Intent(context, KidneyDiseaseActivity.class);
                break;
            case "成人預防保健結果":
                intent = new Intent(context, PreventionCareActivity.class);
                break;
            case "返家血糖":
                intent = new Intent(context, HomeBloodGlucoseMainActivity.class);
                intent.putExtra("modelName", modelName);
                break;
            case "返家計畫":
                intent = new Intent(context, HomecomingPlanMainActivity.class);
                intent.putExtra("modelName", modelName);
                break;
            case "健康促進":
                intent = new Intent(context, HealthPromotionMainActivity.class);
                intent.putExtra("modelName", modelName);
                break;
            case "互動平台":
                intent = new Intent(context, InteractionMainActivity.class);
                intent.putExtra("modelName", modelName);
                break;
            // The stored account is deleted before MainActivity is started with CLEAR_TOP.
            // callLogApi reads the account from daoAccount, so this label is excluded from logging
            // below.
            case "登出本系統":
                daoAccount.getInstance(context).delete();
                intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            default:
                return false;
        }
        // Every branch that ends in break arrives here with a fully built Intent; branches that
        // return earlier never start anything through this call.
        context.startActivity(intent);

        // 紀錄進入選單 Log
        if (!modelName.equals("登出本系統"))
            callLogApi(context, modelName);
        return true;
    }

    /**
     * Any failure in here is caught and printed, so a failed log never undoes the navigation that
     * has already started. That includes a context that does not implement Callback_WebApi, which
     * makes the cast throw ClassCastException. The appid comes from a substring of the package
     * name: 2 for "miaoli", 4 for "HomeRehabi", otherwise 1.
     */
    private static void callLogApi(Context context, final String modelName) {
        try {
            Api_pub api = new Api_pub((Callback_WebApi) context);
            Map<String, String> args = new HashMap<>();
            if (context.getPackageName().contains("miaoli"))
                args.put("appid", "2");
            else if (context.getPackageName().contains("HomeRehabi"))
                args.put("appid", "4");
            else
                args.put("appid", "1");
            // The account name comes from the stored account; if reading it throws, the catch
            // below swallows the error and no request is sent.
            args.put("account", daoAccount.getInstance(context).getAccount().getAccount());
            // Only the listed labels get a log type. "娛樂中心" and every unlisted label fall into the
            // default branch and return before any request is built. For example, "健康商城" under a
            // package matching neither substring yields appid 1, logtype C001 and logcontent "進入
            // 健康商城 應用服務".
            switch (modelName) {
                case "iSmart我要買":
                    args.put("logtype", "A001");
                    break;
                case "前線媒體商城":
                    args.put("logtype", "B001");
                    break;
                case "健康商城":
                    args.put("logtype", "C001");
                    break;
                case "智慧健康":
                case "居家照護":
                    args.put("logtype", "D001");
                    break;
                case "智慧教育":
                    args.put("logtype", "E001");
                    break;
                case "智慧安全":
                    args.put("logtype", "F001");
                    break;
                case "會員中心":
                    args.put("logtype", "G001");
                    break;
                case "娛樂中心":
                default:
                    return;
            }
            args.put("logcontent", String.format("進入 %s 應用服務", modelName));
            args.put("clientip", WifiUtil.getIPAddress(true));
            // The request goes to the base URL held by the Globals singleton, and any reply is
            // delivered through the Callback_WebApi passed to Api_pub.
            api.writeLog(Globals.getInstance().getTargetURLBase(), args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 把 photos 字串分解為 Path+Filename
     * 回傳  List<String> Path+Filename
     */
    public static List<String> getIsmartPhotos(String strPhotos){
        // Expects the form "path|name1,name2". For example, "img/p|a.jpg,b.jpg" yields
        // ["img/p/a.jpg", "img/p/b.jpg"]. A null argument throws at equals.
        List<String> listPhotos = new ArrayList<>();

        if (strPhotos.equals("")) return listPhotos;

        // The input must contain at least one "|" with text after it. String.split drops trailing
        // empty strings, so "p" or "p|" both give a one-element array, and sPhotos[1] then throws
        // ArrayIndexOutOfBoundsException. Any text after a second "|" is ignored.
        String[] sPhotos = strPhotos.split("\\|");
        String sPath = sPhotos[0];
        String[] sPhoto = sPhotos[1].split(",");
        // Each name is joined to the path with a single "/". An empty name between two commas, as
        // in "a,,b", still yields an entry such as "p/".
        for (int i=0;i<sPhoto.length;i++){
            String s1 = sPath.concat("/").concat(sPhoto[i]);
            System.out.println("s1 = " + s1);
            listPhotos.add(s1);
        }

        return listPhotos;
    }

    /*
     * 把 body data 加入 html 標頭及設定 width 寬度滿版
     */
    public static String getHtmlData(String bodyHTML) {
        // The viewport tag sizes the page to the device width with scaling locked. The img rule
        // caps every image at its container's width and keeps its aspect ratio. The body is
        // inserted as given, with no escaping.
        String head = "<html><head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + " <style>img{max-width: 100%; width:auto; height:auto;}</style>"
                + "</head><body>";
        String foot = "</body></html>";
        return head + bodyHTML + foot;
    }
}
