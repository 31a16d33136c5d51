/*
 * Binds CameraBean rows to the item_channel layout, labelling each with its channel number and
 * flagging the selected one. BaseQuickAdapter calls convert once per visible row.
 */
package com.fennovel.app.modules.message.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fennovel.app.R;
import com.fennovel.app.entitys.CameraBean;

/** The camera channels of a device, the selected one marked. */
public class ChannelAdapter extends BaseQuickAdapter<CameraBean, BaseViewHolder> {

    public interface OnChanelItemClickListener {
        void onChanelItem(CameraBean channelBean);
    }

    /**
     * Every row inflates the same item_channel layout.
     */
    public ChannelAdapter() {
        super(R.layout.item_channel);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CameraBean item) {
        // The number is prefixed with "CH", so channel 2 shows as "CH2".
        holder.setText(R.id.channel_name, "CH" + item.getStreamingChannelInt());
        // Driving the row's selected state from isSel lets a state-dependent background mark the
        // chosen channel; the adapter repaints it only on rebind.
        holder.itemView.setSelected(item.isSel);
    }
}
