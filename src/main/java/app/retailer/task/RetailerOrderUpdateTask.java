package app.retailer.task;

import android.content.Context;

import com.dalveno.generic.dto.RetailerToGalriMexDTO;
import com.dalveno.generic.response.RetailerToGalriMexDetailsResponse;
import com.dalveno.generic.response.RetailerToGalriMexDetailsResponseData;
import com.dalveno.linnex.R;

import app.api.RetailerToGalriMexApi;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import gb.b_2;
import gb.r_2;
import gb.s_2;

public class RetailerOrderUpdateTask extends BasePresenter {
    public static Integer requestId = RetailerOrderUpdateTask.class.getName().hashCode();

    public RetailerOrderUpdateTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Sends the order to the preview endpoint and returns the order as the server builds it. Null
     * input returns with no callback.
     */
    public void updateOrder(RetailerToGalriMexDTO retailerToGalriMexDTO) {
        if (retailerToGalriMexDTO == null) return;
        s_2 apiClient = ApiFactory.createApi(context);
        b_2<RetailerToGalriMexDetailsResponse> call = apiClient.b(RetailerToGalriMexApi.class).previewRetailerToGalriMex(retailerToGalriMexDTO);
        showProgressDialog();
        extractEndpoint(call);
        call.L(new ErrorHandlingCallback<RetailerToGalriMexDetailsResponse>(context) {
            @Override
            public void onSuccess(r_2<RetailerToGalriMexDetailsResponse> response) {
                hideProgressDialog();
                handleResponse(response.a());
            }

            @Override
            public void onError(Throwable error) {
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult2(new Result(new Message(), requestId));
                }
            }
        });
    }

    private void handleResponse(RetailerToGalriMexDetailsResponse response) {
        try {
            checkResponse(response);
            RetailerToGalriMexDetailsResponseData data = response.getData();
            // These exceptions are built from the field name alone, without errorMessage.
            if (data == null) throw new MissingFieldException("Data");
            RetailerToGalriMexDTO retailerToGalriMexDTO = data.getRetailerToGalriMex();
            if (retailerToGalriMexDTO == null) throw new MissingFieldException("Dealer Order");
            if (listener != null) {
                // The listener gets the returned order DTO, which may differ from the one sent.
                listener.onResult2(new Result(retailerToGalriMexDTO, requestId));
            }
        } catch (Exception e) {
            // Shows the error's message, then reports failure as an empty Message.
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResult2(new Result(new Message(), requestId));
            }
        }
    }
}
