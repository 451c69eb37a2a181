/*
 * Holds the state of a visit screen: the visitFor type, two query results chosen by it, a selected
 * item and visit, field keys for a chosen entity and a map of extra values. Query results come
 * from caches obtained through getInstance over the application database. setVisitFor must come
 * before loadItems and loadVisits, because both choose their query from visitFor, and getItems and
 * getVisits return null until those loads have run. loadDetails feeds keys through a
 * MediatorLiveData, so observers of getKeys keep one object while the source beneath it changes.
 */
package app.visit2;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.database.AppDatabase;

import app.cache.VisitStatusCache;
import app.cache.VisitTypeCache;
import app.cache.VisitTypeGroupCache;
import app.common.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.enums.VisitType;

import app.model.VisitStatusModel;
import entity.ProductEntity;
import app.model.VisitTypeFieldModel;

public class VisitViewModel extends AndroidViewModel {

    /**
     * putExtra writes here and getExtra reads it back; a key never put gives null.
     */
    private Map<VisitTypeFieldModel, Object> extras = new HashMap<>();
    private Map<VisitTypeFieldModel, Long> longExtras = new HashMap<>();
    private String visitFor;
    private LiveData<List<ProductEntity>> visits;
    private LiveData<List<VisitStatusModel>> items;
    private AppDatabase database;
    private MutableLiveData<ProductEntity> selectedVisit = new MutableLiveData<>();
    private MutableLiveData<VisitStatusModel> selectedItem = new MutableLiveData<>();
    private MediatorLiveData<List<VisitTypeFieldModel>> keys = new MediatorLiveData<>();
    private LiveData<List<VisitTypeFieldModel>> keysSource;

    public VisitViewModel(Application application) {
        super(application);
        // The application must be a DalveNoApplication, or this cast throws ClassCastException.
        database = ((DalveNoApplication) application).getDatabase();
        application.getApplicationContext();
    }

    public Long getLongExtra(VisitTypeFieldModel key) {
        return longExtras.get(key);
    }

    public Object getExtra(VisitTypeFieldModel key) {
        return extras.get(key);
    }

    public LiveData<VisitStatusModel> getSelectedItem() {
        return selectedItem;
    }

    public LiveData<ProductEntity> getSelectedVisit() {
        return selectedVisit;
    }

    public LiveData<List<VisitStatusModel>> getItems() {
        // Each loadItems replaces this field with a new LiveData, so observers must fetch it again
        // afterwards; those attached to the old one get nothing new from it.
        return items;
    }

    public LiveData<List<VisitTypeFieldModel>> getKeys() {
        return keys;
    }

    public LiveData<List<ProductEntity>> getVisits() {
        return visits;
    }

    public void loadItems() {
        VisitStatusCache cache = VisitStatusCache.getInstance(database);
        // Example: a visitFor matching the distributor type selects getVisitStatusesByGroup; a
        // value matching none of the three types falls through to all statuses.
        if (CommonUtils.isMatchingName(visitFor, VisitType.VISIT_FOR_DISTRIBUTOR.getName())) {
            items = cache.getVisitStatusesByGroup();
        } else if (CommonUtils.isMatchingName(visitFor, VisitType.VISIT_FOR_CUSTOMER.getName())) {
            items = cache.getActiveVisitStatuses();
        } else if (CommonUtils.isMatchingName(visitFor, VisitType.VISIT_FOR_PROJECT.getName())) {
            items = cache.getVisitStatusCount();
        } else {
            items = cache.getAllVisitStatuses();
        }
    }

    /**
     * A null item passes a null id to getVisitTypes. Each call replaces the previous source of keys.
     */
    public void loadDetails(ProductEntity item) {
        Long visitId = item != null ? item.getId() : null;
        VisitTypeCache cache = VisitTypeCache.getInstance(database);
        LiveData<List<VisitTypeFieldModel>> visitTypes = cache.getVisitTypes(visitId);
        // Removing the previous source stops results for an earlier item from overwriting keys
        // after a later item is loaded.
        if (keysSource != null) {
            keys.removeSource(keysSource);
        }
        keysSource = visitTypes;
        keys.addSource(
                visitTypes,
                new Observer<List<VisitTypeFieldModel>>() {
                    @Override
                    public void onChanged(List<VisitTypeFieldModel> list) {
                        keys.postValue(list);
                    }
                });
    }

    public void loadVisits() {
        VisitTypeGroupCache cache = VisitTypeGroupCache.getInstance(database);
        // Same visitFor choice as loadItems, over the visit type group cache; the result replaces
        // visits in the same way.
        if (CommonUtils.isMatchingName(visitFor, VisitType.VISIT_FOR_DISTRIBUTOR.getName())) {
            visits = cache.getVisitTypeGroupsByType();
        } else if (CommonUtils.isMatchingName(visitFor, VisitType.VISIT_FOR_CUSTOMER.getName())) {
            visits = cache.getVisitTypeGroupsActive();
        } else if (CommonUtils.isMatchingName(visitFor, VisitType.VISIT_FOR_PROJECT.getName())) {
            visits = cache.getVisitTypeGroupCount();
        } else {
            visits = cache.getVisitTypeGroups();
        }
    }

    public void putExtra(VisitTypeFieldModel key, Object value) {
        extras.put(key, value);
    }

    public void setSelectedItem(VisitStatusModel item) {
        // postValue delivers later on the main thread from any calling thread; posts made before
        // delivery collapse to the last.
        selectedItem.postValue(item);
    }

    public void setSelectedVisit(ProductEntity visit) {
        this.selectedVisit.postValue(visit);
    }

    public void setVisitFor(String visitFor) {
        this.visitFor = visitFor;
    }
}
