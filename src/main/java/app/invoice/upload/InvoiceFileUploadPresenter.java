/*
 * Uploads one file as a multipart form part through CheckUploadApi and reports the stored file's
 * id to the ResultListener under requestId. Callers configure the instance with the chaining
 * setters before calling uploadFile. uploadFile may first compress the file, then builds the part,
 * shows progress and enqueues the call. handleUploadResponse validates the body, and every failure
 * delivers an empty Message instead of the id.
 */
package app.invoice.upload;

import android.app.ProgressDialog;
import android.content.Context;

import app.api.CheckUploadApi;
import app.core.ApiFactory;
import app.core.ImageFileCompressor;
import app.error.MissingFieldException;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.common.UiHelper;

import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.linnex.R;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.Response;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class InvoiceFileUploadPresenter extends BasePresenter {
    public static Integer requestId = InvoiceFileUploadPresenter.class.getName().hashCode();
    /**
     * When both are non-null, the progress dialog shows a counted message; otherwise the base
     * dialog is used.
     */
    private Integer currentIndex;
    private Integer totalCount;
    /**
     * Off by default. When on, the file is replaced by the result of ImageFileCompressor before
     * upload.
     */
    private boolean compressImages = false;

    public InvoiceFileUploadPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void uploadFile(String filePath) {
        Retrofit api = ApiFactory.createApi(context);
        Call<BaseAddResponse> call;

        File file = new File(filePath);
        if (compressImages) {
            file = ImageFileCompressor.compressImage(file, context);
        }
        // Only compression can make this null, because a constructor never returns null. In that
        // case the method returns with no dialog, no request and no listener result.
        if (file == null) {
            return;
        }

        // The part uses the form field name "file" and the file's own name. After compression,
        // that is the compressed file's name.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData(
                "file", file.getName(), requestBody);

        call = api.create(CheckUploadApi.class).uploadFile(fileToUpload);

        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<BaseAddResponse>(context) {
            @Override
            public void onSuccess(Response<BaseAddResponse> response) {
                hideProgressDialog();
                handleUploadResponse(response.body());
            }

            @Override
            public void onError(Throwable t) {
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), requestId));
                }
            }
        });
    }

    /**
     * Needs a data object with a non-null id, and that id is the success payload. Any exception,
     * including one from checkResponse, shows an error dialog and then sends an empty Message.
     */
    private void handleUploadResponse(BaseAddResponse response) {
        try {
            checkResponse(response);
            BaseAddResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            Long fileId = data.getId();
            if (fileId == null) {
                throw new MissingFieldException(errorMessage, "Details");
            }
            if (listener != null) {
                listener.onResult(new Result(fileId, requestId));
            }
        } catch (Exception e) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResult(new Result(new Message(), requestId));
            }
        }
    }


    public InvoiceFileUploadPresenter setCompressImages(boolean compressImages) {
        this.compressImages = compressImages;
        return this;
    }

    /**
     * Passes the flag to the base class's setShowProgress and returns this for chaining.
     */
    public InvoiceFileUploadPresenter setCancelable2(boolean cancelable) {
        super.setShowProgress(cancelable);
        return this;
    }

    @Override
    protected void showProgressDialog() {
        // Nothing is shown unless isShowProgress() returns true. With both counters set,
        // upload_m_of_n_tv is formatted with them, for example 3 and 10, in an indeterminate
        // dialog that cannot be cancelled. Otherwise the base dialog is used.
        if (isShowProgress()) {
            if (currentIndex != null && totalCount != null) {
                progressDialog = ProgressDialog.show(context, "", context.getResources().
                        getString(R.string.upload_m_of_n_tv, currentIndex, totalCount), true, false);
            } else {
                super.showProgressDialog();
            }
        }
    }
}
