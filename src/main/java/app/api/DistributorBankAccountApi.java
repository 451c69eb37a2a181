package app.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DistributorBankAccountListResponse;

import gb.b_2;

import ib.a_2;
import ib.o_2;

/**
 * Returns distributor bank accounts matching the given search criteria.
 */
public interface DistributorBankAccountApi {

    @o_2("distributorBankAccount/list")
    b_2<DistributorBankAccountListResponse> list(@a_2 SearchCriteriaDTO dto);

}
