/*
 * Binds each TaskLog to one item_data_record row. Every time and id field goes through
 * AppStringHelper.emptyDataStr, while the final position is written as latitude, a comma and
 * longitude straight from the getters.
 */
package com.fennovel.app.modules.device.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fennovel.app.R;
import com.fennovel.app.common.AppStringHelper;
import com.fennovel.app.entitys.TaskLog;

/** The task-log records of a tag device: one row per task. */
public class DataRecordAdapter extends BaseQuickAdapter<TaskLog, BaseViewHolder> {

    public DataRecordAdapter() {
        // BaseQuickAdapter inflates this layout for every row.
        super(R.layout.item_data_record);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TaskLog item) {
        // For example, a final latitude of 22.5 and longitude of 113.9 show as "22.5,113.9".
        holder.setText(R.id.tv_task_id, AppStringHelper.emptyDataStr(item.getTaskId()))
                .setText(R.id.tv_start_time, AppStringHelper.emptyDataStr(item.getStartTime()))
                .setText(R.id.tv_end_time, AppStringHelper.emptyDataStr(item.getEndTime()))
                .setText(R.id.tv_final_time, AppStringHelper.emptyDataStr(item.getFinalTime()))
                .setText(R.id.tv_final_position, item.getFinalLat() + "," + item.getFinalLng())
                .setText(R.id.tv_latest_location_time, AppStringHelper.emptyDataStr(item.getLatestLocationTime()));
    }
}
