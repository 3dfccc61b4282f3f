/*
 * Builds the daily-measure hub. It adds one button for each entry of
 * DailyMeasureInsertActivity.MEASURES, which opens that measure's input screen, and one button
 * that opens the chart screen.
 */
package tw.com.gartavan.app.scss19.iSmartapp.model.wisehealth.dailymeasure;

import android.content.Intent;
import android.os.Bundle;

import tw.com.gartavan.app.scss19.iSmartapp.pub.HubActivity;
import tw.com.gartavan.app.scss19.iSmartapp.utils.daolibs.daoAccount;

/**
 * 每日檢測：每種量測一個按鈕開啟輸入畫面，另一個開啟量測數據圖表
 */
public class DailyMeasureHomepageActivity extends HubActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String nour_member_sno = daoAccount.getInstance(this).getAccount().getUserid();
        for (String[] measure : DailyMeasureInsertActivity.MEASURES) {
            // Setting modelName here means addButton keeps it instead of putting in this hub's own
            // modelName; the chart button below sets none, so it inherits the hub's.
            addButton(measure[1], new Intent(this, DailyMeasureInsertActivity.class)
                    .putExtra("modelName", measure[0]).putExtra("nour_member_sno", nour_member_sno));
        }
        addButton("量測數據", new Intent(this, DailyMeasureLineChartActivity.class).putExtra("nour_member_sno", nour_member_sno));
    }
}
