package app.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.SiteTypeListResponse;

import gb.b_2;

import ib.a_2;
import ib.o_2;

/**
 * Project types come back as the Site type list response.
 */
public interface ProjectTypeApi {

    @o_2("projectType/list")
    b_2<SiteTypeListResponse> list(@a_2 SearchCriteriaDTO dto);
}
