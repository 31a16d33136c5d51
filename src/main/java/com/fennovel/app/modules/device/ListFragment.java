package com.fennovel.app.modules.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fennovel.app.R;
import com.fennovel.app.common.LanguageUtil;
import com.fennovel.app.views.CustomTabLayout;

/**
 * The device list of the main screen: the four status tabs (all, online, offline, inactive) over a
 * pager of their pages. Only the inactive page (index 3) exists; the others are left blank, and the
 * list opens on it.
 */
public class ListFragment extends Fragment {

    /** The tabs, whose labels the pages fill with their counts. */
    public static CustomTabLayout mTab;
    /** The number of registered devices. */
    public static int mDevTotal;

    private static final int PAGE_ACTIVE = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.device_list_fragment, container, false);
        mTab = (CustomTabLayout) view.findViewById(R.id.device_list_tab);
        String[] labels = {"main_list_title_all", "main_list_title_on", "main_list_title_off", "main_list_title_active"};
        for (int i = 0; i < labels.length; i++) {
            mTab.setTabText(i, String.format(LanguageUtil.getInstance().getString(labels[i]), 0));
        }
        ViewPager pager = (ViewPager) view.findViewById(R.id.device_list_pager);
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return position == PAGE_ACTIVE ? new ListItemFragmentActive() : new Fragment();
            }

            @Override
            public int getCount() {
                return 4;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mTab.selectTab(position);
            }
        });
        mTab.setViewPager(pager);
        pager.setCurrentItem(PAGE_ACTIVE);
        mTab.selectTab(PAGE_ACTIVE);
        return view;
    }
}
