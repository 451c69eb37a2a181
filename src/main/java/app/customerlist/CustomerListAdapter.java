/*
 * Binds customer records to list rows, searches them in place and asks for more data when the user
 * scrolls to the end. The constructor keeps two references, the unfiltered `allCustomers` and the
 * displayed `customers`, which start as the same list. `CustomerFilter` replaces only `customers`,
 * and `getView` reads it. Per-customer order amounts and distances arrive separately through
 * setters as maps keyed by customer id, and `getView` looks each row up in them. The load-more
 * listener must be set before rows are drawn whenever `allLoaded` is false, because `getView`
 * calls it unguarded.
 */
package app.customerlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.CustomerTypeDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.ui.order.OrderAddActivity;
import com.dalveno.linnex.R;
import com.squareup.picasso.Picasso;

import app.common.CircleTransformation;
import app.common.CommonUtils;
import app.common.UiHelper;
import app.core.PermissionChecker;
import app.core.SumAccumulator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import menu.ScoredItem;
import enums.Permission;

public class CustomerListAdapter extends ArrayAdapter<CustomerDTO> {

  /**
   * Called from `getView` when the last unfiltered row is drawn and `allLoaded` is false.
   */
  private OnLoadMoreListener loadMoreListener;

  private Context context;
  private LayoutInflater inflater;
  private List<CustomerDTO> customers;
  /**
   * Full list the filter searches, and its size decides when to load more; `customers` is what the
   * list currently shows.
   */
  private List<CustomerDTO> allCustomers;
  /**
   * Keyed by customer id; the setters swap a null map for an empty one, so lookups in `getView`
   * never see a null map.
   */
  private Map<Long, Double> orderAmounts = new HashMap<>();
  private Map<Long, Double> distances = new HashMap<>();
  /**
   * When true, reaching the last row no longer triggers a load-more request.
   */
  private boolean allLoaded;
  private CustomerFilter customerFilter;
  private boolean showDistance;
  private boolean canCreateOrder;

  /**
   * Caches row subviews in the row's tag so recycled rows skip `findViewById`.
   */
  class CustomerViewHolder {
    ImageView customerImage;
    TextView nameText;
    TextView codeText;
    TextView phoneText;
    TextView marketText;
    TextView retailerTypeText;
    TextView addressText;
    TextView orderAmountText;
    TextView todayText;
    TextView plannedText;
    TextView visitedText;
    LinearLayout distanceLayout;
    TextView distanceText;
    ImageView addOrderButton;
  }

  public CustomerListAdapter(
      Context context, List<CustomerDTO> customers, boolean allLoaded,
      boolean showDistance, boolean canCreateOrder) {
    // The superclass gets no list, so its own storage stays empty; `getCount` and `getItem` are
    // overridden to read `customers` instead.
    super(context, R.layout.listitem_customer);
    this.context = context;
    this.customers = customers;
    this.allCustomers = customers;
    this.allLoaded = allLoaded;
    this.showDistance = showDistance;
    this.canCreateOrder = canCreateOrder;
    inflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // A null input becomes one shared empty list, so both references stay non-null and equal until
    // a filter runs.
    if (this.customers == null) {
      this.customers = this.allCustomers = new ArrayList<>();
    }
  }

  @Override
  public Filter getFilter() {
    // Created lazily and reused, so repeated searches share one filter instance.
    if (customerFilter == null) customerFilter = new CustomerFilter();
    return customerFilter;
  }

  /**
   * Row ids are positions, so an id is not stable across filtering or reloads.
   */
  public long getItemId(int position) {
    return position;
  }

  public int getCount() {
    return customers.size();
  }

