package tw.com.gartavan.app.scss19.advantech.VGHTaichung.homebloodglucose;

import android.app.Activity;

public class HomeBloodGlucoseMainActivity extends Activity {
}
