/*
 * Lists service providers, one row each with the provider's name and phone number. A tap on the
 * number passes that row's number to the callback given through setOnCilck. Rows are recycled,
 * with their views held in ViewHolder tags.
 */
package com.fennovel.app.modules.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennovel.app.R;
import com.fennovel.app.entitys.ServiceProvider;

import java.util.List;

/** Rows of the user's service providers: the provider and its phone number, which can be tapped. */
public class MineServerAdapter extends BaseAdapter {

    private final Context mContext;
    private List<ServiceProvider> mList;
    private CallbackClick mCallbackClick;

    public MineServerAdapter(Context context, List<ServiceProvider> list) {
        mContext = context;
        mList = list;
    }

    public void setData(List<ServiceProvider> list) {
        mList = list;
        // Replacing the list redraws the rows at once.
        notifyDataSetChanged();
    }

    public void setOnCilck(CallbackClick callbackClick) {
        mCallbackClick = callbackClick;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so nothing is drawn until a list is set.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ServiceProvider getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.device_mine_server_item, parent, false);
            holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.mine_server_name);
            holder.phone = convertView.findViewById(R.id.mine_server_phone);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ServiceProvider provider = getItem(position);
        holder.name.setText(provider.name);
        holder.phone.setText(provider.phone);
        // The listener is set again on every bind, because a recycled row may have been bound to
        // another provider before.
        holder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read at tap time, so one set after the rows are drawn still
                // applies. With none set, the tap does nothing.
                if (mCallbackClick != null) {
                    mCallbackClick.click(provider.phone);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView name;
        TextView phone;
    }

    public interface CallbackClick {
        void click(String phoneNmber);
    }
}
