/*
 * Holds the state of a target-and-achievement screen that switches between three channels, chosen
 * by type 1 (primary), 2 (secondary) or 3 (dealer). The constructor reads permissions and
 * achievement-unit settings once. The market, product-group and product wise enabled flags are
 * then derived from the selected type through Transformations.map. Each list kind and the market
 * stack has three separate LiveData slots, which callers fill one at a time and clearTargets wipes
 * together. Section titles are rebuilt from the selected type by the update*Title methods and
 * posted asynchronously.
 */
package app.sales.target;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.MarketProductGroupTargetAchievementDTO;
import com.dalveno.generic.dto.MarketProductTargetAchievementDTO;
import com.dalveno.generic.dto.VelviRenAchievementDTO;

import app.common.CommonUtils;
import enums.Permission;
import app.enums.SettingKey;
import app.core.PermissionChecker;
import app.core.SettingsPrefs;
import app.report.filter.ObservableMarketLevelFilter;

import java.util.List;
import java.util.Stack;

/**
 * AndroidViewModel supplies the Application, whose context is used here only to read permissions
 * and settings.
 */
public class VelviRenViewModel extends AndroidViewModel {

    /**
     * A plain field, not LiveData: changing it notifies no observer, and callers read it when they
     * need it.
     */
    private ObservableMarketLevelFilter filter;
    /**
     * Channel code. It has no value until setSelectedType is called, so the derived enabled flags
     * also stay unset until then.
     */
    private final MutableLiveData<Integer> selectedType = new MutableLiveData<>();
    /**
     * Nine list holders, three per granularity, each with an unsuffixed, a Secondary and a Dealer
     * slot that callers fill independently.
     */
    private final MutableLiveData<List<VelviRenAchievementDTO>> marketTargets = new MutableLiveData<>();
    private final MutableLiveData<List<VelviRenAchievementDTO>> marketTargetsSecondary = new MutableLiveData<>();
    private final MutableLiveData<List<VelviRenAchievementDTO>> marketTargetsDealer = new MutableLiveData<>();
    private final MutableLiveData<List<MarketProductGroupTargetAchievementDTO>> productGroupTargets = new MutableLiveData<>();
    private final MutableLiveData<List<MarketProductGroupTargetAchievementDTO>> productGroupTargetsSecondary = new MutableLiveData<>();
    private final MutableLiveData<List<MarketProductGroupTargetAchievementDTO>> productGroupTargetsDealer = new MutableLiveData<>();
    private final MutableLiveData<List<MarketProductTargetAchievementDTO>> productTargets = new MutableLiveData<>();
    private final MutableLiveData<List<MarketProductTargetAchievementDTO>> productTargetsSecondary = new MutableLiveData<>();
    private final MutableLiveData<List<MarketProductTargetAchievementDTO>> productTargetsDealer = new MutableLiveData<>();
    /**
     * Stacks of MarketDTO per slot. This class only replaces them whole through the setters and
     * never pushes or pops.
     */
    private final MutableLiveData<Stack<MarketDTO>> marketStack = new MutableLiveData<>();
    private final MutableLiveData<Stack<MarketDTO>> marketStackSecondary = new MutableLiveData<>();
    private final MutableLiveData<Stack<MarketDTO>> marketStackDealer = new MutableLiveData<>();

    /**
     * Read once in the constructor from PermissionChecker; a permission change during this view
     * model's life is not picked up.
     */
    private boolean primaryMarketWiseAllowed;
    private boolean secondaryMarketWiseAllowed;
    private boolean dealerMarketWiseAllowed;
    private boolean primaryProductGroupWiseAllowed;
    private boolean secondaryProductGroupWiseAllowed;
    private boolean dealerProductGroupWiseAllowed;
    private boolean primaryProductWiseAllowed;
    private boolean secondaryProductWiseAllowed;
    private boolean dealerProductWiseAllowed;

