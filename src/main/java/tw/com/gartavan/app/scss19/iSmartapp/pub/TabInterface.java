/*
 * Receives the index of the tapped tab, after TabFragment has already highlighted it.
 */
package tw.com.gartavan.app.scss19.iSmartapp.pub;

/**
 * TabFragment 點選頁籤的回呼，由放置頁籤的畫面實作
 */
public interface TabInterface {

    void selectTab(int position);
}
