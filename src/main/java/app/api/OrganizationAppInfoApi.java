package app.api;

import com.dalveno.generic.response.OrganizationAndroidAppInfoResponse;

import gb.b_2;

import ib.f_2;
import ib.t_2;

/**
 * The orgCode value is sent under the exact name orgCode.
 */
public interface OrganizationAppInfoApi {

    @f_2("organization/androidAppInfo")
    b_2<OrganizationAndroidAppInfoResponse> getOrganizationAppInfo(@t_2("orgCode") String orgCode);

}
