/*
 * Turns order lists into per-party and per-product SalesSelection totals and publishes them
 * through LiveData for the tab fragments. The primary and galriMex flags pick which party an order
 * is grouped by (dealer, distributor or customer) and which settings and permissions apply.
 * setPrimary, setGalriMex and setCombined each reload permissions, rebuild the tab list and reload
 * settings, and on screen type 1 also re-summarize stored drafts. Orders arrive through
 * setAllOrders or loadSavedOrders and flow into groupOrders, which also builds per-creator totals
 * and, in combined mode, folds results into caches kept until clearCache. setOrderScreenType and
 * setRetailers must come before the flag setters and groupOrders for tabs and placeholder rows to
 * reflect them.
 */
package app.order2;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.GalriMexDTO;
import com.dalveno.generic.dto.OrderBaseDTO;
import com.dalveno.generic.dto.OrderDetailsBaseDTO;
import com.dalveno.generic.dto.OrderedProductSummaryDTO;
import com.dalveno.generic.dto.PrimaryOrderDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.RetailerToGalriMexDTO;
import com.dalveno.generic.dto.SecondaryOrderDTO;
import com.dalveno.linnex.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.core.OrderNotificationHelper;
import app.core.PermissionChecker;
import app.core.ProductHelper;
import app.core.SettingsPrefs;

import app.cache.UserCache;

import app.common.CommonUtils;
import app.common.PrefsHelper;

import app.mapper.UserMapper;

import app.report.filter.ReportCriteria;

import app.sites.dao.CustomerRepository;
import app.sites.dao.DealerRepository;
import app.sites.dao.DistributorRepository;
import app.sites.dao.OrderRepository;
import app.sites.dao.ProductRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import menu.FragmentTab;
import menu.OrderDraft;
import menu.SalesSelection;

import enums.Permission;
import app.enums.QuantityType;
import app.enums.SettingKey;

import model.Retailer;

/**
 * Holds the order summary data behind the tab screens, grouped by dealer, distributor, customer,
 * user and product. The primary, galriMex and combined flags pick the order kind, and each
 * setter rebuilds permissions, tabs and settings.
 */
public class OrderSummaryViewModel extends AndroidViewModel {

    /**
     * Shared cache whose user list feeds the retailers mediator; obtained once in the constructor
     * from the application's database.
     */
    private final UserCache database;

    /**
     * Per-party totals keyed by the party's id before being posted as lists; each list is replaced
     * whole on every grouping pass rather than updated in place.
     */
    private final MutableLiveData<List<SalesSelection>> customerSummaries;
    private final MutableLiveData<List<SalesSelection>> dealerSummaries;
    private final MutableLiveData<List<SalesSelection>> distributorSummaries;
    private final MutableLiveData<List<SalesSelection>> productSummaries;
    private final MutableLiveData<List<SalesSelection>> retailerSummaries;
    /**
     * Mirrors the cached user list so appendMissingRetailerSummaries can read the current
     * retailers through getValue without its own observer.
     */
    private final MediatorLiveData<List<Retailer>> retailers;
    /**
     * Rebuilt from scratch by buildTabs, so fragments held from an earlier getTabs call are not
     * the ones in the current list.
     */
    private List<FragmentTab> tabs;

    private ReportCriteria listener;

    private boolean primary;
    private boolean galriMex;
    private boolean combined;
    /**
     * Screen mode set from outside: 1 enables draft summarizing and always shows the product tab,
     * while 2 and 3 allow the user and product tabs depending on permissions.
     */
    private int orderScreenType;
    /**
     * Input list for groupOrders; may hold mixed DTO subtypes, and any that lack the expected
     * subtype are grouped under a null key.
     */
    private List<OrderBaseDTO> allOrders;

    /**
     * Calculation switches read by loadSettings and passed unchanged to OrderNotificationHelper
     * when pricing each draft detail line.
     */
    private boolean discountInPercentage;
    private boolean vatOnDeclaredPrice;
    private boolean vatOnDiscountedPrice;
    private boolean subTotalWithDiscount;
    /**
     * Permission results from loadPermissions; productSummaryEnabled and
     * combinedRetailerSummaryEnabled can never both be true, because one requires combined to be
     * false and the other requires it to be true.
     */
    private boolean salesPerformanceEnabled;
    private boolean productSummaryEnabled;
    private boolean combinedRetailerSummaryEnabled;

