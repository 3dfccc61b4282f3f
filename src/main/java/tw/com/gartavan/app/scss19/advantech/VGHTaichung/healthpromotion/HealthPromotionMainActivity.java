/*
 * Adds a single hub entry that opens the exercise record screen. addButton is called only after
 * super.onCreate, so the inherited hub setup runs first.
 */
package tw.com.gartavan.app.scss19.advantech.VGHTaichung.healthpromotion;

import android.content.Intent;
import android.os.Bundle;

import tw.com.gartavan.app.scss19.iSmartapp.pub.HubActivity;

/**
 * 健康促進：開啟運動紀錄
 */
public class HealthPromotionMainActivity extends HubActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addButton("運動紀錄", new Intent(this, ExerciseRecordActivity.class));
    }
}
