/*
 * Abstract binding for the notice list that exposes only its RecyclerView, supplied by a subclass
 * and final, so code using the binding sets up the list through this one field.
 */
package app.dashboard2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the notice list. There are no bound variables.
 */
public abstract class NoticeListBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;

    protected NoticeListBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

}
