/* Stand-in for androidx.databinding's ViewDataBinding (databinding-runtime is not served by the registries
 * reached here): a binding attached to its root view. */
package androidx.databinding;

import android.view.View;

import java.util.WeakHashMap;

public abstract class ViewDataBinding {

    static final WeakHashMap<View, ViewDataBinding> BINDINGS = new WeakHashMap<>();

    private final View mRoot;

    protected ViewDataBinding(View root) {
        mRoot = root;
        BINDINGS.put(root, this);
    }

    public void unbind() {
        BINDINGS.remove(mRoot);
    }
}
