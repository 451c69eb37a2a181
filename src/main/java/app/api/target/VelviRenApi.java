/*
 * Retrofit interface mixing two request styles. Three v2 marketTarget achievement calls POST a
 * SearchCriteriaDTO body and return VelviRenListResponse. Five v4 marketTargetReport calls are
 * GETs whose filters travel only as query parameters. The month-level report calls take a market
 * id list plus year and month. The day-level calls take a date string and the same id list, and
 * they share one date-wise response type.
 */
package app.api.target;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DateWiseMarketSecondaryTargetAmountResponse;
import com.dalveno.generic.response.MarketSecondaryOrderAchievedAmountOfMonthResponse;
import com.dalveno.generic.response.MarketSecondaryOrderTargetAmountOfMonthResponse;
import com.dalveno.generic.response.VelviRenListResponse;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;

/** API service client for dealer / secondary / primary market targets and market target reports */
public interface VelviRenApi {
  @POST("v2/marketTarget/dealerTargetAchievement")
  public Call<VelviRenListResponse> dealerTargetAchievement(
      @Body final SearchCriteriaDTO searchCriteria);

  @POST("v2/marketTarget/secondaryTargetAchievement")
  public Call<VelviRenListResponse> secondaryTargetAchievement(
      @Body final SearchCriteriaDTO searchCriteria);

  @POST("v2/marketTarget/primaryTargetAchievement")
  public Call<VelviRenListResponse> primaryTargetAchievement(
      @Body final SearchCriteriaDTO searchCriteria);

  /**
   * Retrofit adds one MarketIdList parameter per list element, so ids 3 and 7 become
   * MarketIdList=3&MarketIdList=7; a null year, month or list leaves that parameter out of the
   * URL.
   */
  @GET("v4/marketTargetReport/marketSecondaryOrderTargetAmountOfMonth")
  Call<MarketSecondaryOrderTargetAmountOfMonthResponse>
      marketSecondaryOrderTargetAmountOfMonth(
          @Query("MarketIdList") List<Long> marketIdList,
          @Query("Year") Integer year,
          @Query("Month") Integer month);

  /**
   * The date is sent as the given string, changed only by URL encoding, so the caller must already
   * have it in the form the server expects.
   */
  @GET("v4/marketTargetReport/marketSecondaryCollectionTargetAmountOfDay")
  Call<DateWiseMarketSecondaryTargetAmountResponse>
      marketSecondaryCollectionTargetAmountOfDay(
          @Query("Date") String date, @Query("MarketIdList") List<Long> marketIdList);

  @GET("v4/marketTargetReport/marketSecondaryOrderAchievedAmountOfMonth")
  Call<MarketSecondaryOrderAchievedAmountOfMonthResponse>
      marketSecondaryOrderAchievedAmountOfMonth(
          @Query("MarketIdList") List<Long> marketIdList,
          @Query("Year") Integer year,
          @Query("Month") Integer month);

  @GET("v4/marketTargetReport/marketSecondaryOrderTargetAmountOfDay")
  Call<DateWiseMarketSecondaryTargetAmountResponse> marketSecondaryOrderTargetAmountOfDay(
      @Query("Date") String date, @Query("MarketIdList") List<Long> marketIdList);

  @GET("v4/marketTargetReport/marketSecondaryDeliveryTargetAmountOfDay")
  Call<DateWiseMarketSecondaryTargetAmountResponse> marketSecondaryDeliveryTargetAmountOfDay(
      @Query("Date") String date, @Query("MarketIdList") List<Long> marketIdList);
}
