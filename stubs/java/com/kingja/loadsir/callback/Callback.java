/* Stand-in for LoadSir's Callback (com.kingja.loadsir, not served by the registries reached here): a load state shown by its layout. */
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.io.Serializable;

public abstract class Callback implements Serializable {

    public interface OnReloadListener extends Serializable {
        void onReload(View v);

        /** A callback's view has been made. */
        default void onViewCreate(View view) {
        }

        /** A callback's view is shown. */
        default void onLoadAttach(View view) {
        }
    }

    /** The layout of this state. */
    protected abstract int onCreateView();

    public View getRootView(Context context) {
        return LayoutInflater.from(context).inflate(onCreateView(), null);
    }
}
