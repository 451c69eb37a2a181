/*
 * Abstract binding for the site form that wraps the form's raw views in small holder objects, one
 * holder type per kind of input, and exposes each holder through a final field. The constructor
 * takes twenty-one raw views in one fixed order and builds every holder itself, so the holders and
 * their views never change after construction. A subclass implements setViewModel and setFragment
 * to fill the two protected fields.
 */
package app.dashboard2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalveno.generic.ui.project.SiteManageFragment;
import com.google.android.material.textfield.TextInputEditText;

import app.site.ProjectViewModel;

/**
 * Base of the site_manage_fragment binding, the form that adds or edits a site. SiteManageFragment
 * reaches the parts of the form through one-letter fields, each part holding its views under
 * one-letter names too (C, D, E); the comment on each field says which part it is.
 */
public abstract class SiteManageBinding extends ViewDataBinding {

    /** A text input of the form; C is the input. */
    public static class InputField {
        @NonNull
        public final TextInputEditText C;

        /**
         * Holder constructors are public and only store the view they are given, so other code can
         * wrap a view the same way this binding does.
         */
        public InputField(@NonNull TextInputEditText input) {
            this.C = input;
        }
    }

    /** A choice of the form; C is its spinner. */
    public static class SpinnerField {
        @NonNull
        public final Spinner C;

        public SpinnerField(@NonNull Spinner spinner) {
            this.C = spinner;
        }
    }

    /** A date of the form; C shows the date and opens the picker when clicked. */
    public static class DateField {
        @NonNull
        public final TextView C;

        public DateField(@NonNull TextView dateText) {
            this.C = dateText;
        }
    }

    /**
     * A selection of the form: C is the header that opens the selection dialog, D lists the
     * selected values.
     */
    public static class SelectionField {
        @NonNull
        public final TextView C;
        @NonNull
        public final LinearLayout D;

        public SelectionField(@NonNull TextView header, @NonNull LinearLayout values) {
            this.C = header;
            this.D = values;
        }
    }

    /** The site picture: C shows it, D takes a photo, E picks one from the gallery. */
    public static class ImageField {
        @NonNull
        public final ImageView C;
        @NonNull
        public final Button D;
        @NonNull
        public final Button E;

        /**
         * The arguments go image, camera button, gallery button; both buttons share the Button
         * type, so swapping them compiles and quietly exchanges D and E.
         */
        public ImageField(@NonNull ImageView image, @NonNull Button cameraButton, @NonNull Button galleryButton) {
            this.C = image;
            this.D = cameraButton;
            this.E = galleryButton;
        }
    }

    // Binding Objects
    /** The site's mobile number. */
    @NonNull
    public final InputField L;
    /** The owner's mobile number. */
    @NonNull
    public final InputField O;
    /** The owner's email. */
    @NonNull
    public final InputField N;
    /** The number of storeys. */
    @NonNull
    public final InputField Y;
    /** The tiles per floor. */
    @NonNull
    public final InputField Q;
    /** The sanitary items per floor. */
    @NonNull
    public final InputField R;
    /** The site (project) type. */
    @NonNull
    public final SpinnerField V;
    /** The owner type. */
    @NonNull
    public final SpinnerField U;
    /** The project status. */
    @NonNull
    public final SpinnerField X;
    /** The sampled status. */
    @NonNull
    public final SpinnerField T;
    /** The start date. */
    @NonNull
    public final DateField W;
    /** The end date. */
    @NonNull
    public final DateField I;
    /** The product lines. */
    @NonNull
    public final SelectionField S;
    /** The consultants. */
    @NonNull
    public final SelectionField G;
    /** The rows of the site's properties, which the fragment builds. */
    @NonNull
    public final LinearLayout K;
    /** The site picture. */
    @NonNull
    public final ImageField J;
    /** The submit button. */
    @NonNull
    public final Button D;

    /**
     * Data type - ProjectViewModel
     */
    protected ProjectViewModel viewModel;
    /**
     * Data type - SiteManageFragment
     */
    protected SiteManageFragment fragment;

    /**
     * The parameters do not follow the order in which the fields are declared. Each one is
     * assigned by name below, so a subclass must pass its views in exactly this parameter order.
     */
    protected SiteManageBinding(Object bindingComponent, View root, int localFieldCount
            , TextInputEditText mobileInput
            , Spinner projectTypeSpinner
            , Spinner ownerTypeSpinner
            , TextInputEditText ownerMobileInput
            , TextInputEditText ownerEmailInput
            , Spinner statusSpinner
            , Spinner sampledStatusSpinner
            , TextInputEditText storeyInput
            , TextInputEditText tilesInput
            , TextInputEditText sanitaryInput
            , TextView startDateText
            , TextView endDateText
            , TextView productLineHeader
            , LinearLayout productLineValues
            , TextView consultantHeader
            , LinearLayout consultantValues
            , LinearLayout propertyContainer
            , ImageView image
            , Button cameraButton
            , Button galleryButton
            , Button submitButton
    ) {
        super(bindingComponent, root, localFieldCount);
        // Every holder is built here from the raw views, so apart from K and D, callers reach the
        // views only through a holder.
        this.L = new InputField(mobileInput);
        // Same-typed parameters can be swapped without a compile error. Passing ownerTypeSpinner
        // before projectTypeSpinner would quietly exchange V and U, and the same holds for the
        // spinners behind X and T.
        this.V = new SpinnerField(projectTypeSpinner);
        this.U = new SpinnerField(ownerTypeSpinner);
        this.O = new InputField(ownerMobileInput);
        this.N = new InputField(ownerEmailInput);
        this.X = new SpinnerField(statusSpinner);
        this.T = new SpinnerField(sampledStatusSpinner);
        // The three number inputs arrive as storeyInput, tilesInput, sanitaryInput and land in Y,
        // Q and R in that order; six InputFields in all are built from same-typed views.
        this.Y = new InputField(storeyInput);
        this.Q = new InputField(tilesInput);
        this.R = new InputField(sanitaryInput);
        // startDateText goes to W and endDateText to I; a swap here would compile and show the
        // dates reversed.
        this.W = new DateField(startDateText);
        this.I = new DateField(endDateText);
        // Each header is paired with the value list passed right after it, so S gets
        // productLineHeader and productLineValues, and G gets the consultant pair.
        this.S = new SelectionField(productLineHeader, productLineValues);
        this.G = new SelectionField(consultantHeader, consultantValues);
        // K and D are kept as the raw views, without a holder.
        this.K = propertyContainer;
        this.J = new ImageField(image, cameraButton, galleryButton);
        this.D = submitButton;
    }

    /**
     * Set the Data for the Variable {@code viewModel}.
     * @param viewModel New data to be set.
     */
    public abstract void setViewModel(@Nullable ProjectViewModel viewModel);

    /**
     * Set the Data for the Variable {@code fragment}.
     * @param fragment New data to be set.
     */
    public abstract void setFragment(@Nullable SiteManageFragment fragment);
}
