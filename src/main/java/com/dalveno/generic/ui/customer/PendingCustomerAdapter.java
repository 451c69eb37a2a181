/*
 * Shows pending customers with data binding and narrows them by a typed search. setItems replaces
 * the source list and shows it whole. CustomerFilter scores each customer in allCustomers against
 * the query words, and publishes the matches, best first, into shownCustomers, which every bind
 * and count reads. A tap starts the details screen through the fragment, so the result returns to
 * that fragment.
 */
package com.dalveno.generic.ui.customer;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.linnex.R;

import app.common.CommonUtils;
import app.core.SumAccumulator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import databinding.PendingCustomerListItemBinding;
import menu.ScoredItem;

/**
 * Rows of the pending customer list. A tap opens the customer's details for approval, started from
 * the list fragment under request code 4001, so an approval or rejection reloads the list.
 * allCustomers is what the filter searches and shownCustomers what the list shows.
 */
public class PendingCustomerAdapter extends RecyclerView.Adapter<PendingCustomerAdapter.CustomerViewHolder> implements Filterable {

    private Context context;
    /**
     * Activities are started through the fragment so its onActivityResult receives the result;
     * with a null fragment, taps do nothing.
     */
    private Fragment fragment;
    private List<CustomerDTO> allCustomers = new ArrayList<>();
    private List<CustomerDTO> shownCustomers = new ArrayList<>();
    /**
     * Created on first request and reused for every later search.
     */
    private CustomerFilter customerFilter;

    public static class CustomerViewHolder extends RecyclerView.ViewHolder {

        PendingCustomerListItemBinding binding;

        public CustomerViewHolder(PendingCustomerListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public PendingCustomerAdapter(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public CustomerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        PendingCustomerListItemBinding binding = DataBindingUtil
                .inflate(layoutInflater, R.layout.pending_customer_list_item, parent, false);
        return new CustomerViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomerViewHolder holder, int position) {
        // Positions index shownCustomers, so after a search, row positions follow the filtered
        // order, not the loaded one.
        CustomerDTO customer = shownCustomers.get(position);
        holder.binding.setCustomer(customer);
        holder.binding.executePendingBindings();
        // Each bind replaces the listener of the recycled view, so a tap always opens the customer
        // currently bound to that row.
        holder.itemView.setOnClickListener(v -> openDetails(customer));
    }

    @Override
    public int getItemCount() {
        return shownCustomers.size();
    }

    private void openDetails(CustomerDTO customer) {
        if (customer == null || fragment == null) {
            return;
        }
        Intent intent = new Intent(context, CustomerDetailsActivity.class);
        intent.putExtra("CUSTOMER_DETAILS_KEY", customer);
        // Marks the details screen as opened for approval.
        intent.putExtra("FOR_APPROVAL", true);
        fragment.startActivityForResult(intent, 4001);
    }

    /**
     * The list is kept by reference. Null becomes an empty list, and a new list drops any search
     * currently shown.
     */
    public void setItems(List<CustomerDTO> customers) {
        allCustomers = customers != null ? customers : new ArrayList<>();
        // Both fields then point to the same list, as they do after an empty search.
        shownCustomers = allCustomers;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        if (customerFilter == null) {
            customerFilter = new CustomerFilter();
        }
        return customerFilter;
    }

    public class CustomerFilter extends Filter {

        /**
         * Every query word is matched by SumAccumulator against name, code and mobile; a null
         * customer adds no fields.
         */
        private double score(CustomerDTO customer, String[] words) {
            SumAccumulator sum = new SumAccumulator(words);
            if (customer != null) {
                sum.accumulate(customer.getCustomerName(), customer.getCustomerCode(), customer.getMobile());
            }
            return sum.getTotal();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            List<CustomerDTO> filtered;
            // An empty query shows every customer in the loaded order.
            if (constraint == null || constraint.length() == 0) {
                filtered = allCustomers;
            } else {
                List<ScoredItem<CustomerDTO>> scored = new ArrayList<>();
                // Splits on single spaces, so "ana 017" gives the two words "ana" and "017".
                String[] words = constraint.toString().split(" ");
                for (CustomerDTO customer : allCustomers) {
                    double score = score(customer, words);
                    // A customer with a total of exactly zero is dropped; any other score keeps
                    // it.
                    if (CommonUtils.isNotEqualDouble(score, 0.0)) {
                        scored.add(new ScoredItem<>(customer, score));
                    }
                }
                // The order comes from ScoredItem's compareTo, and collectValues takes the
                // customers out in that order.
                Collections.sort(scored);
                filtered = SumAccumulator.collectValues(scored);
            }
            results.values = filtered;
            results.count = filtered.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // performFiltering always stores a List<CustomerDTO> here, which is what makes this
            // unchecked cast hold.
            shownCustomers = (List<CustomerDTO>) results.values;
            if (shownCustomers == null) {
                shownCustomers = new ArrayList<>();
            }
            notifyDataSetChanged();
        }
    }
}
