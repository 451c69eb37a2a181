package app.api;

import com.dalveno.generic.dto.DealerDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.DealerDetailsResponse;
import com.dalveno.generic.response.DealerListResponse;

import gb.b_2;

import ib.a_2;
import ib.f_2;
import ib.o_2;
import ib.s_2;

/**
 * Dealer endpoints; add and edit share DealerDTO and BaseAddResponse.
 */
public interface DealerApi {

    @o_2("dealer/list")
    b_2<DealerListResponse> list(@a_2 SearchCriteriaDTO dto);

    /**
     * The id fills the {id} path placeholder, so both names must match.
     */
    @f_2("dealer/{id}")
    b_2<DealerDetailsResponse> getDetails(@s_2(value = "id", encoded = true) Long id);

    @o_2("dealer/add")
    b_2<BaseAddResponse> add(@a_2 DealerDTO dto);


    @o_2("dealer/edit")
    b_2<BaseAddResponse> edit(@a_2 DealerDTO dto);

}
