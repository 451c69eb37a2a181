/*
 * Declares Retrofit calls for trainings: a criteria search, details by path id, and a subordinates
 * search. Both searches post a SearchCriteriaDTO and parse into TrainingListResponse, so one list
 * handler serves either.
 */
package app.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.TrainingDetailsResponse;
import com.dalveno.generic.response.TrainingListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface TrainingApi {

    @POST("training/list")
    Call<TrainingListResponse> list(@Body SearchCriteriaDTO searchCriteria);

    @GET("training/{id}")
    Call<TrainingDetailsResponse> getDetails(@Path(value = "id", encoded = true) Long id);

    @POST("training/listOfSubordinates")
    Call<TrainingListResponse> listOfSubordinates(@Body SearchCriteriaDTO searchCriteria);
}
