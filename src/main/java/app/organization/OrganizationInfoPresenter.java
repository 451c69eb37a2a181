/*
 * Fetches an organization's app information from a given endpoint. It passes either the
 * organization object or an empty Message to the ResultListener, under requestTag.
 * fetchOrganization builds the call and enqueues it with an ErrorHandlingCallback. onError sends
 * the empty Message. onSuccess hands the body to handleOrganizationResponse, which checks it
 * before delivery.
 */
package app.organization;

import app.api.OrganizationAppInfoApi;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.common.CommonUtils;
import app.common.UiHelper;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import android.content.Context;

import com.dalveno.generic.dto.OrganizationDTO;
import com.dalveno.generic.response.OrganizationAndroidAppInfoResponse;
import com.dalveno.generic.response.OrganizationAndroidAppInfoResponseData;
import com.dalveno.linnex.R;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.Response;

public class OrganizationInfoPresenter extends BasePresenter {
    /**
     * Hash of the class name, carried by each Result so that a shared listener knows it came from
     * this presenter.
     */
    public static Integer requestTag = OrganizationInfoPresenter.class.getName().hashCode();

    public OrganizationInfoPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Checks checkResponse, then a non-null data block, then a non-null organization. The first
     * failure shows an error dialog through UiHelper and sends an empty Message Result instead of
     * the organization.
     */
    private void handleOrganizationResponse(final OrganizationAndroidAppInfoResponse response) {
        try {
            checkResponse(response);
            OrganizationAndroidAppInfoResponseData data = response.getData();
            if (data == null) {
                // errorMessage comes from the base presenter and is passed along with the name of
                // the missing field.
                throw new MissingFieldException(errorMessage, "Data");
            }
            OrganizationDTO organization = data.getOrganization();
            if (organization == null) {
                throw new MissingFieldException(errorMessage, "Details");
            }
            if (listener != null) {
                Result result = new Result(organization, requestTag);
                listener.onResult(result);
            }
        } catch (final Exception e) {
            UiHelper.showMessageDialog(context,
                    R.string.dialog_title_error,
                    e.getMessage());
            if (listener != null) {
                Result result = new Result(new Message(), requestTag);
                listener.onResult(result);
            }
        }
    }

    public void fetchOrganization(String apiEndPoint) {
        // An empty endpoint returns at once with no request and no Result, so a listener waiting
        // on requestTag gets nothing.
        if (CommonUtils.isEmptyString(apiEndPoint)) return;

        Retrofit apiClient = ApiFactory.createApi(context);
        OrganizationAppInfoApi api = apiClient.create(OrganizationAppInfoApi.class);
        Call<OrganizationAndroidAppInfoResponse> apiCall = api.getOrganizationAppInfo(apiEndPoint);
        extractEndpoint(apiCall);
        apiCall.enqueue(new ErrorHandlingCallback<OrganizationAndroidAppInfoResponse>(context) {
            @Override
            public void onError(final Throwable t) {
                if (listener != null) {
                    Result result = new Result(new Message(), requestTag);
                    listener.onResult(result);
                }
            }

            @Override
            public void onSuccess(final Response<OrganizationAndroidAppInfoResponse> response) {
                // The body is handed over as is. A null body ends in handleOrganizationResponse's
                // catch, either from checkResponse or from getData, and gives an error dialog and
                // an empty Message.
                hideProgressDialog();
                handleOrganizationResponse(response.body());
            }
        });

    }
}
