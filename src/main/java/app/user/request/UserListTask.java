/*
 * Fetches the list of active organization users and hands it to a ResultListener. load builds
 * search criteria, creates the API call, shows a progress dialog, passes the call to
 * extractEndpoint and enqueues it. The callback hides the dialog and either reports a transport
 * error as an empty Message or lets handleResult unwrap the body. A successful result carries the
 * List of UserDTO tagged with requestTag.
 */
package app.user.request;

import android.content.Context;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.response.UserListResponse;
import com.dalveno.generic.response.UserListResponseData;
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

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.Response;

import java.util.List;

import app.enums.UserType;

public class UserListTask extends BasePresenter {

    /**
     * Tag on every Result from this task so listeners can tell the user list apart from other
     * requests.
     */
    public static Integer requestTag = UserListTask.class.getName().hashCode();

    public UserListTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void load() {
        Retrofit apiClient = ApiFactory.createApi(context);
        UserApi api = apiClient.create(UserApi.class);
        SearchCriteriaDTO criteriaDTO = new SearchCriteriaDTO();
        // Only active users of type ORGANIZATION_USER are requested; the type is sent as the
        // enum's name string.
        criteriaDTO.setActive(true);
        criteriaDTO.setUserType(UserType.ORGANIZATION_USER.name());
        Call<UserListResponse> call = api.listUsers(criteriaDTO);
        // Both callback branches hide this dialog first, so it closes on success and on error.
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(
                new ErrorHandlingCallback<UserListResponse>(context) {
                    @Override
                    public void onError(Throwable t) {
                        hideProgressDialog();
                        if (listener != null) listener.onResult(new Result(new Message(), requestTag));
                    }

                    @Override
                    public void onSuccess(Response<UserListResponse> response) {
                        hideProgressDialog();
                        UserListResponse body = response.body();
                        handleResult(body);
                    }
                });
    }

    private void handleResult(UserListResponse body) {
        try {
            // A failure from checkResponse, a null data object or a null list is caught below,
            // shown in an error dialog and reported as an empty Message.
            checkResponse(body);
            UserListResponseData data = body.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            List<UserDTO> list = data.getContent();
            // Only a null list fails; an empty list is valid and is delivered unchanged.
            if (list == null) {
                throw new MissingFieldException(errorMessage, "List");
            }
            if (listener != null) {
                listener.onResult(new Result(list, requestTag));
            }
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) listener.onResult(new Result(new Message(), requestTag));
        }
    }
}
