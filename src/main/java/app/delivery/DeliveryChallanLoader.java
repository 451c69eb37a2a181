/*
 * Fetches one retailer-to-dealer delivery challan by its id and delivers the challan DTO to the
 * listener. loadDeliveryChallan shows a progress dialog and enqueues the call through
 * ErrorHandlingCallback. onSuccess passes the body to handleDetailsResponse, which unwraps the
 * data and then the challan. A missing field shows an error dialog, and both it and a transport
 * error send the listener an empty Message under the same requestId.
 */
package app.delivery;

import android.content.Context;

import app.api.RetailerToDealerDeliveryApi;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.common.UiHelper;

import com.dalveno.generic.dto.RetailerToDealerDeliveryChallanDTO;
import com.dalveno.generic.response.RetailerToDealerDeliveryDetailsResponse;
import com.dalveno.generic.response.RetailerToDealerDeliveryDetailsResponseData;
import com.dalveno.linnex.R;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Class for loading Delivery Challan details
 */

public class DeliveryChallanLoader extends BasePresenter {

    public static Integer requestId = DeliveryChallanLoader.class.getName().hashCode();

    /**
     * Base constructor
     *
     * @param context  current context
     * @param listener {@link ResultListener} to manage results
     */
    public DeliveryChallanLoader(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Handle details response from Server
     *
     * @param response {@link RetailerToDealerDeliveryDetailsResponse} object
     */
    private void handleDetailsResponse(RetailerToDealerDeliveryDetailsResponse response) {
        try {
            checkResponse(response);
            RetailerToDealerDeliveryDetailsResponseData details = response.getData();
            // A null data or challan throws MissingFieldException with the base errorMessage; the
            // catch then handles it exactly like a checkResponse failure.
            if (details == null) throw new MissingFieldException(errorMessage, "Data");
            RetailerToDealerDeliveryChallanDTO challanDTO = details.getRetailerToDealerDeliveryChallan();
            if (challanDTO == null) throw new MissingFieldException(errorMessage, "Details");
            if (listener != null) {
                listener.onResult(new Result(challanDTO, requestId));
            }
        } catch (Exception e) {
            // The listener gets a Result on failure as well, with an empty Message instead of a
            // challan, so it has to check the payload type before casting.
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResult(new Result(new Message(), requestId));
            }
        }
    }

    /**
     * Load delivery challan
     *
     * @param orderChallanId order challan id
     */
    public void loadDeliveryChallan(Long orderChallanId) {
        // The id goes into the request as given; nothing here checks it for null before the call
        // is built.
        Retrofit apiClient = ApiFactory.createApi(context);
        Call<RetailerToDealerDeliveryDetailsResponse> call = apiClient.create(RetailerToDealerDeliveryApi.class).getRetailerToDealerDelivery(orderChallanId);
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<RetailerToDealerDeliveryDetailsResponse>(context) {
            @Override
            public void onError(Throwable throwable) {
                // Unlike handleDetailsResponse, this path shows no dialog of its own; it only
                // hides the progress dialog and hands the listener an empty Message.
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), requestId));
                }
            }

            @Override
            public void onSuccess(Response<RetailerToDealerDeliveryDetailsResponse> response) {
                // The dialog is hidden before validation, so it is gone even if
                // handleDetailsResponse then shows an error.
                hideProgressDialog();
                handleDetailsResponse(response.body());
            }
        });
    }

}
