/*
 * Retrofit client for location tracking. Two upload endpoints post a TrackingLocationListDTO
 * batch, and two queries post SearchCriteriaDTO to fetch the last locations and the per-user
 * location lists.
 */
package app.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.TrackingLocationListDTO;
import com.dalveno.generic.response.DataResponse;
import com.dalveno.generic.response.LocationLastLocationListResponse;
import com.dalveno.generic.response.LocationUserLocationListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LocationApi {
    @POST("location/add")
    Call<DataResponse> addLocation(@Body TrackingLocationListDTO list);

    @POST("location/getLastLocationList")
    Call<LocationLastLocationListResponse> getLastLocationList(@Body SearchCriteriaDTO searchCriteria);

    @POST("location/userLocationList")
    Call<LocationUserLocationListResponse> getUserLocationList(@Body SearchCriteriaDTO searchCriteria);

    /**
     * add2 takes the same body and returns the same DataResponse as add; only the path differs.
     */
    @POST("location/add2")
    Call<DataResponse> addLocation2(@Body TrackingLocationListDTO list);

}
