/* Stand-in for androidx.databinding's DataBindingUtil (databinding-runtime is not served by the registries
 * reached here). */
package androidx.databinding;

import android.view.View;

public class DataBindingUtil {

    /** The binding attached to root; a view without one is not a binding layout. */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(View root) {
        ViewDataBinding binding = ViewDataBinding.BINDINGS.get(root);
        if (binding == null) {
            throw new IllegalArgumentException("View is not a binding layout");
        }
        return (T) binding;
    }
}
