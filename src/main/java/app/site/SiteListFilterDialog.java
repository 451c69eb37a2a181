/*
 * A bottom sheet that edits the site list filter. onActivityCreated seeds a fragment-scoped filter
 * form from the activity-scoped SiteApprovalViewModel, then sets up an approval status spinner, a
 * child MarketFragment, the buttons and the observers for three lists. Each spinner and the market
 * listener write into that form, creating it when absent. The activity view model receives the
 * form only on Apply, which also sets approval in progress; Cancel just dismisses. The sheet opens
 * fully expanded.
 */
package app.site;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import app.common.CommonUtils;
import app.common.UiHelper;
import app.dashboard2.FragmentTabsBinding;
import app.market.MarketFragment;
import app.report.filter.ObservableReportForm;

import com.dalveno.linnex.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

import app.enums.ApprovalStatus;

import app.model.DateHolder;
import app.model.DateRange;
import app.model.MarketSelection;
import app.model.ProjectTypeModel;

public class SiteListFilterDialog extends BottomSheetDialogFragment {

    /**
     * Stored in onAttach and used to build the spinner adapters.
     */
    private Context context;
    /**
     * Scoped to this fragment, so the form survives rotation while the dialog lives.
     */
    private SiteListFilterViewModel viewModel;
    /**
     * Shared with the host activity; it receives the filter on Apply.
     */
    private SiteApprovalViewModel activityViewModel;
    private FragmentTabsBinding binding;

    /**
     * Observed with the view lifecycle, so the observer is dropped when the view is destroyed;
     * each emission rebuilds the spinner.
     */
    private void observeSiteList(LiveData<List<DateRange>> siteListLive) {
        siteListLive.observe(getViewLifecycleOwner(), this::populateSiteSpinner);
    }

    private void observeStatusList(LiveData<List<ProjectTypeModel>> statusListLive) {
        statusListLive.observe(getViewLifecycleOwner(), this::populateStatusSpinner);
    }

    private void bindClickListeners() {
        binding.tabThree.cancelButton.setOnClickListener(this::onCancelClicked);
        binding.tabThree.applyButton.setOnClickListener(this::onApplyClicked);
    }

    private void onCancelClicked(View v) {
        dismiss();
    }

    private void onApplyClicked(View v) {
        // Passes the dialog's form object itself, including null if the form was never created.
        activityViewModel.setSelectedSite(viewModel.getFilter().getValue());
        activityViewModel.setApprovalInProgress(true);
        dismiss();
    }


    /**
     * Looks up the Material sheet container by its library id; if it is not found, the sheet keeps
     * its default state.
     */
    private static void expandBottomSheet(DialogInterface dialogInterface) {
        BottomSheetDialog dialog = (BottomSheetDialog) dialogInterface;
        FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);

        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Mutates the held form in place, so LiveData observers of the filter, including
     * bindSelectedFilter, are not called again.
     */
    private void onProjectSelected(MarketSelection selection) {
        if (viewModel.getFilter().getValue() == null) {
            viewModel.setFilter(new ObservableReportForm());
        }
        viewModel.getFilter().getValue().setMarketSelection(selection);
    }

    private void bindSelectedFilter(ObservableReportForm form) {
        if (form != null) {
            // A name that is absent or null selects position 0. Setting the selection fires
            // onItemSelected, which writes a name back from getApprovalStatuses, so the names,
            // labels and statuses lists must line up index by index.
            int position = UiHelper.indexOfOrZero(viewModel.getApprovalStatusNames(), form.getName());
            binding.tabTwo.spinner.setSelection(position);
        }
    }

    public static SiteListFilterDialog newInstance() {
        return new SiteListFilterDialog();
    }


    /**
     * The adapter shows getApprovalStatusLabels, while the listener reads getApprovalStatuses at
     * the same position.
     */
    private void setupProjectSpinner() {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, viewModel.getApprovalStatusLabels());
        binding.tabTwo.spinner.setAdapter(arrayAdapter);

        binding.tabTwo.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (viewModel.getFilter().getValue() == null) {
                    viewModel.setFilter(new ObservableReportForm());
                }
                // Stores the enum constant's name; each element is cast to ApprovalStatus.
                viewModel.getFilter().getValue().setName(((ApprovalStatus) viewModel.getApprovalStatuses().get(position)).name());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Puts a null "All" entry in front by changing the emitted list itself, so items and the
     * adapter share positions. The check stops a re-emitted list that already starts with null
     * from gaining a second one. For example, [A(4), B(9)] becomes [null, A, B], with ids [null,
     * 4, 9]; a form holding id 9 selects position 2.
     */
    private void populateProductSpinner(List<DateHolder> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        final List<DateHolder> items = list;
        if(list.isEmpty() || list.get(0) != null) {
            list.add(0, null);
        }
        List<Long> ids = new ArrayList<>();
        List<String> nameList = new ArrayList<>();
        for (DateHolder dto : list) {
            String value;
            if(dto == null) {
                ids.add(null);
                value = getResources().getString(R.string.all);
            } else {
                ids.add(dto.getId());
                value = UiHelper.nonEmptyOrDummy(context, dto.getName());
            }
            nameList.add(value);
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, nameList);
        binding.tabOne.spinner.setAdapter(arrayAdapter);
        ObservableReportForm filter = viewModel.getFilter().getValue();
        int selection = 0;
        if (filter != null) {
            DateHolder model = filter.getDateHolder();
            if (model != null) {
                selection = UiHelper.indexOfIdOrZero(ids, model.getId());
            }
        }
        binding.tabOne.spinner.setSelection(selection);
        binding.tabOne.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (viewModel.getFilter().getValue() == null) {
                    viewModel.setFilter(new ObservableReportForm());
                }
                // Position 0 gives null, so choosing "All" clears the form's date holder.
                DateHolder item = items.get(position);
                viewModel.getFilter().getValue().setDateHolder(item);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Starts the market picker at the form's current market selection. It runs after setFilter in
     * onActivityCreated so that this selection is the seeded one. The listener is set on the
     * instance, so picks reach onProjectSelected.
     */
    private void setupMarketFragment() {
        ObservableReportForm filter = viewModel.getFilter().getValue();
        MarketFragment marketFragment = MarketFragment.newInstanceWithMarket(filter != null ? filter.getMarketSelection() : null);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.market_fragment_container, marketFragment);
        transaction.commit();
        marketFragment.setListener(this::onProjectSelected);
    }

