/*
 * Runs a stock list request built by the caller and hands the list content to the listener under a
 * tag the caller chooses. It also formats stock entries as display strings. load is generic over
 * any response type extending ProductStockListResponse, so one task serves several endpoints. The
 * caller creates the Call and picks the tag that tells the results apart.
 */
package app.distributor.stock;

import android.content.Context;

import com.dalveno.generic.dto.ProductStockDTO;
import com.dalveno.generic.response.ProductStockListResponse;
import com.dalveno.linnex.R;

import java.util.ArrayList;
import java.util.List;

import app.common.UiHelper;
import app.core.ProductHelper;
import app.error.MissingFieldException;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Runs one of the stock lists (dealer stock, distributor stock, return stock, current stock of
 * products) and hands its rows to the listener under the tag the caller chose; a failure shows
 * the error and hands over an empty Message.
 */
public class ProductStockListTask extends BasePresenter {

    public ProductStockListTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Progress shows before enqueue and is hidden first in both callbacks, so it closes whether
     * the request succeeds or fails.
     */
    public <T extends ProductStockListResponse> void load(Call<T> call, int tag) {
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<T>(context) {
            @Override
            public void onSuccess(Response<T> response) {
                hideProgressDialog();
                try {
                    // checkResponse gets the body before getData is read, and anything it throws
                    // goes to the catch below.
                    checkResponse(response.body());
                    ProductStockListResponse.Content data = response.body().getData();
                    // An empty content list passes through as a normal result; only missing data
                    // or a missing list counts as a failure.
                    if (data == null || data.getContent() == null) {
                        throw new MissingFieldException(errorMessage, "List");
                    }
                    // Result is raw, so the listener receives the content untyped and must cast it
                    // according to the tag.
                    if (listener != null) listener.onResult(new Result(data.getContent(), tag));
                } catch (Exception e) {
                    UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
                    if (listener != null) listener.onResult(new Result(new Message(), tag));
                }
            }

            @Override
            public void onError(Throwable throwable) {
                hideProgressDialog();
                if (listener != null) listener.onResult(new Result(new Message(), tag));
            }
        });
    }

    /** A stock row as the stock screens list it: "Name (Code): quantity". */
    public static String row(Context context, ProductStockDTO stock) {
        // The product label and the formatted quantity fill the two arguments of the
        // stock_quantity_tv string resource.
        return context.getString(R.string.stock_quantity_tv, ProductHelper.getNameAndCode(context, stock.getProduct()),
                UiHelper.formatDouble(context, stock.getQuantity()));
    }

    /** The rows of a stock list, in its order. */
    public static List<String> rows(Context context, List<ProductStockDTO> stock) {
        List<String> rows = new ArrayList<>();
        // Each element goes through row, so a null list or a null element throws
        // NullPointerException; an empty list gives an empty list.
        for (ProductStockDTO item : stock) {
            rows.add(row(context, item));
        }
        return rows;
    }
}
