/*
 * Describes the binding for a notice's file row. It holds fixed references to the thumbnail and
 * both buttons, and three variables: the file path and the downloaded and image-shown flags.
 * Callers change the row only through the abstract setters, which a concrete subclass implements
 * to refresh the views in its binding pass. Unlike the two screen bindings, this class has no
 * inflate method of its own, so instances come from outside it.
 */
package dashboard2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Base class for one attached file of a notice: its thumbnail, path and the download and open
 * buttons.
 */
public abstract class NoticeFileItemBinding extends ViewDataBinding {

    // Binding Objects
    @NonNull
    public final ImageView thumbnail;
    @NonNull
    public final Button downloadButton;
    @NonNull
    public final Button openButton;

    /**
     * Data type - String
     */
    protected String filePath;
    /**
     * Data type - boolean
     */
    protected boolean downloaded;
    /**
     * Data type - boolean
     */
    protected boolean imageShown;

    /**
     * Custom constructor of super class {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     *
     * @param bindingComponent The binding component.
     * @param root The root we are binding to.
     * @param localFieldCount See {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     */
    protected NoticeFileItemBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView thumbnail
            , Button downloadButton
            , Button openButton
    ) {
        // localFieldCount goes straight to ViewDataBinding, which sizes its tracking of observed
        // fields from it; the three views are then fixed for the life of the binding.
        super(bindingComponent, root, localFieldCount);
        this.thumbnail = thumbnail;
        this.downloadButton = downloadButton;
        this.openButton = openButton;
    }

    /**
     * Set the Data for the Variable {@code filePath}.
     * @param filePath New data to be set.
     */
    public abstract void setFilePath(@Nullable String filePath);

    /**
     * Set the Data for the Variable {@code downloaded}.
     * @param downloaded New data to be set.
     */
    public abstract void setDownloaded(boolean downloaded);

    /**
     * Set the Data for the Variable {@code imageShown}. NoticeDetailsActivity calls it from the
     * thread that reads the file name; the rebind itself runs on the main thread.
     * @param imageShown New data to be set.
     */
    public abstract void setImageShown(boolean imageShown);

}
