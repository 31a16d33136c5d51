/* Stand-in for LoadSir's LoadService (com.kingja.loadsir, not served by the registries reached here):
 * a frame put in the target view's place that shows either the view (success) or a callback's layout,
 * telling the listener when it has made a callback's view and when it shows it. */
package com.kingja.loadsir.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

public class LoadService<T> {

    private final View content;
    private final FrameLayout loadLayout;
    private final Callback.OnReloadListener onReloadListener;

    LoadService(Object target, Callback.OnReloadListener onReloadListener) {
        this.content = (View) target;
        this.onReloadListener = onReloadListener;
        loadLayout = new FrameLayout(content.getContext());
        ViewGroup parent = (ViewGroup) content.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(content);
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            parent.removeView(content);
            parent.addView(loadLayout, index, lp);
        }
        loadLayout.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void showSuccess() {
        loadLayout.removeAllViews();
        loadLayout.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void showCallback(Class<? extends Callback> callback) {
        Callback state;
        try {
            state = callback.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + callback, e);
        }
        View view = state.getRootView(content.getContext());
        view.setOnClickListener(v -> {
            if (onReloadListener != null) onReloadListener.onReload(v);
        });
        if (onReloadListener != null) onReloadListener.onViewCreate(view);
        loadLayout.removeAllViews();
        loadLayout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (onReloadListener != null) onReloadListener.onLoadAttach(view);
    }
}
