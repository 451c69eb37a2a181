/*
 * Collects user endpoints as Retrofit calls. These are a POSTed user list and two argument-free
 * GETs, user/countFieldOperatives and user/self. The rest are POSTs for password change, profile
 * picture and attendance location.
 */
package app.api;

import com.dalveno.generic.dto.AttendanceLocationUpdateReqDTO;
import com.dalveno.generic.dto.ChangePasswordDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseSuccessResponse;
import com.dalveno.generic.response.CountFieldOperativesResponse;
import com.dalveno.generic.response.UserListResponse;
import com.dalveno.generic.response.UserSelfResponse;
import com.dalveno.generic.response.UserUpdateProfilePictureResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * getSelf and getCountFieldOperatives carry no parameters or body. updateProfilePicture sends a
 * SearchCriteriaDTO and returns UserUpdateProfilePictureResponse, while changePassword and
 * updateAttendanceLocation both return BaseSuccessResponse.
 */
public interface UserApi {

	// LIST USERS
	@POST("user/list")
	Call<UserListResponse> listUsers(@Body SearchCriteriaDTO dto);

	// GET FIELD OPERATIVE COUNT
	@GET("user/countFieldOperatives")
	Call<CountFieldOperativesResponse> getCountFieldOperatives();

	// GET SELF
	@GET("user/self")
	Call<UserSelfResponse> getSelf();

	// CHANGE PASSWORD
	@POST("user/changePassword")
	Call<BaseSuccessResponse> changePassword(@Body ChangePasswordDTO dto);

	// UPDATE PROFILE PICTURE
	@POST("user/updateProfilePicture")
	Call<UserUpdateProfilePictureResponse> updateProfilePicture(@Body SearchCriteriaDTO dto);

	// UPDATE ATTENDANCE LOCATION
	@POST("user/updateAttendanceLocation")
	Call<BaseSuccessResponse> updateAttendanceLocation(@Body AttendanceLocationUpdateReqDTO dto);
}
