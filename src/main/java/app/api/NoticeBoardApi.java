/*
 * Retrofit client for the notice board: a list by SearchCriteriaDTO, a fetch of one notice by path
 * id, and an update check that sends no body.
 */
package app.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.NoticeBoardDetailsResponse;
import com.dalveno.generic.response.NoticeBoardHasUpdateResponse;
import com.dalveno.generic.response.NoticeBoardListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface NoticeBoardApi {
    @POST("noticeBoard/list")
    Call<NoticeBoardListResponse> listNoticeBoards(@Body SearchCriteriaDTO searchCriteria);

    @GET("noticeBoard/{id}")
    Call<NoticeBoardDetailsResponse> getNoticeBoard(@Path(value = "id",encoded = true) Long id);

    /**
     * Takes no arguments, and its response is separate from the list, so a caller that wants the
     * notices must still call listNoticeBoards.
     */
    @GET("noticeBoard/hasUpdate")
    Call<NoticeBoardHasUpdateResponse> hasNoticeBoardUpdate();
}
