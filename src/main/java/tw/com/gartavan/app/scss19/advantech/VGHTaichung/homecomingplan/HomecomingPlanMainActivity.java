/*
 * Homecoming-plan screen that acts as the first of four tabs. After the inherited setup, it
 * inflates a tab strip into hubLayout, highlights tab one and wires tabs two to four to other
 * screens. Each tab click passes the inherited modelName on and finishes this activity, so
 * switching tabs replaces this screen instead of stacking on top of it.
 */
package tw.com.gartavan.app.scss19.advantech.VGHTaichung.homecomingplan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import tw.com.gartavan.app.scss19.advantech.VGHTaichung.R;
import tw.com.gartavan.app.scss19.iSmartapp.pub.HubActivity;

/**
 * 返家計畫：分頁 0 (健檢訊息)；分頁 1-3 開啟傷口照護、行事曆、胰島素紀錄表並關閉本畫面
 */
public class HomecomingPlanMainActivity extends HubActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout hubLayout = findViewById(R.id.hubLayout);
        // Inflating with hubLayout as the root attaches the tab strip to it. hubLayout must
        // therefore exist once super.onCreate has returned.
        getLayoutInflater().inflate(R.layout.homecoming_plan_tabs, hubLayout);
        // 本畫面為第一個分頁
        findViewById(R.id.homecoming_plan_tab_1).setBackgroundColor(ContextCompat.getColor(this, R.color.md_pink_400));
        ((TextView) findViewById(R.id.homecoming_plan_tab_text_1)).setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
        setTab(R.id.homecoming_plan_tab_2, new Intent(this, WoundCareActivity.class));
        setTab(R.id.homecoming_plan_tab_3, new Intent(this, HomecomingPlanScheduleActivity.class));
        setTab(R.id.homecoming_plan_tab_4, new Intent(this, InsulinRecordActivity.class));
    }

    /**
     * Each tab keeps its own Intent. Every click on that tab reuses the same object, and putExtra
     * overwrites the earlier modelName.
     */
    private void setTab(int id, final Intent intent) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // modelName is read when the tab is clicked, not when the listener is created.
                intent.putExtra("modelName", modelName);
                startActivity(intent);
                // Finishing here means the back key on the opened tab skips this screen.
                finish();
            }
        });
    }
}
