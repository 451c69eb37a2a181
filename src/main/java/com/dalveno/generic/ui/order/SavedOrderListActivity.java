package com.dalveno.generic.ui.order;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.dalveno.generic.dto.GalriMexDTO;
import com.dalveno.generic.dto.OrderBaseDTO;
import com.dalveno.generic.dto.OrderDetailsBaseDTO;
import com.dalveno.generic.dto.PrimaryOrderDTO;
import com.dalveno.generic.dto.RetailerToGalriMexDTO;
import com.dalveno.generic.dto.SecondaryOrderDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.linnex.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import app.api.PrimaryOrderApi;
import app.api.SecondaryOrderApi;
import app.binding.ToolbarActivity;
import app.common.CommonUtils;
import app.common.DateUtils;
import app.common.PrefsHelper;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.galrimex.GalriMexSubmitPresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.retailer.task.RetailerOrderSaveTask;
import menu.OrderDraft;
import menu.OrderSubmission;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Lists the orders of one kind (IS_PRIMARY_ORDER, FOR_DEALER_ORDER) that OrderAddActivity saved on
 * the device. A tap offers to submit the draft, which removes it once the server has it, or to
 * delete it.
 */
public class SavedOrderListActivity extends ToolbarActivity implements ResultListener {

    /**
     * Drafts of every kind are kept together as one JSON list of OrderDraft under this preference;
     * a draft's confirmed flag is the primary flag and its cancelled flag the dealer flag.
     */
    private static final String SAVED_ORDERS_KEY = "ORDER_LIST";

    private boolean isPrimary;
    private boolean forGalriMex;
    private List<OrderDraft> drafts = new ArrayList<>();
    private OrderDraft submittingDraft;

    private ListView draftListView;
    private TextView countText;

    static List<OrderDraft> loadSavedOrders(Context context) {
        String json = PrefsHelper.getString(context, SAVED_ORDERS_KEY, null);
        List<OrderDraft> list = null;
        try {
            list = new Gson().fromJson(json, new TypeToken<ArrayList<OrderDraft>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<>();
    }

    static void storeSavedOrders(Context context, List<OrderDraft> list) {
        PrefsHelper.setString(context, SAVED_ORDERS_KEY, new Gson().toJson(list));
    }

    private boolean isOfThisKind(OrderDraft draft) {
        return draft != null
                && CommonUtils.isBooleanTrue(draft.getConfirmed()) == isPrimary
                && CommonUtils.isBooleanTrue(draft.getCancelled()) == forGalriMex;
    }

    private void loadDrafts() {
        drafts = new ArrayList<>();
        for (OrderDraft draft : loadSavedOrders(this)) {
            if (isOfThisKind(draft)) drafts.add(draft);
        }
        draftListView.setAdapter(new DraftAdapter(this, drafts));
        countText.setText(String.valueOf(drafts.size()));
    }

    private void removeDraft(OrderDraft draft) {
        List<OrderDraft> all = loadSavedOrders(this);
        List<OrderDraft> kept = new ArrayList<>();
        for (OrderDraft item : all) {
            boolean same = item != null && isOfThisKind(item)
                    && CommonUtils.isLongEqual(item.getOrderId(), draft.getOrderId());
            if (!same) kept.add(item);
        }
        storeSavedOrders(this, kept);
        loadDrafts();
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 0 || position >= drafts.size()) return;
        OrderDraft draft = drafts.get(position);
        new AlertDialog.Builder(this)
                .setTitle(getPartyName(draft))
                .setItems(new CharSequence[]{getString(R.string.common_submit), getString(R.string.common_delete)},
                        (dialog, which) -> {
                            if (which == 0) submitDraft(draft);
                            else confirmDelete(draft);
                        })
                .setNegativeButton(R.string.action_dialog_cancel, null)
                .show();
    }

    private void confirmDelete(OrderDraft draft) {
        showYesNoDialog(R.string.dialog_title_warning, R.string.order_saved_delete_warning,
                (dialog, which) -> removeDraft(draft), null);
    }

    /**
     * Dealer and retailer-to-dealer drafts go through their presenters, which name the draft in an
     * error; primary and secondary drafts are added here.
     */
    private void submitDraft(OrderDraft draft) {
        submittingDraft = draft;
        List<OrderDetailsBaseDTO> lines = draft.getDetails() != null ? draft.getDetails() : new ArrayList<>();
        OrderBaseDTO order = OrderAddActivity.buildOrder(isPrimary, forGalriMex, draft.getCustomer(),
                draft.getDistributor(), draft.getDealer(), lines, draft.getRemark());
        if (forGalriMex) {
            if (isPrimary) {
                new GalriMexSubmitPresenter(this, this).submitWithSavedOrder((GalriMexDTO) order, draft);
            } else {
                new RetailerOrderSaveTask(this, this).saveOrderWithState((RetailerToGalriMexDTO) order, draft);
            }
            return;
        }
        Call<BaseAddResponse> call = isPrimary
                ? ApiFactory.createApi(this).create(PrimaryOrderApi.class).add((PrimaryOrderDTO) order)
                : ApiFactory.createApi(this).create(SecondaryOrderApi.class).addSecondaryOrder((SecondaryOrderDTO) order);
        showProgress();
        call.enqueue(new ErrorHandlingCallback<BaseAddResponse>(this) {
            @Override
            public void onError(Throwable error) {
                hideProgress();
            }

            @Override
            public void onSuccess(Response<BaseAddResponse> response) {
                hideProgress();
                try {
                    checkResponse(response.body());
                    if (response.body().getData() == null) throw new MissingFieldException("Data");
                    if (response.body().getData().getId() == null) throw new MissingFieldException("Id");
                    onDraftSubmitted(draft);
                } catch (Exception e) {
                    showTitledMessage(R.string.dialog_title_error, e.getMessage());
                }
            }
        });
    }

    private void onDraftSubmitted(OrderDraft draft) {
        if (draft != null) removeDraft(draft);
        showTitledMessageRes(R.string.dialog_title_success, R.string.order_submit_successful);
    }

    private String getPartyName(OrderDraft draft) {
        String name;
        if (forGalriMex && isPrimary) {
            name = draft.getDealer() != null ? draft.getDealer().getName() : null;
        } else if (isPrimary) {
            name = draft.getDistributor() != null ? draft.getDistributor().getName() : null;
        } else {
            name = draft.getCustomer() != null ? draft.getCustomer().getCustomerName() : null;
        }
        return UiHelper.nonEmptyOrDummy(this, name);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_saved_order_list);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        Bundle args = getIntent().getExtras();
        if (args != null) {
            isPrimary = args.getBoolean("IS_PRIMARY_ORDER", false);
            forGalriMex = args.getBoolean("FOR_DEALER_ORDER", false);
        }
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        draftListView = findViewById(R.id.list);
        countText = findViewById(R.id.tv_count);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        draftListView.setOnItemClickListener(this::onItemClick);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        loadDrafts();
    }

