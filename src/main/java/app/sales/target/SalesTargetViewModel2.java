/*
 * Holds the observable state for a sales target versus achievement screen. Callers pass each
 * fetched list to a `set*` method, which stores it for observers, and to the matching `load*`
 * method. Each `load*` method copies the target and achieved figures into `AchievementTarget` rows
 * and hands them to `computeFlags`. `computeFlags` decides whether primary or secondary figures
 * are shown and whether they are quantities or amounts. `buildTitle` then joins those flags with
 * the analysis type into the title, so it must run after the flags and the analysis type are set.
 * Three derived flags follow the analysis type and tell the view which sections to show.
 */
package app.sales.target;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.MiscSalesTargetAchievementDTO;
import com.dalveno.generic.dto.ProductSalesTargetDTO;
import com.dalveno.generic.dto.SalesTargetDTO;
import com.dalveno.generic.dto.targetAndAchievement.TargetAchievementDTO;
import com.dalveno.generic.dto.UserMiscTargetDTO;
import com.dalveno.generic.dto.UserProductTargetDTO;
import com.dalveno.generic.dto.UserTargetDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import app.common.CommonUtils;
import app.report.filter.ObservableMarketLevelFilter;
import menu.AchievementTarget;

public class SalesTargetViewModel2 extends ViewModel {

    /**
     * Integer code for the breakdown being shown. Codes 1 to 7 are recognised by the level checks
     * and by `buildTitle`; any other value, or null, matches none of them.
     */
    private final MutableLiveData<Integer> analysisType = new MutableLiveData<>();
    private final MutableLiveData<List<SalesTargetDTO>> salesTargets = new MutableLiveData<>();
    private final MutableLiveData<List<UserTargetDTO>> userTargets = new MutableLiveData<>();
    private final MutableLiveData<List<ProductSalesTargetDTO>> productSalesTargets = new MutableLiveData<>();
    private final MutableLiveData<List<UserProductTargetDTO>> userProductTargets = new MutableLiveData<>();
    private final MutableLiveData<List<MiscSalesTargetAchievementDTO>> miscSalesTargets = new MutableLiveData<>();
    private final MutableLiveData<List<UserMiscTargetDTO>> userMiscTargets = new MutableLiveData<>();
    private final MutableLiveData<List<MiscSalesTargetAchievementDTO>> miscSalesDetail = new MutableLiveData<>();
    private final MutableLiveData<List<MiscSalesTargetAchievementDTO>> miscSalesTrend = new MutableLiveData<>();
    private final MutableLiveData<List<MiscSalesTargetAchievementDTO>> miscSalesRank = new MutableLiveData<>();
    private final MutableLiveData<List<MiscSalesTargetAchievementDTO>> miscSalesSummary = new MutableLiveData<>();


    /**
     * Market stacks are written with `setValue`, unlike the target lists below, so they must be
     * set from the main thread.
     */
    private final MutableLiveData<Stack<MarketDTO>> markets = new MutableLiveData<>();
    private final MutableLiveData<Stack<MarketDTO>> marketHistory = new MutableLiveData<>();
    /**
     * Plain field rather than LiveData, so changing the filter notifies no observer.
     */
    private ObservableMarketLevelFilter filter;

    /**
     * Tri-state flag. True means primary figures, false means secondary, and null means
     * `computeFlags` found no nonzero figure.
     */
    private final MutableLiveData<Boolean> primaryFlag = new MutableLiveData<>();
    /**
     * Tri-state flag. True means quantity, false means amount, and null means it was undecided. It
     * stays null whenever `primaryFlag` is null.
     */
    private final MutableLiveData<Boolean> quantityFlag = new MutableLiveData<>();
    private final MutableLiveData<Boolean> chartVisible = new MutableLiveData<>();

    private final MutableLiveData<String> title = new MutableLiveData<>();


    /**
     * Derived with `Transformations.map`, so it recomputes each time `analysisType` changes.
     * `analysisType` is declared above this line, so it is already constructed when `map` reads
     * it; moving this field above it would pass null.
     */
    private final LiveData<Boolean> showPrimary = Transformations.map(analysisType, e -> isMarketLevel(e));
    /**
     * Public and mutable. Nothing in this class writes to it, so its value comes only from outside
     * callers.
     */
    public final MutableLiveData<Boolean> enabled = new MutableLiveData<>();
    private final LiveData<Boolean> showProduct = Transformations.map(analysisType, e -> isProductLevel(e));
    private final LiveData<Boolean> showDetailed = Transformations.map(analysisType, e -> isDetailedLevel(e));

