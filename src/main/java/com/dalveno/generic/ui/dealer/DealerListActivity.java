/*
 * Lists dealers loaded by DealerListTask and filters them as the user types. A tap either returns
 * the dealer to the caller or fetches and shows its details. Both tasks report back through
 * onResult, which tells them apart by result code: a list result replaces the adapter and
 * reapplies the current search text, and a details result opens the dialog. selectOnly is read
 * from the intent and decides both what a tap does and whether the add button shows, so it must be
 * set before setupListeners runs. The dealer screens are started for a result with request code
 * 1003.
 */
package com.dalveno.generic.ui.dealer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalveno.generic.dto.DealerDTO;
import com.dalveno.linnex.R;

import app.binding.ToolbarActivity;
import app.common.CommonUtils;
import app.common.UiHelper;
import app.core.SumAccumulator;
import app.dealer.task.DealerDetailsTask;
import app.dealer.task.DealerListTask;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import menu.ScoredItem;

/**
 * The active dealers, with a text search. With SELECT_ONLY a tap returns the dealer under
 * DEALER_DETAILS_KEY; otherwise the dealer's details are fetched and shown in a dialog, from which
 * the dealer can be edited or its stock seen. The add button (not when picking) opens the new-dealer
 * form; a saved dealer reloads the list.
 */
public class DealerListActivity extends ToolbarActivity implements ResultListener {

    private EditText searchField;
    private ListView dealerListView;

