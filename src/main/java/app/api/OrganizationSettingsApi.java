package app.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.OrganizationSettingsListResponse;

import gb.b_2;

import ib.a_2;
import ib.o_2;

/**
 * Returns organization settings matching the given search criteria.
 */
public interface OrganizationSettingsApi {

    @o_2("organizationSettings/list")
    b_2<OrganizationSettingsListResponse> list(@a_2 SearchCriteriaDTO dto);

}
