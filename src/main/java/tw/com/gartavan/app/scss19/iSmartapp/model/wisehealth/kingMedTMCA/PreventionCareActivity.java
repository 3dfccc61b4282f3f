package tw.com.gartavan.app.scss19.iSmartapp.model.wisehealth.kingMedTMCA;

import android.app.Activity;

/**
 * 本版本未提供此功能畫面，開啟後為空白頁
 */
public class PreventionCareActivity extends Activity {
}
