/*
 * Title bar fragment set up only through newInstance arguments: a title and a style number.
 * onCreateView shows the first right button for every style except 6, and the second one only for
 * style 22. Each of the three button taps goes to the host activity cast to TopInterface.
 * showsTitle compares a held bar's title argument without touching its views.
 */
package tw.com.gartavan.app.scss19.iSmartapp.pub;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import tw.com.gartavan.app.scss19.iSmartapp.R;

/**
 * 標題列：左鍵返回、標題、右鍵選單與第二個右鍵，點選時呼叫畫面的 TopInterface
 * 樣式 style：6 只有返回鍵；16、17、24 加上選單鍵；22 再加上第二個右鍵
 */
public class TopFragment extends Fragment {

    private static final String TITLE = "title";
    private static final String STYLE = "style";

    public static TopFragment newInstance(String title, int style) {
        TopFragment fragment = new TopFragment();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putInt(STYLE, style);
        fragment.setArguments(args);
        return fragment;
    }

    /** Whether a top bar that a screen holds (one restored with the screen, say) shows this title. */
    public static boolean showsTitle(Fragment bar, String title) {
        // TextUtils.equals treats two nulls as equal, so a null title matches a bar made with a
        // null title; bar needs arguments, as any bar from newInstance has.
        return TextUtils.equals(title, bar.getArguments().getString(TITLE));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_top, container, false);
        int style = getArguments().getInt(STYLE);
        // 設定標題
        ((TextView) view.findViewById(R.id.top_title)).setText(getArguments().getString(TITLE));

        View rightBtn = view.findViewById(R.id.top_right_btn);
        View right2Btn = view.findViewById(R.id.top_right2_btn);
        // Styles other than 6 and 22, such as 16 in HubActivity, show only the first right button;
        // 22 shows both.
        rightBtn.setVisibility(style == 6 ? View.GONE : View.VISIBLE);
        right2Btn.setVisibility(style == 22 ? View.VISIBLE : View.GONE);

        // The host must implement TopInterface; the cast runs on each tap, not when the bar is
        // created.
        view.findViewById(R.id.top_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TopInterface) getActivity()).topLeftClick();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TopInterface) getActivity()).topRightClick();
            }
        });
        right2Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TopInterface) getActivity()).topRightClick2();
            }
        });
        return view;
    }
}
