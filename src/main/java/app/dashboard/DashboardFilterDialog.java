/*
 * Shows a bottom sheet where the user picks a market for the filter held by an activity-scoped
 * VelviRenViewModel. When the activity is created, it seeds a child MarketFragment with that
 * shared target's current market. Each pick the fragment reports is written into a separate filter
 * kept by a dialog-scoped SessionViewModel. Apply copies the picked market onto the shared target
 * and sets its view enabled. Cancel, or Apply with no pick, only dismisses, so the shared target
 * keeps its market. The sheet is forced to its expanded state each time it is shown.
 */
package app.dashboard;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.dalveno.linnex.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.dashboard2.FragmentContainerBinding;
import app.mapper.FilterMapper;
import app.market.MarketFragment;
import app.model.MarketSelection;
import app.report.filter.ObservableMarketDateFilter;

public class DashboardFilterDialog extends BottomSheetDialogFragment {

    private FragmentContainerBinding binding;
    /**
     * Scoped to this dialog, so the pending pick lives only as long as the dialog and is dropped
     * on cancel.
     */
    private SessionViewModel sessionViewModel;
    /**
     * Scoped to the activity, so the screen that opened the dialog shares this same instance and
     * it outlives the dialog.
     */
    private VelviRenViewModel sharedViewModel;

    private void init() {
    }

    /**
     * Reads binding, so it must run after onCreateView has set it; calling it from
     * onActivityCreated meets that.
     */
    private void bindListeners() {
        binding.buttonBar.imageView.setOnClickListener(
                view -> onCancelClicked(view)
        );
        binding.buttonBar.button.setOnClickListener(
                view -> onApplyClicked(view)
        );
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    private void onApplyClicked(View view) {
        ObservableMarketDateFilter target = sharedViewModel.getTarget();
        // All three checks must pass. With no shared target, or no market picked yet, Apply
        // changes nothing and just closes the sheet.
        if(target != null
                && sessionViewModel.getFilter().getValue() != null
                && sessionViewModel.getFilter().getValue().getMarket() != null) {
            target.setMarket(sessionViewModel.getFilter().getValue().getMarket());
            sharedViewModel.setViewEnabled(Boolean.TRUE);
        }
        dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both view models are fetched before showMarketFragment and bindListeners, since both
        // read them.
        sessionViewModel = new ViewModelProvider(this).get(SessionViewModel.class);
        sharedViewModel = new ViewModelProvider(requireActivity()).get(VelviRenViewModel.class);
        showMarketFragment();
        bindListeners();
        init();
    }

    private void showMarketFragment() {
        ObservableMarketDateFilter target = sharedViewModel.getTarget();
        MarketFragment marketFragment =
                MarketFragment.newInstanceWithMarket(FilterMapper.toSelection(target != null ? target.getMarket() : null));
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.market_fragment_container, marketFragment);
        transaction.commit();
        // commit only schedules the transaction, so this listener is set before the fragment's
        // view is created.
        marketFragment.setListener(
                (MarketSelection selection) -> saveSelection(selection)
        );
    }

    private void saveSelection(MarketSelection selection) {
        // The session filter is created on the first pick. Later picks change the market on that
        // same object rather than setting a new filter.
        if(sessionViewModel.getFilter().getValue() == null) {
            sessionViewModel.setFilter(new ObservableMarketDateFilter());
        }
        sessionViewModel.getFilter().getValue().setMarket(FilterMapper.toMarket(selection));
    }

    public static DashboardFilterDialog newInstance() {
        return new DashboardFilterDialog();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(
                di -> expandBottomSheet(di)
        );
        return dialog;
    }

    private static void expandBottomSheet(DialogInterface di) {
        // design_bottom_sheet is the Material library's sheet container. If it isn't found, the
        // sheet keeps its default state.
        FrameLayout sheet = ((BottomSheetDialog) di).findViewById(R.id.design_bottom_sheet);
        if (sheet != null) {
            BottomSheetBehavior.from(sheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.dashboard_v2_filter_dialog_fragment,
                container, false);
        // Lets LiveData-bound expressions in the layout update while this fragment is alive.
        binding.setLifecycleOwner(this);
        return binding.getRoot();
    }
}
