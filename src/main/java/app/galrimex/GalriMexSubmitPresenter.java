package app.galrimex;

import android.content.Context;

import app.api.GalriMexApi;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import com.dalveno.generic.dto.GalriMexDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.linnex.R;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.util.Locale;

import menu.OrderDraft;
import menu.OrderSubmission;

public class GalriMexSubmitPresenter extends BasePresenter {
    /**
     * Tags every Result from this presenter so a shared listener can tell them apart. It is
     * derived from the class name, so renaming or moving the class changes it.
     */
    public static Integer requestCode = GalriMexSubmitPresenter.class.getName().hashCode();

    /**
     * Stays set after submitWithSavedOrder, so later plain submitGalriMex calls on this
     * instance still add the saved-order text to error dialogs.
     */
    private OrderDraft savedOrder;

    public GalriMexSubmitPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Any exception here, including one thrown by listener.onResult, ends in the error dialog plus
     * an empty Message result with the same request code.
     */
    private void handleAddResponse(BaseAddResponse response) {
        try {
            checkResponse(response);
            BaseAddResponseData responseData = response.getData();
            if (responseData == null) throw new MissingFieldException(errorMessage, "Data");
            Long galriMexId = responseData.getId();
            if (galriMexId == null) throw new MissingFieldException(errorMessage, "Details");
            if (listener != null) {
                OrderSubmission orderSubmission = new OrderSubmission();
                orderSubmission.setResponse(response);
                orderSubmission.setOrder(this.savedOrder);
                Result<OrderSubmission> result = new Result<>(orderSubmission, requestCode);
                listener.onResult(result);
            }
        } catch (Exception e) {
            if (savedOrder != null) {
                UiHelper.showMessageDialog(context, R.string.dialog_title_error,
                        String.format(Locale.US, "%s %s: %d", e.getMessage(), context.getString(R.string.order_validation_for_saved_order),
                                savedOrder.getOrderId()));
            } else {
                UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            }
            if (listener != null) {
                Result<Message> result = new Result<>(new Message(), requestCode);
                listener.onResult(result);
            }
        }
    }

    public void submitGalriMex(GalriMexDTO dto) {
        // A null dto returns without a dialog or a listener result.
        if (dto == null) return;
        Retrofit apiClient = ApiFactory.createApi(context);
        GalriMexApi api = apiClient.create(GalriMexApi.class);
        Call<BaseAddResponse> apiCall = api.addGalriMex(dto);
        showProgressDialog();
        extractEndpoint(apiCall);
        apiCall.enqueue(new ErrorHandlingCallback<BaseAddResponse>(context) {
            @Override
            public void onError(Throwable cause) {
                hideProgressDialog();
                if (savedOrder != null) {
                    UiHelper.showMessageDialog(context, R.string.dialog_title_error,
                            String.format(Locale.US, "%s %s: %d", cause.getMessage(), context.getString(R.string.order_validation_for_saved_order),
                                    savedOrder.getOrderId()));
                } else {
                    UiHelper.showMessageDialog(context, R.string.dialog_title_error, cause.getMessage());
                }
                if (listener != null) {
                    Result<Message> result = new Result<>(new Message(), requestCode);
                    listener.onResult(result);
                }
            }

            @Override
            public void onSuccess(Response<BaseAddResponse> response) {
                hideProgressDialog();
                BaseAddResponse body = response.body();
                handleAddResponse(body);
            }

        });
    }

    public void submitWithSavedOrder(GalriMexDTO dto, OrderDraft savedOrder) {
        // Must be set before submitting, since both callbacks read it.
        this.savedOrder = savedOrder;
        submitGalriMex(dto);
    }
}
