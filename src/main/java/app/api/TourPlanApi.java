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

import gb.b_2;

import ib.a_2;
import ib.f_2;
import ib.o_2;
import ib.t_2;

import java.util.List;

public interface TourPlanApi {

    @o_2("tourPlan/userList")
    b_2<TourPlanUserListResponse> userList(@a_2 SearchCriteriaDTO dto);

    @o_2("tourPlan/approve")
    b_2<BaseApproveResponse> approve(@a_2 ApproveDisapproveDTO dto);

    /**
     * approveItem takes the tour plan specific DTO, while approve takes the generic one.
     */
    @o_2("tourPlan/approveItem")
    b_2<BaseApproveResponse> approveItem(@a_2 TourPlanApproveDisapproveDTO dto);

    @o_2("tourPlan/add")
    b_2<BaseAddResponse> add(@a_2 TourPlanDTO dto);


    @o_2("tourPlan/edit")
    b_2<BaseAddResponse> edit(@a_2 TourPlanDTO dto);

    /**
     * Parameter names are capitalized as UserId, Month and Year and are sent exactly as written.
     */
    @f_2("tourPlan/details")
    b_2<TourPlanDetailsResponse> getDetails(@t_2("UserId") Long userId, @t_2("Month") int month, @t_2("Year") int year);

    /**
     * Date is a plain string, so the caller owns its format; the list may carry several market
     * ids.
     */
    @f_2("tourPlan/plannedRetailerCount")
    b_2<PlannedRetailerCountResponse> getPlannedRetailerCount(@t_2("Date") String date, @t_2("MarketIdList") List<Long> marketIdList);

    @o_2("tourPlan/planListByUserAndDate")
    b_2<TourPlanListByUserAndDateResponse> getPlanListByUserAndDate(@a_2 SearchCriteriaDTO dto);
}
