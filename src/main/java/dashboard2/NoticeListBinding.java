/*
 * Describes the binding for the notice list screen: one fixed RecyclerView reference and a
 * NoticeListViewModel variable that a concrete subclass stores through setViewModel. The static
 * inflate builds activity_notice_list with ViewDataBinding's default component and returns the
 * binding that the mapper creates for that layout.
 */
package dashboard2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.notice.NoticeListViewModel;

import com.dalveno.linnex.R;

/**
 * Base class for the notice list screen (activity_notice_list). NoticeListActivity inflates it
 * through {@link #inflate(LayoutInflater)} and fills the recycler view itself.
 */
public abstract class NoticeListBinding extends ViewDataBinding {

    // Binding Objects
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Data type - NoticeListViewModel
     */
    protected NoticeListViewModel viewModel;

    /**
     * Custom constructor of super class {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     *
     * @param bindingComponent The binding component.
     * @param root The root we are binding to.
     * @param localFieldCount See {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     */
    protected NoticeListBinding(Object bindingComponent, View root, int localFieldCount
            , RecyclerView recyclerView
    ) {
        // The recycler view reference is final, fixed when the subclass builds the binding.
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }

    /**
     * Set the Data for the Variable {@code viewModel}.
     * @param viewModel New data to be set.
     */
    public abstract void setViewModel(@Nullable NoticeListViewModel viewModel);

    /**
     * Inflates activity_notice_list with no parent; the mapper builds the binding for its root.
     */
    @NonNull
    public static NoticeListBinding inflate(@NonNull LayoutInflater inflater) {
        // The root comes back detached because no parent is given, so the caller attaches it; the
        // cast fails at runtime if the binding made for this layout does not extend this class.
        return (NoticeListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_notice_list, null,
                false, DataBindingUtil.getDefaultComponent());
    }

}
