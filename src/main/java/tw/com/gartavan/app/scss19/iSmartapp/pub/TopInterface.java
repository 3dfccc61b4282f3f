package tw.com.gartavan.app.scss19.iSmartapp.pub;

/**
 * TopFragment 標題列按鈕的回呼，由放置標題列的畫面實作
 */
public interface TopInterface {

    // 左鍵 (返回)
    void topLeftClick();

    // 右鍵 (選單)
    void topRightClick();

    // 第二個右鍵
    void topRightClick2();
}
