/*
 * Backs the project form. The constructor takes the database from the application, reads two
 * boolean settings and the user's product lines, and fetches the type, owner type, status and
 * consultant lists from caches. loadProjectDetails attaches the cached project, its market records
 * and its product line records to mediators. setSite spreads a Site over observable text fields
 * and selection LiveData. For property values, setPropertiesValues stores the raw list and
 * rebuildPropertyMaps regroups it by property id and indexes the current project values per
 * property. Some setters use setValue and must run on the main thread; others post, so their
 * values land later.
 */
package app.site;

import android.app.Application;
import android.content.Context;

import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.BaseEntityDTO;
import com.dalveno.generic.dto.ProductLineDTO;
import com.dalveno.generic.dto.ProjectPropertiesDTO;
import com.dalveno.generic.dto.ProjectPropertiesValueDTO;
import com.dalveno.generic.dto.ProjectValueDTO;
import com.dalveno.linnex.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.cache.ProjectCache;
import app.cache.CyvoRixCache;
import app.cache.ProjectDetailCache;
import app.cache.ProjectListCache;
import app.cache.ProjectOwnerTypeCache;
import app.cache.ProjectStatusCache;
import app.cache.ProjectTypeCache;
import app.common.CommonUtils;
import app.core.UserPrefs;
import app.core.SettingsPrefs;
import app.enums.ProjectStatusType;
import app.enums.SettingKey;
import app.log.Logger;
import app.mapper.ProjectMarketMapper;
import app.mapper.ProjectProductLineMapper;
import app.model.DateHolder;
import app.model.DateRange;
import app.model.MarketSelection;
import app.model.ProjectMarketRecord;
import app.model.ProjectProductLineRecord;
import app.model.ProjectStatus;
import app.model.ProjectTypeModel;
import app.model.Site;
import menu.IdentifiedItem;
import menu.ImageItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * View model for projects
 */
public class ProjectViewModel extends AndroidViewModel {

    /**
     * Taken from the application in the constructor and handed to the project, list and detail
     * caches in loadProjectDetails.
     */
    private AppDatabase database;

    /**
     * Text fields for the form, filled by setSite; most go through CommonUtils.normalizeText
     * first, while amount, name filter and remark are converted with String.valueOf.
     */
    private final ObservableField<String> nameText = new ObservableField<>();
    private final ObservableField<String> codeText = new ObservableField<>();
    private final ObservableField<String> contactText = new ObservableField<>();
    private final ObservableField<String> countryText = new ObservableField<>();
    private final ObservableField<String> addressText = new ObservableField<>();
    private final ObservableField<String> emailText = new ObservableField<>();
    private final ObservableField<String> stateText = new ObservableField<>();
    private final ObservableField<String> cityText = new ObservableField<>();
    private final ObservableField<String> descriptionText = new ObservableField<>();
    private final ObservableField<String> amountText = new ObservableField<>();
    private final ObservableField<String> remarkText = new ObservableField<>();
    private final ObservableField<String> nameFilterText = new ObservableField<>();

    private MutableLiveData<String> selectedNameText = new MutableLiveData<>();
    /**
     * Written only by posting, so observers receive it on a later main-thread pass.
     */
    private final MutableLiveData<Long> selectedIdLive = new MutableLiveData<>();
    /**
     * Fed by the cached project source that loadProjectDetails adds. Like the other two mediators,
     * it forwards values only while it has an active observer.
     */
    private final MediatorLiveData<Site> projectLive = new MediatorLiveData<>();
    private MutableLiveData<MarketSelection> selectedProjectLive = new MutableLiveData<>();
    private MediatorLiveData<List<ProjectMarketRecord>> propertiesLive = new MediatorLiveData<>();
    private MutableLiveData<ProjectTypeModel> selectedPropertyValueLive = new MutableLiveData<>();
    private MutableLiveData<DateRange> selectedSiteLive = new MutableLiveData<>();
    private MutableLiveData<List<IdentifiedItem>> siteItemsLive = new MutableLiveData<>();
    /**
     * Holds product line records, not a customer; getSelectedProductLive exposes it.
     */
    private MediatorLiveData<List<ProjectProductLineRecord>> customerLive = new MediatorLiveData<>();
    private LiveData<List<ProjectTypeModel>> projectsLiveData;

