/*
 * Shows a searchable list of distributors and either hands the tapped one back to the caller or
 * opens its details screen. The extras read in bindViews decide both where the data comes from and
 * what a tap does. loadData builds the adapter from the customer's cached distributors or from the
 * whole repository. The search watcher and the click handler both work through that adapter, so
 * each does nothing until loadData has set it.
 */
package com.dalveno.generic.ui.distributor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.linnex.R;

import app.binding.ToolbarActivity;
import app.common.CommonUtils;
import app.sites.dao.CustomerCache;
import app.sites.dao.DistributorRepository;

import java.util.List;

import distributor.viewmodel.DistributorAdapter;

/**
 * The distributors downloaded by sync, with a text search. Given a customer
 * (CUSTOMER_DETAILS_KEY) it lists that customer's distributors, or all of them when none are
 * linked. With SELECT_ONLY a tap returns the distributor under DISTRIBUTOR_DETAILS_KEY; otherwise
 * it opens the distributor's details.
 */
public class DistributorListActivity extends ToolbarActivity {

    private EditText searchField;
    private ListView distributorListView;

    /**
     * Stays false when the intent has no extras, so a plain launch opens details instead of
     * returning a result.
     */
    private boolean selectOnly = false;
    private CustomerDTO customer;
    private DistributorAdapter adapter;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_distributor_list);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            selectOnly = extras.getBoolean("SELECT_ONLY", false);
            // May be null if the extras are missing or the key is absent; loadData then skips the
            // customer lookup.
            customer = (CustomerDTO) extras.getSerializable("CUSTOMER_DETAILS_KEY");
        }
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        searchField = findViewById(R.id.et_search);
        distributorListView = findViewById(R.id.list_distributor);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        distributorListView.setOnItemClickListener(
                (AdapterView<?> parent, View view, int position, long id) -> onItemClick(position));
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing before loadData has built the adapter is ignored rather than failing, and
                // loadData does not reapply text typed earlier to the new adapter.
                if (adapter != null) {
                    adapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        List<DistributorDTO> distributors = null;
        if (customer != null) {
            distributors = new CustomerCache(this).getDistributorsByCustomer(customer);
        }
        // Covers two cases: no customer, where the list is still null, and a customer with no
        // linked distributors, where the list is empty. Either way the full set from
        // DistributorRepository is shown instead.
        if (CommonUtils.isEmptyCollectionOrNull(distributors)) {
            distributors = new DistributorRepository(this).findAll();
        }
        adapter = new DistributorAdapter(this, distributors);
        distributorListView.setAdapter(adapter);
    }

    private void onItemClick(int position) {
        if (adapter == null) {
            return;
        }
        DistributorDTO distributor = adapter.getItem(position);
        if (selectOnly) {
            Intent intent = new Intent();
            // The returned result and the details screen use the same extra key, so the caller and
            // DistributorDetailsActivity read the distributor the same way.
            intent.putExtra("DISTRIBUTOR_DETAILS_KEY", distributor);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            Intent intent = new Intent(this, DistributorDetailsActivity.class);
            intent.putExtra("DISTRIBUTOR_DETAILS_KEY", distributor);
            startActivity(intent);
        }
    }
}