    /**
     * Achievement-unit visibility for each channel, read once from SettingsPrefs in the
     * constructor and exposed by the is*Permitted getters at the end of the class.
     */
    private boolean primaryAmountAllowed;
    private boolean primaryUnitAllowed;
    private boolean primaryPackAllowed;
    private boolean primaryVolumeAllowed;

    private boolean secondaryAmountAllowed;
    private boolean secondaryUnitAllowed;
    private boolean secondaryPackAllowed;
    private boolean secondaryVolumeAllowed;

    private boolean dealerAmountAllowed;
    private boolean dealerUnitAllowed;
    private boolean dealerPackAllowed;
    private boolean dealerVolumeAllowed;

    /**
     * Derived from selectedType and assigned in the constructor, after the field initialiser has
     * created selectedType.
     */
    private final LiveData<Boolean> marketWiseEnabled;
    private final LiveData<Boolean> productGroupWiseEnabled;
    private final LiveData<Boolean> productWiseEnabled;
    /**
     * The selection flags start with no value; only their setters write them.
     */
    private final MutableLiveData<Boolean> marketWiseSelected;
    private final MutableLiveData<Boolean> productGroupWiseSelected;
    private final MutableLiveData<Boolean> productWiseSelected;
    /**
     * Written with postValue, so reading a title right after update*Title may still return the
     * previous one.
     */
    private final MutableLiveData<String> marketTitle;
    private final MutableLiveData<String> productGroupTitle;
    private final MutableLiveData<String> productTitle;


    public VelviRenViewModel(@NonNull Application application) {
        super(application);
        // The map functions read permission fields that are loaded a few lines later. This works
        // because map runs only when selectedType emits while the result is observed, and that
        // cannot happen before the constructor returns.
        this.marketWiseEnabled = Transformations.map(selectedType, i -> marketWiseEnabledFor(i));
        this.productGroupWiseEnabled = Transformations.map(selectedType, i -> productGroupWiseEnabledFor(i));
        this.productWiseEnabled = Transformations.map(selectedType, i -> productWiseEnabledFor(i));
        this.marketWiseSelected = new MutableLiveData<>();
        this.productGroupWiseSelected = new MutableLiveData<>();
        this.productWiseSelected = new MutableLiveData<>();
        this.marketTitle = new MutableLiveData<>();
        this.productGroupTitle = new MutableLiveData<>();
        this.productTitle = new MutableLiveData<>();


        Context context = application.getApplicationContext();
        loadMarketPermissions(context);
        loadAchievementPermissions(context);


    }

    /**
     * Twelve settings: amount, unit, pack and volume for each of the three channels.
     */
    private void loadAchievementPermissions(Context context) {
        this.primaryAmountAllowed = SettingsPrefs.getBooleanSetting(context, SettingKey.VIEW_PRIMARY_ACHIEVEMENT_IN_AMOUNT);
        this.primaryUnitAllowed = SettingsPrefs.getBooleanSetting(context, SettingKey.VIEW_PRIMARY_ACHIEVEMENT_IN_UNIT);
        this.primaryPackAllowed = SettingsPrefs.getBooleanSetting(context, SettingKey.VIEW_PRIMARY_ACHIEVEMENT_IN_PACK);
        this.primaryVolumeAllowed = SettingsPrefs.getBooleanSetting(context, SettingKey.VIEW_PRIMARY_ACHIEVEMENT_IN_VOLUME);

        this.secondaryAmountAllowed = SettingsPrefs.getBooleanSetting(context, SettingKey.VIEW_SECONDARY_ACHIEVEMENT_IN_AMOUNT);
        this.secondaryUnitAllowed = SettingsPrefs.getBooleanSetting(context, SettingKey.VIEW_SECONDARY_ACHIEVEMENT_IN_UNIT);
        this.secondaryPackAllowed = SettingsPrefs.getBooleanSetting(context, SettingKey.VIEW_SECONDARY_ACHIEVEMENT_IN_PACK);
        this.secondaryVolumeAllowed = SettingsPrefs.getBooleanSetting(context, SettingKey.VIEW_SECONDARY_ACHIEVEMENT_IN_VOLUME);

        this.dealerAmountAllowed = SettingsPrefs.getBooleanSetting(context, SettingKey.VIEW_DEALER_ACHIEVEMENT_IN_AMOUNT);
        this.dealerUnitAllowed = SettingsPrefs.getBooleanSetting(context, SettingKey.VIEW_DEALER_ACHIEVEMENT_IN_UNIT);
        this.dealerPackAllowed = SettingsPrefs.getBooleanSetting(context, SettingKey.VIEW_DEALER_ACHIEVEMENT_IN_PACK);
        this.dealerVolumeAllowed = SettingsPrefs.getBooleanSetting(context, SettingKey.VIEW_DEALER_ACHIEVEMENT_IN_VOLUME);

    }

