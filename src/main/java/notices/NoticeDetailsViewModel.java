/*
 * Keeps one NoticeBoardDTO in a MutableLiveData that is exposed read-only through getNotice, so
 * observers are told each time setNotice replaces it. Being a ViewModel, it outlives configuration
 * changes of its activity.
 */
package notices;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dalveno.generic.dto.NoticeBoardDTO;

/**
 * Holds the notice shown by NoticeDetailsActivity: first the one passed in, then the one the
 * details request returns.
 */
public class NoticeDetailsViewModel extends ViewModel {

    private final MutableLiveData<NoticeBoardDTO> notice = new MutableLiveData<>();

    /**
     * The return type is LiveData, so callers can observe the notice but only setNotice can change
     * it.
     */
    public LiveData<NoticeBoardDTO> getNotice() {
        return notice;
    }

    /**
     * Set synchronously, so getNotice().getValue() returns it at once; the activity reads it right
     * after to request the details. Must be called on the main thread.
     */
    public void setNotice(NoticeBoardDTO notice) {
        this.notice.setValue(notice);
    }
}
