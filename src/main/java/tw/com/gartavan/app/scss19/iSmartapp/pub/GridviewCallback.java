/*
 * One method, called with the position of a tapped list or grid item.
 */
package tw.com.gartavan.app.scss19.iSmartapp.pub;

/**
 * 清單/格狀項目點選的回呼
 */
public interface GridviewCallback {

    void gridviewCallback(int position);
}
