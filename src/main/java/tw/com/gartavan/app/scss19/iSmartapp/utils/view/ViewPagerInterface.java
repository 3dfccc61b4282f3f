/*
 * Callback with the position of the tapped carousel picture.
 */
package tw.com.gartavan.app.scss19.iSmartapp.utils.view;

/**
 * 輪播圖片點選的回呼
 */
public interface ViewPagerInterface {

    void picClick(int position);
}
