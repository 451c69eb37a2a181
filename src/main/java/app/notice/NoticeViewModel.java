/*
 * Holds the notice board list for NoticeListFragment as LiveData.
 */
package app.notice;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dalveno.generic.dto.NoticeBoardDTO;

import java.util.List;

public class NoticeViewModel extends ViewModel {

    private MutableLiveData<List<NoticeBoardDTO>> notices = new MutableLiveData<>();

    public LiveData<List<NoticeBoardDTO>> getNotices() {
        return notices;
    }

    public void setNotices(List<NoticeBoardDTO> notices) {
        // postValue works from any thread; observers get the list later on the main thread, and
        // only the last of rapid successive posts.
        this.notices.postValue(notices);
    }
}
