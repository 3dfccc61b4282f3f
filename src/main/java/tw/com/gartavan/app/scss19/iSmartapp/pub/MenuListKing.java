/*
 * Subclass that adds no behaviour; both constructors pass straight to MenuList.
 */
package tw.com.gartavan.app.scss19.iSmartapp.pub;

import android.app.Activity;

/**
 * KingMedTMCA 版本的側選單，與 MenuList 相同
 */
public class MenuListKing extends MenuList {

    public MenuListKing() {
    }

    public MenuListKing(Activity activity) {
        super(activity);
    }
}
