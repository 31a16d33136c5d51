package com.fennovel.smartframe.adapter;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/** View holder that keeps the position it was last bound at. */
public class JMBaseViewHolder extends BaseViewHolder {

    private int selrPosition = -1;

    public JMBaseViewHolder(View view) {
        super(view);
    }

    public void setSelrPosition(int selrPosition) {
        this.selrPosition = selrPosition;
    }

    public int getSelrPosition() {
        return selrPosition;
    }
}