    /**
     * True for codes 1, 2 and 3. Code 3 is also a detailed level, so both `showPrimary` and
     * `showDetailed` are true for it.
     */
    private static Boolean isMarketLevel(Integer analysisType) {
        return CommonUtils.isIntegerEqual(analysisType, 1) || CommonUtils.isIntegerEqual(analysisType, 2) || CommonUtils.isIntegerEqual(analysisType, 3);
    }

    private static Boolean isProductLevel(Integer analysisType) {
        return CommonUtils.isIntegerEqual(analysisType, 2);
    }

    private static Boolean isDetailedLevel(Integer analysisType) {
        // True for codes 3 through 7, which overlaps `isMarketLevel` at code 3 only.
        return CommonUtils.isIntegerEqual(analysisType, 3) || CommonUtils.isIntegerEqual(analysisType, 4) || CommonUtils.isIntegerEqual(analysisType, 5) || CommonUtils.isIntegerEqual(analysisType, 6) || CommonUtils.isIntegerEqual(analysisType, 7);
    }

    /**
     * Makes two scans over the rows. The first finds the first row with any nonzero figure and
     * sets `primaryFlag`. The second looks only at that side's figures and sets `quantityFlag`
     * from the first row that has one. Example: rows A (all zero) and B (secondaryTargetQuantity
     * 5). A is skipped, B sets `primaryFlag` false, then B's secondary amounts are zero and its
     * quantity is 5, so `quantityFlag` becomes true.
     */
    private void computeFlags(List<AchievementTarget> items) {
        Boolean primaryFlag = null;
        Boolean quantityFlag = null;
        // compute primary flag
        if (CommonUtils.isNotEmptyCollection(items)) {
            for (AchievementTarget item : items) {
                if (item == null) continue;
                // Primary figures are tested before secondary ones on the same row. A row carrying
                // both therefore selects primary.
                if (CommonUtils.isNotNullOrZero(item.getPrimaryTargetAmount()) || CommonUtils.isNotNullOrZero(item.getPrimaryAchievedAmount()) || CommonUtils.isNotNullOrZero(item.getPrimaryTargetQuantity()) || CommonUtils.isNotNullOrZero(item.getPrimaryAchievedQuantity())) {
                    primaryFlag = true;
                    break;
                } else if (CommonUtils.isNotNullOrZero(item.getSecondaryTargetAmount()) || CommonUtils.isNotNullOrZero(item.getSecondaryAchievedAmount()) || CommonUtils.isNotNullOrZero(item.getSecondaryTargetQuantity()) || CommonUtils.isNotNullOrZero(item.getSecondaryAchievedQuantity())) {
                    primaryFlag = false;
                    break;
                }
            }
            // compute quantity flag
            if (primaryFlag != null) {
                for (AchievementTarget item : items) {
                    if (item == null) continue;
                    if (CommonUtils.isBooleanTrue(primaryFlag)) {
                        // Amounts win over quantities on the same row. A row with both a primary
                        // amount and a primary quantity yields the amount unit.
                        if (CommonUtils.isNotNullOrZero(item.getPrimaryTargetAmount()) || CommonUtils.isNotNullOrZero(item.getPrimaryAchievedAmount())) {
                            quantityFlag = false;
                            break;
                        } else if (CommonUtils.isNotNullOrZero(item.getPrimaryTargetQuantity()) || CommonUtils.isNotNullOrZero(item.getPrimaryAchievedQuantity())) {
                            quantityFlag = true;
                            break;
                        }
                    } else if (CommonUtils.isBooleanFalse(primaryFlag)) {
                        if (CommonUtils.isNotNullOrZero(item.getSecondaryTargetAmount()) || CommonUtils.isNotNullOrZero(item.getSecondaryAchievedAmount())) {
                            quantityFlag = false;
                            break;
                        } else if (CommonUtils.isNotNullOrZero(item.getSecondaryTargetQuantity()) || CommonUtils.isNotNullOrZero(item.getSecondaryAchievedQuantity())) {
                            quantityFlag = true;
                            break;
                        }
                    }
                }
            }
        }
        // Both flags are written with `setValue`, so this must run on the main thread.
        // `buildTitle` can then read the new values at once through `getValue`.
        setPrimaryFlag(primaryFlag);
        setQuantityFlag(quantityFlag);
    }

