package app.user.request;

import android.content.Context;

import com.dalveno.generic.response.CountFieldOperativesResponse;
import com.dalveno.linnex.R;

import app.api.UserApi;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.common.UiHelper;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import gb.b_2;
import gb.r_2;
import gb.s_2;

/**
 * Fetches the field-operative count; the listener gets the count as an Integer, or an empty
 * Message on any failure.
 */
public class CountFieldOperativesTask extends BasePresenter {

    public static Integer requestTag = CountFieldOperativesTask.class.getName().hashCode();

    public CountFieldOperativesTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void fetchCount() {
        s_2 apiClient = ApiFactory.createApi(context);
        UserApi api = apiClient.b(UserApi.class);
        b_2<CountFieldOperativesResponse> call = api.getCountFieldOperatives();
        showProgressDialog();
        extractEndpoint(call);
        call.L(
                new ErrorHandlingCallback<CountFieldOperativesResponse>(context) {
                    @Override
                    public void onError(Throwable t) {
                        hideProgressDialog();
                        if (listener != null)
                            listener.onResult2(new Result(new Message(), requestTag));
                    }

                    @Override
                    public void onSuccess(r_2<CountFieldOperativesResponse> response) {
                        // Hidden before handleResult, which may open an error dialog.
                        hideProgressDialog();
                        CountFieldOperativesResponse body = response.a();
                        handleResult(body);
                    }
                });
    }

    private void handleResult(CountFieldOperativesResponse body) {
        try {
            checkResponse(body);
            // A null data object throws here and is caught below like any other failure, so it
            // also yields the error dialog and a Message result.
            Integer count = body.getData().getCount();
            // Zero is a valid count; only a missing value is rejected.
            if (count == null) {
                throw new MissingFieldException(errorMessage, "List");
            }
            if (listener != null) listener.onResult2(new Result(count, requestTag));
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) listener.onResult2(new Result(new Message(), requestTag));
        }
    }
}