    /**
     * Nine permissions: market, product-group and product wise for each channel.
     */
    private void loadMarketPermissions(Context context) {
        this.primaryMarketWiseAllowed = PermissionChecker.hasPermission(context, Permission.VIEW_MARKET_WISE_PRIMARY_TARGET_ACHIEVEMENT);
        this.secondaryMarketWiseAllowed = PermissionChecker.hasPermission(context, Permission.VIEW_MARKET_WISE_SECONDARY_TARGET_ACHIEVEMENT);
        this.dealerMarketWiseAllowed = PermissionChecker.hasPermission(context, Permission.VIEW_MARKET_WISE_DEALER_TARGET_ACHIEVEMENT);

        this.primaryProductGroupWiseAllowed = PermissionChecker.hasPermission(context, Permission.VIEW_MARKET_PRODUCT_GROUP_WISE_PRIMARY_TARGET_ACHIEVEMENT);
        this.secondaryProductGroupWiseAllowed = PermissionChecker.hasPermission(context, Permission.VIEW_MARKET_PRODUCT_GROUP_WISE_SECONDARY_TARGET_ACHIEVEMENT);
        this.dealerProductGroupWiseAllowed = PermissionChecker.hasPermission(context, Permission.VIEW_MARKET_PRODUCT_GROUP_WISE_DEALER_TARGET_ACHIEVEMENT);

        this.primaryProductWiseAllowed = PermissionChecker.hasPermission(context, Permission.VIEW_MARKET_PRODUCT_WISE_PRIMARY_TARGET_ACHIEVEMENT);
        this.secondaryProductWiseAllowed = PermissionChecker.hasPermission(context, Permission.VIEW_MARKET_PRODUCT_WISE_SECONDARY_TARGET_ACHIEVEMENT);
        this.dealerProductWiseAllowed = PermissionChecker.hasPermission(context, Permission.VIEW_MARKET_PRODUCT_WISE_DEALER_TARGET_ACHIEVEMENT);
    }


    // Type 1 = primary, 2 = secondary, 3 = dealer
    private Boolean productWiseEnabledFor(Integer i) {
        // True only when the type matches a channel and that channel's product-wise permission is
        // held. For example, type 2 with only primaryProductWiseAllowed set gives false, and any
        // number other than 1, 2 or 3 gives false.
        return (CommonUtils.isIntegerEqual(i, 1) && primaryProductWiseAllowed) ||
                (CommonUtils.isIntegerEqual(i, 2) && secondaryProductWiseAllowed) ||
                (CommonUtils.isIntegerEqual(i, 3) && dealerProductWiseAllowed);
    }

    /**
     * Same rule, applied to the product-group wise permissions.
     */
    private Boolean productGroupWiseEnabledFor(Integer i) {
        return (CommonUtils.isIntegerEqual(i, 1) && primaryProductGroupWiseAllowed) ||
                (CommonUtils.isIntegerEqual(i, 2) && secondaryProductGroupWiseAllowed) ||
                (CommonUtils.isIntegerEqual(i, 3) && dealerProductGroupWiseAllowed);

    }