    public LiveData<List<MiscSalesTargetAchievementDTO>> getMiscSalesSummary() {
        return miscSalesSummary;
    }

    public LiveData<List<MiscSalesTargetAchievementDTO>> getMiscSalesTrend() {
        return miscSalesTrend;
    }

    public LiveData<List<MiscSalesTargetAchievementDTO>> getMiscSalesDetail() {
        return miscSalesDetail;
    }

    public LiveData<List<MiscSalesTargetAchievementDTO>> getMiscSalesRank() {
        return miscSalesRank;
    }

    public LiveData<List<UserMiscTargetDTO>> getUserMiscTargets() {
        return userMiscTargets;
    }

    public LiveData<List<ProductSalesTargetDTO>> getProductSalesTargets() {
        return productSalesTargets;
    }

    public LiveData<List<UserProductTargetDTO>> getUserProductTargets() {
        return userProductTargets;
    }

    public LiveData<List<SalesTargetDTO>> getSalesTargets() {
        return salesTargets;
    }

    public LiveData<List<UserTargetDTO>> getUserTargets() {
        return userTargets;
    }

    public LiveData<Boolean> getShowPrimary() {
        return showPrimary;
    }

    public LiveData<Boolean> getChartVisible() {
        return chartVisible;
    }

    public LiveData<Boolean> getShowDetailed() {
        return showDetailed;
    }

    public LiveData<Boolean> getShowProduct() {
        return showProduct;
    }

    public LiveData<String> getTitle() {
        return title;
    }

    public LiveData<Integer> getAnalysisType() {
        return analysisType;
    }

    /**
     * Resets the list and market data only. `primaryFlag`, `quantityFlag`, `title`,
     * `analysisType`, `chartVisible`, `enabled` and `filter` keep their values. The lists clear
     * through `postValue`, so they clear later on the main thread, while the two market stacks
     * clear at once through `setValue`. This call must be made on the main thread.
     */
    public void clearData() {
        setSalesTargets(null);
        setUserTargets(null);
        setProductSalesTargets(null);
        setUserProductTargets(null);
        setMiscSalesTargets(null);
        setUserMiscTargets(null);
        setMiscSalesDetail(null);
        setMiscSalesTrend(null);
        setMiscSalesRank(null);
        setMiscSalesSummary(null);
        setMarkets(null);
        setMarketHistory(null);
    }

    /**
     * Stores the reference only. Nothing in this class observes or reads the filter's contents.
     */
    public void setFilter(ObservableMarketLevelFilter filter) {
        this.filter = filter;
    }

    public void setPrimaryFlag(Boolean primaryFlag) {
        this.primaryFlag.setValue(primaryFlag);
    }


    public void setQuantityFlag(Boolean quantityFlag) {
        this.quantityFlag.setValue(quantityFlag);
    }

    public void setMarketHistory(Stack<MarketDTO> marketHistory) {
        this.marketHistory.setValue(marketHistory);
    }

    public void setMarkets(Stack<MarketDTO> markets) {
        this.markets.setValue(markets);
    }

    /**
     * `postValue` may be called from any thread. Observers receive the value later on the main
     * thread, and if several posts arrive before then, only the last one is delivered.
     */
    public void setMiscSalesTargets(List<MiscSalesTargetAchievementDTO> miscSalesTargets) {
        this.miscSalesTargets.postValue(miscSalesTargets);
    }

    public void setMiscSalesSummary(List<MiscSalesTargetAchievementDTO> miscSalesSummary) {
        this.miscSalesSummary.postValue(miscSalesSummary);
    }

    public void setMiscSalesTrend(List<MiscSalesTargetAchievementDTO> miscSalesTrend) {
        this.miscSalesTrend.postValue(miscSalesTrend);
    }

    public void setMiscSalesDetail(List<MiscSalesTargetAchievementDTO> miscSalesDetail) {
        this.miscSalesDetail.postValue(miscSalesDetail);
    }

    public void setMiscSalesRank(List<MiscSalesTargetAchievementDTO> miscSalesRank) {
        this.miscSalesRank.postValue(miscSalesRank);
    }

