package app.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DealerStockListResponse;

import gb.b_2;

import ib.a_2;
import ib.o_2;

/**
 * Returns dealer stock entries matching the given search criteria.
 */
public interface DealerStockApi {

    @o_2("dealerStock/list")
    b_2<DealerStockListResponse> list(@a_2 SearchCriteriaDTO dto);

}
