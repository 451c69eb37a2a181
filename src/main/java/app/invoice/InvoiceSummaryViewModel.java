/*
 * Prepares invoice summary data for one of four sales channels, chosen by the dealer and
 * distributor flags: both, dealer alone, distributor alone, or neither. The channel setters call
 * refresh, which recomputes the product-summary permission and then the tab list. setOrders or
 * loadInvoices supplies invoices, and summarizeOrders groups them by counterpart into OrderContext
 * rows whose longitude counts invoices and whose latitude sums amounts. It posts these rows to the
 * LiveData that the tab fragments observe, and loadProductSummaries maps product totals into the
 * same row shape. Set the flags and invoice type before loading orders, because grouping reads the
 * flags at call time.
 */
package app.invoice;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dalveno.generic.dto.CustomerInvoiceDTO;
import com.dalveno.generic.dto.DealerInvoiceDTO;
import com.dalveno.generic.dto.DistributorInvoiceDTO;
import com.dalveno.generic.dto.OrderBaseDTO;
import com.dalveno.generic.dto.OrderedProductSummaryDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.RetailerToDealerInvoiceDTO;
import com.dalveno.linnex.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.common.CommonUtils;
import app.common.PrefsHelper;
import app.core.PermissionChecker;
import app.core.ProductHelper;
import app.report.filter.MarketPeriodQuery;
import app.sites.dao.ProductRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import menu.FragmentTab;
import menu.OrderContext;

import enums.Permission;
import app.enums.QuantityType;

public class InvoiceSummaryViewModel extends AndroidViewModel {

    /**
     * One row list per tab, written with postValue, so setters may run off the main thread and
     * observers get the latest list on it.
     */
    private final MutableLiveData<
            List<OrderContext>> distributorSummaries = new MutableLiveData<>();
    private final MutableLiveData<
            List<OrderContext>> dealerSummaries = new MutableLiveData<>();
    private final MutableLiveData<
            List<OrderContext>> customerSummaries = new MutableLiveData<>();
    private final MutableLiveData<
            List<OrderContext>> productSummaries = new MutableLiveData<>();

    private MarketPeriodQuery selection;

    /**
     * Replaced by setOrders or loadInvoices; the runtime type of each element decides its grouping
     * key in summarizeOrders.
     */
    private List<OrderBaseDTO> orders;

    /**
     * A new list is built on every refresh, so a list returned earlier by getTabs keeps the old
     * fragments.
     */
    private List<FragmentTab> tabs;
    /**
     * Only values 1 and 2 can add the product tab, and changing this alone does not rebuild the
     * tabs.
     */
    private int invoiceType;
    private boolean dealerChannel;
    private boolean distributorChannel;
    /**
     * Result of updateSummaryAvailable; false until a channel setter first calls refresh.
     */
    private boolean summaryAvailable;


    public InvoiceSummaryViewModel(@NonNull Application application) {
        super(application);
        // Runs while invoiceType is 0 and both flags are false, so the first tab list holds only
        // the customer tab.
        buildTabs(application.getApplicationContext());
    }

    private void buildTabs(Context context) {
        tabs = new ArrayList<>();
        FragmentTab tab;
        // the product tab is shown only for invoice types 1 and 2 when the summary is permitted
        if ((invoiceType == 1 && summaryAvailable)
                || (invoiceType == 2 && summaryAvailable)) {
            tab = new FragmentTab(
                    context.getResources().getString(R.string.product),
                    new ProductInvoiceSummaryFragment());
            tabs.add(tab);
        }
        // Exactly one channel tab follows. Dealer with distributor gives the dealer tab,
        // distributor alone gives the distributor tab, and dealer alone or neither gives the
        // customer tab.
        if (dealerChannel) {
            if (distributorChannel) {
                tab = new FragmentTab(
                        context.getResources().getString(R.string.dealer),
                        new DealerInvoiceSummaryFragment());
            } else {
                tab = new FragmentTab(
                        context.getResources().getString(R.string.customer),
                        new InvoiceSummaryFragment());
            }
        } else {
            if (distributorChannel) {
                tab = new FragmentTab(
                        context.getResources().getString(R.string.distributor),
                        new DistributorInvoiceSummaryFragment());
            } else {
                tab = new FragmentTab(
                        context.getResources().getString(R.string.customer),
                        new InvoiceSummaryFragment());
            }
        }
        tabs.add(tab);
    }

