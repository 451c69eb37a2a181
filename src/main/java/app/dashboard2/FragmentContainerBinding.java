/*
 * Abstract binding base that keeps the included button bar's own binding, so callers reach its
 * button and image view through buttonBar. The root view and observed-field count go to
 * ViewDataBinding.
 */
package app.dashboard2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentContainerBinding extends ViewDataBinding {
    @NonNull
    public final ButtonPairBinding2 buttonBar;


    protected FragmentContainerBinding(Object _bindingComponent, View _root, int _localFieldCount, ButtonPairBinding2 buttonBar, androidx.fragment.app.FragmentContainerView fragmentContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonBar = buttonBar;
    }

}
