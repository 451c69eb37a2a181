/*
 * Shows the bank list in a ListView with a search field and hands the tapped bank back to the
 * caller. loadData starts BankListTask with this activity as listener, and onResult builds the
 * adapter from the list it delivers. The search watcher and the tap handler both do nothing until
 * that adapter exists. Text typed before the list arrives is applied once the adapter is built.
 */
package com.dalveno.generic.ui.bank;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.dalveno.generic.dto.BankDTO;
import com.dalveno.linnex.R;

import app.bank.BankListTask;
import app.bankaccount.BankAccountAdapter;
import app.binding.ToolbarActivity;
import app.common.CommonUtils;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import java.util.List;

/**
 * Issuer bank picker: the banks from bank/list with a text search. A tap returns the bank under
 * BANK_DETAILS_KEY with RESULT_OK. The caller's IS_PRIMARY, DISTRIBUTOR_DETAILS_KEY and
 * PRODUCT_LINE_KEY do not narrow the list, which the server sends whole.
 */
public class BankListActivity extends ToolbarActivity implements ResultListener {

    private EditText searchField;
    private ListView bankListView;

    /**
     * Null until the first successful result, so every user of it checks for null first.
     */
    private BankAccountAdapter adapter;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_bank_list);
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        searchField = findViewById(R.id.et_search);
        bankListView = findViewById(R.id.list_bank);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        bankListView.setOnItemClickListener(
                (AdapterView<?> parent, View view, int position, long id) -> onItemClick(position));
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing before the list arrives filters nothing here; onResult applies the
                // field's text when it builds the adapter.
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
        new BankListTask(this, this).load();
    }

    private void onItemClick(int position) {
        if (adapter == null) {
            return;
        }
        BankDTO bank = adapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("BANK_DETAILS_KEY", bank);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onResult(Result result) {
        if (result == null) {
            return;
        }
        // Results under any other code are ignored. A Message under this code means the load
        // failed, and the list stays empty with no adapter.
        if (CommonUtils.isIntegerEqual(result.getCode(), BankListTask.requestId)) {
            if (result.getData() instanceof Message) {
                return;
            }
            // Anything that is not a Message under this code is taken as the list of banks.
            adapter = new BankAccountAdapter(this, (List<BankDTO>) result.getData());
            bankListView.setAdapter(adapter);
            // Re-applies a query typed while the list was loading, so the new adapter opens
            // already narrowed.
            String query = searchField.getText().toString();
            if (query.length() > 0) {
                adapter.getFilter().filter(query);
            }
        }
    }
}
