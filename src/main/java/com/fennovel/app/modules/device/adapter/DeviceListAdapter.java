/*
 * Backs an ExpandableListView of device groups. The caller sets the groups and merges in per-group
 * device lists keyed by group id; a group with no entry has no children yet. notifyIsReq marks
 * groups as loading, which swaps their total for a progress bar. Selection is kept as one
 * comma-terminated IMEI string that setupAllChecked rebuilds and getChildView reads to tick check
 * boxes.
 */
package com.fennovel.app.modules.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennovel.app.R;
import com.fennovel.app.common.LanguageUtil;
import com.fennovel.app.entitys.DevListOrganize;
import com.fennovel.app.entitys.Device;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The device list: DevListOrganize groups, each with the devices loaded for it (child data keyed
 * by group id). A group whose devices are being requested shows a progress bar instead of its
 * total.
 */
public class DeviceListAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private LanguageUtil mLanguageUtil = LanguageUtil.getInstance();
    private List<DevListOrganize> mGroupData = new ArrayList<DevListOrganize>();
    /**
     * Because this is a ConcurrentHashMap, keys and lists must not be null.
     */
    private Map<String, List<Device>> mChildData = new ConcurrentHashMap<String, List<Device>>();
    /** Ids of the groups whose devices are being requested. */
    private Set<String> mReqGroups = new HashSet<String>();
    /** Selection mode: the device rows show check boxes. */
    public boolean mIsShowCheckBox;
    /** The selected devices' IMEIs, each followed by a comma. */
    public String mSelectimeis = "";

    public DeviceListAdapter(Context context) {
        mContext = context;
    }

    public void setGroupData(List<DevListOrganize> groups) {
        // A null list becomes an empty one, so getGroupCount returns 0. A non-null list is kept by
        // reference, and the list is not redrawn here.
        mGroupData = groups == null ? new ArrayList<DevListOrganize>() : groups;
    }

    public void setChildData(Map<String, List<Device>> childData) {
        // The map is copied, so later changes to the caller's map don't reach the adapter. Unlike
        // addChildData, this drops every group loaded before.
        mChildData = new ConcurrentHashMap<String, List<Device>>(childData);
    }

    public void addChildData(Map<String, List<Device>> childData) {
        // Merges the new lists: a group id already present gets its list replaced, and other
        // groups are kept.
        mChildData.putAll(childData);
    }

    public Map<String, List<Device>> getChildData() {
        // Returns the live map, not a copy.
        return mChildData;
    }

    /** Marks the group as loading (isReq) or not, and redraws when notify is true. */
    public void notifyIsReq(boolean isReq, String groupId, boolean notify) {
        if (isReq) {
            mReqGroups.add(groupId);
        } else {
            mReqGroups.remove(groupId);
        }
        // Passing notify false lets a caller change several groups and redraw once.
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /** Selects every loaded device, or none. */
    public void setupAllChecked(boolean checked) {
        StringBuilder imeis = new StringBuilder();
        if (checked) {
            // Only groups whose devices are loaded contribute. For example, loaded groups with
            // devices A, B and C give "A,B,C,". Passing false leaves the string empty, and nothing
            // is redrawn here.
            for (List<Device> devices : mChildData.values()) {
                for (Device device : devices) {
                    imeis.append(device.imei).append(",");
                }
            }
        }
        mSelectimeis = imeis.toString();
    }

    @Override
    public int getGroupCount() {
        return mGroupData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group not yet loaded counts zero children, so it can expand but shows no rows.
        List<Device> devices = mChildData.get(mGroupData.get(groupPosition).id);
        return devices == null ? 0 : devices.size();
    }

    @Override
    public DevListOrganize getGroup(int groupPosition) {
        return mGroupData.get(groupPosition);
    }

    @Override
    public Device getChild(int groupPosition, int childPosition) {
        // The list calls this only for positions allowed by getChildrenCount, so the group's list
        // exists here.
        return mChildData.get(mGroupData.get(groupPosition).id).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions and hasStableIds is false, so rows are rebound by position after each
        // change.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.device_list_group_item, parent, false);
            holder = new GroupHolder();
            holder.mArrow = (ImageView) convertView.findViewById(R.id.iv_groupaddimg);
            holder.mName = (TextView) convertView.findViewById(R.id.tv_groupname);
            holder.mTotal = (TextView) convertView.findViewById(R.id.tv_total);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_group_loading);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        DevListOrganize group = mGroupData.get(groupPosition);
        // The total falls back to the inline list size, then to "0", as the docking header does.
        String total = group.total;
        // For example, a null total with 3 inline devices shows "3". A total of "" shows "0" even
        // with inline devices, because the first test needs null. A null total with no inline
        // devices also gives "0".
        if (total == null && group.deviceInfoList != null && group.deviceInfoList.size() > 0) {
            total = group.deviceInfoList.size() + "";
        } else if (total == null || total.equalsIgnoreCase("")) {
            total = "0";
        }
        // For a group with this fixed name, the localized default_group label is shown and the
        // total gets spaces inside the brackets: "( 5 )" instead of "(5)".
        if ("\u9ed8\u8ba4\u7ec4".equals(group.organizeName)) {
            holder.mName.setText(mLanguageUtil.getString("default_group"));
            holder.mTotal.setText("( " + total + " )");
        } else {
            holder.mName.setText(group.organizeName);
            holder.mTotal.setText("(" + total + ")");
        }
        holder.mArrow.setBackgroundResource(isExpanded ? R.drawable.device_list_down : R.drawable.device_list_left);
        // While the group's id is in mReqGroups, the progress bar replaces the total.
        boolean loading = mReqGroups.contains(group.id);
        holder.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        holder.mTotal.setVisibility(loading ? View.GONE : View.VISIBLE);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.device_list_child_item, parent, false);
        }
        Device device = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.tv_device_name)).setText(device.deviceName);
        // "1" means online and "2" means offline; any other value, null included, shows as
        // inactive.
        int status = "1".equals(device.status) ? R.drawable.device_status_online
                : "2".equals(device.status) ? R.drawable.device_status_offline : R.drawable.device_status_inactive;
        ((ImageView) convertView.findViewById(R.id.iv_device_status)).setImageResource(status);
        CheckBox check = (CheckBox) convertView.findViewById(R.id.cb_device_check);
        check.setVisibility(mIsShowCheckBox ? View.VISIBLE : View.GONE);
        // A row is checked when the selection string contains its IMEI followed by a comma, the
        // form setupAllChecked builds.
        check.setChecked(mSelectimeis != null && mSelectimeis.contains(device.imei + ","));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public static class GroupHolder {
        public ImageView mArrow;
        public TextView mName;
        public TextView mTotal;
        public ProgressBar progressBar;
    }
}