    private final MutableLiveData<ProjectStatus> selectedProductLive = new MutableLiveData<>();
    private LiveData<List<DateRange>> sitesLiveData;

    private final MutableLiveData<List<IdentifiedItem>> selectedItemsLive = new MutableLiveData<>();

    /**
     * These three maps are replaced with new instances on each rebuildPropertyMaps call. The
     * getters return the map itself, so a reference taken before a rebuild keeps pointing at the
     * old contents.
     */
    private Map<Long, ProjectPropertiesDTO> propertiesById = new HashMap<>();
    private Map<Long, List<ProjectPropertiesValueDTO>> propertyValuesById = new HashMap<>();
    private Map<Long, List<IdentifiedItem>> itemsByPropertyId = new HashMap<>();

    /**
     * Raw input for rebuildPropertyMaps, which is the only reader; storing it through
     * setPropertiesValues does not change the maps.
     */
    private List<ProjectPropertiesValueDTO> projectPropertiesValues;
    private MutableLiveData<List<ProjectValueDTO>> projectValuesLive = new MutableLiveData<>();

    private MutableLiveData<Boolean> validFlagLive = new MutableLiveData<>();

    private final MutableLiveData<ImageItem> addressLive = new MutableLiveData<>();

    /**
     * A plain int that starts at the first position; no observer is told when it changes.
     */
    private int filterPosition = 0;

    private MutableLiveData<Calendar> startDateLive = new MutableLiveData<>();
    private MutableLiveData<Calendar> endDateLive = new MutableLiveData<>();

    private final LiveData<List<ProjectStatus>> statusLiveData;

    private Double minAmount;
    private Double maxAmount;
    private final LiveData<List<DateHolder>> productsLiveData;

    /**
     * Index 0 holds the please-select label, so the four statuses sit at 1 to 4, with N_A at 1 and
     * ON_PROGRESS at 4.
     */
    private List<String> ownerNames;
    private List<String> ownerNameList;
    /**
     * Both are read once in the constructor; later changes to the settings are not seen by this
     * instance.
     */
    private boolean autoGenerateProjectCode;
    private boolean contactNumberMandatory;
    private List<ProductLineDTO> productLines;


    public ProjectViewModel(Application application) {
        super(application);
        this.database = ((DalveNoApplication) application).getDatabase();
        loadSettings(application.getApplicationContext());
        // Read once here; the list is not reloaded during the view model's life.
        productLines = UserPrefs.getUser(application.getApplicationContext()).getProductLineList();
        AppDatabase database = ((DalveNoApplication) application).getDatabase();
        // The four lists are exposed unchanged by their getters; this class neither observes nor
        // transforms them.
        projectsLiveData = ProjectTypeCache.getInstance(database).getProjectTypes();
        sitesLiveData = ProjectOwnerTypeCache.getInstance(database).getProjectOwnerTypes();
        statusLiveData = ProjectStatusCache.getInstance(database).getProjectStatuses();
        productsLiveData = CyvoRixCache.getInstance(database).getProjectConsultants();

        ownerNames = new ArrayList<>();
        ownerNames.add(application.getApplicationContext().getResources().getString(R.string.common_please_select));
        ownerNames.add(ProjectStatusType.N_A.getDisplayName());
        ownerNames.add(ProjectStatusType.NOT_DONE.getDisplayName());
        ownerNames.add(ProjectStatusType.DONE.getDisplayName());
        ownerNames.add(ProjectStatusType.ON_PROGRESS.getDisplayName());

        ownerNameList = ProjectStatusType.getNameList();
    }

    private void loadSettings(Context context) {
        autoGenerateProjectCode = SettingsPrefs.getBooleanSetting(context, SettingKey.AUTO_GENERATE_PROJECT_CODE);
        contactNumberMandatory = SettingsPrefs.getBooleanSetting(context, SettingKey.PROJECT_CONTACT_NUMBER_MANDATORY);
    }

