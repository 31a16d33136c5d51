/*
 * Base for one page of the device list. It registers with EventBus in onCreate and unregisters in
 * onDestroy, so the subclass's onEventMainThread gets answers for the fragment's whole life.
 * onCreateView wires the loading view's retry and the pull-to-refresh to getNetData, group clicks
 * to GroupClick, and scrolling to the pinned header. The first onResume loads once; after that
 * only refresh and retry reload. The sort helpers order lists in place, comparing text
 * case-insensitively with null treated as empty.
 */
package com.fennovel.app.modules.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import com.fennovel.app.R;
import com.fennovel.app.common.LanguageUtil;
import com.fennovel.app.common.ToastUtil;
import com.fennovel.app.entitys.DevListOrganize;
import com.fennovel.app.entitys.Device;
import com.fennovel.app.entitys.EventBusModel;
import com.fennovel.app.modules.device.adapter.DeviceListAdapter;
import com.fennovel.app.service.ServiceProcessProxy;
import com.fennovel.app.views.LoadingView;
import com.fennovel.app.views.pulltorefresh.PullToRefreshBase;
import com.fennovel.app.views.pulltorefresh.PullToRefreshExpandableListView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * A page of the device list: groups in a pull-to-refresh ExpandableListView, with a header pinned
 * above the list for the expanded group being scrolled. The subclass requests the data (first
 * show and refresh call getNetData) and answers group clicks.
 */
public abstract class ListItemFragment extends Fragment {

    protected LanguageUtil mLanguageUtil;
    protected ServiceProcessProxy mSProxy;
    protected DeviceListAdapter mAdapter;
    protected PullToRefreshExpandableListView mRefreshView;
    protected LoadingView mLoadingView;
    protected View move_device_layout;
    /** The group header pinned above the list. */
    protected View mDockingHeader;
    private boolean mShown;

    public abstract void onEventMainThread(EventBusModel model);

    public abstract void GroupClick(ExpandableListView parent, View v, int groupPosition, long id);

    public abstract void DockingHeaderUpdate(View headerView, int groupPosition, boolean isExpanded);

    public abstract void getNetData();

    public abstract void getChildNetData(int groupPosition, String mWorkStatus);

    public abstract void getChildNetData(String groupId, String mWorkStatus);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLanguageUtil = LanguageUtil.getInstance();
        try {
            // If the proxy cannot be obtained, the error is only printed and mSProxy stays null.
            mSProxy = ServiceProcessProxy.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.device_list_item_fragment, container, false);
        mRefreshView = (PullToRefreshExpandableListView) view.findViewById(R.id.device_list_refresh);
        mLoadingView = (LoadingView) view.findViewById(R.id.device_list_loading);
        move_device_layout = view.findViewById(R.id.move_device_layout);
        mDockingHeader = view.findViewById(R.id.device_list_docking_header);
        // The page shows its loading state from its first draw, before any data has been
        // requested.
        mLoadingView.showLoadingView();
        mLoadingView.setNetworkRetryListener(new LoadingView.onNetworkRetryListener() {
            @Override
            public void onNetworkRetryEvent() {
                getNetData();
            }
        });
        mAdapter = new DeviceListAdapter(getActivity());
        final ExpandableListView list = mRefreshView.getRefreshableView();
        list.setAdapter(mAdapter);
        list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                GroupClick(parent, v, groupPosition, id);
                // Returning false leaves the click unconsumed, so the list still expands or
                // collapses the group after the subclass's hook has run.
                return false;
            }
        });
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Runs on every scroll callback, so the pinned header always follows the row that
                // is at the top.
                updateDockingHeader(list, firstVisibleItem);
            }
        });
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                getNetData();
            }
        });
        return view;
    }

    /** Pins the group of the first visible row above the list while one of its devices is at the top. */
    private void updateDockingHeader(ExpandableListView list, int firstVisibleItem) {
        // firstVisibleItem is a flat position. Packing it into group and child tells a device row
        // apart from a group row.
        long position = list.getExpandableListPosition(firstVisibleItem);
        // When a group row or any other non-child row is at the top, that row shows itself, so the
        // pinned copy is hidden.
        if (ExpandableListView.getPackedPositionType(position) != ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            mDockingHeader.setVisibility(View.GONE);
            return;
        }
        int group = ExpandableListView.getPackedPositionGroup(position);
        // The subclass fills the header for this group and its expanded state before the header
        // becomes visible.
        DockingHeaderUpdate(mDockingHeader, group, list.isGroupExpanded(group));
        mDockingHeader.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pager resumes only the page it shows, so this is the page's first show.
        if (!mShown) {
            // Later resumes skip this load; refresh and retry call getNetData themselves.
            mShown = true;
            getNetData();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void showToast(String text) {
        ToastUtil.showToast(getActivity(), text);
    }

    /** The network error text for the failure: no connection (isDataError 2) or a server error (3). */
    public void updateNetworkErrorText(EventBusModel model) {
        mLoadingView.setNetworkErrorText(mLanguageUtil.getString(model.isDataError == 3 ? "network_error_hint_server" : "network_error_hint_phone"));
    }

    /** Groups by name; a group has no status of its own. */
    public List<DevListOrganize> sortByStatusAndName(List<DevListOrganize> groups) {
        // The list is sorted in place, and the same list object is returned. Groups with a null
        // name sort first.
        Collections.sort(groups, new Comparator<DevListOrganize>() {
            @Override
            public int compare(DevListOrganize a, DevListOrganize b) {
                return compareText(a.organizeName, b.organizeName);
            }
        });
        return groups;
    }

    /** Devices by status ("1" online, "2" offline, "3" inactive), then by name. */
    public List<Device> sortByStatusAndName2(List<Device> devices) {
        Collections.sort(devices, new Comparator<Device>() {
            @Override
            public int compare(Device a, Device b) {
                // Status strings compare as text, so "1" comes before "2" and "2" before "3".
                // Equal statuses fall back to the name, so "alpha" comes before "Beta" because
                // case is ignored.
                int byStatus = compareText(a.status, b.status);
                return byStatus != 0 ? byStatus : compareText(a.deviceName, b.deviceName);
            }
        });
        return devices;
    }

    private static int compareText(String a, String b) {
        // Null becomes "" on both sides, so a null sorts before any non-empty value and ties with
        // an empty one.
        return (a == null ? "" : a).compareToIgnoreCase(b == null ? "" : b);
    }
}
