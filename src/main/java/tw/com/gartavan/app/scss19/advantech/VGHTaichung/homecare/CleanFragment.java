/*
 * Empty fragment whose onBackPressed returns false, so the back press is reported as not handled.
 */
package tw.com.gartavan.app.scss19.advantech.VGHTaichung.homecare;

import androidx.fragment.app.Fragment;

/**
 * 本版本未提供此功能頁
 */
public class CleanFragment extends Fragment {

    // 返回鍵由此頁處理時回傳 true
    public boolean onBackPressed() {
        return false;
    }
}
