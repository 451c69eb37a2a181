package app.dashboard2;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Abstract base with no bound variables; the constructor only forwards component, root and field
 * count.
 */
public abstract class SearchListBinding extends ViewDataBinding {
    protected SearchListBinding(Object _bindingComponent, View _root, int _localFieldCount, Button button, Button cancel, RecyclerView recyclerView, SearchView searchView) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
