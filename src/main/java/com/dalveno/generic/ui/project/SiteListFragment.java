/*
 * Lists sites through two view models. SiteListViewModel, scoped to this fragment, supplies the
 * list. SiteApprovalViewModel, scoped to the activity and shared with SiteListFilterDialog,
 * carries the filter form and an applied flag. On first creation the form is seeded with an
 * approval status and the flag is raised, so once onActivityCreated observes the flag,
 * onFilterApplied runs the first search; each later apply from the dialog repeats that path. New
 * lists reach showSites, which refills the adapter and reapplies the search text.
 */
package com.dalveno.generic.ui.project;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.linnex.R;

import java.util.List;

import app.enums.ApprovalStatus;
import app.model.Site;
import app.report.filter.ObservableReportForm;
import app.site.SiteApprovalViewModel;
import app.site.SiteListAdapter;
import app.site.SiteListFilterDialog;
import app.site.SiteListViewModel;

/**
 * The sites (projects) kept by sync, narrowed by the filter dialog (approval state, site type, owner
 * type, consultant, market) and by the search text. Opened from the pending menu (TYPE 2) it starts
 * on the sites waiting for this user's approval, otherwise on the approved ones. A tap opens the
 * site's details; the add button the form for a new site (SiteManageFragment, TYPE 0).
 */
public class SiteListFragment extends Fragment {

    private Context context;
    private SiteListViewModel viewModel;
    private SiteApprovalViewModel filterViewModel;
    private SiteListAdapter adapter;
    private EditText searchField;
    private TextView countText;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog shares the filter through the activity.
        filterViewModel = new ViewModelProvider(requireActivity()).get(SiteApprovalViewModel.class);
        // Runs only on first creation; after recreation the activity-scoped filter keeps whatever
        // was chosen.
        if (savedInstanceState == null) {
            Bundle args = getArguments();
            // Missing arguments, or any TYPE other than 2, start on approved sites.
            boolean pending = args != null && args.getInt("TYPE", 0) == 2;
            ObservableReportForm form = new ObservableReportForm();
            // The form's name carries the ApprovalStatus constant name.
            form.setName((pending ? ApprovalStatus.WAITING_FOR_APPROVAL : ApprovalStatus.APPROVED).name());
            filterViewModel.setSelectedSite(form);
            // Raising the flag here makes the observer start the initial search as soon as it is
            // attached.
            filterViewModel.setApprovalInProgress(true);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.site_list_fragment, container, false);
        searchField = view.findViewById(R.id.et_search);
        countText = view.findViewById(R.id.tv_count);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new SiteListAdapter(context);
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.iv_filter).setOnClickListener(v -> openFilter());
        view.findViewById(R.id.btn_add).setOnClickListener(v -> NavHostFragment.findNavController(this)
                .navigate(R.id.dest_site_manage, new Bundle()));
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Search narrows only the adapter's current list, without querying the view model.
                adapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(SiteListViewModel.class);
        viewModel.getSites().observe(getViewLifecycleOwner(), this::showSites);
        // LiveData delivers its current value when the observer attaches, which is how the seeded
        // true starts the first search.
        filterViewModel.getApprovalInProgress().observe(getViewLifecycleOwner(), this::onFilterApplied);
    }

    /** The dialog raises the flag on apply; the list is searched again with its form. */
    private void onFilterApplied(Boolean applied) {
        if (Boolean.TRUE.equals(applied)) {
            // Lowering the flag first keeps a later re-delivery, such as after the view is
            // recreated, from searching again.
            filterViewModel.setApprovalInProgress(false);
            // The form from the dialog, or the seed, becomes the new query.
            viewModel.updateSiteApproval(filterViewModel.getSelectedSite());
        }
    }

    private void showSites(List<Site> sites) {
        adapter.setSiteList(sites);
        // A fresh list replaces any filtered view in the adapter, so the current search text is
        // applied again.
        String query = searchField.getText().toString();
        if (!query.isEmpty()) {
            adapter.getFilter().filter(query);
        }
        // The count is the full list size, not the filtered one: with 12 sites and 3 matching the
        // search it still shows 12, and a null list shows 0.
        countText.setText(String.valueOf(sites == null ? 0 : sites.size()));
    }

    private void openFilter() {
        SiteListFilterDialog.newInstance().show(getChildFragmentManager(), "site_filter");
    }
}