    /**
     * Returns null for a null input, so toPropertyValueItems can hold null entries.
     */
    private IdentifiedItem toPropertyValueItem(ProjectPropertiesValueDTO dto) {
        if (dto == null) {
            return null;
        }
        return new IdentifiedItem(dto.getId(), dto.getName());
    }

    /**
     * The item takes its id and name from the nested property value, and its server id from the
     * project value itself. The result is null when either the project value or its nested
     * property value is missing.
     */
    private IdentifiedItem toProjectValueItem(ProjectValueDTO projectValueDTO) {
        IdentifiedItem item = null;
        if (projectValueDTO != null) {
            ProjectPropertiesValueDTO valueDTO = projectValueDTO.getProjectPropertiesValue();
            if (valueDTO != null) {
                item = new IdentifiedItem(valueDTO.getId(), valueDTO.getName());
                item.setServerId(projectValueDTO.getId());
            }
        }
        return item;
    }

    public Map<Long, ProjectPropertiesDTO> getPropertiesMap() {
        return propertiesById;
    }

    public Map<Long, List<ProjectPropertiesValueDTO>> getPropertyValuesMap() {
        return propertyValuesById;
    }

    public LiveData<Boolean> getValidFlag() {
        return validFlagLive;
    }

    public LiveData<List<ProjectValueDTO>> getProjectValues() {
        return projectValuesLive;
    }

    public List<String> getOwnerNames() {
        return ownerNames;
    }

    public List<String> getOwnerNameList() {
        return ownerNameList;
    }

    public LiveData<List<IdentifiedItem>> getSelectedItems() {
        return selectedItemsLive;
    }

    public LiveData<MarketSelection> getSelectedProject() {
        return selectedProjectLive;
    }

    public LiveData<List<IdentifiedItem>> getSiteItems() {
        return siteItemsLive;
    }

    public Map<Long, List<IdentifiedItem>> getItemsByPropertyId() {
        return itemsByPropertyId;
    }

    public LiveData<String> getSelectedName() {
        return selectedNameText;
    }

    public LiveData<DateRange> getSelectedSite() {
        return selectedSiteLive;
    }

    public LiveData<ProjectTypeModel> getSelectedPropertyValue() {
        return selectedPropertyValueLive;
    }

    public LiveData<ProjectStatus> getSelectedProduct() {
        return selectedProductLive;
    }

    public LiveData<List<DateRange>> getSiteList() {
        return sitesLiveData;
    }

    /**
     * Returns the product line records fed by loadProjectDetails, not the selected status held in
     * selectedProductLive.
     */
    public LiveData<List<ProjectProductLineRecord>> getSelectedProductLive() {
        return customerLive;
    }

    public LiveData<List<ProjectTypeModel>> getProjectList() {
        return projectsLiveData;
    }

    public LiveData<Calendar> getStartDate() {
        return startDateLive;
    }

    /**
     * Returns the status list from the status cache.
     */
    public LiveData<List<ProjectStatus>> getProductList() {
        return statusLiveData;
    }

    public ObservableField<String> getAmountText() {
        return amountText;
    }

    public int getFilterPosition() {
        return filterPosition;
    }

    public List<ProductLineDTO> getProductLineList() {
        return productLines;
    }

    public boolean isAutoGenerateProjectCode() {
        return autoGenerateProjectCode;
    }

    public boolean isContactNumberMandatory() {
        return contactNumberMandatory;
    }

    /**
     * Each call adds new sources and none are removed, so after calls with two ids, updates from
     * both projects reach the same mediators. MediatorLiveData throws if the same source LiveData
     * is added again with a different observer, and each call here passes new lambdas.
     */
    public void loadProjectDetails(Long projectId) {
        LiveData<Site> projectLive = ProjectCache.getInstance(database).getProject(projectId);
        this.projectLive.addSource(projectLive, value -> this.projectLive.setValue(value));

        LiveData<List<ProjectMarketRecord>> propertiesLive = ProjectListCache.getInstance(database).getProjects(projectId);
        this.propertiesLive.addSource(propertiesLive, value -> this.propertiesLive.setValue(value));

        LiveData<List<ProjectProductLineRecord>> customerLive = ProjectDetailCache.getInstance(database).getProjectDetails(projectId);
        this.customerLive.addSource(customerLive, value -> this.customerLive.setValue(value));
    }

