/*
 * Retrofit endpoints for tour plans: listing users and plans by search criteria, approving a whole
 * plan or a single item, adding and editing plans, and two GET lookups built from query
 * parameters. Whole-plan approval takes the generic ApproveDisapproveDTO, while item approval
 * needs TourPlanApproveDisapproveDTO.
 */
package app.api;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.TourPlanApproveDisapproveDTO;
import com.dalveno.generic.dto.TourPlanDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.PlannedRetailerCountResponse;
import com.dalveno.generic.response.TourPlanDetailsResponse;
import com.dalveno.generic.response.TourPlanListByUserAndDateResponse;
import com.dalveno.generic.response.TourPlanUserListResponse;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;

public interface TourPlanApi {

    @POST("tourPlan/userList")
    Call<TourPlanUserListResponse> userList(@Body SearchCriteriaDTO dto);

    @POST("tourPlan/approve")
    Call<BaseApproveResponse> approve(@Body ApproveDisapproveDTO dto);

    @POST("tourPlan/approveItem")
    Call<BaseApproveResponse> approveItem(@Body TourPlanApproveDisapproveDTO dto);

    @POST("tourPlan/add")
    Call<BaseAddResponse> add(@Body TourPlanDTO dto);


    @POST("tourPlan/edit")
    Call<BaseAddResponse> edit(@Body TourPlanDTO dto);

    /**
     * Query names are capitalised as written, so UserId, Month and Year must match the server
     * exactly. Month and year are primitives and are always sent, while a null userId is left out
     * of the URL.
     */
    @GET("tourPlan/details")
    Call<TourPlanDetailsResponse> getDetails(@Query("UserId") Long userId, @Query("Month") int month, @Query("Year") int year);

    /**
     * Each marketIdList element becomes its own MarketIdList query parameter, and date is passed
     * as a plain string, so the caller owns its format.
     */
    @GET("tourPlan/plannedRetailerCount")
    Call<PlannedRetailerCountResponse> getPlannedRetailerCount(@Query("Date") String date, @Query("MarketIdList") List<Long> marketIdList);

    @POST("tourPlan/planListByUserAndDate")
    Call<TourPlanListByUserAndDateResponse> getPlanListByUserAndDate(@Body SearchCriteriaDTO dto);
}