    /**
     * Same null-first scheme as the product spinner, for the date range list on the fourth tab.
     * Choosing "All" sets the form's date range to null.
     */
    private void populateSiteSpinner(List<DateRange> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        final List<DateRange> items = list;
        if(list.isEmpty() || list.get(0) != null) {
            list.add(0, null);
        }
        List<Long> ids = new ArrayList<>();
        List<String> nameList = new ArrayList<>();
        for (DateRange site : list) {
            String siteName;
            if(site == null) {
                ids.add(null);
                siteName = getResources().getString(R.string.all);
            } else {
                ids.add(site.getId());
                siteName = UiHelper.nonEmptyOrDummy(context, site.getName());
            }
            nameList.add(siteName);
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, nameList);
        binding.tabFour.spinner.setAdapter(arrayAdapter);
        ObservableReportForm filter = viewModel.getFilter().getValue();
        int selection = 0;
        if(filter != null) {
            DateRange site = filter.getDateRange();
            if (site != null) {
                selection = UiHelper.indexOfIdOrZero(ids, site.getId());
            }
        }
        binding.tabFour.spinner.setSelection(selection);
        binding.tabFour.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (viewModel.getFilter().getValue() == null) {
                    viewModel.setFilter(new ObservableReportForm());
                }
                DateRange site = items.get(position);
                viewModel.getFilter().getValue().setDateRange(site);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Builds no id list and matches by id in a loop that skips the null head. A criteria whose id
     * is null, or whose id is not found, stays on "All" at 0. For example, a match with the item
     * at index 3 selects 3.
     */
    private void populateStatusSpinner(List<ProjectTypeModel> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        final List<ProjectTypeModel> items = list;
        if(list.isEmpty() || list.get(0) != null) {
            list.add(0, null);
        }
        List<String> nameList = new ArrayList<>();
        for (ProjectTypeModel status : list) {
            String statusName;
            if(status == null) {
                statusName = getResources().getString(R.string.all);
            } else {
                statusName = UiHelper.nonEmptyOrDummy(context, status.getName());
            }
            nameList.add(statusName);
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, nameList);
        binding.tabFive.spinner.setAdapter(arrayAdapter);
        ObservableReportForm filter = viewModel.getFilter().getValue();
        int selection = 0;
        if(filter != null) {
            ProjectTypeModel model = filter.getReportCriteria();
            if (model != null && model.getId() != null) {
                for(int index = 0; index < list.size(); index++) {
                    ProjectTypeModel item = list.get(index);
                    if(item != null) {
                        if(CommonUtils.isLongEqual(model.getId(), item.getId())) {
                            selection = index;
                            break;
                        }
                    }
                }
            }
        }
        binding.tabFive.spinner.setSelection(selection);
        binding.tabFive.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (viewModel.getFilter().getValue() == null) {
                    viewModel.setFilter(new ObservableReportForm());
                }
                ProjectTypeModel model = items.get(position);
                viewModel.getFilter().getValue().setReportCriteria(model);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Observe view models
     */
    private void observeViewModel() {
        // The lists are read from the dialog's own view model, not the activity's.
        observeFilterState(viewModel.getFilter());
        observeStatusList(viewModel.getStatusList());
        observeSiteList(viewModel.getSiteList());
        observeProductList(viewModel.getProductList());
    }

    private void observeProductList(LiveData<List<DateHolder>> productListLive) {
        productListLive.observe(getViewLifecycleOwner(), this::populateProductSpinner);
    }


    private void observeFilterState(LiveData<ObservableReportForm> selectedFilter) {
        selectedFilter.observe(getViewLifecycleOwner(), this::bindSelectedFilter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both view models must exist before the setups below, because each setup reads or writes
        // the filter form.
        viewModel = new ViewModelProvider(this).get(SiteListFilterViewModel.class);
        activityViewModel = new ViewModelProvider(requireActivity()).get(SiteApprovalViewModel.class);
        // The dialog works on what ObservableReportForm.copy returns for the activity's current
        // filter. The activity gets it back only through Apply.
        viewModel.setFilter(ObservableReportForm.copy(activityViewModel.getSelectedSite()));
        setupProjectSpinner();
        setupMarketFragment();
        bindClickListeners();
        observeViewModel();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        // BottomSheetDialogFragment creates a BottomSheetDialog, so the cast holds.
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
        bottomSheetDialog.setOnShowListener(SiteListFilterDialog::expandBottomSheet);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.site_list_filter_dialog_fragment, container, false);
        // The fragment itself, not its view lifecycle, is the binding's lifecycle owner.
        binding.setLifecycleOwner(this);
        return binding.getRoot();
    }
}
