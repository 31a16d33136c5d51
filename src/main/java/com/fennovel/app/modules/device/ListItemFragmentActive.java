/*
 * Drives one tab of the device list, shown as groups (organizations) that expand to show their
 * devices. getNetData requests the group list. The success handler sorts the groups, updates the
 * tab counters and seeds child data from the first group's embedded devices plus the cached
 * oldMap. It then either refetches the devices of every group cached in oldMap or expands group 0
 * and fetches its devices. Expanding a group in GroupClick fetches its devices unless the adapter
 * already has them, and collapsing a group drops it from oldMap. Device replies find their group
 * through reqString, falling back to mGroupId, and update both oldMap and the adapter.
 */
package com.fennovel.app.modules.device;

import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovel.app.GlobalData;
import com.fennovel.app.MainActivity;
import com.fennovel.app.R;
import com.fennovel.app.common.C;
import com.fennovel.app.common.ToastUtil;
import com.fennovel.app.entitys.DevListData;
import com.fennovel.app.entitys.DevListOrganize;
import com.fennovel.app.entitys.Device;
import com.fennovel.app.entitys.EventBusModel;
import com.fennovel.app.entitys.PackageModel;
import com.fennovel.app.modules.device.adapter.DeviceListAdapter;
import com.fennovel.app.service.ServiceProcessProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ListItemFragmentActive extends ListItemFragment {
    /**
     * Group positions in this list match the adapter's group positions, because the sorted list is
     * the one passed to setGroupData. Both getChildNetData(int, String) and GroupClick index into
     * it.
     */
    private List<DevListOrganize> mOfflineCarList = new ArrayList<DevListOrganize>();// 车辆

    /**
     * Group id to device list for groups whose devices were loaded and that have not been
     * collapsed since. After a group reload its keys decide which groups are fetched again.
     */
    private Map<String, List<Device>> oldMap = new ConcurrentHashMap<String, List<Device>>();

    private int mOnSize, mOffSize,mActiveSize, mAllSize;
    /**
     * Holder of the most recently clicked group. Any device reply hides this holder's spinner,
     * whichever group the reply is for, and it stays null until the first group click.
     */
    public DeviceListAdapter.GroupHolder mHolder;
    /**
     * Id of the last group expanded by a click, used when a device reply carries no reqString.
     */
    private String mGroupId;

    @Override
    public void onEventMainThread(EventBusModel model) {
        if (model.flag.equals(C.message.getSuccessFlag("GetOrganizeForDevList")) && model.caller.equals("ListItemFragmentActive.getNetData")) {
            PackageModel data = model.getData();
            if (data.code == 0) {// success
                if (!data.isNullRecord) {
                    mOfflineCarList = ((DevListData) data.getData()).orgList;
                    if (mOfflineCarList == null || mOfflineCarList.size() == 0) {
                        mLoadingView.setVisibility(View.VISIBLE);
                        mLoadingView.showNoResultData();
                    } else {
                        mOnSize = ((DevListData) data.getData()).onlineNum;
                        mOffSize = ((DevListData) data.getData()).offlineNum;
                        mActiveSize = ((DevListData) data.getData()).inActiveNum;
                        // Total shown on the "all" tab is the sum of the three counts, e.g. 5
                        // online, 3 offline and 2 inactive give 10.
                        mAllSize = mOnSize + mOffSize + mActiveSize;
                        if (ListFragment.mDevTotal < 1000) {// 注册设备在1000内，每次刷新获取在线，离线，总数
                            ListFragment.mTab.setTabText(0, String.format(mLanguageUtil.getString("main_list_title_all"), mAllSize));
                            ListFragment.mTab.setTabText(1, String.format(mLanguageUtil.getString("main_list_title_on"), mOnSize));
                            ListFragment.mTab.setTabText(2, String.format(mLanguageUtil.getString("main_list_title_off"), mOffSize));
                            ListFragment.mTab.setTabText(3, String.format(mLanguageUtil.getString("main_list_title_active"), mActiveSize));
                        }

                        // Sorted before any use of index 0, so the group seeded and expanded below
                        // is the first one after sorting.
                        mOfflineCarList = sortByStatusAndName(mOfflineCarList);
                        mAdapter.setGroupData(mOfflineCarList);
                        Map<String, List<Device>> map = new ConcurrentHashMap<String, List<Device>>();
                        // The first group's embedded devices are added before putAll, so a cached
                        // oldMap list for the same id replaces them.
                        map.put(mOfflineCarList.get(0).id, mOfflineCarList.get(0).deviceInfoList);
                        map.putAll(oldMap);
                        mAdapter.setChildData(map);

                        // Groups expanded before this refresh have their devices fetched again
                        // with work status "0", while the first-load path and group clicks pass
                        // "1".
                        if (!oldMap.isEmpty()) {
                            Iterator<String> iter = oldMap.keySet().iterator();
                            while (iter.hasNext()) {
                                String key = iter.next();
                                getChildNetData(key, "0");
                            }
                        } else {
                            // With nothing cached, group 0 is expanded and its devices fetched,
                            // matching the entry seeded into the child map above.
                            mRefreshView.getRefreshableView().expandGroup(0, true);
                            getChildNetData(0, "1");
                        }

                        // A reloaded list always leaves selection mode: checkboxes and their
                        // selection are cleared, the move-device bar is hidden and the main radio
                        // group is shown again.
                        mAdapter.mIsShowCheckBox = false;
                        mAdapter.mSelectimeis = "";
                        mAdapter.setupAllChecked(false);
                        move_device_layout.setVisibility(View.GONE);
                        MainActivity.mRadioGroup.setVisibility(View.VISIBLE);
                        mAdapter.notifyDataSetChanged();
                        mLoadingView.setVisibility(View.GONE);
                    }
                } else {
                    // An empty result sets only the inactive tab's counter, to 0; the other tab
                    // texts keep their previous values.
                    ListFragment.mTab.setTabText(3, String.format(mLanguageUtil.getString("main_list_title_active"), 0));
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.showNoResultData();
                }
            } else {
                showToast(data.msg);
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.showNoResultData();
            }
            // Called after every GetOrganizeForDevList success path, whether data, no record or an
            // error code, so the pull-to-refresh spinner always stops.
            mRefreshView.onRefreshComplete();

        } else if (model.flag.equals(C.message.getFailureFlag("GetOrganizeForDevList")) && model.caller.equals("ListItemFragmentActive.getNetData")) {
            // 网络异常
            mLoadingView.setVisibility(View.VISIBLE);
            updateNetworkErrorText(model);
            mLoadingView.showNetworkError();
            mRefreshView.onRefreshComplete();
        }
        if (model.flag.equals(C.message.getSuccessFlag("GetDeviceByOrgIdForDevList")) && model.caller.equals("ListItemFragmentActive.getChildNetData")) {
            // Null checks are needed because mHolder is set only by GroupClick, and the automatic
            // expansion of group 0 never sets it.
            if (null != mHolder && mHolder.progressBar != null) {
                mHolder.progressBar.setVisibility(View.GONE);
            }
            if (null != mHolder && mHolder.mTotal != null) {
                mHolder.mTotal.setVisibility(View.VISIBLE);
            }
            PackageModel data = model.getData();

            String groupId = TextUtils.isEmpty(model.reqString) ? mGroupId : model.reqString;
            if (data.code == 0) {// success
                if (!data.isNullRecord) {
                    Map<String, List<Device>> map = new ConcurrentHashMap<String, List<Device>>();
                    List<Device> deviceList = (List<Device>) data.getData();
                    // 组内车辆排序
                    if (deviceList != null && deviceList.size() >= 2) {
                        deviceList = sortByStatusAndName2(deviceList);
                    }
                    oldMap.put(groupId, deviceList);
                    map.put(groupId, deviceList);
                    mAdapter.addChildData(map);
                } else {
                    // A group with no devices is still cached, as an empty list, so it is fetched
                    // again on the next group reload like any other expanded group.
                    oldMap.put(groupId, new ArrayList<Device>());
                    if ("1".equals(model.isToast)) {
                        ToastUtil.showToast(getActivity(), mLanguageUtil.getString("common_not_result"));
                    }
                }
            } else {
                ToastUtil.showToast(getActivity(), mLanguageUtil.getString("common_not_result"));
            }
            // Clears the group's pending-request state in the adapter on every success-flag
            // outcome, including error codes, so the group can be requested again.
            mAdapter.notifyIsReq(false, groupId, true);

        } else if (model.flag.equals(C.message.getFailureFlag("GetDeviceByOrgIdForDevList")) && model.caller.equals("ListItemFragmentActive.getChildNetData")) {
            ToastUtil.showToast(getActivity(), mLanguageUtil.getString("common_not_result"));

            String groupId = TextUtils.isEmpty(model.reqString) ? mGroupId : model.reqString;
            mAdapter.notifyIsReq(false, groupId, true);
        }
    }

    @Override
    public void GroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // The tag holds the GroupHolder that DeviceListAdapter attached to the group view, which
        // lets the spinner be toggled right away.
        DeviceListAdapter.GroupHolder holder = (DeviceListAdapter.GroupHolder) v.getTag();
        mHolder = holder;
        if(!parent.isGroupExpanded(groupPosition)){
            mGroupId = (mOfflineCarList.get(groupPosition).id);
            // Devices are requested only when the adapter has no entry for this group id; an entry
            // that is already loaded just expands.
            if (mAdapter.getChildData().isEmpty() || !mAdapter.getChildData().containsKey(mOfflineCarList.get(groupPosition).id)) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.mTotal.setVisibility(View.GONE);
                mAdapter.notifyIsReq(true, mGroupId, false);
                getChildNetData(groupPosition, "1");
            }
        }else {
            // Collapsing removes the group from oldMap, so the next group reload will not refetch
            // its devices.
            oldMap.remove(mOfflineCarList.get(groupPosition).id);
            mAdapter.notifyIsReq(false, mOfflineCarList.get(groupPosition).id, false);
        }
      }

    @Override
    public void DockingHeaderUpdate(View headerView, int groupPosition, boolean isExpanded) {
        ImageView mImg = (ImageView) headerView.findViewById(R.id.iv_groupaddimg);
        TextView mTvGroupName = (TextView) headerView.findViewById(R.id.tv_groupname);
        TextView mTvTotal = (TextView) headerView.findViewById(R.id.tv_total);
        // Falls back to the size of the embedded device list only when total is null, e.g. null
        // with 4 devices gives "4". A null total with no devices, or an empty total, gives "0".
        String mTotal = mOfflineCarList.get(groupPosition).total;
        if (mTotal == null && mOfflineCarList.get(groupPosition).deviceInfoList != null && mOfflineCarList.get(groupPosition).deviceInfoList.size() > 0) {
            mTotal = mOfflineCarList.get(groupPosition).deviceInfoList.size() + "";
        } else if (mTotal == null || mTotal.equalsIgnoreCase("")) {
            mTotal = "0";
        }
        // For the group whose name equals this fixed literal, the localized default_group label is
        // shown and the count is padded with spaces.
        if ("\u9ed8\u8ba4\u7ec4".equals(mOfflineCarList.get(groupPosition).organizeName)) {
            mTvGroupName.setText(mLanguageUtil.getString("default_group"));
            mTvTotal.setText("( " + mTotal + " )");
        } else {
            mTvGroupName.setText(mOfflineCarList.get(groupPosition).organizeName);
            mTvTotal.setText("(" + mTotal + ")");
        }
        // The docking header's arrow follows the list's actual expanded state for this position,
        // not the isExpanded argument.
        boolean isload = mRefreshView.getRefreshableView().isGroupExpanded(groupPosition);
        if (isload) {
            mImg.setBackgroundResource(R.drawable.device_list_down);
        } else {
            mImg.setBackgroundResource(R.drawable.device_list_left);
        }
    }

    @Override
    public void getNetData() {
        // The proxy is fetched lazily so a refresh can be requested even if it was not set when
        // the fragment was created.
        if (null == mSProxy) {
            try {
                mSProxy = ServiceProcessProxy.getInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Without a logged-in user no request is sent.
        if (GlobalData.getUser() == null) {
            return;
        }
        mSProxy.Method("GetOrganizeForDevList", "3", GlobalData.getUser().id, "");
    }

    //获取子组下面车辆
    @Override
    public void getChildNetData(int groupPosition, String mWorkStatus) {
        // groupPosition must index the current mOfflineCarList, so this is only valid after a
        // group list has been loaded.
        mSProxy.Method("GetDeviceByOrgIdForDevList", "3", GlobalData.getUser().id, mOfflineCarList.get(groupPosition).id, mWorkStatus);
    }

    //获取子组下面车辆
    @Override
    public void getChildNetData(String groupId, String mWorkStatus) {
        // Takes the group id directly, which lets cached oldMap keys be refetched without looking
        // up their positions.
        mSProxy.Method("GetDeviceByOrgIdForDevList", "3", GlobalData.getUser().id, groupId, mWorkStatus);
    }
}