    public void setUserMiscTargets(List<UserMiscTargetDTO> userMiscTargets) {
        this.userMiscTargets.postValue(userMiscTargets);
    }

    public void setProductSalesTargets(List<ProductSalesTargetDTO> productSalesTargets) {
        this.productSalesTargets.postValue(productSalesTargets);
    }

    public void setUserProductTargets(List<UserProductTargetDTO> userProductTargets) {
        this.userProductTargets.postValue(userProductTargets);
    }

    public void setSalesTargets(List<SalesTargetDTO> salesTargets) {
        this.salesTargets.postValue(salesTargets);
    }

    public void setUserTargets(List<UserTargetDTO> userTargets) {
        this.userTargets.postValue(userTargets);
    }

    /**
     * Only derives the display flags; it does not store the list. Callers pass the same list to
     * `setMiscSalesSummary` for observers to see it. Every element must be non-null because its
     * getters are called directly.
     */
    public void loadMiscSummary(List<MiscSalesTargetAchievementDTO> items) {
        List<AchievementTarget> aItems = null;
        if (CommonUtils.isNotEmptyCollection(items)) {
            aItems = new ArrayList<>();
            for (MiscSalesTargetAchievementDTO item : items) {
                AchievementTarget aItem = new AchievementTarget(item.getPrimaryTargetAmount(), item.getPrimaryAchievedAmount(), item.getSecondaryTargetAmount(), item.getSecondaryAchievedAmount(), item.getPrimaryTargetQuantity(), item.getPrimaryAchievedQuantity(), item.getSecondaryTargetQuantity(), item.getSecondaryAchievedQuantity());
                aItems.add(aItem);
            }
        }
        computeFlags(aItems);
    }

    /**
     * Uses `setValue`, so it must be called on the main thread.
     */
    public void setChartVisible(Boolean chartVisible) {
        this.chartVisible.setValue(chartVisible);
    }

    /**
     * Same conversion and flag computation as `loadMiscSummary`, applied to the detail list. This
     * list is not stored either.
     */
    public void loadMiscDetail(List<MiscSalesTargetAchievementDTO> items) {
        List<AchievementTarget> aItems = null;
        if (CommonUtils.isNotEmptyCollection(items)) {
            aItems = new ArrayList<>();
            for (MiscSalesTargetAchievementDTO item : items) {
                AchievementTarget aItem = new AchievementTarget(item.getPrimaryTargetAmount(), item.getPrimaryAchievedAmount(), item.getSecondaryTargetAmount(), item.getSecondaryAchievedAmount(), item.getPrimaryTargetQuantity(), item.getPrimaryAchievedQuantity(), item.getSecondaryTargetQuantity(), item.getSecondaryAchievedQuantity());
                aItems.add(aItem);
            }
        }
        computeFlags(aItems);
    }

    /**
     * Posted rather than set. A `getTitle().getValue()` read straight after `buildTitle` may still
     * return the previous title.
     */
    public void setTitle(String title) {
        this.title.postValue(title);
    }

    /**
     * Same conversion as the other misc loaders. Each call replaces the flags from the previous
     * call, so the last list loaded decides the title's side and unit.
     */
    public void loadMiscTrend(List<MiscSalesTargetAchievementDTO> items) {
        List<AchievementTarget> aItems = null;
        if (CommonUtils.isNotEmptyCollection(items)) {
            aItems = new ArrayList<>();
            for (MiscSalesTargetAchievementDTO item : items) {
                AchievementTarget aItem = new AchievementTarget(item.getPrimaryTargetAmount(), item.getPrimaryAchievedAmount(), item.getSecondaryTargetAmount(), item.getSecondaryAchievedAmount(), item.getPrimaryTargetQuantity(), item.getPrimaryAchievedQuantity(), item.getSecondaryTargetQuantity(), item.getSecondaryAchievedQuantity());
                aItems.add(aItem);
            }
        }
        computeFlags(aItems);
    }

    /**
     * The int is boxed, so `analysisType` cannot be set to null through this method. It stays null
     * only until the first call.
     */
    public void setAnalysisType(int analysisType) {
        this.analysisType.setValue(analysisType);
    }

