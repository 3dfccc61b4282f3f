package tw.com.gartavan.app.scss19.advantech.VGHTaichung.homecomingplan;

import android.app.Activity;

public class HomecomingPlanMainActivity extends Activity {
}