  @Override
  public CustomerDTO getItem(int position) {
    return customers.get(position);
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {

    CustomerViewHolder holder;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.listitem_customer, null);
      holder = new CustomerViewHolder();
      holder.customerImage = (ImageView) convertView.findViewById(R.id.iv_customer);
      holder.nameText = (TextView) convertView.findViewById(R.id.tv_customer_name);
      holder.codeText = (TextView) convertView.findViewById(R.id.tv_customer_code);
      holder.phoneText = (TextView) convertView.findViewById(R.id.tv_customer_phone);
      holder.marketText = (TextView) convertView.findViewById(R.id.tv_market);
      holder.retailerTypeText =
          (TextView) convertView.findViewById(R.id.tv_retailer_type_name);
      holder.addressText = (TextView) convertView.findViewById(R.id.tv_customer_address);
      holder.orderAmountText = (TextView) convertView.findViewById(R.id.tv_order_amount);
      holder.plannedText = (TextView) convertView.findViewById(R.id.tv_planned);
      holder.todayText = (TextView) convertView.findViewById(R.id.tv_today);
      holder.visitedText = (TextView) convertView.findViewById(R.id.tv_visited);
      LinearLayout tagLayout = convertView.findViewById(R.id.ll_tag);
      holder.distanceLayout = convertView.findViewById(R.id.ll_distance);
      holder.distanceText = convertView.findViewById(R.id.tv_distance);
      holder.addOrderButton = (ImageView) convertView.findViewById(R.id.iv_order_add);
      convertView.setTag(holder);
    } else {
      holder = (CustomerViewHolder) convertView.getTag();
    }
    // Checked on every bind, so a permission change takes effect as rows are redrawn.
    if (canCreateOrder
        && PermissionChecker.hasPermission(context, Permission.CREATE_SECONDARY_ORDER)) {
      holder.addOrderButton.setVisibility(View.VISIBLE);
    } else {
      holder.addOrderButton.setVisibility(View.GONE);
    }
    CustomerDTO customer = getItem(position);
    // resetting views
    holder.nameText.setVisibility(View.GONE);
    holder.codeText.setVisibility(View.GONE);
    holder.marketText.setVisibility(View.GONE);
    holder.retailerTypeText.setVisibility(View.GONE);
    holder.addressText.setVisibility(View.GONE);
    holder.customerImage.setImageResource(R.drawable.ic_customer);
    holder.orderAmountText.setVisibility(View.GONE);
    holder.todayText.setVisibility(View.GONE);
    holder.plannedText.setVisibility(View.GONE);
    holder.visitedText.setVisibility(View.GONE);
    if (showDistance) {
      holder.distanceLayout.setVisibility(View.VISIBLE);
    }
    if (customer != null) {
      if (CommonUtils.isValidText(customer.getCustomerName())) {
        holder.nameText.setVisibility(View.VISIBLE);
        holder.nameText.setText(String.format("%s", customer.getCustomerName()));
      }
      if (CommonUtils.isValidText(customer.getCustomerCode())) {
        holder.codeText.setVisibility(View.VISIBLE);
        holder.codeText.setText(
            String.format(
                convertView.getResources().getString(R.string.customer_code_tv),
                customer.getCustomerCode()));
      }
      if (customer.getCustomerType() != null) {
        holder.retailerTypeText.setVisibility(View.VISIBLE);
        CustomerTypeDTO customerType = customer.getCustomerType();
        if (customerType.getCustomerTypeName() != null) {
          holder.retailerTypeText.setText(
              String.format(
                  convertView.getResources().getString(R.string.customer_type_tv),
                  customerType.getCustomerTypeName()));
        }
      }
      // The phone line is always shown; a missing mobile prints the dummy string instead.
      holder.phoneText.setText(
          String.format(
              convertView.getResources().getString(R.string.common_mobile_tv),
              customer.getMobile() == null
                  ? convertView.getResources().getString(R.string.dummy_string)
                  : customer.getMobile()));
      if (customer.getAddress() != null) {
        holder.addressText.setVisibility(View.VISIBLE);
        holder.addressText.setText(
            convertView.getResources().getString(R.string.customer_address_tv, customer.getAddress()));
      }
      // An empty result means no usable markets, and the row then stays hidden.
      String marketNames = buildMarketNames(context, customer.getMarketList());
      if (CommonUtils.isValidText(marketNames)) {
        holder.marketText.setVisibility(View.VISIBLE);
        holder.marketText.setText(marketNames);
      }
      Double orderAmount = this.orderAmounts.get(customer.getId());
      // A missing entry and an amount equal to zero both show the no-order text.
      if (orderAmount == null || CommonUtils.isEqualDouble(orderAmount, 0.0)) {
        holder.orderAmountText.setText(R.string.no_order_today);
      } else {
        holder.orderAmountText.setText(UiHelper.formatDouble(context, orderAmount));
      }
      holder.orderAmountText.setVisibility(View.GONE);
      if (customer.getCustomerInfo() != null
          && CommonUtils.isBooleanTrue(customer.getCustomerInfo().getToday())) {
        holder.todayText.setVisibility(View.VISIBLE);
      }
      if (customer.getCustomerInfo() != null
          && CommonUtils.isBooleanTrue(customer.getCustomerInfo().getPlanned())) {
        holder.plannedText.setVisibility(View.VISIBLE);
      }
      if (customer.getCustomerInfo() != null
          && CommonUtils.isBooleanTrue(customer.getCustomerInfo().getVisited())) {
        holder.visitedText.setVisibility(View.VISIBLE);
      }
      // A missing or failed image falls back to the default customer icon, cropped to a circle
      // like a real photo.
      Picasso.get()
          .load(CommonUtils.normalizeText(customer.getImage()))
          .placeholder(context.getResources().getDrawable(R.drawable.ic_customer))
          .error(context.getResources().getDrawable(R.drawable.ic_customer))
          .transform(new CircleTransformation())
          .into(holder.customerImage);

      // Values above 99 are divided by 1000 and shown with one decimal, so 1500 becomes "1.5 km".
      // Smaller values print with `%f`, so 42 becomes "42.000000 m".
      Double distance = this.distances.get(customer.getId());
      if (distance != null) {
        if (distance > 99) {
          distance /= 1000;
          holder.distanceText.setText(String.format("%.1f", distance) + " km");
        } else {
          holder.distanceText.setText(String.format("%f", distance) + " m");
        }
      }
      // The lambda captures this row's customer, so a recycled view opens the order screen for the
      // customer it now shows.
      holder.addOrderButton.setOnClickListener( view -> openOrderAdd(customer, view));
    }
    // The position is compared against the unfiltered list size, so load-more fires only when the
    // last row of the full list is drawn.
    if (position == allCustomers.size() - 1) {
      if (!allLoaded) {
        loadMoreListener.onLoadMore(true);
      }
    }
    return convertView;
  }

  /**
   * Joins "level: name" pairs with ", ", so two markets give "Zone: North, Area: East". Null
   * markets are skipped, and a missing level or name uses the dummy string.
   */
  private String buildMarketNames(Context context, List<MarketDTO> markets) {
    StringBuilder marketNames = new StringBuilder();
    if (CommonUtils.isNotEmptyCollection(markets)) {
      for (MarketDTO market : markets) {
        if (market == null) continue;
        String marketLevelName = (market.getMarketLevel() != null)
            ? UiHelper.nonEmptyOrDummy(context, market.getMarketLevel().getMarketLevelName())
            : context.getResources().getString(R.string.dummy_string);
        String marketName = UiHelper.nonEmptyOrDummy(context, market.getMarketName());
        String marketInfo = String.format("%s: %s", marketLevelName, marketName);
        if (marketNames.length() > 0) marketNames.append(", ");
        marketNames.append(marketInfo);
      }
    }
    return marketNames.toString();
  }

  private void openOrderAdd(CustomerDTO customer, View view) {
    // Nothing happens unless the adapter was built with an Activity context. The order screen is
    // opened as a secondary order, carrying the customer and a flag saying it came from this list.
    if (context instanceof Activity) {
      Intent intent = new Intent(context, OrderAddActivity.class);
      intent.putExtra("IS_PRIMARY_ORDER", false);
      intent.putExtra("CUSTOMER_DETAILS_KEY", customer);
      intent.putExtra("FROM_CUSTOMER_LIST", true);
      context.startActivity(intent);
    }
  }

  public void setLoadMoreListener(OnLoadMoreListener listener) {
    this.loadMoreListener = listener;
  }

  public void setOrderAmounts(Map<Long, Double> orderAmounts) {
    this.orderAmounts = orderAmounts;
    if (this.orderAmounts == null) this.orderAmounts = new HashMap<>();
  }

  public void setDistances(Map<Long, Double> distances) {
    this.distances = distances;
    if (this.distances == null) this.distances = new HashMap<>();
  }

  public class CustomerFilter extends Filter {

    /**
     * Builds a fresh accumulator for each customer from the search words and feeds it name, code
     * and mobile; a null customer keeps the initial total.
     */
    private double calculateScore(CustomerDTO customer, String[] words) {
      SumAccumulator sumAccumulator = new SumAccumulator(words);
      if (customer != null) {
        sumAccumulator.accumulate(
            customer.getCustomerName(), customer.getCustomerCode(), customer.getMobile());
      }
      return sumAccumulator.getTotal();
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
      FilterResults results = new FilterResults();
      List<CustomerDTO> newFilterItems = null;
      // An empty query restores the full list itself, not a copy.
      if (constraint == null || constraint.length() == 0) {
        results.values = allCustomers;
        newFilterItems = allCustomers;
      } else {
        List<ScoredItem<CustomerDTO>> filterItems = new ArrayList<>();
        // The query is split on single spaces into words.
        String[] constraintList = constraint.toString().split(" ");
        for (CustomerDTO customer : allCustomers) {
          double score = calculateScore(customer, constraintList);
          // Customers whose score is zero are dropped; the rest are ordered by `ScoredItem`'s
          // natural ordering before the customers are extracted.
          if (CommonUtils.isNotEqualDouble(score, 0.0)) {
            ScoredItem<CustomerDTO> item = new ScoredItem<>(customer, score);
            filterItems.add(item);
          }
        }
        java.util.Collections.sort(filterItems);
        newFilterItems = SumAccumulator.collectValues(filterItems);
        results.values = newFilterItems;
      }

      results.count = newFilterItems.size();
      return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
      // Runs on the UI thread after filtering; a null result becomes an empty list so `getCount`
      // never sees null.
      customers = (List<CustomerDTO>) results.values;
      if (customers == null) customers = new ArrayList<>();
      notifyDataSetChanged();
    }
  }
}
