/*
 * Submits a secondary order by serial, adding an order and delivery together, and passes the new
 * order id to a ResultListener. requestOrderBySerial uses a plain Retrofit Callback and sorts
 * responses itself. A 401 triggers a token refresh and an alert. A successful response goes to
 * handleOrderIdResponse. Any other response has its error body parsed into the same type and
 * checked the same way. Failures show a message but never call the listener, so the listener hears
 * only about a found order id.
 */
package app.order;

import android.content.Context;

import com.dalveno.generic.dto.SecondaryOrderDTO;
import com.dalveno.generic.response.OrderAndDeliveryBySerialAddResponse;
import com.dalveno.generic.response.OrderAndDeliveryBySerialAddResponseData;
import com.dalveno.linnex.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import app.api.SecondaryOrderApi;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.network.BasePresenter;
import app.network.Result;
import app.network.ResultListener;
import app.network.SessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderBySerialTask extends BasePresenter {

    /**
     * Constant per class; it tags the Result so that a shared listener can tell which task
     * answered.
     */
    public static Integer requestKey = OrderBySerialTask.class.getName().hashCode();

    public OrderBySerialTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * checkResponse runs first, so a failure reported by the server throws before the data is
     * read. The catch only shows a dialog and leaves the listener uncalled.
     */
    private void handleOrderIdResponse(OrderAndDeliveryBySerialAddResponse response) {
        try {
            checkResponse(response);
            OrderAndDeliveryBySerialAddResponseData data = response.getData();
            if (data == null)
                throw new MissingFieldException("Data");
            Long orderId = data.getOrderId();
            if (orderId == null)
                throw new MissingFieldException("Order Id");
            if (listener != null)
                listener.onResult(new Result(orderId, requestKey));
        } catch (Exception ex) {
            showMessage(R.string.dialog_title_error, ex.getMessage());
        }
    }

    public void requestOrderBySerial(SecondaryOrderDTO dto) {
        SecondaryOrderApi api = ApiFactory.createDefaultApi(context).create(SecondaryOrderApi.class);
        Call<OrderAndDeliveryBySerialAddResponse> call = api.addOrderAndDeliveryBySerial(dto);
        showProgressDialog();
        // A plain Callback is used, so the status code, the token refresh and error-body parsing
        // are all handled in onResponse below.
        call.enqueue(new Callback<OrderAndDeliveryBySerialAddResponse>() {
            @Override
            public void onFailure(Call<OrderAndDeliveryBySerialAddResponse> call, Throwable ex) {
                // A network or conversion failure only hides the dialog and shows the exception
                // message.
                hideProgressDialog();
                showMessage(R.string.dialog_title_error, ex.getMessage());
            }

            @Override
            public void onResponse(Call<OrderAndDeliveryBySerialAddResponse> call, Response<OrderAndDeliveryBySerialAddResponse> response) {
                hideProgressDialog();

                // A 401 ends here: the token is refreshed and the user is alerted, but neither the
                // handler nor the listener is called. A failed refresh is only printed.
                if (response.code() == 401) // Unauthorized request
                {
                    try {
                        SessionManager.refreshToken(context);
                        showAlert(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return;
                } else if (response.isSuccessful() || response.body() != null) {
                    handleOrderIdResponse(response.body());
                    return;
                }
                // The errorBody text is parsed with Jackson as the same response type, so a server
                // message in that shape reaches the user through checkResponse. If parsing fails,
                // the error is printed and shown.
                try {
                    String errorBody = response.errorBody().string();
                    ObjectMapper objectMapper = new ObjectMapper();
                    OrderAndDeliveryBySerialAddResponse res = objectMapper.readValue(errorBody, OrderAndDeliveryBySerialAddResponse.class);
                    handleOrderIdResponse(res);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    showMessage(R.string.dialog_title_error, ex.getMessage());
                }
            }
        });
    }
}
