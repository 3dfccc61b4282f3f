package tw.com.gartavan.app.scss19.advantech.VGHTaichung.healthpromotion;

import android.app.Activity;

public class HealthPromotionMainActivity extends Activity {
}
