/*
 * Retrofit endpoints for three target-achievement reports (overall, misc and product sales). All
 * three take the same SearchCriteriaDTO and decode into the same TargetAchievementReportResponse
 * type, so only the path chooses the report.
 */
package app.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.TargetAchievementReportResponse;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TargetAchievementApi {

    @POST("targetAchievement/salesTargetAchievement")
    Call<TargetAchievementReportResponse> getSalesTargetAchievement(@Body SearchCriteriaDTO dto);

    @POST("targetAchievement/miscSalesTargetAchievement")
    Call<TargetAchievementReportResponse> getMiscSalesTargetAchievement(@Body SearchCriteriaDTO dto);

    @POST("targetAchievement/productSalesTargetAchievement")
    Call<TargetAchievementReportResponse> getProductSalesTargetAchievement(@Body SearchCriteriaDTO dto);

}
