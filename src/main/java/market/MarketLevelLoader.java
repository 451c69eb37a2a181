/*
 * Fetches the market level hierarchy from the server and hands the list to a ResultListener. load
 * builds a MarketLevelApi from ApiFactory, shows the progress dialog and enqueues the call. The
 * callback hides the dialog and passes the body to handleResponse. The listener gets the list on
 * success. It gets a fresh Message when the request fails, or after an error dialog when the reply
 * lacks data or the list; every result is tagged with requestTag.
 */
package market;

import app.error.MissingFieldException;

import android.content.Context;

import com.dalveno.generic.dto.MarketLevelDTO;
import com.dalveno.generic.response.MarketLevelListResponse;
import com.dalveno.generic.response.MarketLevelListResponseData;
import com.dalveno.linnex.R;

import app.api.MarketLevelApi;
import app.core.ApiFactory;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import app.common.UiHelper;

import java.util.List;

public class MarketLevelLoader extends BasePresenter {

    /**
     * Identifies this loader's results. It is computed from the hashCode of the fully qualified
     * class name, so a listener shared by several presenters can compare a Result's tag against
     * it.
     */
    public static Integer requestTag = MarketLevelLoader.class.getName().hashCode();

    public MarketLevelLoader(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleResponse(MarketLevelListResponse response) {
        // checkResponse runs before any field is read. Whatever it or the null checks throw ends
        // in the catch below, which shows ex.getMessage() in an error dialog and then reports a
        // Message.
        try {
            checkResponse(response);
            MarketLevelListResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            List<MarketLevelDTO> result = data.getMarketLevelList();
            if (result == null) throw new MissingFieldException(errorMessage, "List");
            if (listener != null) {
                listener.onResult(new Result(result, requestTag));
            }
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new Result(new Message(), requestTag));
            }
        }
    }

    public void load() {
        Retrofit apiClient = ApiFactory.createApi(context);
        MarketLevelApi endpoint = apiClient.create(MarketLevelApi.class);
        Call<MarketLevelListResponse> call = endpoint.getMarketLevelHierarchy();
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<MarketLevelListResponse>(context) {
            @Override
            public void onError(Throwable error) {
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), requestTag));
                }
            }

            @Override
            public void onSuccess(Response<MarketLevelListResponse> response) {
                hideProgressDialog();
                // A null body reaches handleResponse unchanged, and any exception that follows
                // from it is caught there.
                handleResponse(response.body());
            }
        });
    }
}
