/*
 * Side menu fragment. onCreateView lists the modelName of each entry of Globals.getModelMap() in
 * order and shows the account photo. A tap passes the row position to the host activity cast to
 * DrawerCallback, so the position equals the model's index in getModelMap(). The host comes from
 * the constructor or, when the system re-creates the fragment, from onAttach.
 */
package tw.com.gartavan.app.scss19.iSmartapp.pub;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import tw.com.gartavan.app.scss19.iSmartapp.Globals;
import tw.com.gartavan.app.scss19.iSmartapp.R;
import tw.com.gartavan.app.scss19.iSmartapp.pub.image.ImagesUtils;
import tw.com.gartavan.app.scss19.iSmartapp.utils.daolibs.daoAccount;

/**
 * 側選單：使用者照片與 Globals.getModelMap() 的功能項目，點選時呼叫畫面的 DrawerCallback
 */
public class MenuList extends Fragment {

    private Activity activity;
    private ImageView photo;

    // 系統重建畫面時使用
    public MenuList() {
    }

    // activity：放置選單的畫面，須實作 DrawerCallback
    public MenuList(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Replacing the field here means a fragment rebuilt through the no-argument constructor
        // still has its host.
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu_list, container, false);
        photo = view.findViewById(R.id.menu_photo);

        List<String> names = new ArrayList<>();
        // An entry without modelName shows as an empty row, since optString then returns "".
        for (JSONObject model : Globals.getInstance().getModelMap()) {
            names.add(model.optString("modelName"));
        }
        ListView listView = view.findViewById(R.id.menu_list);
        listView.setAdapter(new ArrayAdapter<>(activity, R.layout.fragment_menu_list_item, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ((DrawerCallback) activity).drawerCallback(position);
            }
        });
        // The host must implement DrawerCallback; the cast above runs only when a row is tapped.
        setPhoto();
        return view;
    }

    /**
     * 顯示登入者的照片 (帳號資料中的 base64)；沒有照片時顯示預設圖
     */
    public void setPhoto() {
        // photo is null until onCreateView has run, so an earlier call does nothing.
        if (photo == null) return;
        // Data that BitmapFactory cannot decode yields null, which selects the default drawable.
        Bitmap bitmap = ImagesUtils.Base64ToBitmap(daoAccount.getInstance(activity).getAccount().getPic());
        if (bitmap == null) {
            photo.setImageResource(R.drawable.menu_photo_default);
        } else {
            photo.setImageBitmap(bitmap);
        }
    }
}
