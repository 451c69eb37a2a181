package app.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.TargetAchievementReportResponse;

import gb.b_2;

import ib.a_2;
import ib.o_2;

/**
 * All three reports take the same criteria and return one response type; only the path differs.
 */
public interface TargetAchievementApi {

    @o_2("targetAchievement/salesTargetAchievement")
    b_2<TargetAchievementReportResponse> getSalesTargetAchievement(@a_2 SearchCriteriaDTO dto);

    @o_2("targetAchievement/miscSalesTargetAchievement")
    b_2<TargetAchievementReportResponse> getMiscSalesTargetAchievement(@a_2 SearchCriteriaDTO dto);

    @o_2("targetAchievement/productSalesTargetAchievement")
    b_2<TargetAchievementReportResponse> getProductSalesTargetAchievement(@a_2 SearchCriteriaDTO dto);

}