    /**
     * Plain text fields are always overwritten. Amount, name filter, remark and the selections
     * keep their earlier value when the site's value is null. The type, owner type and status
     * selections, the dates and the image item are set at once, so the spinners bound right after
     * show them, and this must run on the main thread; the sampled status and project values are
     * posted and land after this returns.
     */
    public void setSite(Site site) {
        // A null site leaves every field as it was.
        if (site == null) {
            return;
        }
        nameText.set(CommonUtils.normalizeText(site.getName()));
        codeText.set(CommonUtils.normalizeText(site.getCode()));
        contactText.set(CommonUtils.normalizeText(site.getContact()));
        countryText.set(CommonUtils.normalizeText(site.getCountry()));
        // The address field is filled from the site's owner name.
        addressText.set(CommonUtils.normalizeText(site.getOwnerName()));
        emailText.set(CommonUtils.normalizeText(site.getEmail()));
        stateText.set(CommonUtils.normalizeText(site.getState()));
        cityText.set(CommonUtils.normalizeText(site.getCity()));
        if (site.getAmount() != null) {
            amountText.set(String.valueOf(site.getAmount()));
        }
        if (site.getNameFilter() != null) {
            nameFilterText.set(String.valueOf(site.getNameFilter()));
        }
        if (site.getRemark() != null) {
            remarkText.set(String.valueOf(site.getRemark()));
        }
        if (site.getSelectedName() != null) {
            setSelectedName(site.getSelectedName());
        }

        // Only the id and name are filled in; the type, owner type and status models built below
        // carry nothing else from the site.
        if (site.getProjectTypeId() != null) {
            ProjectTypeModel property = new ProjectTypeModel();
            property.setId(site.getProjectTypeId());
            property.setName(site.getProjectTypeName());
            selectedPropertyValueLive.setValue(property);
        }

        if (site.getDateRangeId() != null) {
            DateRange site1 = new DateRange();
            site1.setId(site.getDateRangeId());
            site1.setName(site.getDateRangeName());
            selectedSiteLive.setValue(site1);
        }

        if (site.getProductId() != null) {
            ProjectStatus customer = new ProjectStatus();
            customer.setId(site.getProductId());
            customer.setName(site.getProductName());
            selectedProductLive.setValue(customer);
        }
        // Gson returns null for a null JSON string, and setProjectValues then posts nothing if the
        // current value is also null. Malformed JSON throws a JsonSyntaxException and stops
        // setSite before the dates, description and image item are set.
        List<ProjectValueDTO> values = new Gson().fromJson(site.getProjectValuesJson(), new TypeToken<ArrayList<ProjectValueDTO>>(){}.getType());
        setProjectValues(values);

        // Unlike the null-guarded fields above, a null date here replaces the earlier one.
        setStartDate(site.getStartDate());
        setEndDate(site.getEndDate());
        descriptionText.set(CommonUtils.normalizeText(site.getDescription()));

        // A new item carrying only the description, set even when the description is null.
        ImageItem item = new ImageItem();
        item.setDescription(site.getImageDescription());
        setAddressValue(item);
    }

    /**
     * Takes the first mapped entry, at once, so the market picker opened right after starts on it.
     * A null or empty list leaves the current selection unchanged.
     */
    public void selectFirstProject(List<ProjectMarketRecord> list) {
        List<MarketSelection> models = ProjectMarketMapper.toModelList(list);
        if (CommonUtils.isNotEmptyCollection(models)) {
            MarketSelection selection = models.get(0);
            selectedProjectLive.setValue(selection);
        }
    }

