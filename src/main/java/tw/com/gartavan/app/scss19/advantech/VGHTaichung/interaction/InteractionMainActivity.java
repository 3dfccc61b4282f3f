/*
 * Fills a HubActivity screen with two entries, each paired with an explicit Intent naming the
 * screen it opens.
 */
package tw.com.gartavan.app.scss19.advantech.VGHTaichung.interaction;

import android.content.Intent;
import android.os.Bundle;

import tw.com.gartavan.app.scss19.iSmartapp.pub.HubActivity;

/**
 * 互動平台：開啟諮詢服務與 Q&A
 */
public class InteractionMainActivity extends HubActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class's setup runs before any button is added.
        super.onCreate(savedInstanceState);
        addButton("諮詢服務", new Intent(this, InteractionConsultActivity.class));
        addButton("Q&A", new Intent(this, InteractionQandAActivity.class));
    }
}
