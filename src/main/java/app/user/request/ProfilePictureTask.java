/*
 * Points the user's profile picture at an uploaded image and returns the new image URL.
 * updateProfilePicture wraps the image id in a SearchCriteriaDTO, shows a progress dialog, passes
 * the call to extractEndpoint and enqueues it. The callback hides the dialog, then reports a
 * transport error or lets handleResult check the body. On success the URL is saved to UserPrefs
 * and then delivered to the listener as a String tagged with requestTag.
 */
package app.user.request;

import android.content.Context;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.UserUpdateProfilePictureResponse;
import com.dalveno.generic.response.UserUpdateProfilePictureResponseData;
import com.dalveno.linnex.R;

import app.core.UserPrefs;
import app.core.ApiFactory;
import app.api.UserApi;
import app.error.MissingFieldException;
import app.common.CommonUtils;
import app.common.UiHelper;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ProfilePictureTask extends BasePresenter {

    /**
     * Tag attached to each Result from this task so a listener can identify the profile picture
     * request.
     */
    public static Integer requestTag = ProfilePictureTask.class.getName().hashCode();

    public ProfilePictureTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void updateProfilePicture(Long imageId) {
        Retrofit apiClient = ApiFactory.createApi(context);
        UserApi api = apiClient.create(UserApi.class);
        SearchCriteriaDTO criteriaDTO = new SearchCriteriaDTO();
        // The image id travels in the id field of the criteria object, which forms the request
        // body.
        criteriaDTO.setId(imageId);
        Call<UserUpdateProfilePictureResponse> call = api.updateProfilePicture(criteriaDTO);
        // Each callback branch hides this dialog before handling the outcome, so it never stays
        // open after the call ends.
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(
                new ErrorHandlingCallback<UserUpdateProfilePictureResponse>(context) {
                    @Override
                    public void onError(Throwable t) {
                        hideProgressDialog();
                        if (listener != null) listener.onResult(new Result(new Message(), requestTag));
                    }

                    @Override
                    public void onSuccess(Response<UserUpdateProfilePictureResponse> response) {
                        hideProgressDialog();
                        UserUpdateProfilePictureResponse body = response.body();
                        handleResult(body);
                    }
                });
    }

    private void handleResult(UserUpdateProfilePictureResponse body) {
        try {
            // Any exception here, from checkResponse or a missing field, is caught below, shown in
            // a dialog and reported as an empty Message.
            checkResponse(body);
            UserUpdateProfilePictureResponseData data = body.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            String imageUrl = data.getProfileImageUrl();
            // A URL that fails the isEmptyTextFlag check is reported as missing details, so
            // neither the preferences nor the listener receive it.
            if (CommonUtils.isEmptyTextFlag(imageUrl)) {
                throw new MissingFieldException(errorMessage, "Details");
            }
            // The URL is stored before the listener runs, so a listener that reads UserPrefs
            // already sees the new value.
            UserPrefs.setUserImageUrl(context, imageUrl);
            if (listener != null) listener.onResult(new Result(imageUrl, requestTag));
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) listener.onResult(new Result(new Message(), requestTag));
        }
    }
}
