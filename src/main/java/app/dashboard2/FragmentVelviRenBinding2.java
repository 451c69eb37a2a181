/*
 * Finds the views of one inflated sheet layout by id and holds them, wrapping the header in its
 * own data binding. inflate creates the view tree and hands it to bind. bind looks up header, date
 * and container in that fixed order and builds the holder only when all three exist; otherwise it
 * throws, naming the first missing id.
 */
package app.dashboard2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.viewbinding.ViewBindings;

import com.dalveno.linnex.R;

import databinding.BottomSheetDialogTopLayoutBinding;

/**
 * View-binding holder for the daily market target sheet of VelviRenDialog
 * (market_sales_and_collection_add_dialog_fragment): the header with its title and cancel and
 * submit buttons, the date, and the container the dialog fills with one row per market.
 */
public final class FragmentVelviRenBinding2 {

    @NonNull
    private final LinearLayout root;

    @NonNull
    public final BottomSheetDialogTopLayoutBinding header;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final LinearLayout marketContainer;

    private FragmentVelviRenBinding2(@NonNull LinearLayout root, @NonNull BottomSheetDialogTopLayoutBinding header,
                                     @NonNull TextView dateText, @NonNull LinearLayout marketContainer) {
        this.root = root;
        this.header = header;
        this.dateText = dateText;
        this.marketContainer = marketContainer;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentVelviRenBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // Inflating without attaching returns the layout's own root rather than the parent, which
        // bind needs; attaching is then done by hand.
        View root = inflater.inflate(R.layout.market_sales_and_collection_add_dialog_fragment, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentVelviRenBinding2 bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out with id still holding that view's id, so the error names
        // the first missing view in this order.
        missingId: {
            id = R.id.header;
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            // The header is a data-binding layout; its own binding is built the way the mapper
            // builds it for an inflated bottom_sheet_dialog_top_layout.
            BottomSheetDialogTopLayoutBinding headerBinding =
                    new BottomSheetDialogTopLayoutBinding(DataBindingUtil.getDefaultComponent(), header);

            id = R.id.date_text;
            TextView dateText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            id = R.id.market_container;
            LinearLayout marketContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (marketContainer == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout; any other root throws
            // ClassCastException here.
            return new FragmentVelviRenBinding2((LinearLayout) rootView, headerBinding, dateText, marketContainer);
        }
        // Reached only through a break, so id is one of the three looked-up ids; getResourceName
        // turns it into the package:type/name form used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