    /**
     * Same rule, applied to the market wise permissions; the result feeds marketWiseEnabled.
     */
    private Boolean marketWiseEnabledFor(Integer i) {
        return (CommonUtils.isIntegerEqual(i, 1) && primaryMarketWiseAllowed) ||
                (CommonUtils.isIntegerEqual(i, 2) && secondaryMarketWiseAllowed) ||
                (CommonUtils.isIntegerEqual(i, 3) && dealerMarketWiseAllowed);
    }


    /**
     * Returned as LiveData so that observers read it; writes go through the matching setter.
     */
    public LiveData<Boolean> getProductGroupWiseSelected() {
        return productGroupWiseSelected;
    }

    /**
     * postValue can be called from a background thread. The title reaches observers later on the
     * main thread, and when several posts arrive quickly only the last one is delivered.
     */
    public void setProductGroupTitle(String title) {
        this.productGroupTitle.postValue(title);
    }

    public LiveData<Boolean> getProductWiseSelected() {
        return productWiseSelected;
    }


    public void setProductTitle(String title) {
        this.productTitle.postValue(title);
    }

    public LiveData<Boolean> getProductGroupWiseEnabled() {
        return productGroupWiseEnabled;
    }

    public void setMarketTitle(String title) {
        this.marketTitle.postValue(title);
    }

    /**
     * setValue must run on the main thread. The three enabled flags are recomputed synchronously
     * from it for active observers.
     */
    public void setSelectedType(int selectedType) {
        this.selectedType.setValue(selectedType);
    }

    public LiveData<Boolean> getProductWiseEnabled() {
        return productWiseEnabled;
    }

    public LiveData<Boolean> getMarketWiseEnabled() {
        return marketWiseEnabled;
    }

    public LiveData<String> getProductGroupTitle() {
        return productGroupTitle;
    }

    public LiveData<String> getProductTitle() {
        return productTitle;
    }

    public LiveData<String> getMarketTitle() {
        return marketTitle;
    }

    public LiveData<Integer> getSelectedType() {
        return selectedType;
    }

    /**
     * Raw permission getters that ignore the selected type, for callers that need one channel's
     * flag directly.
     */
    public boolean isProductGroupWiseDealerPermitted() {
        return dealerProductGroupWiseAllowed;
    }

    public boolean isProductGroupWisePrimaryPermitted() {
        return primaryProductGroupWiseAllowed;
    }

    public boolean isProductGroupWiseSecondaryPermitted() {
        return secondaryProductGroupWiseAllowed;
    }

    public boolean isProductWiseDealerPermitted() {
        return dealerProductWiseAllowed;
    }

    public boolean isProductWisePrimaryPermitted() {
        return primaryProductWiseAllowed;
    }

    public boolean isProductWiseSecondaryPermitted() {
        return secondaryProductWiseAllowed;
    }

    public boolean isMarketWiseDealerPermitted() {
        return dealerMarketWiseAllowed;
    }

    public boolean isMarketWisePrimaryPermitted() {
        return primaryMarketWiseAllowed;
    }

    public boolean isMarketWiseSecondaryPermitted() {
        return secondaryMarketWiseAllowed;
    }


    /**
     * The prefix follows the selected type: 1 gives Primary, 2 gives Secondary, 3 gives Dealer,
     * and any other number gives no prefix. For example, type 2 yields Secondary Market Product
     * Group Sales Target.
     */
    public void updateProductGroupTitle() {

        String titlePrefix = "";
        if (CommonUtils.isIntegerEqual(this.selectedType.getValue(), 1)) {
            titlePrefix = "" + "Primary ";
        } else if (CommonUtils.isIntegerEqual(this.selectedType.getValue(), 2)) {
            titlePrefix = "" + "Secondary ";
        } else if (CommonUtils.isIntegerEqual(this.selectedType.getValue(), 3)) {
            titlePrefix = "" + "Dealer ";
        }

        String title = titlePrefix + "Market Product Group Sales Target";
        setProductGroupTitle(title);
    }

