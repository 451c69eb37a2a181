/*
 * Backs an Android list of invoices of several kinds (distributor, dealer, retailer-to-dealer and
 * customer invoices, all handled as OrderBaseDTO), rendering one row per invoice and supporting
 * text search. The constructor stores the given list as both the full list and the shown list, and
 * reads one boolean setting, chosen from the isDealer and isDistributor flags, that decides
 * whether paid amounts appear. InvoiceFilter scans the full list and publishResults swaps the
 * shown list, after which getCount, getItem and getView read only that shown list. getView
 * branches on the concrete invoice class with instanceof checks to choose which names, date, age,
 * paid amount and status to show.
 */
package app.invoice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalveno.generic.dto.CustomerInvoiceDTO;
import com.dalveno.generic.dto.DealerInvoiceDTO;
import com.dalveno.generic.dto.GalriMexDTO;
import com.dalveno.generic.dto.DistributorInvoiceDTO;
import com.dalveno.generic.dto.OrderBaseDTO;
import com.dalveno.generic.dto.RetailerToDealerInvoiceDTO;
import com.dalveno.generic.dto.RetailerToGalriMexDTO;
import com.dalveno.generic.dto.SecondaryOrderDTO;
import com.dalveno.linnex.R;

import java.util.ArrayList;
import java.util.List;

import app.common.CommonUtils;
import app.common.NumberFormatter;
import app.common.UiHelper;
import app.core.SettingsPrefs;
import app.enums.SettingKey;

/**
 * Overrides getItem and getCount so rows come from the items field rather than from the base
 * ArrayAdapter's own storage, which the two-argument super call leaves empty.
 */
public class InvoiceListAdapter extends ArrayAdapter<OrderBaseDTO> {

  private LayoutInflater inflater;

  private Context context;

  /**
   * The list currently shown; publishResults replaces it with either a filtered subset or allItems
   * itself.
   */
  private List<? extends OrderBaseDTO> items;
  /**
   * The unfiltered list that every filter pass scans; it is the caller's list reference, so
   * changes made to it later appear on the next filter pass.
   */
  private List<? extends OrderBaseDTO> allItems;

  /**
   * Read once in the constructor, so a later change to the setting only takes effect in a newly
   * created adapter.
   */
  private boolean canCreatePayment;
  /**
   * Created lazily by getFilter and reused, so every search on this adapter goes through one
   * InvoiceFilter instance.
   */
  private InvoiceFilter filter;

  public InvoiceListAdapter(
      @NonNull Context context,
      boolean isDistributor,
      boolean isDealer,
      List<? extends OrderBaseDTO> objects) {
    super(context, R.layout.listitem_invoice);
    this.context = context;
    this.items = objects;
    this.allItems = objects;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // setting for creating payment directly from invoice
    SettingKey canCreatePaymentSettingKey = null;
    // Dealer together with distributor maps to the dealer payment setting, a non-dealer
    // distributor to the distributor payment setting, and neither flag to the customer payment
    // setting.
    if (isDealer) {
      if (isDistributor) {
        canCreatePaymentSettingKey = SettingKey.CREATE_DEALER_PAYMENT_FROM_INVOICE;
      }
    } else {
      if (isDistributor) {
        canCreatePaymentSettingKey = SettingKey.CREATE_DISTRIBUTOR_PAYMENT_FROM_INVOICE;
      } else {
        canCreatePaymentSettingKey = SettingKey.CREATE_CUSTOMER_PAYMENT_FROM_INVOICE;
      }
    }
    canCreatePayment = SettingsPrefs.getBooleanSetting(context, canCreatePaymentSettingKey);
    // A null list is replaced after the setting is read, so items and allItems share one empty
    // list and getCount returns 0 instead of throwing.
    if (items == null) {
      this.items = this.allItems = new ArrayList<>();
    }
  }

  @Override
  public Filter getFilter() {
    if (filter == null) filter = new InvoiceFilter();
    return filter;
  }

