/*
 * Adds two hub entries: the first opens blood glucose entry and the second opens its history. The
 * order of the addButton calls sets their order, and both run after super.onCreate.
 */
package tw.com.gartavan.app.scss19.advantech.VGHTaichung.homebloodglucose;

import android.content.Intent;
import android.os.Bundle;

import tw.com.gartavan.app.scss19.iSmartapp.pub.HubActivity;

/**
 * 返家血糖：開啟血糖紀錄與歷史紀錄
 */
public class HomeBloodGlucoseMainActivity extends HubActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addButton("血糖紀錄", new Intent(this, HomeBloodGlucoseInsertActivity.class));
        addButton("歷史紀錄", new Intent(this, HomeBloodGlucoseHistoryActivity.class));
    }
}
