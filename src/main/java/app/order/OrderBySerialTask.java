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

import gb.b_2;
import gb.d_2;
import gb.r_2;

/**
 * Creates an order and delivery by serial, and passes the new order id to the listener.
 */
public class OrderBySerialTask extends BasePresenter {

    public static Integer requestKey = OrderBySerialTask.class.getName().hashCode();

    public OrderBySerialTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * A missing data block or order id shows an error message. On any failure the listener
     * receives nothing.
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
                listener.onResult2(new Result(orderId, requestKey));
        } catch (Exception ex) {
            showMessage(R.string.dialog_title_error, ex.getMessage());
        }
    }

    public void requestOrderBySerial(SecondaryOrderDTO dto) {
        SecondaryOrderApi api = ApiFactory.createDefaultApi(context).b(SecondaryOrderApi.class);
        b_2<OrderAndDeliveryBySerialAddResponse> call = api.addOrderAndDeliveryBySerial(dto);
        showProgressDialog();
        // Unlike the tasks built on ErrorHandlingCallback, this callback handles the 401 case and
        // the error body itself.
        call.L(new d_2<OrderAndDeliveryBySerialAddResponse>() {
            @Override
            public void a(b_2<OrderAndDeliveryBySerialAddResponse> call, Throwable ex) {
                hideProgressDialog();
                showMessage(R.string.dialog_title_error, ex.getMessage());
            }

            @Override
            public void b(b_2<OrderAndDeliveryBySerialAddResponse> call, r_2<OrderAndDeliveryBySerialAddResponse> response) {
                hideProgressDialog();

                // On 401 the token is refreshed and an alert is shown. The request is not resent
                // and the listener is not called.
                if (response.b() == 401) // Unauthorized request
                {
                    try {
                        SessionManager.refreshToken(context);
                        showAlert(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return;
                } else if (response.e() || response.a() != null) {
                    handleOrderIdResponse(response.a());
                    return;
                }
                // The errorBody text is parsed with Jackson as the same response type, so a server
                // message in that shape reaches the user through checkResponse. If parsing fails,
                // the error is only printed.
                try {
                    String errorBody = response.d().V();
                    ObjectMapper objectMapper = new ObjectMapper();
                    OrderAndDeliveryBySerialAddResponse res = objectMapper.readValue(errorBody, OrderAndDeliveryBySerialAddResponse.class);
                    handleOrderIdResponse(res);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
}