    /**
     * Id-to-retailer lookup filled by setRetailers; while it is null,
     * appendMissingRetailerSummaries adds no placeholder rows.
     */
    private Map<Long, Retailer> retailerMap;

    /**
     * Running totals kept across groupOrders calls in combined mode, so each pass adds to earlier
     * ones until clearCache empties them.
     */
    private Map<Long, SalesSelection> cachedRetailerSummaries;
    private Map<Long, SalesSelection> cachedProductSummaries;
    /**
     * Drafts loaded by summarizeOrders from the order repository for the current primary and
     * galriMex flags.
     */
    private List<OrderDraft> orders;

    public OrderSummaryViewModel(Application application) {
        super(application);
        this.distributorSummaries = new MutableLiveData<>();
        this.dealerSummaries = new MutableLiveData<>();
        this.customerSummaries = new MutableLiveData<>();
        this.productSummaries = new MutableLiveData<>();
        this.retailerSummaries = new MutableLiveData<>();
        this.cachedRetailerSummaries = new HashMap<>();
        this.cachedProductSummaries = new HashMap<>();
        this.retailers = new MediatorLiveData<>();
        // Built before observeRetailers runs, because that method reads the user list from this
        // cache.
        this.database = UserCache.getInstance(((DalveNoApplication) getApplication()).getDatabase());
        observeRetailers();
        // Runs with every flag still false and screen type 0, so the first tab list holds only the
        // customer tab until a flag setter calls refresh.
        buildTabs(application.getApplicationContext());
    }

    public boolean isPrimary() {
        return primary;
    }

    public void observeRetailers() {
        // Forwards every change of the cached user list into the mediator; postValue lets the
        // source emit from any thread. It is called once from the constructor.
        retailers.addSource(database.getAllUsers(), retailers::postValue);
    }