    /**
     * Appends to itemsByPropertyId without clearing it, so indexing the same list twice without a
     * rebuild adds every item twice. A value whose property is missing is grouped under the null
     * key, which HashMap accepts. For example, two values of property 7 give key 7 a list of two
     * items.
     */
    public void indexProjectValues(List<ProjectValueDTO> projectValues) {
        if (CommonUtils.isNotEmptyCollection(projectValues)) {
            for (ProjectValueDTO value : projectValues) {
                if (value != null) {
                    ProjectPropertiesValueDTO valueDTO = value.getProjectPropertiesValue();
                    if (valueDTO != null) {
                        BaseEntityDTO propertiesDTO = valueDTO.getProjectProperties();
                        Long id = null;
                        if (propertiesDTO != null) {
                            id = propertiesDTO.getId();
                        }
                        List<IdentifiedItem> items = getItemsByPropertyId().get(id);
                        if (items == null) {
                            items = new ArrayList<>();
                        }
                        items.add(toProjectValueItem(value));
                        getItemsByPropertyId().put(id, items);
                        // Runs once per indexed value and only ever sets true; with setValue, this
                        // must be on the main thread.
                        setValidFlag(true);
                    }
                }
            }
        }
    }

    /**
     * Maps the product line records to items and sets them as the site items.
     */
    public void setStatusItems(List<ProjectProductLineRecord> customers) {
        List<IdentifiedItem> items = ProjectProductLineMapper.toModelList(customers);
        setSiteItems(items);
    }

    /**
     * Returns null for a null list, not an empty one. Entries keep their order and null entries
     * stay null.
     */
    public List<IdentifiedItem> toPropertyValueItems(List<ProjectPropertiesValueDTO> propertyValues) {
        List<IdentifiedItem> items = null;
        if (propertyValues != null) {
            items = new ArrayList<>();
            for (ProjectPropertiesValueDTO value : propertyValues) {
                items.add(toPropertyValueItem(value));
            }
        }
        return items;
    }

    /**
     * The maps are replaced before indexing, so indexProjectValues starts from an empty
     * itemsByPropertyId. The property values are then grouped in list order. For example, A and B
     * of property 3 and C of property 5 give propertyValuesById entries {3: [A, B], 5: [C]}, and
     * propertiesById holds two entries.
     */
    public void rebuildPropertyMaps() {
        propertiesById = new HashMap<>();
        propertyValuesById = new HashMap<>();
        itemsByPropertyId = new HashMap<>();
        indexProjectValues(getProjectValues().getValue());
        if (CommonUtils.isNotEmptyCollection(projectPropertiesValues)) {
            for(ProjectPropertiesValueDTO vm : projectPropertiesValues) {
                if (vm != null) {
                    BaseEntityDTO propertyDTO = vm.getProjectProperties();
                    if (propertyDTO != null) {
                        ((Map) propertiesById).put(propertyDTO.getId(), propertyDTO);
                        List<ProjectPropertiesValueDTO> values = propertyValuesById.get(propertyDTO.getId());
                        if (values == null) {
                            values = new ArrayList<>();
                        }
                        values.add(vm);
                        propertyValuesById.put(propertyDTO.getId(), values);
                    }
                }
            }
        }
        // Logs the number of distinct property ids.
        Logger.log("ProjectPropertiesSet: " + propertiesById.size());
    }

    public ObservableField<String> getContactText() {
        return contactText;
    }

    public void setEndDate(Calendar endDate) {
        this.endDateLive.setValue(endDate);
    }

    /**
     * Posting allows calls from any thread; several posts made before delivery deliver only the
     * last one.
     */
    public void setSelectedId(Long id) {
        selectedIdLive.postValue(id);
    }

    public ObservableField<String> getCodeText() {
        return codeText;
    }

    public ObservableField<String> getDescriptionText() {
        return descriptionText;
    }

    public void setAddressValue(ImageItem value) {
        addressLive.setValue(value);
    }

    public LiveData<List<DateHolder>> getProductLiveData() {
        return productsLiveData;
    }

    public void setMinAmount(Double minAmount) {
        this.minAmount = minAmount;
    }

