/*
 * Checks the store list reached from the mall's first category. The checks cover its title and the
 * store cards added to a LinearLayout, opening another screen from its drawer, and Back. A
 * recreated copy must come back with a single title bar and an empty fragment back stack. The mall
 * is reached through MallListActivityTest.openMall, and screens are started through
 * AppTestSupport's helpers.
 */
package tw.com.gartavan.app.scss19.advantech.VGHTaichung.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.openDrawer;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.server;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.signIn;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.startNext;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.tapDrawerEntry;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.waitFor;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import tw.com.gartavan.app.scss19.advantech.VGHTaichung.R;
import tw.com.gartavan.app.scss19.advantech.VGHTaichung.medication.MedicationInfoMainActivity;
import tw.com.gartavan.app.scss19.iSmartapp.model.mall.MallListActivity;
import tw.com.gartavan.app.scss19.iSmartapp.model.mall.MallListActivityTest;

@RunWith(RobolectricTestRunner.class)
public class AuxiliaryStoreListFragmentActivityTest {

    /**
     * Looks the id up under the given view, so the same helper reads the window's title and the
     * fields of one store card.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void storeListShowsTheCategorysStoresAndItsDrawerOpensAnotherScreen() throws Exception {
        server();
        MallListActivity mall = MallListActivityTest.openMall(signIn());
        ((RecyclerView) mall.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.layout).performClick();
        AuxiliaryStoreListFragmentActivity store = startNext(AuxiliaryStoreListFragmentActivity.class);
        assertEquals("門市列表", text(store.getWindow().getDecorView(), R.id.top_title));

        LinearLayout stores = store.findViewById(R.id.storeLayout);
        // The cards are added only after the web reply, so the count is waited for before it is
        // checked.
        waitFor(() -> stores.getChildCount() > 0);
        assertEquals(2, stores.getChildCount());   // the 輔具器材 stores only, not 健康商城's
        View first = stores.getChildAt(0);
        assertEquals("輔具中心 西屯門市", text(first, R.id.revText));
        assertEquals("電話：04-23592525", text(first, R.id.phoneText));
        assertEquals("台中市西屯區臺灣大道四段1650號", text(first, R.id.addrText));
        assertEquals("營業時間：週一至週五 08:30-17:30", text(first, R.id.hourText));
        assertEquals("輔具中心 北屯門市", text(stores.getChildAt(1), R.id.revText));

        openDrawer(store);
        tapDrawerEntry(store, "用藥資訊");
        // startNext fails unless the drawer entry asked for exactly this class.
        startNext(MedicationInfoMainActivity.class);

        store.findViewById(R.id.top_left_btn).performClick();
        assertTrue(store.isFinishing());

        // turned, the screen comes back with its one title bar: Back leaves it
        ActivityController<AuxiliaryStoreListFragmentActivity> turned =
                Robolectric.buildActivity(AuxiliaryStoreListFragmentActivity.class, store.getIntent()).setup().recreate();
        assertEquals("門市列表", text(turned.get().getWindow().getDecorView(), R.id.top_title));
        // A zero count means recreation did not stack a second fragment on top, so Back leaves the
        // screen directly.
        assertEquals(0, turned.get().getSupportFragmentManager().getBackStackEntryCount());
    }
}
