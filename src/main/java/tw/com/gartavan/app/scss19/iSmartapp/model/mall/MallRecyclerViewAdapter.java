/*
 * Shows a list of JSON records in a RecyclerView, using one of three card layouts chosen by the
 * model string: shop cards for the two physical-store models, health cards for models starting
 * with "health", and product cards for everything else. onCreateViewHolder, the ViewHolder
 * constructor and onBindViewHolder each repeat the same model test, so they must stay in step
 * about which views exist. Product prices are cut by a percentage tied to the user's VIP level,
 * which is read from the stored account at construction. Taps on any card are throttled and passed
 * as a position to the hosting context.
 */
package tw.com.gartavan.app.scss19.iSmartapp.model.mall;

import android.content.Context;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.gartavan.app.scss19.iSmartapp.Globals;
import tw.com.gartavan.app.scss19.iSmartapp.R;
import tw.com.gartavan.app.scss19.iSmartapp.pub.GridviewCallback;
import tw.com.gartavan.app.scss19.iSmartapp.pub.image.MyImageLoader;
import tw.com.gartavan.app.scss19.iSmartapp.utils.daolibs.daoAccount;
import tw.com.gartavan.app.scss19.iSmartapp.utils.schema.AccountData;

public class MallRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private GridviewCallback callback;
    private LayoutInflater mInflater;
    private List<JSONObject> list;
    private String model;
    private String user_vip_level = "";
    private MyImageLoader imageLoader;
    private boolean seeOnly;
    private long mLastClickTime = 0;

    public MallRecyclerViewAdapter(Context context, List<JSONObject> list, String model, boolean seeOnly ) {
        // The context must implement GridviewCallback; any other context makes this cast throw
        // ClassCastException.
        this.callback = ((GridviewCallback) context);
        this.mInflater = LayoutInflater.from(context);
        this.list = list;
        this.model = model;
        // Images are requested at half the device width.
        int imgWidth = Globals.getInstance().getDeviceWidth() / 2;
        imageLoader = new MyImageLoader(context,imgWidth);
        // The VIP level is read only once, so every bound price uses the level the account had
        // when the adapter was built.
        AccountData accountData = daoAccount.getInstance(context).getAccount();
        this.user_vip_level = accountData.getUser_vip_level();
        this.seeOnly = seeOnly;
    }

    /**
     * The held list is changed in place rather than replaced. clear runs before addAll, so passing
     * in the same instance the adapter already holds leaves it empty.
     */
    public void updateData(List<JSONObject> list){
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void cleanPic(){
        imageLoader.clearCache();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;


        // The model string picks the row layout. The ViewHolder constructor and onBindViewHolder
        // must make the same choice, or their findViewById lookups and setText calls hit views
        // that are absent.
        if(this.model.equals("實體店面") || this.model.equals("溯源餐廳") ){
            view = mInflater.inflate(R.layout.activity_mall_list_item_physical, parent, false);
        }else{
            if(this.model.startsWith("health")){
                view = mInflater.inflate(R.layout.activity_mall_list_health, parent, false);
            }else{
                view = mInflater.inflate(R.layout.activity_mall_list_item, parent, false);
            }
        }
        return new MallRecyclerViewAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        MallRecyclerViewAdapter.ViewHolder viewHolder = (MallRecyclerViewAdapter.ViewHolder) holder;




        if(this.model.equals("實體店面") || this.model.equals("溯源餐廳") ){

            try{

                // Every field is optional, and a missing key leaves its empty-string default.
                JSONObject obj = this.list.get(position);

                String photo = "";
                String name   = "";
                String address = "";
                String tel = "";
                String businessTime = "";

                if(obj.has("shop_photo")){
                    photo = obj.getString("shop_photo");
                }

                System.out.println("shop_photo = "+ photo);

                if(obj.has("shop_name")){
                    name = obj.getString("shop_name");
                }

                if(obj.has("shop_address")){
                    address = obj.getString("shop_address");
                }

                if(obj.has("shop_tel")){
                    tel = obj.getString("shop_tel");
                }

                if(obj.has("business_time")){
                    businessTime = obj.getString("business_time");
                }

                // The label prefixes are added even when the value is empty, so an absent phone
                // number still shows the label.
                tel = String.format("電話：%s",tel);
                businessTime = String.format("營業時間：%s",businessTime);

                viewHolder.nameText.setText(name);
                viewHolder.phoneText.setText(tel);
                viewHolder.addrText.setText(address);
                viewHolder.hourText.setText(businessTime);


                // An empty photo path skips the image request altogether.
                if (!photo.equals("")){
                    imageLoader.DisplayImage(photo, viewHolder.pic);
                }


            }catch (JSONException e) {
                e.printStackTrace();
            }

        }else{

            // health items are not bound here
            if(!this.model.startsWith("health")){
                // Any key that is missing falls back to an empty string. A JSONException from a
                // malformed discountplan ends binding for that row at the point where it is
                // thrown.
                try{
                    JSONObject obj = this.list.get(position);
                    String name   = "";
                    String picpath = "";
                    String oriPrice = "";
                    String nowPrice = "";
                    String freight = "";
                    String discountJS = "";
                    String salescount = "";


                    if(obj.has("pro_name")){
                        name = obj.getString("pro_name");
                    }

                    if(obj.has("pro_imgurl")){
                        picpath = obj.getString("pro_imgurl");
                    }

                    if(obj.has("pro_originalPrice")){
                        oriPrice = obj.getString("pro_originalPrice");
                    }

                    if(obj.has("pro_specialOffer")){
                        nowPrice = obj.getString("pro_specialOffer");
                    }

                    if(obj.has("expressFee")){
                        freight = obj.getString("expressFee");
                    }

                    if(obj.has("discountplan")){
                        discountJS = obj.getString("discountplan");
                    }

                    if(obj.has("salescount")){
                        salescount = obj.getString("salescount");
                    }


                    // discountplan holds JSON text that maps a VIP level name to a percentage off.
                    // An empty plan yields an empty object, so the lookup below finds nothing.
                    JSONObject jsdiscount;
                    if(!discountJS.equals("")){
                        jsdiscount = new JSONObject(discountJS);
                    }else{
                        jsdiscount = new JSONObject();
                    }

                    int discount = 0;
                    // If the user's level is not in the plan, the percentage off stays 0.
                    if (jsdiscount.has(this.user_vip_level)) {
                        discount = jsdiscount.getInt(this.user_vip_level);
                    }

                    // From here on, discount holds the percentage actually paid. For example, a
                    // plan entry of 15 for the user's level gives 85, and a user with no entry
                    // pays 100.
                    discount = 100 - discount;

                    // A product without a special offer sells at its original price. The price
                    // used must hold numeric text.
                    double new_price = discount * Double.parseDouble(nowPrice.equals("") ? oriPrice : nowPrice)/100;

                    // The price is rounded to whole dollars. With a special offer of "200" and
                    // discount 85, the result is 85 * 200 / 100 = 170.0, which displays as "
                    // $170".
                    String new_price_str = String.format(Locale.TAIWAN,  " $%.0f", new_price);

                    // The paid percentage is shown in tenths with one decimal: 85 becomes " 8.5"
                    // and 100 becomes " 10.0".
                    String discount_str = String.format(Locale.TAIWAN, " %.1f", discount / 10f );
                    String salescount_String = String.format("月銷售量%s",salescount);


                    viewHolder.nameText.setText(name);
                    // The original price is shown as raw text after "$" and is not discounted. The
                    // ViewHolder constructor draws it with a strike-through.
                    viewHolder.oriPriceText.setText("$".concat(oriPrice));
                    viewHolder.newPriceText.setText(new_price_str);
                    viewHolder.discountText.setText(discount_str);
                    viewHolder.saleCountText.setText(salescount_String);
                    // The sales count text is filled in but always hidden.
                    viewHolder.saleCountText.setVisibility(View.GONE);


                    // In see-only mode, both price views are hidden.
                    if(this.seeOnly){
                        viewHolder.oriPriceText.setVisibility(View.GONE);
                        viewHolder.newPriceText.setVisibility(View.GONE);
                    }


                    if (!picpath.equals("")){

                        // Paths starting with "/uploads" are relative and get the picture server
                        // base prepended. Any other non-empty path is used as it is.
                        if(picpath.startsWith("/uploads")){
                            picpath = Globals.getInstance().getIsmartPicTargetURLBase().concat(picpath);
                        }
                        imageLoader.DisplayImage(picpath, viewHolder.pic);
                    }


                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }




        // This listener is attached for all three layouts, including health rows that skip data
        // binding. It reports the position captured at bind time.
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                callback.gridviewCallback(position);
            }
        });


    }

    @Override
    public int getItemCount() {
        // The count comes straight from the held list, which updateData refills before notifying.
        return this.list.size();
    }

    /**
     * This is an inner class, so it reads the adapter's model field. Fields that the chosen layout
     * does not use stay null, and onBindViewHolder must touch only the fields that its branch
     * sets.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        TextView nameText;
        TextView oriPriceText;
        TextView newPriceText;
        TextView ratingText;
        TextView saleCountText;
        TextView discountText;
        RatingBar ratingBar;
        TextView memoText;
        ImageView pic;
        ImageView supplyPic;
        ImageView leasePic;
        ImageView secondPic;
        ImageView donatePic;

        TextView phoneText;
        TextView addrText;
        TextView hourText;

        ViewHolder(View view) {
            super(view);

            // For shop layouts, the shop name goes into the same revText id that the other layouts
            // use for product names.
            if(model.equals("實體店面") || model.equals("溯源餐廳") ){
                nameText = (TextView) view.findViewById(R.id.revText);
                phoneText = (TextView) view.findViewById(R.id.phoneText);
                addrText = (TextView) view.findViewById(R.id.addrText);
                hourText = (TextView) view.findViewById(R.id.hourText);
                pic = (ImageView)view.findViewById(R.id.picView);
                layout = (LinearLayout) view.findViewById(R.id.layout);

            }else{
                // The health layout keeps references to its badge images and rating text, but this
                // adapter never fills them.
                if(model.startsWith("health")){
                    layout = (LinearLayout) view.findViewById(R.id.layout);
                    nameText = (TextView) view.findViewById(R.id.revText);
                    oriPriceText= (TextView) view.findViewById(R.id.oriPriceText);
                    newPriceText= (TextView) view.findViewById(R.id.newPriceText);
                    ratingText= (TextView) view.findViewById(R.id.ratingText);
                    pic= (ImageView) view.findViewById(R.id.picView);
                    supplyPic = (ImageView) view.findViewById(R.id.supplyPic);
                    leasePic = (ImageView) view.findViewById(R.id.leasePic);
                    secondPic = (ImageView) view.findViewById(R.id.secondPic);
                    donatePic = (ImageView) view.findViewById(R.id.donatePic);

                }else{
                    layout = (LinearLayout) view.findViewById(R.id.layout);
                    nameText = (TextView) view.findViewById(R.id.revText);
                    oriPriceText= (TextView) view.findViewById(R.id.oriPriceText);
                    newPriceText= (TextView) view.findViewById(R.id.newPriceText);
                    ratingText= (TextView) view.findViewById(R.id.ratingText);
                    saleCountText= (TextView) view.findViewById(R.id.saleCountText);
                    discountText= (TextView) view.findViewById(R.id.discountText);
                    pic= (ImageView) view.findViewById(R.id.picView);

                    // strike through the original price
                    Paint tpPrice = oriPriceText.getPaint();
                    tpPrice.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    tpPrice.setAntiAlias(true);

                }
            }




        }

    }

}
