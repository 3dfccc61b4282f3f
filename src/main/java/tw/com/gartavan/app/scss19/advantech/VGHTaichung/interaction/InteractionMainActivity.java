package tw.com.gartavan.app.scss19.advantech.VGHTaichung.interaction;

import android.app.Activity;

public class InteractionMainActivity extends Activity {
}