    private void updateSummaryAvailable(Context context) {
        Permission productSummaryPermission;
        // Uses the same four-way channel choice as buildTabs to pick which product-summary
        // permission applies.
        if (dealerChannel) {
            if (distributorChannel) {
                productSummaryPermission = Permission.DEALER_INVOICED_PRODUCT_SUMMARY;
            } else {
                productSummaryPermission = Permission.RETAILER_TO_DEALER_INVOICED_PRODUCT_SUMMARY;
            }
        } else {
            if (distributorChannel) {
                productSummaryPermission = Permission.DISTRIBUTOR_INVOICED_PRODUCT_SUMMARY;
            } else {
                productSummaryPermission = Permission.CUSTOMER_INVOICED_PRODUCT_SUMMARY;
            }
        }
        summaryAvailable = PermissionChecker.hasPermission(context, productSummaryPermission);
    }

    private void refresh() {
        // The permission must be updated first, because buildTabs reads summaryAvailable to decide
        // on the product tab.
        updateSummaryAvailable(getApplication().getApplicationContext());
        buildTabs(getApplication().getApplicationContext());
    }

    public void setSelection(MarketPeriodQuery selection) {
        this.selection = selection;
    }

    public void setDistributorSummaries(List<OrderContext> summaryList) {
        // If two values are posted before the main thread dispatches, observers see only the later
        // one.
        this.distributorSummaries.postValue(summaryList);
    }

    public void setDealerSummaries(List<OrderContext> summaryList) {
        this.dealerSummaries.postValue(summaryList);
    }

    public void setProductSummaries(List<OrderContext> summaryList) {
        this.productSummaries.postValue(summaryList);
    }

