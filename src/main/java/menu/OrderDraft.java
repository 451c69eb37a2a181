/*
 * Serializable, mutable draft of a sales order holding its parties (customer, distributor,
 * dealer), market, product group, detail lines, campaigns, money figures, notes, transport and
 * credit choices, date and ids. The copy constructor makes an independent draft whose two lists
 * are new, while every other object, including the Calendar date and the DTOs, is shared with the
 * source. totalAmount and subTotal start at 0, unlike the other numeric fields, which start null.
 * Getters return the live lists and objects, so changes made through them change the draft itself.
 */
package menu;

import com.dalveno.generic.dto.CampaignDTO;
import com.dalveno.generic.dto.CreditOptionDTO;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DealerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.OrderDetailsBaseDTO;
import com.dalveno.generic.dto.ProductGroupDTO;
import com.dalveno.generic.dto.TransportModeDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OrderDraft implements Serializable {
    /**
     * orderId and serverId are separate fields, each set independently and copied separately by
     * the copy constructor.
     */
    private Long orderId;
    private String code;
    private CustomerDTO customer;
    private DistributorDTO distributor;
    private DealerDTO dealer;
    private MarketDTO market;
    private Boolean confirmed;
    private Boolean cancelled;
    private List<OrderDetailsBaseDTO> details;
    private List<CampaignDTO> campaigns;
    /**
     * These two totals start at 0, so they read as zero before any calculation, while discount,
     * freight and taxAmount below start null and need null checks before arithmetic.
     */
    private Double totalAmount = 0d;
    private Double subTotal = 0d;
    private Double discount;
    private Double freight;
    private Double taxAmount;
    private String note;
    private String deliveryNote;
    private String reference;
    private String remark;
    private TransportModeDTO transportMode;
    private CreditOptionDTO creditOption;
    private Calendar date;
    private Long serverId;
    private String internalNote;
    private ProductGroupDTO productGroup;

    public OrderDraft(){}
    /**
     * A null source yields a default draft with zero totals and every other field null.
     */
    public OrderDraft(OrderDraft order){
        this();
        if(order == null)
            return;

        this.orderId = order.orderId;
        this.code = order.code;
        this.distributor = order.distributor;
        this.dealer = order.dealer;
        // Reads the customer, internal note and server id through getters and the rest directly
        // from fields; each copies the same stored value.
        this.customer = order.getCustomer();
        this.market = order.market;
        this.productGroup = order.productGroup;
        this.confirmed = order.confirmed;
        this.cancelled = order.cancelled;
        // Both lists are copied into new ArrayLists, so adding or removing lines on the copy
        // leaves the source untouched. Example: copying a draft with 3 details and adding one to
        // the copy gives the copy 4 and the source still 3. The detail objects themselves are
        // shared, and a null details or campaigns list in the source makes this ArrayList
        // constructor throw NullPointerException.
        this.details = new ArrayList<>(order.details);
        this.campaigns = new ArrayList<>(order.campaigns);
        this.totalAmount = order.totalAmount;
        this.subTotal = order.subTotal;
        this.taxAmount = order.taxAmount;
        this.remark = order.remark;
        this.reference = order.reference;
        this.discount = order.discount;
        this.freight = order.freight;
        this.deliveryNote = order.deliveryNote;
        this.transportMode = order.transportMode;
        // The Calendar is shared, not cloned, so calling a mutator on the copy's date also moves
        // the source's date.
        this.date = order.date;
        this.creditOption = order.creditOption;
        this.note = order.note;
        this.internalNote = order.getInternalNote();
        this.serverId = order.getServerId();
    }

    public void setSubTotal(Double subTotal) {
        this.subTotal = subTotal;
    }

    public void setCampaigns(List<CampaignDTO> campaigns) {
        this.campaigns = campaigns;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCreditOption(CreditOptionDTO creditOption) {
        this.creditOption = creditOption;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    public void setCustomer(CustomerDTO customer) {
        this.customer = customer;
    }

    public void setDealer(DealerDTO dealer) {
        this.dealer = dealer;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void setDistributor(DistributorDTO distributor) {
        this.distributor = distributor;
    }

    public void setCancelled(Boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public void setFreight(Double freight) {
        this.freight = freight;
    }

    public void setMarket(MarketDTO market) {
        this.market = market;
    }

    public void setDeliveryNote(String deliveryNote) {
        this.deliveryNote = deliveryNote;
    }

    public void setConfirmed(Boolean confirmed) {
        this.confirmed = confirmed;
    }

    public void setProductGroup(ProductGroupDTO productGroup) {
        this.productGroup = productGroup;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to that list show in this
     * draft.
     */
    public void setDetails(List<OrderDetailsBaseDTO> details) {
        this.details = details;
    }

    public void setTaxAmount(Double taxAmount) {
        this.taxAmount = taxAmount;
    }

    public void setTransportMode(TransportModeDTO transportMode) {
        this.transportMode = transportMode;
    }

    public void setInternalNote(String internalNote) {
        this.internalNote = internalNote;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public Double getSubTotal() {
        return subTotal;
    }

    public List<CampaignDTO> getCampaigns() {
        return campaigns;
    }

    public String getNote() {
        return note;
    }

    public String getReference() {
        return reference;
    }

    public String getRemark() {
        return remark;
    }

    public CreditOptionDTO getCreditOption() {
        return creditOption;
    }

    public Long getServerId() {
        return serverId;
    }

    public CustomerDTO getCustomer() {
        return customer;
    }

    public DealerDTO getDealer() {
        return dealer;
    }

    public Calendar getDate() {
        return date;
    }

    public DistributorDTO getDistributor() {
        return distributor;
    }

    public Boolean getCancelled() {
        return cancelled;
    }

    public String getCode() {
        return code;
    }

    public Long getOrderId() {
        return orderId;
    }

    public Double getDiscount() {
        return discount;
    }

    public Double getFreight() {
        return freight;
    }

    public MarketDTO getMarket() {
        return market;
    }

    public String getDeliveryNote() {
        return deliveryNote;
    }

    public Boolean getConfirmed() {
        return confirmed;
    }

    public ProductGroupDTO getProductGroup() {
        return productGroup;
    }

    /**
     * Returns the stored list itself; callers editing it edit the draft, and it can be null until
     * setDetails runs.
     */
    public List<OrderDetailsBaseDTO> getDetails() {
        return details;
    }

    public Double getTaxAmount() {
        return taxAmount;
    }

    public TransportModeDTO getTransportMode() {
        return transportMode;
    }

    public String getInternalNote() {
        return internalNote;
    }

    /**
     * The total is only stored; nothing in this class derives it from subTotal, discount, freight
     * or taxAmount.
     */
    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }
}
