package app.api;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.ProjectDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.SiteDetailsResponse;
import com.dalveno.generic.response.SiteListResponse;

import gb.b_2;

import ib.a_2;
import ib.f_2;
import ib.o_2;
import ib.s_2;

/**
 * Project endpoints reuse the Site list and details response types.
 */
public interface ProjectApi {

    @o_2("project/list")
    b_2<SiteListResponse> list(@a_2 SearchCriteriaDTO dto);

    /**
     * The id fills the {id} path placeholder, so both names must match.
     */
    @f_2("project/{id}")
    b_2<SiteDetailsResponse> getDetails(@s_2(value = "id", encoded = true) Long id);

    @o_2("project/approve")
    b_2<BaseApproveResponse> approve(@a_2 ApproveDisapproveDTO dto);

    /**
     * updateLocation and edit take the same ProjectDTO; only the path picks the operation.
     */
    @o_2("project/updateLocation")
    b_2<BaseAddResponse> updateLocation(@a_2 ProjectDTO dto);

    @o_2("project/edit")
    b_2<BaseAddResponse> edit(@a_2 ProjectDTO dto);

    @o_2("project/add")
    b_2<BaseAddResponse> add(@a_2 ProjectDTO dto);
}