    /**
     * Converts the rank rows and recomputes the flags in the same way as the other misc loaders.
     */
    public void loadMiscRank(List<MiscSalesTargetAchievementDTO> items) {
        List<AchievementTarget> aItems = null;
        if (CommonUtils.isNotEmptyCollection(items)) {
            aItems = new ArrayList<>();
            for (MiscSalesTargetAchievementDTO item : items) {
                AchievementTarget aItem = new AchievementTarget(item.getPrimaryTargetAmount(), item.getPrimaryAchievedAmount(), item.getSecondaryTargetAmount(), item.getSecondaryAchievedAmount(), item.getPrimaryTargetQuantity(), item.getPrimaryAchievedQuantity(), item.getSecondaryTargetQuantity(), item.getSecondaryAchievedQuantity());
                aItems.add(aItem);
            }
        }

        computeFlags(aItems);
    }

    /**
     * Converts the misc target rows and recomputes the flags; it does not call
     * `setMiscSalesTargets`.
     */
    public void loadMiscSales(List<MiscSalesTargetAchievementDTO> items) {
        List<AchievementTarget> aItems = null;
        if (CommonUtils.isNotEmptyCollection(items)) {
            aItems = new ArrayList<>();
            for (MiscSalesTargetAchievementDTO item : items) {
                AchievementTarget aItem = new AchievementTarget(item.getPrimaryTargetAmount(), item.getPrimaryAchievedAmount(), item.getSecondaryTargetAmount(), item.getSecondaryAchievedAmount(), item.getPrimaryTargetQuantity(), item.getPrimaryAchievedQuantity(), item.getSecondaryTargetQuantity(), item.getSecondaryAchievedQuantity());
                aItems.add(aItem);
            }
        }
        computeFlags(aItems);
    }

    /**
     * User-level misc targets carry all eight figures, so both amount and quantity units are
     * possible here.
     */
    public void loadUserMisc(List<UserMiscTargetDTO> items) {
        List<AchievementTarget> aItems = null;
        if (CommonUtils.isNotEmptyCollection(items)) {
            aItems = new ArrayList<>();
            for (UserMiscTargetDTO item : items) {
                AchievementTarget aItem = new AchievementTarget(item.getPrimaryTargetAmount(), item.getPrimaryAchievedAmount(), item.getSecondaryTargetAmount(), item.getSecondaryAchievedAmount(), item.getPrimaryTargetQuantity(), item.getPrimaryAchievedQuantity(), item.getSecondaryTargetQuantity(), item.getSecondaryAchievedQuantity());
                aItems.add(aItem);
            }
        }
        computeFlags(aItems);
    }

    /**
     * Converts the product rows and recomputes the flags, carrying both amount and quantity
     * figures.
     */
    public void loadProductSales(List<ProductSalesTargetDTO> items) {
        List<AchievementTarget> aItems = null;
        if (CommonUtils.isNotEmptyCollection(items)) {
            aItems = new ArrayList<>();
            for (ProductSalesTargetDTO item : items) {
                AchievementTarget aItem = new AchievementTarget(item.getPrimaryTargetAmount(), item.getPrimaryAchievedAmount(), item.getSecondaryTargetAmount(), item.getSecondaryAchievedAmount(), item.getPrimaryTargetQuantity(), item.getPrimaryAchievedQuantity(), item.getSecondaryTargetQuantity(), item.getSecondaryAchievedQuantity());
                aItems.add(aItem);
            }
        }
        computeFlags(aItems);
    }

    /**
     * Same as `loadProductSales`, applied to per-user product targets.
     */
    public void loadUserProduct(List<UserProductTargetDTO> items) {
        List<AchievementTarget> aItems = null;
        if (CommonUtils.isNotEmptyCollection(items)) {
            aItems = new ArrayList<>();
            for (UserProductTargetDTO item : items) {
                AchievementTarget aItem = new AchievementTarget(item.getPrimaryTargetAmount(), item.getPrimaryAchievedAmount(), item.getSecondaryTargetAmount(), item.getSecondaryAchievedAmount(), item.getPrimaryTargetQuantity(), item.getPrimaryAchievedQuantity(), item.getSecondaryTargetQuantity(), item.getSecondaryAchievedQuantity());
                aItems.add(aItem);
            }
        }
        computeFlags(aItems);
    }

