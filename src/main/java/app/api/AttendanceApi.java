/*
 * Declares the Retrofit calls for attendance records. Two POST searches send a SearchCriteriaDTO
 * body, POST add and edit send a UserAttendanceDTO, and one GET returns a field operative presence
 * count. Each method only builds a Call, and nothing is sent until the caller runs execute or
 * enqueue on it. A Call can run only once.
 */
package app.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.UserAttendanceDTO;
import com.dalveno.generic.response.AttendanceListResponse;
import com.dalveno.generic.response.AttendanceUserListResponse;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.PresenceCountOfFilledOperativesResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;

public interface AttendanceApi {

    @POST("attendance/list")
    Call<AttendanceListResponse> list(@Body SearchCriteriaDTO searchCriteria);

    @POST("attendance/userList")
    Call<AttendanceUserListResponse> userList(@Body SearchCriteriaDTO searchCriteria);

    @POST("attendance/add")
    Call<BaseAddResponse> add(@Body UserAttendanceDTO userAttendanceDTO);

    /**
     * Retrofit writes one MarketIdList parameter per list element, so ids 3 and 7 become
     * MarketIdList=3&MarketIdList=7; a null Date or a null list is left out of the URL.
     */
    @GET("attendance/presenceCountOfFieldOperatives")
    Call<PresenceCountOfFilledOperativesResponse> presenceCountOfFieldOperatives(@Query("Date") String toDate,
                                                                                 @Query("MarketIdList") List<Long> marketIdList);

    @POST("attendance/edit")
    Call<BaseAddResponse> edit(@Body UserAttendanceDTO userAttendanceDTO);

}