    /**
     * Sets all twelve holders, nine lists and three stacks, to null, so every observer of them
     * must accept a null value.
     */
    public void clearTargets() {
        setMarketTargets(null);
        setMarketTargetsSecondary(null);
        setMarketTargetsDealer(null);
        setProductGroupTargets(null);
        setProductGroupTargetsSecondary(null);
        setProductGroupTargetsDealer(null);
        setProductTargets(null);
        setProductTargetsSecondary(null);
        setProductTargetsDealer(null);
        setMarketStack(null);
        setMarketStackSecondary(null);
        setMarketStackDealer(null);
    }


    /**
     * Same prefix rule as updateProductGroupTitle, with Market Product Sales Target as the suffix.
     */
    public void updateProductTitle() {

        String titlePrefix = "";
        if (CommonUtils.isIntegerEqual(this.selectedType.getValue(), 1)) {
            titlePrefix = "" + "Primary ";
        } else if (CommonUtils.isIntegerEqual(this.selectedType.getValue(), 2)) {
            titlePrefix = "" + "Secondary ";
        } else if (CommonUtils.isIntegerEqual(this.selectedType.getValue(), 3)) {
            titlePrefix = "" + "Dealer ";
        }

        String title = titlePrefix + "Market Product Sales Target";
        setProductTitle(title);
    }

    /**
     * Target setters use setValue, so unlike the title setters they must be called on the main
     * thread.
     */
    public void setProductGroupTargetsDealer(List<MarketProductGroupTargetAchievementDTO> targets) {
        this.productGroupTargetsDealer.setValue(targets);
    }


    /**
     * Same prefix rule; for example, type 3 yields Dealer Market Sales Target.
     */
    public void updateMarketTitle() {

        String titlePrefix = "";
        if (CommonUtils.isIntegerEqual(this.selectedType.getValue(), 1)) {
            titlePrefix = "" + "Primary ";
        } else if (CommonUtils.isIntegerEqual(this.selectedType.getValue(), 2)) {
            titlePrefix = "" + "Secondary ";
        } else if (CommonUtils.isIntegerEqual(this.selectedType.getValue(), 3)) {
            titlePrefix = "" + "Dealer ";
        }

        String title = titlePrefix + "Market Sales Target";
        setMarketTitle(title);
    }

    public void setProductTargetsDealer(List<MarketProductTargetAchievementDTO> targets) {
        this.productTargetsDealer.setValue(targets);
    }

    /**
     * Each getter returns the holder that only its matching setter writes.
     */
    public LiveData<List<MarketProductGroupTargetAchievementDTO>> getProductGroupTargetsDealer() {
        return productGroupTargetsDealer;
    }

    public void setMarketTargetsDealer(List<VelviRenAchievementDTO> targets) {
        this.marketTargetsDealer.setValue(targets);
    }

    public LiveData<List<MarketProductTargetAchievementDTO>> getProductTargetsDealer() {
        return productTargetsDealer;
    }

    /**
     * Stored by reference, so any later change the caller makes to this object is visible through
     * getFilter.
     */
    public void setFilter(ObservableMarketLevelFilter filter) {
        this.filter = filter;
    }

    public LiveData<List<VelviRenAchievementDTO>> getMarketTargetsDealer() {
        return marketTargetsDealer;
    }

    /**
     * Replacing the stack object notifies observers; changing a stack obtained from
     * getMarketStack* in place does not.
     */
    public void setMarketStackSecondary(Stack<MarketDTO> stack) {
        this.marketStackSecondary.setValue(stack);
    }

    public ObservableMarketLevelFilter getFilter() {
        return filter;
    }

    public void setMarketStackDealer(Stack<MarketDTO> stack) {
        this.marketStackDealer.setValue(stack);
    }

    public void setMarketStack(Stack<MarketDTO> stack) {
        this.marketStack.setValue(stack);
    }

    public LiveData<Stack<MarketDTO>> getMarketStackSecondary() {
        return marketStackSecondary;
    }