    /**
     * Totals locally stored drafts: one order count and summed tax amount per dealer, distributor
     * or customer, plus per-product quantities and priced amounts from each draft's detail lines.
     * Each party and product is looked up in its repository only when first seen. It is only
     * called from refresh when the screen type is 1.
     */
    private void summarizeOrders() {
        OrderRepository oRepo = new OrderRepository(getApplication().getApplicationContext());
        this.orders = oRepo.getOrders(primary, galriMex);
        DistributorRepository distributorRepository = new DistributorRepository(getApplication().getApplicationContext());
        CustomerRepository customerRepository = new CustomerRepository(getApplication().getApplicationContext());
        DealerRepository dealerRepository = new DealerRepository(getApplication().getApplicationContext());
        ProductRepository productRepository = new ProductRepository(getApplication().getApplicationContext());
        Map<Long, SalesSelection> distributorSummaries = new HashMap<>();
        Map<Long, SalesSelection> dealerSummaries = new HashMap<>();
        Map<Long, SalesSelection> cSummaries = new HashMap<>();
        Map<Long, SalesSelection> productSummaries = new HashMap<>();
        if (CommonUtils.isNotEmptyCollection(orders)) {
            for (OrderDraft orderDraft : orders) {
                // A failure inside one draft is caught below, so only that draft is affected; any
                // party totals already updated for it stay, while its remaining detail lines are
                // skipped.
                if (orderDraft == null) continue;
                Long key;
                SalesSelection item;
                try {
                    if (galriMex) {
                        if (primary) {
                            key = orderDraft.getDealer().getId();
                            item = dealerSummaries.get(key);
                            if (item == null) {
                                item = new SalesSelection();
                                item.setDealer(dealerRepository.getById(key));
                            }
                            // Quantity here counts orders, not items: two drafts for dealer 7 with
                            // tax amounts 10 and 15 give quantity 2 and amount 25.
                            item.setQuantity(item.getQuantity() + 1);
                            item.setAmount(item.getAmount() + orderDraft.getTaxAmount());
                            dealerSummaries.put(key, item);
                        } else {
                            key = orderDraft.getCustomer().getId();
                            item = cSummaries.get(key);
                            if (item == null) {
                                item = new SalesSelection();
                                item.setCustomer(customerRepository.getById(key));
                            }
                            item.setQuantity(item.getQuantity() + 1);
                            item.setAmount(item.getAmount() + orderDraft.getTaxAmount());
                            cSummaries.put(key, item);
                        }
                    } else {
                        if (primary) {
                            key = orderDraft.getDistributor().getId();
                            item = distributorSummaries.get(key);
                            if (item == null) {
                                item = new SalesSelection();
                                item.setDistributor(distributorRepository.getById(key));
                            }
                            item.setQuantity(item.getQuantity() + 1);
                            item.setAmount(item.getAmount() + orderDraft.getTaxAmount());
                            distributorSummaries.put(key, item);
                        } else {
                            key = orderDraft.getCustomer().getId();
                            item = cSummaries.get(key);
                            if (item == null) {
                                item = new SalesSelection();
                                item.setCustomer(customerRepository.getById(key));
                            }
                            item.setQuantity(item.getQuantity() + 1);
                            item.setAmount(item.getAmount() + orderDraft.getTaxAmount());
                            cSummaries.put(key, item);
                        }
                    }
                    List<OrderDetailsBaseDTO> details = orderDraft.getDetails();
                    // A draft with no details still counts toward its party's totals above; it
                    // only adds nothing to the product totals.
                    if (!CommonUtils.isNotEmptyCollection(details)) continue;
                    for (OrderDetailsBaseDTO detail : details) {
                        if (detail == null) continue;
                        key = detail.getProduct().getId();
                        // Swaps the detail's product for the repository copy, so the new summary
                        // entry and the amount calculation both use locally stored product data.
                        detail.setProduct(productRepository.getById(key));
                        SalesSelection productItem = productSummaries.get(key);
                        if (productItem == null) {
                            productItem = new SalesSelection();
                            productItem.setProduct(detail.getProduct());
                        }
                        // A null quantity leaves the product's quantity unchanged, but the line's
                        // amount is still added below.
                        if (detail.getQuantity() != null)
                            productItem.setQuantity(productItem.getQuantity() + detail.getQuantity());
                        // The amount comes from OrderNotificationHelper using the discount and VAT
                        // switches loaded by loadSettings, so refresh must reload settings before
                        // this runs.
                        productItem.setAmount(productItem.getAmount() + OrderNotificationHelper
                                .getOrderTotalAmount(detail, primary, galriMex, discountInPercentage, vatOnDeclaredPrice, vatOnDiscountedPrice, subTotalWithDiscount));
                        productSummaries.put(key, productItem);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // All four lists are posted even when empty, so an order kind without drafts clears
        // whatever an earlier kind showed.
        setDistributorSummaries(new ArrayList<>(distributorSummaries.values()));
        setDealerSummaries(new ArrayList<>(dealerSummaries.values()));
        setCustomerSummaries(new ArrayList<>(cSummaries.values()));
        setProductSummaries(new ArrayList<>(productSummaries.values()));
    }

    /**
     * Adds source entries into destination and returns destination itself, which is changed in
     * place. A new id stores the source object as is; an existing id gets quantity, amount and row
     * count summed, and selected ids joined only when both sets exist. Example: destination id 5
     * with quantity 2, amount 100 plus source id 5 with quantity 1, amount 40 gives quantity 3,
     * amount 140. A null source leaves destination untouched.
     */
    public Map<Long, SalesSelection> mergeSummaries(Map<Long, SalesSelection> source, Map<Long, SalesSelection> destination) {
        if (source != null) {
            for (Long id : source.keySet()) {
                SalesSelection item = destination.get(id);
                SalesSelection value = source.get(id);
                if (item == null) {
                    destination.put(id, value);
                } else {
                    if (value != null) {
                        item.setQuantity(item.getQuantity() + value.getQuantity());
                        item.setAmount(item.getAmount() + value.getAmount());
                        if (value.getSelectedIds() != null && item.getSelectedIds() != null)
                            item.getSelectedIds().addAll(value.getSelectedIds());
                        item.setRowCount(item.getRowCount() + value.getRowCount());
                    }
                }
            }
        }
        return destination;
    }


    /**
     * Adds a placeholder row for every observed retailer that has no entry in the given
     * per-creator map, so retailers without orders still appear. Each placeholder targets the
     * retailerMap entry when one exists and carries no totals of its own.
     */
    private void appendMissingRetailerSummaries(Map<Long, SalesSelection> summaries) {
        List<Long> ids = new ArrayList<>();
        List<SalesSelection> sums = new ArrayList<>();

        // With no observed retailers, no ids are collected and the published list stays as it is.
        if (CommonUtils.isNotEmptyCollection(retailers.getValue())) {
            for (Retailer item : retailers.getValue()) {
                if (item == null) continue;
                // A null map skips every retailer, so no placeholders are added.
                if (summaries == null) continue;
                SalesSelection s = summaries.get(item.getId());
                if (s == null) ids.add(item.getId());
            }
        }
        if (CommonUtils.isNotEmptyCollection(ids)) {
            for (Long id : ids) {
                if (retailerMap == null) continue;
                SalesSelection s = new SalesSelection();
                Retailer r = retailerMap.get(id);
                if (r != null)
                    s.setTarget(r);
                sums.add(s);
            }
        }
        if (sums.size() > 0) {
            // Reads back the list just published by groupOrders; setRetailerSummaries uses
            // setValue, so the value is already current here, and the placeholders are appended to
            // that same list object.
            List<SalesSelection> data = getRetailerSummaries().getValue();
            if (CommonUtils.isEmptyCollectionOrNull(data))
                data = new ArrayList<>();
            data.addAll(sums);
            // setValue must run on the main thread, so groupOrders, which reaches this, has to be
            // called from the main thread.
            setRetailerSummaries(data);
        }
    }

    /**
     * The order matters: permissions must be loaded before buildTabs, which reads the permission
     * flags, and settings before summarizeOrders, which uses the pricing switches.
     */
    private void refresh() {
        loadPermissions(getApplication().getApplicationContext());
        buildTabs(getApplication().getApplicationContext());
        loadSettings();
        if (orderScreenType == 1) summarizeOrders();
    }

    /**
     * Adds one order to its creator's entry: quantity counts orders, amount sums total amounts,
     * selectedIds collects distinct customer ids and rowCount adds the order's item count. Orders
     * without a creator share the null key. Example: two orders by one user for customers 3 and 3
     * with 4 and 2 items give quantity 2, one selected id and row count 6.
     */
    private void accumulateUserSummary(Map<Long, SalesSelection> source, OrderBaseDTO value) {
        if (value == null) return;
        try {
            Long key = value.getCreatedBy() != null ? value.getCreatedBy().getId() : null;
            SalesSelection item = source.get(key);
            if (item == null) {
                item = new SalesSelection();
                item.setTarget(UserMapper.toModel(value.getCreatedBy()));
            }
            // Entries merged in from the cache may lack the id set, so it is created on demand
            // before the add below.
            if (item.getSelectedIds() == null) item.setSelectedIds(new HashSet<>());
            if (value instanceof SecondaryOrderDTO) {
                SecondaryOrderDTO order = (SecondaryOrderDTO) value;
                // Customer id and item count are recorded only for secondary or
                // retailer-to-galriMex orders with a customer; other orders still add to quantity
                // and amount.
                if (order.getCustomer() != null) {
                    item.getSelectedIds().add(order.getCustomer().getId());
                    item.setRowCount(item.getRowCount() + order.getItemCount());
                }
            } else if (value instanceof RetailerToGalriMexDTO) {
                RetailerToGalriMexDTO order = (RetailerToGalriMexDTO) value;
                if (order.getCustomer() != null) {
                    item.getSelectedIds().add(order.getCustomer().getId());
                    item.setRowCount(item.getRowCount() + order.getItemCount());
                }
            }
            item.setQuantity(item.getQuantity() + 1L);
            item.setAmount(item.getAmount() + value.getTotalAmount());
            source.put(key, item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties both combined-mode caches so the next combined groupOrders pass starts from zero
     * instead of adding to earlier results.
     */
    public void clearCache() {
        cachedRetailerSummaries.clear();
        cachedProductSummaries.clear();
    }

    /**
     * Tabs are added in a fixed order: user tab first, then product tab, then the party tab that
     * always closes the list. Example: screen type 3, combined, with the combined permission but
     * without sales performance gives the product and customer tabs.
     */
    private void buildTabs(Context context) {
        this.tabs = new ArrayList<>();
        // salesPerformanceEnabled is only true for non-primary orders, so the user tab never
        // appears for primary orders.
        if ((orderScreenType == 2 || orderScreenType == 3) && salesPerformanceEnabled) {
            FragmentTab userTab = new FragmentTab(context.getResources().getString(R.string.user), new OrderSummaryByUserFragment());
            tabs.add(userTab);
        }
        if ((orderScreenType == 1)
                || (orderScreenType == 2 && productSummaryEnabled)
                || (orderScreenType == 3 && productSummaryEnabled)
                || (orderScreenType == 3 && combinedRetailerSummaryEnabled)) {
            FragmentTab productTab = new FragmentTab(context.getResources().getString(R.string.product), new OrderSummaryByProductFragment());
            tabs.add(productTab);
        }
        // Primary galriMex orders show dealers, primary non-galriMex orders show distributors, and
        // every non-primary order shows customers.
        FragmentTab otherTab;
        if (galriMex) {
            otherTab = primary ? new FragmentTab(context.getResources().getString(R.string.dealer), new OrderSummaryByDealerFragment()) :
                    new FragmentTab(context.getResources().getString(R.string.customer), new OrderSummaryByCustomerFragment());
        } else {
            otherTab = primary ? new FragmentTab(context.getResources().getString(R.string.distributor), new OrderSummaryByDistributorFragment()) :
                    new FragmentTab(context.getResources().getString(R.string.customer), new OrderSummaryByCustomerFragment());
        }
        tabs.add(otherTab);
    }

    private void loadSettings() {
        Context context = getApplication().getApplicationContext();
        // Each setting key is picked by the same two flags, so changing primary or galriMex
        // changes which stored preference drives discounts and VAT.
        SettingKey settingDiscount = galriMex ? (primary ?
                SettingKey.SET_DISCOUNT_FOR_DEALER_IN_PERCENTAGE :
                SettingKey.SET_DISCOUNT_FOR_CUSTOMER_IN_PERCENTAGE) :
                (primary ?
                        SettingKey.SET_DISCOUNT_FOR_DISTRIBUTOR_IN_PERCENTAGE :
                        SettingKey.SET_DISCOUNT_FOR_CUSTOMER_IN_PERCENTAGE);
        discountInPercentage = SettingsPrefs.getBooleanSetting(context, settingDiscount);
        vatOnDeclaredPrice = SettingsPrefs.getBooleanSetting(context, galriMex ? (primary ?
                SettingKey.FOR_DEALER_ORDER_CALCULATE_VAT_ON_DECLARED_PRICE :
                SettingKey.FOR_RETAILER_TO_DEALER_ORDER_CALCULATE_VAT_ON_DECLARED_PRICE) :
                (primary ?
                        SettingKey.FOR_PRIMARY_ORDER_CALCULATE_VAT_ON_DECLARED_PRICE :
                        SettingKey.FOR_SECONDARY_ORDER_CALCULATE_VAT_ON_DECLARED_PRICE));
        vatOnDiscountedPrice = SettingsPrefs.getBooleanSetting(context, galriMex ? (primary ?
                SettingKey.FOR_DEALER_ORDER_CALCULATE_VAT_ON_DISCOUNTED_PRICE :
                SettingKey.FOR_RETAILER_TO_DEALER_ORDER_CALCULATE_VAT_ON_DISCOUNTED_PRICE) :
                (primary ?
                        SettingKey.FOR_PRIMARY_ORDER_CALCULATE_VAT_ON_DISCOUNTED_PRICE :
                        SettingKey.FOR_SECONDARY_ORDER_CALCULATE_VAT_ON_DISCOUNTED_PRICE));
        // This switch uses one shared key regardless of order kind.
        subTotalWithDiscount = SettingsPrefs.getBooleanSetting(context, SettingKey.CALCULATE_SUB_TOTAL_WITH_DISCOUNT);
    }

    private void loadPermissions(Context context) {
        Permission productPermission = galriMex ? (primary ?
                Permission.DEALER_ORDER_ORDERED_PRODUCT_SUMMARY :
                Permission.RETAILER_TO_DEALER_ORDER_ORDERED_PRODUCT_SUMMARY) : (primary ?
                Permission.PRIMARY_ORDER_ORDERED_PRODUCT_SUMMARY :
                Permission.SECONDARY_ORDER_ORDERED_PRODUCT_SUMMARY);
        // The product-summary permission counts only outside combined mode; in combined mode the
        // separate combined permission below decides the product tab instead.
        productSummaryEnabled = PermissionChecker.hasPermission(context, productPermission) && !combined;
        combinedRetailerSummaryEnabled = PermissionChecker.hasPermission(context, Permission.PRODUCT_SUMMARY_OF_RETAILER_ORDER_COMBINED) && combined;
        salesPerformanceEnabled = !primary && PermissionChecker.hasPermission(context, Permission.REPORT_RETAILER_SALES_PERFORMANCE);
    }

    public LiveData<List<Retailer>> getRetailers() {
        return retailers;
    }

    public ReportCriteria getListener() {
        return listener;
    }

    /**
     * Like the other flag setters, this refreshes immediately, so setting primary then galriMex
     * runs refresh twice and the second pass reflects both values.
     */
    public void setGalriMex(boolean galriMex) {
        this.galriMex = galriMex;
        refresh();
    }

    public boolean isGalriMex() {
        return galriMex;
    }

    public void setCombined(boolean combined) {
        this.combined = combined;
        refresh();
    }

    public boolean isCombined() {
        return combined;
    }

    public void setListener(ReportCriteria listener) {
        this.listener = listener;
    }

    public LiveData<List<SalesSelection>> getCustomerSummaries() {
        return customerSummaries;
    }

    public LiveData<List<SalesSelection>> getDealerSummaries() {
        return dealerSummaries;
    }

    public LiveData<List<SalesSelection>> getDistributorSummaries() {
        return distributorSummaries;
    }

    public LiveData<List<SalesSelection>> getProductSummaries() {
        return productSummaries;
    }

    public LiveData<List<SalesSelection>> getRetailerSummaries() {
        return retailerSummaries;
    }

    public List<FragmentTab> getTabs() {
        return tabs;
    }

    public void setCustomerSummaries(List<SalesSelection> summaries) {
        customerSummaries.postValue(summaries);
    }

    public void setDealerSummaries(List<SalesSelection> summaries) {
        dealerSummaries.postValue(summaries);
    }

    public void setDistributorSummaries(List<SalesSelection> summaries) {
        distributorSummaries.postValue(summaries);
    }

    public void setProductSummaries(List<SalesSelection> summaries) {
        productSummaries.postValue(summaries);
    }

    /**
     * Uses setValue unlike the other setters, so the new list is visible at once to getValue,
     * which appendMissingRetailerSummaries relies on.
     */
    public void setRetailerSummaries(List<SalesSelection> summaries) {
        retailerSummaries.setValue(summaries);
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
        refresh();
    }

    /**
     * Grouping runs right away with the current flags, so the flags must be set before the orders
     * arrive.
     */
    public void setAllOrders(List<OrderBaseDTO> allOrders) {
        this.allOrders = allOrders;
        groupOrders(this.primary, this.galriMex);
    }

    /**
     * Does not call refresh; the new type only reaches the tabs and draft summaries on the next
     * setPrimary, setGalriMex or setCombined call.
     */
    public void setOrderScreenType(int orderScreenType) {
        this.orderScreenType = orderScreenType;
    }

    public int getOrderScreenType() {
        return orderScreenType;
    }

    /**
     * A null or empty list leaves the previous map as it is; retailers with a null id are skipped,
     * and a repeated id keeps the last one.
     */
    public void setRetailers(List<Retailer> retailers) {
        if (CommonUtils.isNotEmptyCollection(retailers)) {
            retailerMap = new HashMap<>();
            for (Retailer item : retailers) {
                if (item == null) continue;
                if (item.getId() == null) continue;
                retailerMap.put(item.getId(), item);
            }
        }
    }

    public Map<Long, Retailer> getRetailerMap() {
        return retailerMap;
    }

    /**
     * Groups allOrders by party into order count and total amount, and builds per-creator totals
     * for non-primary orders; the dealer parameter selects the galriMex grouping, and callers pass
     * galriMex for it. Results are posted for every party kind, and in combined mode customer and
     * creator totals are first merged into the persistent caches.
     */
    public void groupOrders(boolean primary, boolean dealer) {
        Map<Long, SalesSelection> distributorSummaries = new HashMap<>();
        Map<Long, SalesSelection> dealerSummaries = new HashMap<>();
        Map<Long, SalesSelection> customerSummaries = new HashMap<>();
        Map<Long, SalesSelection> retailerSummaries = new HashMap<>();
        Map<Long, SalesSelection> userSummaries = new HashMap<>();
        Map<Long, SalesSelection> retailerToDealerUserSummaries = new HashMap<>();
        if (CommonUtils.isNotEmptyCollection(allOrders)) {
            for (OrderBaseDTO value : allOrders) {
                if (value == null) continue;
                try {
                    Long key;
                    SalesSelection item;
                    if (dealer) {
                        if (primary) {
                            // Orders that are not the expected subtype get a null key and are
                            // counted together under one entry with no party set, since HashMap
                            // accepts null keys.
                            key = value instanceof GalriMexDTO ? ((GalriMexDTO) value).getDealer().getId() : null;
                            item = dealerSummaries.get(key);
                            if (item == null) {
                                item = new SalesSelection();
                                if (value instanceof GalriMexDTO)
                                    item.setDealer(((GalriMexDTO) value).getDealer());
                            }
                            item.setQuantity(item.getQuantity() + 1L);
                            item.setAmount(item.getAmount() + value.getTotalAmount());
                            dealerSummaries.put(key, item);
                        } else {
                            key = value instanceof RetailerToGalriMexDTO ? ((RetailerToGalriMexDTO) value).getCustomer().getId() : null;
                            item = retailerSummaries.get(key);
                            if (item == null) {
                                item = new SalesSelection();
                                if (value instanceof RetailerToGalriMexDTO)
                                    item.setCustomer(((RetailerToGalriMexDTO) value).getCustomer());
                            }
                            item.setQuantity(item.getQuantity() + 1L);
                            item.setAmount(item.getAmount() + value.getTotalAmount());
                            retailerSummaries.put(key, item);
                            // Only non-primary orders feed creator totals, matching the user tab,
                            // which appears only for non-primary orders.
                            accumulateUserSummary(retailerToDealerUserSummaries, value);
                        }
                    } else {
                        if (primary) {
                            // The primary distributor branch reads the distributor from the base
                            // type, so it needs no subtype check.
                            key = value.getDistributor().getId();
                            item = distributorSummaries.get(key);
                            if (item == null) {
                                item = new SalesSelection();
                                item.setDistributor(value.getDistributor());
                            }
                            item.setQuantity(item.getQuantity() + 1L);
                            item.setAmount(item.getAmount() + value.getTotalAmount());
                            distributorSummaries.put(key, item);
                        } else {
                            key = value instanceof SecondaryOrderDTO ? ((SecondaryOrderDTO) value).getCustomer().getId() : null;
                            item = customerSummaries.get(key);
                            if (item == null) {
                                item = new SalesSelection();
                                if (value instanceof SecondaryOrderDTO)
                                    item.setCustomer(((SecondaryOrderDTO) value).getCustomer());
                            }
                            item.setQuantity(item.getQuantity() + 1L);
                            item.setAmount(item.getAmount() + value.getTotalAmount());
                            customerSummaries.put(key, item);
                            accumulateUserSummary(userSummaries, value);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        setDistributorSummaries(new ArrayList<>(distributorSummaries.values()));
        setDealerSummaries(new ArrayList<>(dealerSummaries.values()));

        if (dealer && !primary) {
            if (this.combined) {
                // In combined mode the merge results are the cache maps themselves, so the posted
                // lists show totals from every pass since the last clearCache. Creator totals are
                // kept in cachedProductSummaries.
                retailerSummaries = mergeSummaries(retailerSummaries, cachedRetailerSummaries);
                retailerToDealerUserSummaries = mergeSummaries(retailerToDealerUserSummaries, cachedProductSummaries);
            }
            setCustomerSummaries(new ArrayList<>(retailerSummaries.values()));
            setRetailerSummaries(new ArrayList<>(retailerToDealerUserSummaries.values()));
            // Runs after publishing so placeholders for retailers without orders are appended to
            // the list just set.
            appendMissingRetailerSummaries(retailerToDealerUserSummaries);
        } else {
            if (this.combined) {
                customerSummaries = mergeSummaries(customerSummaries, cachedRetailerSummaries);
                userSummaries = mergeSummaries(userSummaries, cachedProductSummaries);
            }
            setCustomerSummaries(new ArrayList<>(customerSummaries.values()));
            setRetailerSummaries(new ArrayList<>(userSummaries.values()));
            appendMissingRetailerSummaries(userSummaries);
        }
    }


    /**
     * Turns server product summaries into SalesSelection rows and posts them, replacing any
     * product list built by summarizeOrders. The quantity shown follows the product's order
     * quantity type: volume, unit or pack figures for those types, otherwise the plain quantity.
     */
    public void loadProductSummaries(List<OrderedProductSummaryDTO> summaries) {
        ProductRepository productRepository = new ProductRepository(getApplication().getApplicationContext());
        List<SalesSelection> sales = new ArrayList<>();
        if (CommonUtils.isNotEmptyCollection(summaries)) {
            for (OrderedProductSummaryDTO value : summaries) {
                if (value == null) continue;
                SalesSelection item = new SalesSelection();
                item.setProduct(value.getProduct());
                ProductDTO product = null;
                if (value.getProduct() != null) {
                    product = productRepository.getById(value.getProduct().getId());
                }
                // Keeps the summary's own product when the repository has no match, so the row
                // still shows a product.
                if (product != null) item.setProduct(product);
                String type = ProductHelper.getOrderQuantityType(product, primary, galriMex);
                Double quantity = CommonUtils.isMatchingName(type, QuantityType.VOLUME.getName()) ? value.getVolume() :
                        (CommonUtils.isMatchingName(type, QuantityType.UNIT.getName()) ? value.getUnit() :
                                (CommonUtils.isMatchingName(type, QuantityType.PACK.getName()) ? value.getPack() : value.getQuantity()));
                item.setQuantity(quantity);
                // The amount is taken as given; only the quantity depends on the quantity type.
                item.setAmount(value.getAmount());
                sales.add(item);
            }
        }
        setProductSummaries(sales);
    }

    /**
     * Rebuilds allOrders from the JSON list saved under one preference key and regroups it. The
     * four branches read the same key and differ only in the DTO element type Gson builds, so the
     * flags must match the kind of orders that were saved.
     */
    public void loadSavedOrders() {
        String jsonData;
        Gson gson = new Gson();
        TypeToken<?> tokenType;
        if (galriMex) {
            if (primary) {
                jsonData = PrefsHelper.getString(getApplication().getApplicationContext(), "ORDER_LIST", null);
                tokenType = new TypeToken<ArrayList<GalriMexDTO>>() {
                };
            } else {
                jsonData = PrefsHelper.getString(getApplication().getApplicationContext(), "ORDER_LIST", null);
                tokenType = new TypeToken<ArrayList<RetailerToGalriMexDTO>>() {
                };
            }
        } else {
            if (primary) {
                jsonData = PrefsHelper.getString(getApplication().getApplicationContext(), "ORDER_LIST", null);
                tokenType = new TypeToken<ArrayList<PrimaryOrderDTO>>() {
                };
            } else {
                jsonData = PrefsHelper.getString(getApplication().getApplicationContext(), "ORDER_LIST", null);
                tokenType = new TypeToken<ArrayList<SecondaryOrderDTO>>() {
                };
            }
        }
        // If nothing is saved, Gson returns null for the null string, allOrders becomes null and
        // groupOrders posts empty lists.
        allOrders = gson.fromJson(jsonData, tokenType.getType());
        groupOrders(primary, galriMex);
    }

    public boolean isProductSummaryEnabled() {
        return productSummaryEnabled;
    }

    public boolean isCombinedRetailerSummaryEnabled() {
        return combinedRetailerSummaryEnabled;
    }

}
