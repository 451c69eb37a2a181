package app.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.PaymentMethodListResponse;

import gb.b_2;

import ib.a_2;
import ib.o_2;

/**
 * Returns payment methods matching the given search criteria.
 */
public interface PaymentMethodApi {

    @o_2("paymentMethod/list")
    b_2<PaymentMethodListResponse> list(@a_2 SearchCriteriaDTO dto);

}
