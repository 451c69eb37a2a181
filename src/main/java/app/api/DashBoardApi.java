/*
 * Retrofit client for the dashboard: eight POST endpoints under dashBoard/, each taking the same
 * SearchCriteriaDTO body and returning its own response type for counts, visit summaries and
 * order, invoice and payment figures. Nothing in the interface orders these calls, so a screen can
 * build one criteria object and pass it to several of them, executing each returned Call on its
 * own.
 */
package app.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.AttendanceCountResponse;
import com.dalveno.generic.response.CustomerOrderInvoicePaymentResponse;
import com.dalveno.generic.response.CustomerVisitSummaryResponse;
import com.dalveno.generic.response.DayWiseCustomerOrderResponse;
import com.dalveno.generic.response.DistributorOrderInvoicePaymentResponse;
import com.dalveno.generic.response.DistributorVisitSummaryResponse;
import com.dalveno.generic.response.NewCustomerCountResponse;
import com.dalveno.generic.response.NewDistributorCountResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DashBoardApi {

    /**
     * Each returned Call can be executed only once; to repeat the same query, for example on
     * refresh, call the method again or clone the Call.
     */
    @POST("dashBoard/newDistributorCount")
    Call<NewDistributorCountResponse> getNewDistributorCount(@Body SearchCriteriaDTO searchCriteria);

    @POST("dashBoard/customerVisitSummary")
    Call<CustomerVisitSummaryResponse> getCustomerVisitSummary(@Body SearchCriteriaDTO searchCriteria);

    @POST("dashBoard/distributorOrderInvoicePayment")
    Call<DistributorOrderInvoicePaymentResponse> getDistributorOrderInvoicePayment(@Body SearchCriteriaDTO searchCriteria);

    @POST("dashBoard/distributorVisitSummary")
    Call<DistributorVisitSummaryResponse> getDistributorVisitSummary(@Body SearchCriteriaDTO searchCriteria);

    /**
     * The path is dashBoard/customerOrder, while the method and response type call it day-wise
     * customer order.
     */
    @POST("dashBoard/customerOrder")
    Call<DayWiseCustomerOrderResponse> getDayWiseCustomerOrder(@Body SearchCriteriaDTO searchCriteria);

    @POST("dashBoard/attendanceCount")
    Call<AttendanceCountResponse> getAttendanceCount(@Body SearchCriteriaDTO searchCriteria);

    @POST("dashBoard/newCustomerCount")
    Call<NewCustomerCountResponse> getNewCustomerCount(@Body SearchCriteriaDTO searchCriteria);

    @POST("dashBoard/customerOrderInvoicePayment")
    Call<CustomerOrderInvoicePaymentResponse> getCustomerOrderInvoicePayment(@Body SearchCriteriaDTO searchCriteria);


}
