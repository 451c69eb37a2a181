/*
 * Declares the image view and the camera and gallery buttons of an image picker layout. It also
 * declares three values, the label and the two enabled flags, which a concrete binding receives
 * through abstract setters and turns into view state. The base class only stores the views; the
 * subclass owns the dirty flags and decides when each value reaches a view.
 */
package app.dashboard2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract base of the image_add_layout binding ({@link ImageAddLayoutBinding}): a labelled image
 * with a camera and a gallery button to pick it.
 */
public abstract class ImageAddBinding extends ViewDataBinding {

    // Binding Objects
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final Button cameraButton;
    @NonNull
    public final Button galleryButton;

    /**
     * Data type - String
     */
    @Nullable
    protected String label;
    /**
     * Data type - boolean
     */
    protected boolean galleryEnabled;
    /**
     * Data type - boolean
     */
    protected boolean cameraEnabled;

    /**
     * Custom constructor of super class {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     *
     * @param bindingComponent The binding component.
     * @param root The root we are binding to.
     * @param localFieldCount See {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     */
    protected ImageAddBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView imageView
            , Button cameraButton
            , Button galleryButton
    ) {
        // The views must be passed as image, camera, gallery; the two buttons share a type, so
        // swapping them compiles and binds the wrong one.
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.cameraButton = cameraButton;
        this.galleryButton = galleryButton;
    }

    /**
     * Set the Data for the Variable {@code label}.
     * @param label New data to be set.
     */
    public abstract void setLabel(@Nullable String label);

    /**
     * Set the Data for the Variable {@code galleryEnabled}.
     * @param galleryEnabled New data to be set.
     */
    public abstract void setGalleryEnabled(boolean galleryEnabled);

    /**
     * Set the Data for the Variable {@code cameraEnabled}.
     * @param cameraEnabled New data to be set.
     */
    public abstract void setCameraEnabled(boolean cameraEnabled);

}
