package app.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DealerTypeListResponse;

import gb.b_2;

import ib.a_2;
import ib.o_2;

/**
 * Returns dealer types matching the given search criteria.
 */
public interface DealerTypeApi {

    @o_2("dealerType/list")
    b_2<DealerTypeListResponse> list(@a_2 SearchCriteriaDTO dto);

}
