/*
 * Abstract base holding the list view its subclass finds and passes in, exposed as a public final
 * field.
 */
package databinding;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the notification list. NotificationListFragment gives it a NoticeAdapter, which is an
 * ArrayAdapter, so the list is a ListView despite the field's name. There are no bound variables.
 */
public abstract class NotificationListBinding extends ViewDataBinding {
    @NonNull
    public final ListView recyclerView;

    /**
     * The subclass passes the view it mapped; _localFieldCount goes to ViewDataBinding unchanged,
     * and NotificationListFragmentBinding passes 0.
     */
    protected NotificationListBinding(Object _bindingComponent, View _root, int _localFieldCount, ListView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

}
