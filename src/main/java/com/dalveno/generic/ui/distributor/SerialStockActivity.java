/*
 * Shows one distributor's serial-numbered stock and checks typed serials against it. loadData
 * starts SerialStockTask for the stock list, and the Find button starts SerialListTask with the
 * parsed serials. Both report to onResult, which tells them apart by task id and turns the
 * products into text with rows. The stock goes into the list; the found serials go into a message
 * dialog.
 */
package com.dalveno.generic.ui.distributor;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.ProductAndSerialDTO;
import com.dalveno.generic.response.ProductSerialInfoDistributorMainStockListResponseData;
import com.dalveno.linnex.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.binding.ToolbarActivity;
import app.common.CommonUtils;
import app.common.UiHelper;
import app.core.ProductHelper;
import app.network.Result;
import app.network.ResultListener;
import distributor.serial.SerialListTask;
import distributor.serial.SerialStockTask;

/**
 * The serial-numbered stock of the distributor in DISTRIBUTOR_DETAILS_KEY, by product
 * (SerialStockTask), and looking serials up in it (SerialListTask): the products of the serials
 * entered, each of which must be in the distributor's stock.
 */
public class SerialStockActivity extends ToolbarActivity implements ResultListener {

    private DistributorDTO distributor;
    private ListView serialStockList;
    private EditText serialsField;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_serial_stock);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            distributor = (DistributorDTO) extras.getSerializable("DISTRIBUTOR_DETAILS_KEY");
        }
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        serialStockList = findViewById(R.id.list_serial_stock);
        serialsField = findViewById(R.id.et_serials);
        ((TextView) findViewById(R.id.tv_name)).setText(
                UiHelper.nonEmptyOrDummy(this, distributor != null ? distributor.getName() : null));
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        findViewById(R.id.btn_find).setOnClickListener(view -> findSerials());
    }

    @Override
    protected void loadData() {
        super.loadData();
        SerialStockTask task = new SerialStockTask(this, this);
        task.setDistributor(distributor);
        task.load();
    }

    /** The serials entered in field, separated by commas or spaces. */
    public static List<String> serials(EditText field) {
        // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList to allow
        // remove. Example: "A1, B2  C3" gives [A1, B2, C3].
        List<String> serials = new ArrayList<>(Arrays.asList(field.getText().toString().trim().split("[,\\s]+")));
        // The split leaves at most one empty string: the whole result for blank text, or the first
        // element when the text starts with a comma, as ",A1" gives ["", A1]. split already drops
        // trailing empties, so removing one occurrence is enough.
        serials.remove("");
        return serials;
    }

    private void findSerials() {
        List<String> serials = serials(serialsField);
        // Blank input stops here with a toast and sends no request.
        if (serials.isEmpty()) {
            showToastRes(R.string.serial_validation);
            return;
        }
        // distributor is passed as read from the extras; there is no null check here.
        new SerialListTask(this, this).loadBySerials(distributor, serials);
    }

    /** "Name (Code): serial, serial" for each product. */
    public static List<String> rows(Context context, List<ProductAndSerialDTO> products) {
        List<String> rows = new ArrayList<>();
        // Each product gives one row, with its serials joined into a single comma-separated text.
        for (ProductAndSerialDTO item : products) {
            rows.add(context.getString(R.string.stock_quantity_tv, ProductHelper.getNameAndCode(context, item.getProduct()),
                    CommonUtils.joinCommaSpacedList(item.getSerialList())));
        }
        return rows;
    }

    @Override
    public void onResult(Result result) {
        if (result == null) {
            return;
        }
        if (CommonUtils.isIntegerEqual(result.getCode(), SerialStockTask.taskId)) {
            // Other data under this id leaves the list as it was.
            if (result.getData() instanceof ProductSerialInfoDistributorMainStockListResponseData) {
                serialStockList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                        rows(this, ((ProductSerialInfoDistributorMainStockListResponseData) result.getData()).getContent())));
            }
        } else if (CommonUtils.isIntegerEqual(result.getCode(), SerialListTask.taskId)) {
            if (result.getData() instanceof List) {
                // The found products are shown together in one dialog, one row per line, instead
                // of in the list.
                showTitledMessage(R.string.serial_found, TextUtils.join("\n", rows(this, (List<ProductAndSerialDTO>) result.getData())));
            }
        }
    }
}
