package tw.com.gartavan.app.scss19.advantech.VGHTaichung.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.openDrawer;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.server;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.signIn;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.startNext;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.tapDrawerEntry;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tw.com.gartavan.app.scss19.advantech.VGHTaichung.R;
import tw.com.gartavan.app.scss19.advantech.VGHTaichung.medication.MedicationInfoMainActivity;
import tw.com.gartavan.app.scss19.iSmartapp.model.mall.MallListActivity;
import tw.com.gartavan.app.scss19.iSmartapp.model.mall.MallListActivityTest;

@RunWith(RobolectricTestRunner.class)
public class AuxiliaryStoreListFragmentActivityTest {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void storeListGetsTheCategoryAndItsDrawerOpensAnotherScreen() throws Exception {
        server();
        MallListActivity mall = MallListActivityTest.openMall(signIn());
        ((RecyclerView) mall.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.layout).performClick();
        AuxiliaryStoreListFragmentActivity store = startNext(AuxiliaryStoreListFragmentActivity.class);
        assertEquals("門市列表", text(store.getWindow().getDecorView(), R.id.top_title));
        assertEquals("輔具器材", store.getSupportFragmentManager()
                .findFragmentById(R.id.auxiliary_store_list_fragment).getArguments().getString("modelName"));

        openDrawer(store);
        tapDrawerEntry(store, "用藥資訊");
        startNext(MedicationInfoMainActivity.class);

        store.findViewById(R.id.top_left_btn).performClick();
        assertTrue(store.isFinishing());
    }
}