    public ObservableField<String> getCityText() {
        return cityText;
    }

    public void setMaxAmount(Double maxAmount) {
        this.maxAmount = maxAmount;
    }

    public LiveData<Calendar> getEndDate() {
        return endDateLive;
    }

    /**
     * Only stores the list; call rebuildPropertyMaps to regroup it.
     */
    public void setPropertiesValues(List<ProjectPropertiesValueDTO> propertiesValues) {
        this.projectPropertiesValues = propertiesValues;
    }

    public LiveData<Long> getSelectedId() {
        return selectedIdLive;
    }

    public void setValidFlag(Boolean validFlag) {
        this.validFlagLive.setValue(validFlag);
    }

    public LiveData<ImageItem> getAddressLive() {
        return addressLive;
    }

    /**
     * Posted, so a rebuildPropertyMaps call right after still reads the previous list. The list
     * already held is not posted again: the form's observer of these values hands them back here.
     */
    public void setProjectValues(List<ProjectValueDTO> projectValues) {
        if (projectValues != projectValuesLive.getValue()) {
            projectValuesLive.postValue(projectValues);
        }
    }

    public Double getMinAmount() {
        return minAmount;
    }

    /**
     * Sets the selected items list, not productLines, which keeps the list read in the
     * constructor.
     */
    public void setProductLineList(List<IdentifiedItem> items) {
        this.selectedItemsLive.setValue(items);
    }

    public Double getMaxAmount() {
        return maxAmount;
    }

    /**
     * Posted, while selectFirstProject uses setValue. If selectFirstProject runs after this but
     * before the post is delivered, the posted value lands last and replaces it.
     */
    public void setSelectedProject(MarketSelection project) {
        selectedProjectLive.postValue(project);
    }

    public ObservableField<String> getCountryText() {
        return countryText;
    }

    public void setSiteItems(List<IdentifiedItem> siteItems) {
        siteItemsLive.setValue(siteItems);
    }

    public ObservableField<String> getNameText() {
        return nameText;
    }

    /**
     * The name already held is not posted again: the sampled status spinner, which observes it, is
     * bound anew on each change and reports its selection back here.
     */
    public void setSelectedName(String name) {
        if (!Objects.equals(name, selectedNameText.getValue())) {
            selectedNameText.postValue(name);
        }
    }

    public ObservableField<String> getStateText() {
        return stateText;
    }

    /**
     * Posted, whereas setSite writes the same LiveData directly.
     */
    public void setSelectedSite(DateRange site) {
        selectedSiteLive.postValue(site);
    }

    public ObservableField<String> getEmailText() {
        return emailText;
    }

    public void setSelectedPropertyValue(ProjectTypeModel property) {
        selectedPropertyValueLive.postValue(property);
    }

    public ObservableField<String> getAddressText() {
        return addressText;
    }

    public void setSelectedProduct(ProjectStatus customer) {
        selectedProductLive.postValue(customer);
    }

    public ObservableField<String> getNameFilterText() {
        return nameFilterText;
    }

    public void setStartDate(Calendar startDate) {
        this.startDateLive.setValue(startDate);
    }

    public ObservableField<String> getRemarkText() {
        return remarkText;
    }

    /**
     * Only stored; nothing observes this field.
     */
    public void setFilterPosition(int filterPosition) {
        this.filterPosition = filterPosition;
    }

    public LiveData<Site> getSite() {
        return projectLive;
    }

    public LiveData<List<ProjectMarketRecord>> getPropertiesLive() {
        return propertiesLive;
    }

    private final MutableLiveData<List<IdentifiedItem>> selectedConsultantsLive = new MutableLiveData<>();

    /**
     * The consultants picked in the consultant dialog. Empty until the dialog returns.
     */
    public LiveData<List<IdentifiedItem>> getSelectedConsultants() {
        return selectedConsultantsLive;
    }

    /**
     * setValue, so this must be called on the main thread.
     */
    public void setSelectedConsultants(List<IdentifiedItem> consultants) {
        selectedConsultantsLive.setValue(consultants);
    }

}