  /**
   * Caches the row's TextViews in the view tag so that recycled rows skip the findViewById
   * lookups.
   */
  class ViewHolder {
    TextView distributorText;
    TextView dealerText;
    TextView customerText;
    TextView createdByText;
    TextView dateText;
    TextView ageText;
    TextView paidAmountText;
    TextView statusText;
    TextView totalText;
  }

  public class InvoiceFilter extends Filter {

    /**
     * Returns true on the first field that CommonUtils.isEqualText accepts against the query: the
     * distributor name, then the dealer and customer names where the invoice kind has them, then
     * the formatted total, then the created-at string. For example, a dealer invoice whose dealer
     * name matches is kept even when its amount and date do not, and a null entry is always
     * dropped.
     */
    private boolean matchesFilter(OrderBaseDTO dto, String text) {
      if (dto == null) return false;
      // distributor
      if (dto.getDistributor() != null
          && CommonUtils.isEqualText(dto.getDistributor().getName(), text)) {
        return true;
      }
      // dealer (for dealer invoice)
      if (dto instanceof DealerInvoiceDTO) {
        GalriMexDTO _temp = (DealerInvoiceDTO) dto;
        if (_temp.getDealer() != null
            && CommonUtils.isEqualText(_temp.getDealer().getName(), text)) {
          return true;
        }
      }

      if (dto instanceof RetailerToDealerInvoiceDTO) {
        RetailerToGalriMexDTO orderDto = (RetailerToDealerInvoiceDTO) dto;
        if (orderDto.getDealer() != null
            && CommonUtils.isEqualText(orderDto.getDealer().getName(), text)) {
          return true;
        }
        // customer (for retailer to dealer order)
        if (orderDto.getCustomer() != null
            && CommonUtils.isEqualText(orderDto.getCustomer().getCustomerName(), text)) {
          return true;
        }
      }
      // customer (for customer order)
      if (dto instanceof CustomerInvoiceDTO) {
        SecondaryOrderDTO _temp = (CustomerInvoiceDTO) dto;
        if (_temp.getCustomer() != null
            && CommonUtils.isEqualText(_temp.getCustomer().getCustomerName(), text)) {
          return true;
        }
      }

      // The total is compared in the same Indian-currency form that getView shows, so a query has
      // to match that formatting rather than the raw number.
      String temp;
      // amount
      temp = NumberFormatter.formatIndianCurrency(dto.getTotalAmount());
      if (CommonUtils.isEqualText(temp, text)) return true;
      // invoice date
      temp = dto.getCreatedAt();
      if (CommonUtils.isEqualText(temp, text)) {
        return true;
      }
      return false;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {

      FilterResults results = new FilterResults();
      // A null or empty query returns allItems itself, which restores the full unfiltered list.
      if (constraint == null || constraint.length() == 0) {
        // No filter implemented we return all the list
        results.values = allItems;
        results.count = allItems.size();
      } else {
        // We perform filtering operation
        List<OrderBaseDTO> _items = new ArrayList<>();
        for (OrderBaseDTO p : allItems) {
          if (matchesFilter(p, constraint.toString())) {
            _items.add(p);
          }
        }
        results.values = _items;
        results.count = _items.size();
      }
      return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
      // The reference is swapped on the UI thread and then notifyDataSetChanged runs, so getCount
      // and getView both read the new list from the next layout pass on.
      items = (List<OrderBaseDTO>) results.values;
      if (items == null) {
        items = new ArrayList<>();
      }
      notifyDataSetChanged();
    }
  }

