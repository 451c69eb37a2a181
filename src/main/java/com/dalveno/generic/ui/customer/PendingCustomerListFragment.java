/*
 * Lists customers whose approval status is pending. It fetches them page by page, 100 at a time,
 * through CustomerListTask and keeps requesting pages until the response marks the last one. Each
 * page goes to the view model's search, and the view model's LiveData list feeds the adapter.
 * Submitting a search query filters the adapter. A result from request 4001 restarts the load from
 * scratch.
 */
package com.dalveno.generic.ui.customer;

import app.customerlist.CustomerListViewModel;
import app.customer.CustomerListTask;
import app.dashboard2.PendingCustomerListBinding;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.enums.ApprovalStatus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.response.CustomerListResponseData;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.linnex.R;

import app.common.CommonUtils;

import java.util.List;
import java.util.Objects;

public class PendingCustomerListFragment extends Fragment implements ResultListener {

    private Context context;
    private PendingCustomerListBinding binding;
    /**
     * A new task is created by each startLoading, so a reload does not reuse the old paging state.
     */
    private CustomerListTask customerRequest;
    private CustomerListViewModel viewModel;
    private PendingCustomerAdapter adapter;
    /**
     * Stays true after the first onActivityCreated, so recreating the view, for example on return
     * from the back stack, re-observes the existing data without reloading it.
     */
    private boolean loaded = false;

    /**
     * Clears the view model list first, so a reload does not append to old rows. Page -1 is paired
     * with requestNextPage, which increments the page before every load.
     */
    private void startLoading() {
        viewModel.clearCustomers();
        customerRequest = new CustomerListTask(context, this);
        customerRequest.setApproveFilter(ApprovalStatus.PENDING.getName());
        customerRequest.setPage(-1);
        customerRequest.setPageSize(100);

        requestNextPage();
    }

    /**
     * Skipped while the adapter is null, which is the case before setupRecyclerView runs.
     */
    private void updateAdapter(List<CustomerDTO> itemList) {
        if (adapter != null) {
            adapter.setItems(itemList);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * The adapter has to exist before observeCustomers, or LiveData updates would be dropped by
     * updateAdapter.
     */
    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                context, layoutManager.getOrientation());
        binding.rvCustomerList.setLayoutManager(layoutManager);
        binding.rvCustomerList.addItemDecoration(dividerItemDecoration);
        adapter = new PendingCustomerAdapter(context, this);
        binding.rvCustomerList.setAdapter(adapter);
    }

    private void requestNextPage() {
        customerRequest.incrementPage();
        customerRequest.loadList();
    }

    /**
     * Only results with CustomerListTask's request code are handled. A Message payload is an
     * error: it is thrown into the catch, printed, and the paging stops there.
     */
    @Override
    public void onResult(Result result) {
        if (CommonUtils.isIntegerEqual(result.getCode(), CustomerListTask.requestCode)) {
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                CustomerListResponseData response = (CustomerListResponseData) result.getData();
                if (response != null) {
                    List<CustomerDTO> itemList = response.getContent();
                    viewModel.search(itemList);
                    // The next page is requested only when getLast reports false, so the chain of
                    // requests ends on the last page.
                    if (CommonUtils.isBooleanFalse(response.getLast())) {
                        requestNextPage();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void observeCustomers() {
        LiveData<List<CustomerDTO>> customers = viewModel.getCustomerList();
        observeData(customers);
    }

    /**
     * Tied to the view lifecycle owner, so the observer is dropped with the view and added again
     * for each new view.
     */
    private void observeData(LiveData<List<CustomerDTO>> customers) {
        customers.observe(getViewLifecycleOwner(), itemList -> {
            updateAdapter(itemList);
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is scoped to this fragment, so the loaded list survives view recreation
        // along with the loaded flag.
        viewModel = new ViewModelProvider(this).get(CustomerListViewModel.class);
        binding.setViewModel(viewModel);
        setupRecyclerView();
        if (!loaded) {
            startLoading();
        }
        observeCustomers();
        loaded = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 4001 returning RESULT_OK with data reloads the list; other results are
        // ignored.
        if (requestCode == 4001) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                startLoading();
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.pending_customer_list_fragment, container, false);
        // Needed for onCreateOptionsMenu to be called, which sets up the search view.
        setHasOptionsMenu(true);
        // show back button
        if (getActivity() != null) {
            Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setHomeAsUpIndicator(R.drawable.ic_back_black);
        }
        return binding.getRoot();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.pending_customer_list_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
        // search view
        MenuItem item = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) item.getActionView();
        // Filtering runs only when the query is submitted. Text changes return false and leave the
        // list as it is.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (adapter != null) adapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_filter:
                return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host must be a HomeActivity, because the cast throws otherwise. This shows the
        // bottom navigation each time the fragment resumes.
        HomeActivity parentActivity = (HomeActivity) requireActivity();
        parentActivity.showBottomNavigation();
    }
}
