/*
 * Tab strip fragment built from the arguments newInstance sets: one TextView for each title, each
 * a fixed share of the screen width, added to tab_layout. Tapping a tab recolours all tabs, then
 * calls selectTab on the host activity, which must implement TabInterface. The tab marked at start
 * comes from the selected argument and does not call selectTab.
 */
package tw.com.gartavan.app.scss19.iSmartapp.pub;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import tw.com.gartavan.app.scss19.iSmartapp.R;

/**
 * 頁籤列：一畫面寬顯示 countPerView 個頁籤，其餘左右捲動；點選時標示並呼叫畫面的 TabInterface
 */
public class TabFragment extends Fragment {

    public static final String TITLES = "titles";
    private static final String SELECTED = "selected";
    private static final String COUNT_PER_VIEW = "countPerView";

    private TextView[] tabs;

    /**
     * Use this factory rather than the constructor: onCreateView reads titles, selected and
     * countPerView from the arguments bundle.
     */
    public static TabFragment newInstance(String[] titles, int selected, int countPerView) {
        TabFragment fragment = new TabFragment();
        Bundle args = new Bundle();
        args.putStringArray(TITLES, titles);
        args.putInt(SELECTED, selected);
        args.putInt(COUNT_PER_VIEW, countPerView);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab, container, false);
        LinearLayout tabLayout = view.findViewById(R.id.tab_layout);
        String[] titles = getArguments().getStringArray(TITLES);
        int countPerView = getArguments().getInt(COUNT_PER_VIEW);

        tabs = new TextView[titles.length];
        for (int i = 0; i < titles.length; i++) {
            // A final copy of i, so each listener reports its own index.
            final int position = i;
            TextView tab = new TextView(getActivity());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(16);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelected(position);
                    ((TabInterface) getActivity()).selectTab(position);
                }
            });
            // Width comes from the whole screen, not the container: e.g. 1080 px with countPerView
            // 4 gives 270 px per tab, so a fifth tab lies past the edge. countPerView must be at
            // least 1.
            int width = getResources().getDisplayMetrics().widthPixels / countPerView;
            tabLayout.addView(tab, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
            tabs[i] = tab;
        }
        // A selected value outside the titles, such as -1, marks no tab.
        setSelected(getArguments().getInt(SELECTED));
        return view;
    }

    // 選取的頁籤為主色底白字，其餘白底深色字
    private void setSelected(int position) {
        int primary = ContextCompat.getColor(getActivity(), R.color.colorPrimary);
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setBackgroundColor(i == position ? primary : Color.WHITE);
            tabs[i].setTextColor(i == position ? Color.WHITE : Color.DKGRAY);
        }
    }
}
