package tw.com.gartavan.app.scss19.iSmartapp.pub;

/**
 * 側選單 (MenuList) 點選項目的回呼；position 為 Globals.getModelMap() 的索引
 */
public interface DrawerCallback {

    void drawerCallback(int position);
}