    public LiveData<Stack<MarketDTO>> getMarketStackDealer() {
        return marketStackDealer;
    }

    public void setProductGroupTargets(List<MarketProductGroupTargetAchievementDTO> targets) {
        this.productGroupTargets.setValue(targets);
    }

    /**
     * Observers receive null here after clearTargets, as well as on any setMarketStack(null).
     */
    public LiveData<Stack<MarketDTO>> getMarketStack() {
        return marketStack;
    }

    public void setProductTargets(List<MarketProductTargetAchievementDTO> targets) {
        this.productTargets.setValue(targets);
    }

    public void setMarketTargets(List<VelviRenAchievementDTO> targets) {
        this.marketTargets.setValue(targets);
    }


    public LiveData<List<MarketProductGroupTargetAchievementDTO>> getProductGroupTargets() {
        return productGroupTargets;
    }

    public LiveData<List<MarketProductTargetAchievementDTO>> getProductTargets() {
        return productTargets;
    }

    /**
     * No value until setMarketTargets is first called, so an observer gets nothing before that.
     */
    public LiveData<List<VelviRenAchievementDTO>> getMarketTargets() {
        return marketTargets;
    }

    public void setProductGroupTargetsSecondary(List<MarketProductGroupTargetAchievementDTO> targets) {
        this.productGroupTargetsSecondary.setValue(targets);
    }

    public void setProductTargetsSecondary(List<MarketProductTargetAchievementDTO> targets) {
        this.productTargetsSecondary.setValue(targets);
    }

    public void setMarketTargetsSecondary(List<VelviRenAchievementDTO> targets) {
        this.marketTargetsSecondary.setValue(targets);
    }

    public LiveData<List<MarketProductGroupTargetAchievementDTO>> getProductGroupTargetsSecondary() {
        return productGroupTargetsSecondary;
    }

    public LiveData<List<MarketProductTargetAchievementDTO>> getProductTargetsSecondary() {
        return productTargetsSecondary;
    }

    public LiveData<List<VelviRenAchievementDTO>> getMarketTargetsSecondary() {
        return marketTargetsSecondary;
    }

    /**
     * The three selection flags are independent; setting one does not clear the others.
     */
    public void setMarketWiseSelected(Boolean selected) {
        this.marketWiseSelected.setValue(selected);
    }

    public void setProductGroupWiseSelected(Boolean selected) {
        this.productGroupWiseSelected.setValue(selected);
    }

    public void setProductWiseSelected(Boolean selected) {
        this.productWiseSelected.setValue(selected);
    }

    public LiveData<Boolean> getMarketWiseSelected() {
        return marketWiseSelected;
    }

    /**
     * Achievement-unit getters return the settings read in the constructor, whatever the selected
     * type.
     */
    public boolean isDealerAmountPermitted() {
        return this.dealerAmountAllowed;
    }

    public boolean isDealerPackPermitted() {
        return this.dealerPackAllowed;
    }

    public boolean isDealerUnitPermitted() {
        return this.dealerUnitAllowed;
    }

    public boolean isDealerVolumePermitted() {
        return this.dealerVolumeAllowed;
    }

    public boolean isPrimaryAmountPermitted() {
        return this.primaryAmountAllowed;
    }

    public boolean isPrimaryPackPermitted() {
        return this.primaryPackAllowed;
    }

    public boolean isPrimaryUnitPermitted() {
        return this.primaryUnitAllowed;
    }

    public boolean isPrimaryVolumePermitted() {
        return this.primaryVolumeAllowed;
    }

    public boolean isSecondaryAmountPermitted() {
        return this.secondaryAmountAllowed;
    }

    public boolean isSecondaryPackPermitted() {
        return this.secondaryPackAllowed;
    }

    public boolean isSecondaryUnitPermitted() {
        return this.secondaryUnitAllowed;
    }

    public boolean isSecondaryVolumePermitted() {
        return this.secondaryVolumeAllowed;
    }
}