  @Override
  public OrderBaseDTO getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the id, so an invoice's id changes whenever filtering moves it.
    return position;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @NonNull
  @Override
  public View getView(int position, View convertView, @NonNull ViewGroup parent) {
    View view = convertView;
    ViewHolder holder = null;
    if (view == null) {
      // Inflated with a null root, so the layout parameters declared on the row's root element are
      // not applied here.
      view = inflater.inflate(R.layout.listitem_invoice, null);
      holder = new ViewHolder();
      holder.dealerText = view.findViewById(R.id.tv_dealer);
      holder.customerText = view.findViewById(R.id.tv_customer);
      holder.distributorText = view.findViewById(R.id.tv_distributor);
      holder.createdByText = view.findViewById(R.id.tv_created_by);
      holder.dateText = view.findViewById(R.id.tv_date);
      holder.ageText = view.findViewById(R.id.tv_age);
      holder.paidAmountText = view.findViewById(R.id.tv_paid_amount);
      holder.statusText = view.findViewById(R.id.tv_status);
      holder.totalText = view.findViewById(R.id.tv_total);
      view.setTag(holder);
    } else {
      holder = (ViewHolder) view.getTag();
    }
    OrderBaseDTO dto = getItem(position);
    if (dto != null) {
      // Starts as the placeholder string and is replaced only when both the distributor and its
      // name are present.
      String distributorName = context.getResources().getString(R.string.dummy_string);
      if (dto.getDistributor() != null && dto.getDistributor().getName() != null) {
        distributorName = dto.getDistributor().getName();
      }
      // invoice date
      String _invoicedAt = null;
      // age
      Integer _age = null;
      // paid amount
      Double paidAmount = 0.0;
      // status
      String _status = context.getResources().getString(R.string.dummy_string);
      boolean isDistrubitorInvoice = dto instanceof DistributorInvoiceDTO;
      // display distributor in case of distributor invoice
      if (isDistrubitorInvoice) {
        // Distributor invoices only turn the distributor line on; the dealer and customer branches
        // below also turn it on for their kinds.
        holder.distributorText.setVisibility(View.VISIBLE);
      }
      boolean isDealerInvoice = dto instanceof DealerInvoiceDTO;
      // Dealer and customer lines are hidden first because a recycled row may still show them from
      // a previous invoice kind; the matching branches below make them visible again.
      holder.dealerText.setVisibility(View.GONE);
      holder.customerText.setVisibility(View.GONE);
      // dealer

      if (isDealerInvoice) {
        DealerInvoiceDTO galriMex = (DealerInvoiceDTO) dto;
        String dealerName;
        holder.dealerText.setVisibility(View.VISIBLE);
        dealerName = String.format("%s", galriMex.getDealer().getName());
        holder.dealerText.setText(dealerName);
        // For dealer invoices the distributor name is wrapped in the order_distributor_name format
        // string instead of being shown bare.
        distributorName =
            String.format(
                context.getResources().getString(R.string.order_distributor_name), distributorName);
        holder.distributorText.setVisibility(View.VISIBLE);
      }
      // customer (for retailer to dealer order)
      boolean isRetailerToDealerInvoice = dto instanceof RetailerToDealerInvoiceDTO;
      if (isRetailerToDealerInvoice) {
        RetailerToDealerInvoiceDTO orderDto = (RetailerToDealerInvoiceDTO) dto;
        holder.customerText.setVisibility(View.VISIBLE);
        if (orderDto.getCustomer() != null) {
          String customerName = String.format("%s", orderDto.getCustomer().getCustomerName());
          holder.customerText.setText(customerName);
        }
        // Falls back to the placeholder when the dealer is missing, and the result is wrapped in
        // the order_dealer_name format string before display.
        String dealerName = context.getResources().getString(R.string.dummy_string);
        if (orderDto.getDealer() != null) {
          dealerName = orderDto.getDealer().getName();
        }
        dealerName =
            String.format(context.getResources().getString(R.string.order_dealer_name), dealerName);
        holder.dealerText.setVisibility(View.VISIBLE);
        holder.dealerText.setText(String.format("%s", dealerName));
      }
      // customer (for customer order)
      boolean isCustomerInvoice = dto instanceof CustomerInvoiceDTO;
      if (isCustomerInvoice) {
        CustomerInvoiceDTO customerInvoice = (CustomerInvoiceDTO) dto;
        holder.customerText.setVisibility(View.VISIBLE);
        String customerName = String.format("%s", customerInvoice.getCustomer().getCustomerName());
        holder.customerText.setText(customerName);
        // display distributor
        distributorName =
            String.format(
                context.getResources().getString(R.string.order_distributor_name), distributorName);
        holder.distributorText.setVisibility(View.VISIBLE);
      }
      // Set once after all the kind branches, so any prefix formatting applied above is what
      // appears.
      holder.distributorText.setText(String.format("%s", distributorName));
      // created by
      if (dto.getCreatedBy() != null && dto.getCreatedBy().getUserName() != null) {
        String temp =
            String.format(
                context.getResources().getString(R.string.order_created_by),
                dto.getCreatedBy().getUserName());
        holder.createdByText.setText(temp);
      }
      // invoice date
      if (isDistrubitorInvoice) {
        _invoicedAt = ((DistributorInvoiceDTO) dto).getInvoicedAt();
      } else if (isDealerInvoice) {
        _invoicedAt = ((DealerInvoiceDTO) dto).getCreatedAt();
      } else if (isRetailerToDealerInvoice) {
        _invoicedAt = ((RetailerToDealerInvoiceDTO) dto).getCreatedAt();
      } else if (isCustomerInvoice) {
        _invoicedAt = ((CustomerInvoiceDTO) dto).getCreatedAt();
      }

      // display date
      holder.dateText.setText(
          UiHelper.formatResourceWithString(context, R.string.invoice_date_tv, _invoicedAt));
      // display invoice age
      // age
      if (isDistrubitorInvoice) {
        _age = ((DistributorInvoiceDTO) dto).getAge();
      } else if (isDealerInvoice) {
        _age = ((DealerInvoiceDTO) dto).getAge();
      } else if (isRetailerToDealerInvoice) {
        _age = ((RetailerToDealerInvoiceDTO) dto).getAge();
      } else if (isCustomerInvoice) {
        _age = ((CustomerInvoiceDTO) dto).getAge();
      }
      // The age passes through nonEmptyOrDummy, so a missing age is shown through that helper
      // rather than as null.
      holder.ageText.setText(
          UiHelper.formatResourceWithString(
              context, R.string.invoice_age_tv, UiHelper.nonEmptyOrDummy(context, _age)));
      // The paid amount line exists only when the payment-from-invoice setting is on; otherwise it
      // is hidden on every row, including recycled ones.
      if (canCreatePayment) {
        holder.paidAmountText.setVisibility(View.VISIBLE);
        // paid amount
        if (isDistrubitorInvoice) {
          paidAmount = ((DistributorInvoiceDTO) dto).getPaidAmount();
        } else if (isDealerInvoice) {
          paidAmount = ((DealerInvoiceDTO) dto).getPaidAmount();
        } else if (isRetailerToDealerInvoice) {
          paidAmount = ((RetailerToDealerInvoiceDTO) dto).getPaidAmount();
        } else if (isCustomerInvoice) {
          paidAmount = ((CustomerInvoiceDTO) dto).getPaidAmount();
        }
        holder.paidAmountText.setText(
            UiHelper.formatResourceWithString(
                context, R.string.invoice_paid_tv, UiHelper.nonEmptyOrDummy(context, paidAmount)));
      } else {
        holder.paidAmountText.setVisibility(View.GONE);
      }
      // status
      if (isDistrubitorInvoice) {
        _status = ((DistributorInvoiceDTO) dto).getStatus();
      } else if (isDealerInvoice) {
        _status = ((DealerInvoiceDTO) dto).getStatus();
      } else if (isRetailerToDealerInvoice) {
        _status = ((RetailerToDealerInvoiceDTO) dto).getStatus();
      } else if (isCustomerInvoice) {
        _status = ((CustomerInvoiceDTO) dto).getStatus();
      }
      holder.statusText.setVisibility(View.VISIBLE);
      holder.statusText.setText(
          UiHelper.formatResourceWithString(context, R.string.common_status_tv, _status));

      // Uses the same currency formatter as the filter, so searching for the amount exactly as
      // shown finds the row.
      if (dto.getTotalAmount() != null) {
        holder.totalText.setText(
            String.format("%s", NumberFormatter.formatIndianCurrency(dto.getTotalAmount())));
      }
    }
    return view;
  }
}
