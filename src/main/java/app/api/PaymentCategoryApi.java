package app.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.PaymentCategoryListResponse;

import gb.b_2;

import ib.a_2;
import ib.o_2;

/**
 * Returns payment categories matching the given search criteria.
 */
public interface PaymentCategoryApi {

    @o_2("paymentCategory/list")
    b_2<PaymentCategoryListResponse> list(@a_2 SearchCriteriaDTO dto);

}
