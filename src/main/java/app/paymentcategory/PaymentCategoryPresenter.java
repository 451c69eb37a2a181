/*
 * Fetches the active payment categories and delivers them through the ResultListener. load builds
 * an active-only search, shows progress and enqueues the call. ErrorHandlingCallback routes the
 * reply to onSuccess or onError, and both hide the progress dialog first. handleResponse checks
 * the body and sends either the category list or an empty Message, each tagged with requestTag so
 * a listener that serves several presenters can tell the results apart.
 */
package app.paymentcategory;

import android.content.Context;

import com.dalveno.generic.dto.PaymentCategoryDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.PaymentCategoryListResponse;
import com.dalveno.generic.response.PaymentCategoryListResponseData;
import com.dalveno.linnex.R;

import app.api.PaymentCategoryApi;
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

import java.util.List;

/**
 * Loads the active payment categories and hands the list itself to the listener; a failure sends
 * an empty Message under the same tag.
 */
public class PaymentCategoryPresenter extends BasePresenter {

    /**
     * Taken from the hash of the class name, so every instance has the same value, and listeners
     * compare Result tags against it.
     */
    public static Integer requestTag = PaymentCategoryPresenter.class.getName().hashCode();

    public PaymentCategoryPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void load() {
        Retrofit apiClient = ApiFactory.createApi(context);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setActive(true);
        Call<PaymentCategoryListResponse> call = apiClient.create(PaymentCategoryApi.class).list(criteria);
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<PaymentCategoryListResponse>(context) {
            @Override
            public void onSuccess(Response<PaymentCategoryListResponse> response) {
                hideProgressDialog();
                handleResponse(response.body());
            }

            @Override
            public void onError(Throwable error) {
                // No dialog is shown here, and the listener gets the same empty Message it gets
                // for a bad body, so it cannot tell the two failures apart.
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), requestTag));
                }
            }
        });
    }

    private void handleResponse(PaymentCategoryListResponse response) {
        try {
            checkResponse(response);
            PaymentCategoryListResponseData data = response.getData();
            if (data == null) throw new MissingFieldException(errorMessage, "Data");
            List<PaymentCategoryDTO> categories = data.getContent();
            // An empty list is passed on as a valid result; only a null list counts as missing.
            if (categories == null) throw new MissingFieldException(errorMessage, "Payment Category List");
            if (listener != null) {
                listener.onResult(new Result(categories, requestTag));
            }
        } catch (Exception e) {
            // The dialog is shown before the listener call, so the user sees the message even if
            // the listener does nothing with a Message result.
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResult(new Result(new Message(), requestTag));
            }
        }
    }
}
