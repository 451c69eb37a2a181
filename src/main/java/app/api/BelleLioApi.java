package app.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.BelleLioClaimDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BelleLioClaimListResponse;

import gb.b_2;

import ib.a_2;
import ib.o_2;

public interface BelleLioApi {

    @o_2("belleLio/claim")
    b_2<BaseAddResponse> claim(@a_2 BelleLioClaimDTO dto);

    /**
     * Submitting and listing claims use different DTOs but share the claim path prefix.
     */
    @o_2("belleLio/claim/list")
    b_2<BelleLioClaimListResponse> listClaims(@a_2 SearchCriteriaDTO dto);
}
