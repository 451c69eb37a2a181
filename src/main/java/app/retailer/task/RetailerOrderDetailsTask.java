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

public class RetailerOrderDetailsTask extends BasePresenter {

    public static Integer requestId = RetailerOrderDetailsTask.class.getName().hashCode();

    public RetailerOrderDetailsTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Passes the order id to the request as given, with no null check.
     */
    public void loadDetails(Long orderId){
        s_2 apiClient = ApiFactory.createApi(context);
        b_2<RetailerToGalriMexDetailsResponse> call = apiClient.b(RetailerToGalriMexApi.class).getRetailerToGalriMex(orderId);
        showProgressDialog();
        extractEndpoint(call);
        call.L(new ErrorHandlingCallback<RetailerToGalriMexDetailsResponse>(context) {
            @Override
            public void onSuccess(r_2<RetailerToGalriMexDetailsResponse> response) {
                hideProgressDialog();
                handleResponse(response.a());
            }

            // A transport failure only hides the dialog and notifies the listener. No dialog is
            // shown here.
            @Override
            public void onError(Throwable error) {
                hideProgressDialog();
                if(listener != null){
                    listener.onResult2(new Result(new Message(), requestId));
                }
            }
        });
    }

    private void handleResponse(RetailerToGalriMexDetailsResponse response) {
        try{
            checkResponse(response);
            RetailerToGalriMexDetailsResponseData data = response.getData();
            if(data == null) throw new MissingFieldException(errorMessage, "Data");
            RetailerToGalriMexDTO details = data.getRetailerToGalriMex();
            // A response without the order object is treated as a failure, even when data is
            // present.
            if(details == null) throw new MissingFieldException(errorMessage, "Details");
            if (listener != null) {
                // The listener gets the order DTO itself, not the response.
                listener.onResult2(new Result(details, requestId));
            }
        }catch (Exception e){
            // Shows the error's message, then reports failure as an empty Message.
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if(listener != null){
                listener.onResult2(new Result(new Message(), requestId));
            }
        }
    }
}