    private void summarizeOrders() {
        // These local maps shadow the LiveData fields of the same names; those fields are reached
        // only through the setters at the end.
        Map<Long, OrderContext> distributorSummaries = new HashMap<>();
        Map<Long, OrderContext> dealerSummaries = new HashMap<>();
        Map<Long, OrderContext> customerSummaries = new HashMap<>();
        Map<Long, OrderContext> retailerSummaries = new HashMap<>();
        if (CommonUtils.isNotEmptyCollection(orders)) {
            for (OrderBaseDTO order : orders) {
                if (order == null) continue;
                try {
                    // Dealer-with-distributor invoices group by dealer id: two DealerInvoiceDTO
                    // for dealer 7 with totals 100 and 40 become one row with longitude 2 and
                    // latitude 140.
                    if (dealerChannel) {
                        if (distributorChannel) {
                            // An order of any other type keeps a null key, which HashMap accepts,
                            // so all such orders pool into one row with no dealer set.
                            Long key = null;
                            if (order instanceof DealerInvoiceDTO) {
                                key = ((DealerInvoiceDTO) order).getDealer().getId();
                            }
                            OrderContext summary = dealerSummaries.get(key);
                            if (summary == null) {
                                summary = new OrderContext();
                                if (order instanceof DealerInvoiceDTO) {
                                    summary.setDealer(((DealerInvoiceDTO) order).getDealer());
                                }
                            }
                            summary.setLongitude(summary.getLongitude() + 1);
                            summary.setLatitude(summary.getLatitude() + order.getTotalAmount());
                            dealerSummaries.put(key, summary);
                        } else {
                            // Dealer without distributor groups retailer-to-dealer invoices by
                            // customer id in a separate map, which later feeds the customer
                            // LiveData.
                            Long key = null;
                            if (order instanceof RetailerToDealerInvoiceDTO) {
                                key = ((RetailerToDealerInvoiceDTO) order).getCustomer().getId();
                            }
                            OrderContext summary = retailerSummaries.get(key);
                            if (summary == null) {
                                summary = new OrderContext();
                                if (order instanceof RetailerToDealerInvoiceDTO) {
                                    summary.setCustomer(((RetailerToDealerInvoiceDTO) order).getCustomer());
                                }
                            }
                            summary.setLongitude(summary.getLongitude() + 1);
                            summary.setLatitude(summary.getLatitude() + order.getTotalAmount());
                            retailerSummaries.put(key, summary);
                        }
                    } else {
                        if (distributorChannel) {
                            // Distributor invoices are read through the base type, so no type
                            // check is needed before taking the distributor id.
                            Long key = order.getDistributor().getId();
                            OrderContext summary = distributorSummaries.get(key);
                            if (summary == null) {
                                summary = new OrderContext();
                                summary.setDistributor(order.getDistributor());
                            }
                            summary.setLongitude(summary.getLongitude() + 1);
                            summary.setLatitude(summary.getLatitude() + order.getTotalAmount());
                            distributorSummaries.put(key, summary);
                        } else {
                            Long key = null;
                            if (order instanceof CustomerInvoiceDTO) {
                                key = ((CustomerInvoiceDTO) order).getCustomer().getId();
                            }
                            OrderContext summary = customerSummaries.get(key);
                            if (summary == null) {
                                summary = new OrderContext();
                                if (order instanceof CustomerInvoiceDTO) {
                                    summary.setCustomer(((CustomerInvoiceDTO) order).getCustomer());
                                }
                            }
                            summary.setLongitude(summary.getLongitude() + 1);
                            summary.setLatitude(summary.getLatitude() + order.getTotalAmount());
                            customerSummaries.put(key, summary);
                        }
                    }
                } catch (Exception ex) {
                    // A failure on one order, such as a NullPointerException from a missing dealer
                    // or customer, is printed, and the loop moves on to the next order.
                    ex.printStackTrace();
                }
            }
        }
        // update UI
        this.setDistributorSummaries(new ArrayList<OrderContext>(distributorSummaries.values()));
        // All lists are posted on every call, so maps for channels not in use go out empty and
        // clear rows shown earlier.
        this.setDealerSummaries(new ArrayList<OrderContext>(dealerSummaries.values()));
        // In the dealer-only channel, retailer groups fill the customer tab; in every other
        // channel the customer map is used.
        if (dealerChannel && !distributorChannel) {
            this.setCustomerSummaries(new ArrayList<OrderContext>(retailerSummaries.values()));
        } else {
            this.setCustomerSummaries(new ArrayList<OrderContext>(customerSummaries.values()));
        }
    }

    public void setDistributorChannel(boolean distributorChannel) {
        // refresh rebuilds the permission and tabs but leaves orders and posted summaries
        // unchanged; the orders must be loaded again to regroup them under the new channel.
        this.distributorChannel = distributorChannel;
        refresh();
    }

    public void setOrders(List<OrderBaseDTO> orders) {
        // Grouping happens at once, using whatever channel flags are set now.
        this.orders = orders;
        summarizeOrders();
    }

    public void setInvoiceType(int invoiceType) {
        // Does not call refresh, so a new type reaches the tabs only on the next channel setter
        // call.
        this.invoiceType = invoiceType;
    }