    /**
     * Stays false when the intent carries no extras, so the screen then browses dealers with
     * editing allowed.
     */
    private boolean selectOnly = false;
    /**
     * Null until the first list result; taps and typing before then are ignored.
     */
    private DealerAdapter adapter;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_dealer_list);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            selectOnly = extras.getBoolean("SELECT_ONLY", false);
        }
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        searchField = findViewById(R.id.et_search);
        dealerListView = findViewById(R.id.list_dealer);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        dealerListView.setOnItemClickListener(
                (AdapterView<?> parent, View view, int position, long id) -> onItemClick(position));
        View addButton = findViewById(R.id.iv_add);
        // Picking mode hides the add button, though its listener is still attached.
        setViewVisible(addButton, !selectOnly);
        // A null dealer makes DealerManageActivity open in add mode.
        addButton.setOnClickListener(view -> openDealer(DealerManageActivity.class, null));
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing before the list has loaded is not lost, because onResult reapplies the
                // search field's text when it creates the adapter.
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
    protected void onRefresh() {
        super.onRefresh();
        // Each refresh starts a fresh list load, and the result replaces the adapter rather than
        // updating it.
        new DealerListTask(this, this).load();
    }

    private void onItemClick(int position) {
        if (adapter == null) {
            return;
        }
        // position indexes the filtered items, so this is the dealer shown on that row, not the
        // one at that index of the full list.
        DealerDTO dealer = adapter.getItem(position);
        if (selectOnly) {
            Intent intent = new Intent();
            // In picking mode the row's dealer is returned as it is, without fetching details, and
            // the screen closes.
            intent.putExtra("DEALER_DETAILS_KEY", dealer);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (dealer != null && dealer.getId() != null) {
            new DealerDetailsTask(this, this).fetchDealer(dealer.getId());
        }
    }

    private void showDealerDetails(DealerDTO dealer) {
        // Name, code and address each pass through UiHelper.nonEmptyOrDummy before being formatted
        // into the title and the two message lines.
        String message = UiHelper.formatResourceWithString(this, R.string.dealer_code_tv,
                UiHelper.nonEmptyOrDummy(this, dealer.getCode()))
                + "\n"
                + UiHelper.formatResourceWithString(this, R.string.dealer_address_tv,
                UiHelper.nonEmptyOrDummy(this, dealer.getAddress()));
        // OK only dismisses. Edit and stock both pass this fetched dealer, not the list row.
        new AlertDialog.Builder(this)
                .setTitle(UiHelper.nonEmptyOrDummy(this, dealer.getName()))
                .setMessage(message)
                .setPositiveButton(R.string.action_dialog_ok, null)
                .setNeutralButton(R.string.common_edit,
                        (dialog, which) -> openDealer(DealerManageActivity.class, dealer))
                .setNegativeButton(R.string.dealer_stock,
                        (dialog, which) -> openDealer(DealerStockActivity.class, dealer))
                .show();
    }

    /** Opens a dealer screen for the dealer (none: a new one); what it saves reloads the list. */
    private void openDealer(Class<?> screen, DealerDTO dealer) {
        Intent intent = new Intent(this, screen);
        intent.putExtra("DEALER_DETAILS_KEY", dealer);
        startActivityForResult(intent, 1003);
    }

    @Override
    public void onResult(Result result) {
        if (result == null) {
            return;
        }
        // One listener serves both the list task and the details task, so results are routed by
        // their code.
        if (CommonUtils.isIntegerEqual(result.getCode(), DealerListTask.taskId)) {
            // A Message instead of a list leaves the current adapter and rows untouched.
            if (result.getData() instanceof Message) {
                return;
            }
            // Any other data is cast to a dealer list, and the new adapter starts with no filter
            // applied.
            adapter = new DealerAdapter(this, (List<DealerDTO>) result.getData());
            dealerListView.setAdapter(adapter);
            String query = searchField.getText().toString();
            // Reapplying the current query keeps the rows matching the search box after a reload.
            // Filter.filter runs asynchronously, so the full list can show briefly first.
            if (query.length() > 0) {
                adapter.getFilter().filter(query);
            }
        } else if (CommonUtils.isIntegerEqual(result.getCode(), DealerDetailsTask.taskId)) {
            // Only a DealerDTO opens the dialog; any other data shows nothing.
            if (result.getData() instanceof DealerDTO) {
                showDealerDetails((DealerDTO) result.getData());
            }
        }
    }

    /**
     * Dealer rows: name, code and address. allItems is searched, items is shown.
     */
    private static class DealerAdapter extends ArrayAdapter<DealerDTO> {

        private final LayoutInflater inflater;
        /**
         * The full list, which filtering never changes; every search starts from it.
         */
        private final List<DealerDTO> allItems;
        /**
         * The rows currently shown. It starts as allItems itself, and publishResults replaces it
         * whole.
         */
        private List<DealerDTO> items;
        private DealerFilter filter;

        DealerAdapter(Context context, List<DealerDTO> dealers) {
            // Given only the layout, ArrayAdapter holds no data of its own, which is why the
            // count, item and view methods here read items instead.
            super(context, R.layout.listitem_dealer);
            this.allItems = dealers != null ? dealers : new ArrayList<>();
            this.items = this.allItems;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public DealerDTO getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listitem_dealer, parent, false);
            }
            TextView nameText = convertView.findViewById(R.id.tv_dealer_name);
            TextView codeText = convertView.findViewById(R.id.tv_dealer_code);
            TextView addressText = convertView.findViewById(R.id.tv_dealer_address);
            DealerDTO dealer = getItem(position);
            Context context = getContext();
            // A null dealer still renders, with every field going through the placeholder
            // fallback.
            String name = dealer != null ? dealer.getName() : null;
            String code = dealer != null ? dealer.getCode() : null;
            String address = dealer != null ? dealer.getAddress() : null;
            nameText.setText(UiHelper.nonEmptyOrDummy(context, name));
            codeText.setText(UiHelper.formatResourceWithString(context, R.string.dealer_code_tv,
                    UiHelper.nonEmptyOrDummy(context, code)));
            addressText.setText(UiHelper.formatResourceWithString(context, R.string.dealer_address_tv,
                    UiHelper.nonEmptyOrDummy(context, address)));
            return convertView;
        }

        @Override
        public Filter getFilter() {
            // One filter per adapter, created on first use; the new adapter made after a reload
            // gets a new filter.
            if (filter == null) {
                filter = new DealerFilter();
            }
            return filter;
        }

        private class DealerFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<DealerDTO> filtered;
                // An empty or null query restores the full list.
                if (constraint == null || constraint.length() == 0) {
                    filtered = allItems;
                } else {
                    List<ScoredItem<DealerDTO>> scored = new ArrayList<>();
                    // The query is split on single spaces, so "abc  12" gives abc, an empty word
                    // and 12. How each word counts is left to SumAccumulator.
                    String[] words = constraint.toString().split(" ");
                    for (DealerDTO dealer : allItems) {
                        // A fresh accumulator per dealer keeps one dealer's score from carrying
                        // into the next.
                        SumAccumulator sum = new SumAccumulator(words);
                        if (dealer != null) {
                            // Only the name and code are searched; the address is not.
                            sum.accumulate(dealer.getName(), dealer.getCode());
                        }
                        // A dealer is kept only when its total differs from 0.0, and that total
                        // becomes its score.
                        if (CommonUtils.isNotEqualDouble(sum.getTotal(), 0.0)) {
                            scored.add(new ScoredItem<>(dealer, sum.getTotal()));
                        }
                    }
                    // The scored dealers are sorted in ScoredItem's natural order, then unwrapped
                    // back into dealers in that order.
                    Collections.sort(scored);
                    filtered = SumAccumulator.collectValues(scored);
                }
                results.values = filtered;
                results.count = filtered.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread. Apart from the constructor, this is the only place the
                // shown rows change.
                items = (List<DealerDTO>) results.values;
                // A null result is treated as no matches, so getCount never sees null.
                if (items == null) {
                    items = new ArrayList<>();
                }
                notifyDataSetChanged();
            }
        }
    }
}
