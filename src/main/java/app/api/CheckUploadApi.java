/*
 * Declares a body-less GET to check that yields a CheckResponse, and a multipart POST to
 * file/upload where the passed MultipartBody.Part supplies its own name and headers.
 */
package app.api;

import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.CheckResponse;
import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface CheckUploadApi {

	// CHECK SERVER
	@GET("check")
	Call<CheckResponse> checkServer();

	// UPLOAD FILE
	@Multipart
	@POST("file/upload")
	Call<BaseAddResponse> uploadFile(@Part MultipartBody.Part file);
}
