/*
 * Extends a multi-item adapter so each view holder gets its adapter position just before the base
 * class binds it, and adds a helper for throttled view clicks. Both bind overloads hand the
 * position to the holder first.
 */
package com.fennovel.smartframe.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jakewharton.rxbinding4.view.RxView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class JMBaseMultiItemAdapter<T extends MultiItemEntity, VH extends JMBaseViewHolder> extends BaseMultiItemQuickAdapter<T, VH> {
    public JMBaseMultiItemAdapter(List<T> list) {
        super(list);
    }

    public JMBaseMultiItemAdapter() {
    }

    @Override
    public void onBindViewHolder(VH vh, int position) {
        // The position is set before the base bind runs, so any code that reads it during binding
        // sees the current value.
        vh.setSelrPosition(position);
        super.onBindViewHolder(vh, position);
    }

    @Override
    public void onBindViewHolder(VH vh, int position, List<Object> payloads) {
        // The payload overload does the same, so partial rebinds also update the holder's
        // position.
        vh.setSelrPosition(position);
        super.onBindViewHolder(vh, position, payloads);
    }

    // Clicks are throttled to one per 500 ms and delivered on the main thread.
    protected void setOnClick(View view, Consumer consumer) {
        // throttleFirst passes the first click and drops any others inside the window, so clicks
        // at 0, 200 and 600 ms deliver only the 0 and 600 ms clicks.
        RxView.clicks(view).throttleFirst(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
    }
}
