package tw.com.gartavan.app.scss19.iSmartapp.model.mall;

import android.app.Activity;

public class MallListActivity extends Activity {
}
