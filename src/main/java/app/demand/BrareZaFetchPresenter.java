/*
 * Loads one project's demand and reports it to the listener. fetch skips the network when the
 * project or its id is missing. Otherwise it shows progress, requests the demand by project id and
 * passes the body to handleResponse. handleResponse validates the reply and forwards the demand,
 * which may be null. Every outcome, including failures, uses the same code, so the listener must
 * tell results apart by their data.
 */
package app.demand;

import android.content.Context;

import com.dalveno.generic.dto.BrareZaDTO;
import com.dalveno.generic.response.BrareZaDetailsResponse;
import com.dalveno.generic.response.BrareZaDetailsResponseData;
import com.dalveno.linnex.R;

import app.api.BrareZaApi;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.model.Site;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Loads the demand of one project from brareZa/project/{id}. The listener gets the BrareZaDTO
 * under RESPONSE_CODE, or null data when the project has no demand yet; a failed request shows a
 * dialog and gives an empty Message under the same code.
 */
public class BrareZaFetchPresenter extends BasePresenter {
    /**
     * Tag for all results from this presenter, taken from the fully qualified class name's String
     * hash, so it is stable from run to run.
     */
    public static Integer RESPONSE_CODE = BrareZaFetchPresenter.class.getName().hashCode();

    public BrareZaFetchPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * checkResponse and the Data check throw into the catch below. A missing BrareZa inside valid
     * data is not an error and is not thrown.
     */
    private void handleResponse(BrareZaDetailsResponse response) {
        try {
            checkResponse(response);
            BrareZaDetailsResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            // A project without a demand replies with no BrareZa; that is passed on as null.
            BrareZaDTO demand = data.getBrareZa();
            // Under this one code the listener can get a BrareZaDTO, null, or a Message, so it
            // must test for Message before casting the data.
            if (listener != null) {
                listener.onResult(new Result<BrareZaDTO>(demand, RESPONSE_CODE));
            }
        } catch (Exception ex) {
            // The dialog shows the exception's message, and then the empty Message marks the
            // failure for the listener.
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new Result<Message>(new Message(), RESPONSE_CODE));
            }
        }
    }

    /**
     * Without a project nothing is requested and the listener gets null data, as for a project
     * with no demand.
     */
    public void fetch(Site project) {
        // This early path shows no progress dialog and calls the listener synchronously, before
        // fetch returns, unlike the network path.
        if (project == null || project.getId() == null) {
            if (listener != null) {
                listener.onResult(new Result<BrareZaDTO>(null, RESPONSE_CODE));
            }
            return;
        }
        Retrofit api = ApiFactory.createApi(context);
        // The project id goes into the request, so the server decides which demand comes back.
        Call<BrareZaDetailsResponse> call = api.create(BrareZaApi.class).getBrareZaDetails(project.getId());
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<BrareZaDetailsResponse>(context) {
            @Override
            public void onSuccess(Response<BrareZaDetailsResponse> response) {
                hideProgressDialog();
                handleResponse(response.body());
            }

            @Override
            public void onError(Throwable throwable) {
                // No dialog is shown here; progress is closed and the failure is reported the same
                // way as a rejected reply.
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result<Message>(new Message(), RESPONSE_CODE));
                }
            }
        });
    }
}
