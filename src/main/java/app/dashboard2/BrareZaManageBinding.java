/*
 * Abstract data-binding base for the project demand form. The concrete binding passes five views
 * to the constructor. The constructor groups the date button into a DateSection, and the detail
 * container with its add button into a DetailSection. The image container and submit button stay
 * plain fields. All view fields are final, so each section is built once per binding; the view
 * model arrives through the abstract setViewModel.
 */
package app.dashboard2;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import brareza.BrareZaManageViewModel;

/**
 * Base of the project_demand_manage_fragment binding, the form that creates or edits a project
 * demand: the project, the expected date section, the detail section (the product rows and the
 * add button), the image rows and the submit button.
 */
public abstract class BrareZaManageBinding extends ViewDataBinding {

    /**
     * The detail part of the form: the container the fragment fills with product rows, and the
     * button that adds a product.
     */
    public static class DetailSection {
        @NonNull
        public final LinearLayout detailContainer;
        @NonNull
        public final Button addProductButton;

        public DetailSection(@NonNull LinearLayout detailContainer, @NonNull Button addProductButton) {
            this.detailContainer = detailContainer;
            this.addProductButton = addProductButton;
        }
    }

    /**
     * The expected date part of the form: a button that shows the date and opens the picker.
     */
    public static class DateSection {
        @NonNull
        public final Button dateButton;

        public DateSection(@NonNull Button dateButton) {
            this.dateButton = dateButton;
        }
    }

    // Binding Objects
    @NonNull
    public final DateSection dateSection;
    @NonNull
    public final DetailSection detailSection;
    @NonNull
    public final LinearLayout imageContainer;
    @NonNull
    public final Button submitButton;

    /**
     * Data type - BrareZaManageViewModel
     */
    protected BrareZaManageViewModel viewModel;

    protected BrareZaManageBinding(Object bindingComponent, View root, int localFieldCount
            , Button dateButton
            , LinearLayout detailContainer
            , Button addProductButton
            , LinearLayout imageContainer
            , Button submitButton
    ) {
        super(bindingComponent, root, localFieldCount);
        // Five parameters become four fields: dateButton sits one level down as
        // dateSection.dateButton, and detailContainer and addProductButton become detailSection's
        // two fields.
        this.dateSection = new DateSection(dateButton);
        this.detailSection = new DetailSection(detailContainer, addProductButton);
        // These two stay top-level, so callers use imageContainer and submitButton directly.
        this.imageContainer = imageContainer;
        this.submitButton = submitButton;
    }

    /**
     * Set the Data for the Variable {@code viewModel}.
     * @param viewModel New data to be set.
     */
    public abstract void setViewModel(@Nullable BrareZaManageViewModel viewModel);
}
