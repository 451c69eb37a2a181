/*
 * Holds the state of the screen that creates or edits one demand: the selected project, expected
 * date, detail lines, images and save flag. Permissions are read once in the constructor, and
 * updateModes combines them with whether the demand has an id to choose create or edit mode.
 * loadDemand copies a demand's date and details into LiveData, first choosing for each detail
 * which quantity fields to show from the product's order quantity type.
 */
package brareza;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.cache.BrareZaDocumentTypeCache;

import app.common.CommonUtils;
import app.common.DateUtils;

import app.core.PermissionChecker;

import enums.Permission;
import app.enums.QuantityType;

import app.model.ProjectSummary;
import app.model.Site;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.BrareZaDTO;
import com.dalveno.generic.dto.BrareZaDetailDTO;
import com.dalveno.generic.dto.BrareZaImageDTO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import menu.ImageItem;

public class BrareZaManageViewModel extends AndroidViewModel {
    /**
     * Comes from the document type cache at construction and is not replaced afterwards.
     */
    private final LiveData<List<ProjectSummary>> projects;
    private final MutableLiveData<Site> selectedProject = new MutableLiveData<>();
    private final MutableLiveData<Calendar> expectedDate = new MutableLiveData<>();
    private final MutableLiveData<List<BrareZaDetailDTO>> detailList = new MutableLiveData<>();
    private final MutableLiveData<BrareZaDTO> demand = new MutableLiveData<>();
    private final MutableLiveData<Boolean> saveEnabled = new MutableLiveData<>();

    private List<ImageItem> detailItems;

    private List<BrareZaImageDTO> images;
    /**
     * Null until updateModes runs, so callers must not unbox these before then.
     */
    private Boolean createMode;
    private Boolean editMode;
    private boolean canCreate;
    private boolean canEdit;


    public BrareZaManageViewModel(@NonNull Application application) {
        super(application);
        loadPermissions(application.getApplicationContext());
        // The cast requires the application to be a DalveNoApplication; any other Application
        // subclass throws ClassCastException here.
        projects = BrareZaDocumentTypeCache.getInstance(((DalveNoApplication) application).getDatabase()).getBrareZaDocumentTypes();
    }

    /**
     * Both flags are read from Permission.CREATE_PROJECT_DEMAND and are not refreshed later.
     */
    private void loadPermissions(Context context) {
        canCreate = PermissionChecker.hasPermission(context, Permission.CREATE_PROJECT_DEMAND);
        canEdit = PermissionChecker.hasPermission(context, Permission.CREATE_PROJECT_DEMAND);
    }

    public void setSelectedProject(Site selectedProject) {
        this.selectedProject.setValue(selectedProject);
    }

    public void postDemand(BrareZaDTO demand) {
        this.demand.postValue(demand);
    }

    public void updateModes(BrareZaDTO demand) {
        // A demand with no id counts as new. With canCreate true and a demand whose id is null,
        // createMode is true, editMode is false and save is enabled; with both permission flags
        // false, save is disabled.
        createMode = canCreate && (demand == null || demand.getId() == null);
        editMode = canEdit && demand != null && demand.getId() != null;
        postSaveEnabled(createMode || editMode);
    }

    public Boolean getCreateMode() {
        return createMode;
    }

    public Boolean getEditMode() {
        return editMode;
    }

    public LiveData<Boolean> getSaveEnabled() {
        return saveEnabled;
    }

    public List<BrareZaImageDTO> getImages() {
        return images;
    }

    public LiveData<List<BrareZaDetailDTO>> getDetailList() {
        return detailList;
    }

    public LiveData<Calendar> getExpectedDate() {
        return expectedDate;
    }

    public List<ImageItem> getDetailItems() {
        return detailItems;
    }

    public LiveData<Site> getSelectedProject() {
        return selectedProject;
    }

    public LiveData<BrareZaDTO> getDemand() {
        return demand;
    }

    public LiveData<List<ProjectSummary>> getProjects() {
        return projects;
    }

    /**
     * Fills the list with count null slots so setDetailItemAt can later replace items by index; a
     * count of zero or below gives an empty list.
     */
    public void createDetailItems(int count) {
        List<ImageItem> detailItems = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            detailItems.add(null);
        }
        setDetailItems(detailItems);
    }

    public void loadDemand(final BrareZaDTO demand) {
        // A null demand leaves every value as it was.
        if (demand == null) return;
        postExpectedDate(DateUtils.toCalendar(demand.getExpectedDate()));
        final List<BrareZaDetailDTO> list = demand.getDetailList();
        if (CommonUtils.isNotEmptyCollection(list)) {
            for (BrareZaDetailDTO dto : list) {
                if (dto == null) {
                    continue;
                }
                // These defaults of 0.0 remain when the product is missing or its quantity type
                // matches none of volume, unit or pack.
                Double demandQuantity = 0.0;
                Double saleQuantity = 0.0;
                String quantityType = null;
                ProductDTO product = dto.getProduct();
                if (product != null) {
                    quantityType = product.getDistributorOrderQuantity();
                }
                // For example, a product whose type matches UNIT copies getDemandInUnit and
                // getSaleInUnit into quantity and saleQuantity.
                if (CommonUtils.isMatchingName(quantityType, QuantityType.VOLUME.getName())) {
                    demandQuantity = dto.getDemandInVolume();
                    saleQuantity = dto.getSaleInVolume();
                } else if (CommonUtils.isMatchingName(quantityType, QuantityType.UNIT.getName())) {
                    demandQuantity = dto.getDemandInUnit();
                    saleQuantity = dto.getSaleInUnit();
                } else if (CommonUtils.isMatchingName(quantityType, QuantityType.PACK.getName())) {
                    demandQuantity = dto.getDemandInPack();
                    saleQuantity = dto.getSaleInPack();
                }
                // Writes onto the DTO itself, so the list posted below carries these values and
                // the caller's demand is changed too.
                dto.setQuantity(demandQuantity);
                dto.setSaleQuantity(saleQuantity);
            }
        }
        // Posted even when null or empty, which clears any earlier details.
        postDetailList(list);
        setImages(demand.getImageList());

    }

    /**
     * Uses setValue, not postValue, so it must be called on the main thread.
     */
    public void postSaveEnabled(Boolean saveEnabled) {
        this.saveEnabled.setValue(saveEnabled);
    }

    public void setImages(List<BrareZaImageDTO> images) {
        this.images = images;
    }

    public void postDetailList(List<BrareZaDetailDTO> detailList) {
        this.detailList.postValue(detailList);
    }

    public void postExpectedDate(Calendar expectedDate) {
        this.expectedDate.postValue(expectedDate);
    }

    public void setDetailItemAt(ImageItem item, int index) {
        try {
            detailItems.set(index, item);
        } catch (Exception ignored) {
            // a missing list or an index out of range is ignored
        }
    }

    public void setDetailItems(List<ImageItem> detailItems) {
        this.detailItems = detailItems;
    }
}
