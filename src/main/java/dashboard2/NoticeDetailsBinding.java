/*
 * Gives the notice details screen typed access to its file container and picture view, plus a slot
 * for its NoticeDetailsViewModel. A concrete subclass supplies the views to the constructor and
 * implements setViewModel. inflate builds the layout through ViewDataBinding and casts whatever
 * binding the data binding mapper returns for it.
 */
package dashboard2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalveno.linnex.R;

import notices.NoticeDetailsViewModel;

/**
 * Base class for the notice details screen (activity_notice_details): the notice's picture and the
 * container that NoticeDetailsActivity fills with one row per attached file.
 */
public abstract class NoticeDetailsBinding extends ViewDataBinding {

    // Binding Objects
    @NonNull
    public final LinearLayout filesContainer;
    @NonNull
    public final ImageView noticeImage;

    /**
     * Data type - NoticeDetailsViewModel
     */
    protected NoticeDetailsViewModel viewModel;

    /**
     * Custom constructor of super class {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     *
     * @param bindingComponent The binding component.
     * @param root The root we are binding to.
     * @param localFieldCount See {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     */
    protected NoticeDetailsBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout filesContainer
            , ImageView noticeImage
    ) {
        // The view references are final, so they are fixed when the binding is built and never
        // swapped afterwards.
        super(bindingComponent, root, localFieldCount);
        this.filesContainer = filesContainer;
        this.noticeImage = noticeImage;
    }

    /**
     * Set the Data for the Variable {@code viewModel}.
     * @param viewModel New data to be set.
     */
    public abstract void setViewModel(@Nullable NoticeDetailsViewModel viewModel);

    /**
     * Inflates activity_notice_details with no parent; the mapper builds the binding for its root.
     */
    @NonNull
    public static NoticeDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and attachToParent false, the root is returned detached, so the caller
        // must set it as the content view itself; the cast holds only if the mapper's binding for
        // this layout extends this class.
        return (NoticeDetailsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_notice_details,
                null, false, DataBindingUtil.getDefaultComponent());
    }

}