    public void loadProductSummaries(List<OrderedProductSummaryDTO> productSummaries) {
        List<OrderContext> productSummaryContextList = new ArrayList<>();
        ProductRepository pr = new ProductRepository(getApplication().getApplicationContext());
        if (CommonUtils.isNotEmptyCollection(productSummaries)) {
            for (OrderedProductSummaryDTO summary : productSummaries) {
                if (summary == null) continue;
                OrderContext summaryContext = new OrderContext();
                summaryContext.setProduct(summary.getProduct());
                // A product found in the local repository by id replaces the product embedded in
                // the summary.
                ProductDTO product = null;
                if (summary.getProduct() != null) {
                    product = pr.getProductById(summary.getProduct().getId());
                }
                if (product != null) {
                    summaryContext.setProduct(product);
                }
                // The product's order quantity type decides which measure becomes longitude:
                // volume, unit or pack by name match, and otherwise the plain quantity. A
                // pack-type product with pack 4 gets a row showing 4.
                String qtType = ProductHelper.getOrderQuantityType(product, distributorChannel, dealerChannel);
                double qnt = 0;
                if (CommonUtils.isMatchingName(qtType, QuantityType.VOLUME.getName())) {
                    qnt = summary.getVolume();
                } else if (CommonUtils.isMatchingName(qtType, QuantityType.UNIT.getName())) {
                    qnt = summary.getUnit();
                } else if (CommonUtils.isMatchingName(qtType, QuantityType.PACK.getName())) {
                    qnt = summary.getPack();
                } else {
                    qnt = summary.getQuantity();
                }
                summaryContext.setLongitude(qnt);
                // latitude holds the amount, which the product fragment sums for its total row.
                summaryContext.setLatitude(summary.getAmount());
                productSummaryContextList.add(summaryContext);
            }
        }
        // Posted even when empty, so an empty input clears the product tab.
        this.setProductSummaries(productSummaryContextList);
    }

    public void loadInvoices() {
        Gson gson = new Gson();
        String json;
        // All four branches read the same INVOICE_LIST preference, and only the element type given
        // to Gson differs. That type matters because summarizeOrders chooses keys with instanceof.
        if (dealerChannel) {
            if (distributorChannel) {
                json = PrefsHelper.getPreference(getApplication().getApplicationContext(),
                        "INVOICE_LIST", null);
                // The anonymous TypeToken subclass keeps the generic list type at runtime so Gson
                // knows which element class to build.
                orders = gson.fromJson(json, new TypeToken<ArrayList<DealerInvoiceDTO>>() {
                }.getType());
            } else {
                json = PrefsHelper.getPreference(getApplication().getApplicationContext(),
                        "INVOICE_LIST", null);
                orders = gson.fromJson(json, new TypeToken<ArrayList<RetailerToDealerInvoiceDTO>>() {
                }.getType());
            }
        } else {
            if (distributorChannel) {
                json = PrefsHelper.getPreference(getApplication().getApplicationContext(),
                        "INVOICE_LIST", null);
                orders = gson.fromJson(json, new TypeToken<ArrayList<DistributorInvoiceDTO>>() {
                }.getType());
            } else {
                json = PrefsHelper.getPreference(getApplication().getApplicationContext(),
                        "INVOICE_LIST", null);
                orders = gson.fromJson(json, new TypeToken<ArrayList<CustomerInvoiceDTO>>() {
                }.getType());
            }
        }
        summarizeOrders();
    }

    public MarketPeriodQuery getSelection() {
        return selection;
    }

    public LiveData<List<OrderContext>> getCustomerSummaries() {
        return customerSummaries;
    }

    public LiveData<List<OrderContext>> getDealerSummaries() {
        return dealerSummaries;
    }

    public LiveData<List<OrderContext>> getDistributorSummaries() {
        return distributorSummaries;
    }

    public LiveData<List<OrderContext>> getProductSummaries() {
        return productSummaries;
    }

    public List<FragmentTab> getTabs() {
        // Returns the field itself, which refresh replaces rather than edits.
        return tabs;
    }

    public void setCustomerSummaries(List<OrderContext> customerSummaries) {
        this.customerSummaries.postValue(customerSummaries);
    }

    public int getInvoiceType() {
        return invoiceType;
    }

    public boolean isDealerChannel() {
        return dealerChannel;
    }

    public void setDealerChannel(boolean dealerChannel) {
        this.dealerChannel = dealerChannel;
        // Like setDistributorChannel, this recomputes only the permission and the tabs.
        refresh();
    }

    public boolean isDistributorChannel() {
        return distributorChannel;
    }

    public boolean isSummaryAvailable() {
        return summaryAvailable;
    }
}
