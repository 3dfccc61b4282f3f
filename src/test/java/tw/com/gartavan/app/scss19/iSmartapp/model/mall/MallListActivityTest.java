/*
 * Checks the assistive-device list opened from the homepage: which products it shows, how prices
 * and discounts appear for the signed-in member's VIP level, and which row layout
 * MallRecyclerViewAdapter makes for each model name. openMall taps the homepage entry, waits until
 * the adapter has items from the local server, and lays the RecyclerView out. rows() can then read
 * the bound child views as name|original|member price|discount strings. The discount tests change
 * the server's products table or the stored account before the app starts.
 */
package tw.com.gartavan.app.scss19.iSmartapp.model.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.server;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.signIn;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.startNext;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.tapHomepageEntry;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.waitFor;

import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tw.com.gartavan.app.scss19.advantech.VGHTaichung.mall.AuxiliaryStoreListFragmentActivity;
import tw.com.gartavan.app.scss19.iSmartapp.MainActivity;
import tw.com.gartavan.app.scss19.iSmartapp.R;
import tw.com.gartavan.app.scss19.iSmartapp.homepage.HomepageActivity;
import tw.com.gartavan.app.scss19.iSmartapp.utils.daolibs.daoAccount;

@RunWith(RobolectricTestRunner.class)
public class MallListActivityTest {

    /** 輔具租售 from the homepage, waiting for its items; the rows laid out. */
    public static MallListActivity openMall(HomepageActivity home) throws Exception {
        tapHomepageEntry(home, "輔具租售");
        MallListActivity mall = startNext(MallListActivity.class);
        RecyclerView list = mall.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // A RecyclerView makes no child views until it is measured and laid out; without this
        // getChildCount() stays 0 and rows() returns an empty list. The fixed 1080 by 4000 size is
        // tall enough for the rows these tests read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return mall;
    }

    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        // Null marks a view the row's layout lacks, such as the price fields of a store row.
        return view == null ? null : view.getText().toString();
    }

    /** Each row as name|original price|member price|discount. */
    private static List<String> rows(MallListActivity mall) {
        RecyclerView list = mall.findViewById(R.id.recyclerView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.revText) + "|" + text(row, R.id.oriPriceText) + "|" + text(row, R.id.newPriceText)
                    + "|" + text(row, R.id.discountText));
        }
        return rows;
    }

    @Test
    public void assistiveDevicesListTheCategorysItemsAndATapOpensTheStoreList() throws Exception {
        server();
        MallListActivity mall = openMall(signIn());   // VIP level D: no plan has a D discount
        assertEquals("輔具器材", ((TextView) mall.findViewById(R.id.top_title)).getText().toString());
        // The discount column shows (100 minus the percent off) / 10, so 15% off gives 8.5 and no
        // discount gives 10.0, as here for level D. Member prices and discounts carry a leading
        // space in the adapter's format.
        assertEquals(Arrays.asList("輕量型輪椅|$12000| $9800| 10.0", "四腳拐杖|$1200| $995| 10.0",
                "居家照護床|$45000| $39900| 10.0"), rows(mall));
        TextView original = ((RecyclerView) mall.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.oriPriceText);
        // The original price is struck through when it is shown beside a member price.
        assertTrue((original.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        ((RecyclerView) mall.findViewById(R.id.recyclerView)).getChildAt(1).findViewById(R.id.layout).performClick();
        AuxiliaryStoreListFragmentActivity store = startNext(AuxiliaryStoreListFragmentActivity.class);
        assertEquals("輔具器材", store.getIntent().getStringExtra("modelName"));
    }

    @Test
    public void aVipLevelWithADiscountPaysTheDiscountedRoundedPrice() throws Exception {
        // P09 has no pro_specialOffer and its plan gives only level A ten percent off, so 3000
        // less 10% is 2700, shown with discount 9.0.
        server().table("products").add(new JSONObject().put("pro_id", "P09").put("category", "輔具器材")
                .put("pro_name", "助行器").put("pro_originalPrice", "3000").put("discountplan", "{\"A\":10}"));
        // The stored account is a level A member; accountType is an int here, and MainActivity
        // signs it in by itself on the next build.
        daoAccount.getInstance(RuntimeEnvironment.getApplication()).updateItem(new JSONObject()
                .put("account", "0933444555").put("password", "vip12345").put("accountType", 0));
        Robolectric.buildActivity(MainActivity.class).setup();
        MallListActivity mall = openMall(startNext(HomepageActivity.class));   // level A
        // 15% off 9800 and 995 (845.75 rounds up); an empty plan keeps the full price; without a
        // special offer the discount comes off the original price
        assertEquals(Arrays.asList("輕量型輪椅|$12000| $8330| 8.5", "四腳拐杖|$1200| $846| 8.5",
                "居家照護床|$45000| $39900| 10.0", "助行器|$3000| $2700| 9.0"), rows(mall));
    }

    /** The first row as the adapter makes and binds it for this model. */
    private static View row(MallListActivity mall, JSONObject data, String model, boolean seeOnly) {
        // The adapter is built outside the list so that a single hand-made record can be bound
        // under any model name; seeOnly is passed straight through.
        MallRecyclerViewAdapter adapter = new MallRecyclerViewAdapter(mall, new ArrayList<>(Arrays.asList(data)), model, seeOnly);
        // The parent is a bare FrameLayout and the view type is 0; the model name, not the view
        // type, decides the layout.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(mall), 0);
        adapter.onBindViewHolder(holder, 0);
        return holder.itemView;
    }

    @Test
    public void theModelPicksTheRowType() throws Exception {
        server();
        MallListActivity mall = openMall(signIn());
        JSONObject shop = new JSONObject().put("shop_name", "西屯門市").put("shop_tel", "04-1234")
                .put("shop_address", "台中市").put("business_time", "09:00-18:00");
        // Both store models share one row type with name, phone and hours, and it has no price
        // field.
        for (String model : new String[]{"實體店面", "溯源餐廳"}) {
            View row = row(mall, shop, model, false);
            assertEquals("西屯門市", text(row, R.id.revText));
            assertEquals("電話：04-1234", text(row, R.id.phoneText));
            assertEquals("營業時間：09:00-18:00", text(row, R.id.hourText));
            assertNull(row.findViewById(R.id.newPriceText));
        }

        JSONObject item = new JSONObject().put("pro_name", "血壓計").put("pro_originalPrice", "2500").put("pro_specialOffer", "1990");
        View row = row(mall, item, "health_mall", false);
        // health_mall rows use the layout that holds donatePic.
        assertNotNull(row.findViewById(R.id.donatePic));
        assertEquals("", text(row, R.id.revText));   // health rows are not bound

        // With seeOnly set, the assistive row keeps its name and discount but hides both prices;
        // the record has no discountplan, so the discount is 10.0.
        row = row(mall, item, "輔具器材", true);
        assertEquals("血壓計", text(row, R.id.revText));
        assertEquals(" 10.0", text(row, R.id.discountText));
        assertEquals(View.GONE, row.findViewById(R.id.oriPriceText).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.newPriceText).getVisibility());
    }
}
