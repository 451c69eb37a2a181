package app.api;

import com.dalveno.generic.dto.OtpDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseSuccessResponse;

import gb.b_2;

import ib.a_2;
import ib.i_2;
import ib.o_2;

public interface OtpApi {

    /**
     * The self and validate calls take the Authorization value from the caller; plain generate
     * takes none.
     */
    @o_2("otp/generateForSelf")
    b_2<BaseAddResponse> generateForSelf(@i_2("Authorization") String bearerToken, @a_2 OtpDTO dto);

    @o_2("otp/validate")
    b_2<BaseSuccessResponse> validate(@i_2("Authorization") String bearerToken, @a_2 OtpDTO dto);

    @o_2("otp/generate")
    b_2<BaseAddResponse> generate(@a_2 OtpDTO dto);
}