    /**
     * Both presenters hand back the draft they submitted inside an OrderSubmission.
     */
    @Override
    public void onResult(Result result) {
        if (result == null || result.getData() instanceof Message) return;
        if (CommonUtils.isIntegerEqual(result.getCode(), GalriMexSubmitPresenter.requestCode)
                || CommonUtils.isIntegerEqual(result.getCode(), RetailerOrderSaveTask.requestId)) {
            OrderSubmission submission = (OrderSubmission) result.getData();
            OrderDraft draft = submission.getOrder() != null ? submission.getOrder() : submittingDraft;
            onDraftSubmitted(draft);
        }
    }

    /**
     * One row per draft: the party, when it was saved, the number of lines and the remark.
     */
    private class DraftAdapter extends ArrayAdapter<OrderDraft> {

        DraftAdapter(Context context, List<OrderDraft> items) {
            super(context, R.layout.listitem_saved_order, items);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.listitem_saved_order, parent, false);
            }
            OrderDraft draft = getItem(position);
            TextView nameText = view.findViewById(R.id.tv_name);
            TextView dateText = view.findViewById(R.id.tv_date);
            TextView countView = view.findViewById(R.id.tv_count);
            TextView remarkText = view.findViewById(R.id.tv_comment);
            if (draft == null) return view;
            nameText.setText(getPartyName(draft));
            dateText.setText(UiHelper.nonEmptyOrDummy(getContext(), DateUtils.toDisplayDate(draft.getDate())));
            int lineCount = draft.getDetails() != null ? draft.getDetails().size() : 0;
            countView.setText(String.format(getContext().getString(R.string.order_saved_item_count_tv), lineCount));
            setViewVisible(remarkText, CommonUtils.isValidText(draft.getRemark()));
            remarkText.setText(draft.getRemark());
            return view;
        }
    }
}
