/*
 * Abstract binding base that exposes a chip group and a recycler view from its layout. Subclasses
 * implement setSelectionEnabled alongside the protected selectionEnabled field. The root view and
 * observed-field count go to ViewDataBinding.
 */
package app.dashboard2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;

public abstract class ChipListBinding extends ViewDataBinding {
    @NonNull
    public final ChipGroup chipGroup;
    @NonNull
    public final RecyclerView recyclerView;
    protected boolean selectionEnabled;
    protected ChipListBinding(Object _bindingComponent, View _root, int _localFieldCount, ChipGroup chipGroup, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chipGroup = chipGroup;
        this.recyclerView = recyclerView;
    }
    public abstract void setSelectionEnabled(boolean selectionEnabled);
}
