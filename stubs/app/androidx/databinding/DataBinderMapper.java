/*
 * Stand-in for androidx.databinding.DataBinderMapper of the data binding runtime
 * (androidx.databinding:databinding-runtime), which no registry here serves: the members the app's
 * mappers override.
 */
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Unlike the library's class, this stub declares no getLayoutId or convertBrIdToString for mappers
 * to implement.
 */
public abstract class DataBinderMapper {

    /** The binding for a root inflated from layoutId, or null when this mapper does not know it. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId);

    /** Further mappers to ask for layouts this one does not know. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
