/*
 * Declares one Retrofit call that POSTs a SearchCriteriaDTO as the request body to
 * brareZaDocumentType/list and yields a BrareZaDocumentTypeListResponse.
 */
package app.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BrareZaDocumentTypeListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BrareZaDocumentTypeApi {

	// LIST PROJECT DEMAND DOCUMENT TYPES
	@POST("brareZaDocumentType/list")
	Call<BrareZaDocumentTypeListResponse> listBrareZaDocumentTypes(@Body SearchCriteriaDTO dto);

}
