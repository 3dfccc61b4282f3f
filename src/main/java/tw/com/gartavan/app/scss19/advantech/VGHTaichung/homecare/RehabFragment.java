package tw.com.gartavan.app.scss19.advantech.VGHTaichung.homecare;

import androidx.fragment.app.Fragment;

/**
 * 本版本未提供此功能頁
 */
public class RehabFragment extends Fragment {
}
