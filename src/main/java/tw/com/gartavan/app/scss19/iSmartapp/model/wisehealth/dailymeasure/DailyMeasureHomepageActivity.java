package tw.com.gartavan.app.scss19.iSmartapp.model.wisehealth.dailymeasure;

import android.app.Activity;

public class DailyMeasureHomepageActivity extends Activity {
}
