/*
 * Fetches the details of one return record by id through DistributorDalleVikApi.getDetails. It
 * hands the listener the DalleVikDTO found under the response data's returned products, tagged
 * with requestTag. A missing data block or missing record becomes an error dialog plus an empty
 * Message result. Failures reported through onError give only the empty Message, with no dialog
 * from this class.
 */
package app.presenter.returns;

import android.content.Context;

import com.dalveno.generic.dto.DalleVikDTO;
import com.dalveno.generic.response.DistributorDalleVikDetailsResponse;
import com.dalveno.generic.response.DistributorDalleVikDetailsResponseData;
import com.dalveno.linnex.R;

import app.api.DistributorDalleVikApi;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class DistributorDalleVikDetailsPresenter extends BasePresenter {

    public static Integer requestTag = DistributorDalleVikDetailsPresenter.class.getName()
            .hashCode();

    public DistributorDalleVikDetailsPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * checkResponse runs before any field is read. A null data block is reported as Data and a
     * null record as Details, and both go through the same catch block.
     */
    private void handleDetailsResponse(DistributorDalleVikDetailsResponse response) {
        try {
            checkResponse(response);
            DistributorDalleVikDetailsResponseData data = response.getData();
            if (data == null) throw new MissingFieldException(errorMessage, "Data");
            DalleVikDTO dalleVik = data.getReturnedProducts();
            if (dalleVik == null) throw new MissingFieldException(errorMessage, "Details");
            if (listener != null) listener.onResult(new Result(dalleVik, requestTag));
        } catch (Exception e) {
            UiHelper.showMessageDialog(context,
                    R.string.dialog_title_error,
                    e.getMessage()
            );
            if (listener != null) listener.onResult(new Result(new Message(), requestTag));
        }
    }

    public void load(Long id) {
        // A null id returns at once, without a request, a progress dialog or a listener callback,
        // so a caller waiting on a Result gets none.
        if (id == null) return;
        Retrofit apiClient = ApiFactory.createApi(context);
        final Call<DistributorDalleVikDetailsResponse> apiCall = apiClient.create(
                DistributorDalleVikApi.class
        ).getDetails(id);
        showProgressDialog();
        extractEndpoint(apiCall);
        apiCall.enqueue(new ErrorHandlingCallback<DistributorDalleVikDetailsResponse>(context) {
            @Override
            public void onSuccess(Response<DistributorDalleVikDetailsResponse> response) {
                hideProgressDialog();
                handleDetailsResponse(response.body());
            }
            @Override
            public void onError(Throwable error) {
                hideProgressDialog();
                if (listener != null) listener.onResult(new Result(new Message(), requestTag));
            }
        });
    }
}
