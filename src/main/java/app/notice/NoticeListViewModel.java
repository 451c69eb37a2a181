/*
 * Exposes notification items from ItemCache as LiveData, plus a separately set list of notice
 * board entries. The constructor gets the database from the application, takes the ItemCache
 * instance for it and starts mirroring its items, so observers of getNotices receive data with no
 * further calls.
 */
package app.notice;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.NoticeBoardDTO;

import app.cache.ItemCache;
import app.model.NotificationItem;

import java.util.List;

public class NoticeListViewModel extends AndroidViewModel {

    /**
     * Re-emits whatever repository.getItems() emits, posted to the main thread.
     */
    private MediatorLiveData<List<NotificationItem>> notices = new MediatorLiveData<>();
    /** Notice board entries loaded from the server by the notice list screen. */
    private final MutableLiveData<List<NoticeBoardDTO>> noticeList = new MutableLiveData<>();
    AppDatabase database;
    ItemCache repository;

    public NoticeListViewModel(Application application) {
        super(application);
        // The application must be a DalveNoApplication, or this cast throws ClassCastException.
        database = ((DalveNoApplication) getApplication()).getDatabase();
        repository = ItemCache.getInstance(database);
        loadNotices();
    }

    public LiveData<List<NotificationItem>> getNotices() {
        return notices;
    }

    public LiveData<List<NoticeBoardDTO>> getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(List<NoticeBoardDTO> list) {
        // setValue must run on the main thread; observers of getNoticeList receive the list at
        // once.
        noticeList.setValue(list);
    }

    public void loadNotices() {
        LiveData<List<NotificationItem>> items = repository.getItems();
        notices.addSource(items, (Observer<List<NotificationItem>>) value -> {
            notices.postValue(value);
        });
    }
}
