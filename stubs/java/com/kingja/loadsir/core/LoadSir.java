/* Stand-in for LoadSir (com.kingja.loadsir, not served by the registries reached here): registers a view for load states. */
package com.kingja.loadsir.core;

import com.kingja.loadsir.callback.Callback;

public class LoadSir {

    private static final LoadSir DEFAULT = new LoadSir();

    public static LoadSir getDefault() {
        return DEFAULT;
    }

    /** Wraps the target view; the content shows until a callback is shown. */
    public LoadService register(Object target, Callback.OnReloadListener onReloadListener) {
        return new LoadService(target, onReloadListener);
    }
}