    /**
     * Only amounts are carried over; the four quantity slots are passed as null. The loop variable
     * is typed as `TargetAchievementDTO`, which compiles only because each `SalesTargetDTO`
     * element is assignable to it.
     */
    public void loadSales(List<SalesTargetDTO> items) {
        List<AchievementTarget> aItems = null;
        if (CommonUtils.isNotEmptyCollection(items)) {
            aItems = new ArrayList<>();
            for (TargetAchievementDTO item : items) {
                AchievementTarget aItem = new AchievementTarget(item.getPrimaryTargetAmount(), item.getPrimaryAchievedAmount(), item.getSecondaryTargetAmount(), item.getSecondaryAchievedAmount(), null, null, null, null);
                aItems.add(aItem);
            }
        }
        computeFlags(aItems);
    }

    /**
     * Like `loadSales`, this passes null for every quantity, so the unit is decided from amounts
     * alone.
     */
    public void loadUser(List<UserTargetDTO> items) {
        List<AchievementTarget> aItems = null;
        if (CommonUtils.isNotEmptyCollection(items)) {
            aItems = new ArrayList<>();
            for (UserTargetDTO item : items) {
                AchievementTarget aItem = new AchievementTarget(item.getPrimaryTargetAmount(), item.getPrimaryAchievedAmount(), item.getSecondaryTargetAmount(), item.getSecondaryAchievedAmount(), null, null, null, null);
                aItems.add(aItem);
            }
        }
        computeFlags(aItems);
    }

    /**
     * Builds the title as side, then level, then "Target Vs. Achievement", then unit. Each missing
     * part is simply left out. Example: `primaryFlag` false, `analysisType` 5 and `quantityFlag`
     * false give "Secondary Product Group wise Target Vs. Achievement (Amount)". With all three
     * null, the result is just "Target Vs. Achievement".
     */
    public void buildTitle() {
        String prefix = "";
        // main type
        Boolean primaryFlag = getPrimaryFlag().getValue();
        if (CommonUtils.isBooleanTrue(primaryFlag)) {
            prefix += "Primary ";
        } else if (CommonUtils.isBooleanFalse(primaryFlag)) {
            prefix += "Secondary ";
        }
        // Level
        Integer analysisType = getAnalysisType().getValue();
        if (CommonUtils.isIntegerEqual(analysisType, 1)) {
            prefix += "Market wise ";
        } else if (CommonUtils.isIntegerEqual(analysisType, 2)) {
            prefix += "Product wise ";
        } else if (CommonUtils.isIntegerEqual(analysisType, 3)) {
            // Codes 3 and 4 produce the same "Product Line wise " label.
            prefix += "Product Line wise ";
        } else if (CommonUtils.isIntegerEqual(analysisType, 4)) {
            prefix += "Product Line wise ";
        } else if (CommonUtils.isIntegerEqual(analysisType, 5)) {
            prefix += "Product Group wise ";
        } else if (CommonUtils.isIntegerEqual(analysisType, 6)) {
            prefix += "Product Type wise ";
        } else if (CommonUtils.isIntegerEqual(analysisType, 7)) {
            prefix += "Product Brand wise ";
        }

        // Any code outside 1 to 7, including null, adds no level text, so the title starts
        // directly with the side or with "Target Vs. Achievement".
        String title = prefix + "Target Vs. Achievement";
        // Unit
        Boolean quantityFlag = getQuantityFlag().getValue();
        if (CommonUtils.isBooleanTrue(quantityFlag)) {
            title += " (Quantity)";
        } else if (CommonUtils.isBooleanFalse(quantityFlag)) {
            title += " (Amount)";
        }
        // Delivered through `postValue`, so observers see the title on a later main-thread pass.
        setTitle(title);
    }

    public ObservableMarketLevelFilter getFilter() {
        return filter;
    }

    /**
     * Exposed read-only. Outside callers can still overwrite it through the public
     * `setPrimaryFlag`, which the next `load*` call will replace.
     */
    public LiveData<Boolean> getPrimaryFlag() {
        return primaryFlag;
    }

    public LiveData<Boolean> getQuantityFlag() {
        return quantityFlag;
    }

    public LiveData<Stack<MarketDTO>> getMarketHistory() {
        return marketHistory;
    }

    public LiveData<Stack<MarketDTO>> getMarkets() {
        return markets;
    }

    /**
     * Exposed read-only; new values come only through `setMiscSalesTargets` or `clearData`.
     */
    public LiveData<List<MiscSalesTargetAchievementDTO>> getMiscSalesTargets() {
        return miscSalesTargets;
    }
}
