package app.api;

import com.dalveno.generic.dto.DrabeNorDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.DrabeNorDetailsResponse;
import com.dalveno.generic.response.DrabeNorListResponse;

import gb.b_2;

import ib.a_2;
import ib.f_2;
import ib.o_2;
import ib.s_2;

/**
 * Dealer payment endpoints; add and edit share one DTO and response type.
 */
public interface DrabeNorApi {

    @o_2("drabeNor/list")
    b_2<DrabeNorListResponse> list(@a_2 SearchCriteriaDTO dto);

    /**
     * The id fills the {id} path placeholder, so both names must match.
     */
    @f_2("drabeNor/{id}")
    b_2<DrabeNorDetailsResponse> getDetails(@s_2(value = "id", encoded = true) Long id);

    @o_2("drabeNor/add")
    b_2<BaseAddResponse> add(@a_2 DrabeNorDTO dto);


    @o_2("drabeNor/edit")
    b_2<BaseAddResponse> edit(@a_2 DrabeNorDTO dto);

}
