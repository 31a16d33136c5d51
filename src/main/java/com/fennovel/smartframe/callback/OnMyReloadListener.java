package com.fennovel.smartframe.callback;

import android.view.View;

import com.kingja.loadsir.callback.Callback;

/**
 * LoadSir reload listener of the base pages, with hooks for when a load state attaches and when
 * its view is created. Java, so that subclasses may override with View or View?.
 */
public abstract class OnMyReloadListener implements Callback.OnReloadListener {

    @Override
    public void onLoadAttach(View view) {
    }

    @Override
    public void onViewCreate(View view) {
    }
}
