/*
 * Adapts return records to listitem_return rows for a ListView and filters them by text. Each
 * row's views are found once, kept in a ReturnViewHolder and stored as the view's tag. getView
 * then fills them from a return or a serial record depending on bySerial. ReturnFilter always
 * searches the original lists and swaps the filtered result into the visible list of the current
 * mode. notifyDataSetChanged then makes the list call getCount and getView again.
 */
package app.returns;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.CustomerReturnDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.ReturnDTO;
import com.dalveno.generic.dto.DalleVikDTO;
import com.dalveno.linnex.R;

import app.core.PermissionChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import enums.Permission;

import app.common.CommonUtils;
import app.common.UiHelper;

/**
 * Shows returns either per return (ReturnDTO) or per serial (DalleVikDTO), chosen once by
 * permission. getCount and getItem are overridden, so the ArrayAdapter's own list stays unused.
 */
public class ReturnListAdapter extends ArrayAdapter {

    /**
     * Caches the row's text views so that a recycled row skips the findViewById lookups.
     */
    class ReturnViewHolder {
        TextView customerView;
        TextView distributorView;
        TextView productView;
        TextView reasonView;
        TextView statusView;
        TextView approvedView;
        TextView quantityView;
    }

    private Context context;
    private LayoutInflater inflater;
    private ReturnFilter filter;
    /**
     * Visible list in return mode; publishResults replaces it, while originalReturns keeps the
     * unfiltered input.
     */
    private List<? extends ReturnDTO> returns;
    private List<? extends ReturnDTO> originalReturns;
    /**
     * Visible list in serial mode, paired with originalReturnedProducts in the same way as the
     * return lists.
     */
    private List<DalleVikDTO> returnedProducts;
    private List<DalleVikDTO> originalReturnedProducts;
    /**
     * Chooses which permission decides bySerial and, in serial mode, whether the customer line and
     * the formatted distributor label appear.
     */
    private boolean isDistributor;
    private boolean bySerial;

    public ReturnListAdapter(Context context, boolean isDistributor,
                             List<? extends ReturnDTO> returns,
                             List<DalleVikDTO> returnedProducts) {
        // Only the layout resource is passed on. The ArrayAdapter never gets an item list, so all
        // data comes from the fields below.
        super(context, R.layout.listitem_return);
        this.context = context;
        this.isDistributor = isDistributor;
        this.returns = returns;
        this.originalReturns = returns;
        this.returnedProducts = returnedProducts;
        this.originalReturnedProducts = returnedProducts;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (this.returns == null) {
            // The chained assignment makes the visible and original references point at one shared
            // empty list.
            this.originalReturns = this.returns = new ArrayList<>();
        }
        if (this.returnedProducts == null) {
            this.originalReturnedProducts = this.returnedProducts = new ArrayList<>();
        }
        Permission permission = isDistributor ? Permission.VIEW_DISTRIBUTOR_RETURN_BY_SERIAL
                : Permission.VIEW_CUSTOMER_RETURN_BY_SERIAL;
        // Evaluated once here; a permission change later does not switch an existing adapter
        // between modes.
        this.bySerial = PermissionChecker.hasPermission(context, permission);
    }

    @Override
    public int getCount() {
        return bySerial ? returnedProducts.size() : returns.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new ReturnFilter();
        }
        return filter;
    }

    @Override
    public Object getItem(int position) {
        return bySerial ? returnedProducts.get(position) : returns.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a different record after each filter
        // pass.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ReturnViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.listitem_return, null);
            holder = new ReturnViewHolder();
            holder.customerView = view.findViewById(R.id.tv_customer);
            holder.distributorView = view.findViewById(R.id.tv_distributor);
            holder.productView = view.findViewById(R.id.tv_product);
            holder.reasonView = view.findViewById(R.id.tv_reason);
            holder.statusView = view.findViewById(R.id.tv_status);
            holder.approvedView = view.findViewById(R.id.tv_approved);
            holder.quantityView = view.findViewById(R.id.tv_quantity);
            view.setTag(holder);
        } else {
            // Reused rows carry their holder in the tag that was set when they were first
            // inflated.
            holder = (ReturnViewHolder) view.getTag();
        }
        if (bySerial) {
            // The cast holds because getItem reads from returnedProducts whenever bySerial is
            // true.
            final DalleVikDTO item = (DalleVikDTO) getItem(position);
            if (item != null) {
                // The dummy string stays in place when there is no distributor or its name is
                // blank.
                String distributor = context.getResources().getString(R.string.dummy_string);
                DistributorDTO distributorDto = item.getDistributor();
                if (distributorDto != null && CommonUtils.isNotBlankString(distributorDto.getName())) {
                    distributor = distributorDto.getName();
                }

                // Serial mode shows the customer only for the customer view. The distributor name
                // then goes through the payment_distributor_name format, so it is shown as a
                // secondary line beside the customer.
                if (!isDistributor) {
                    CustomerDTO customerDto = item.getCustomer();
                    String customer = context.getResources().getString(R.string.dummy_string);
                    if (customerDto != null
                            && CommonUtils.isNotBlankString(customerDto.getCustomerName())) {
                        customer = customerDto.getCustomerName();
                    }
                    holder.customerView.setVisibility(View.VISIBLE);
                    holder.customerView.setText(String.format("%s", customer));
                    distributor = String.format(context.getResources().getString(R.string.payment_distributor_name),
                            distributor);
                }
                holder.distributorView.setText(String.format("%s", distributor));
                ProductDTO product = item.getProduct();
                if (product != null) {
                    holder.productView.setText(String.format("%s", product.getName()));
                }
                // Visibility is set in both branches, so a recycled row never keeps a reason from
                // an earlier record.
                if (item.getReason() != null) {
                    holder.reasonView.setText(String.format(context.getResources().getString(R.string.return_reason_tv),
                            UiHelper.nonEmptyOrDummy(context, item.getReason().getReason())));
                    holder.reasonView.setVisibility(View.VISIBLE);
                } else {
                    holder.reasonView.setVisibility(View.GONE);
                }
                holder.statusView.setText(String.format("%s", item.getStatus()));
                // The approval flag has three states: null shows pending, true shows approved and
                // false shows rejected.
                if (item.getIsApproved() == null) {
                    holder.approvedView
                            .setText(String.format("%s",
                                    context.getResources().getString(R.string.payment_status_pending)));
                } else if (item.getIsApproved()) {
                    holder.approvedView
                            .setText(String.format("%s",
                                    context.getResources().getString(R.string.payment_status_approved)));
                } else {
                    holder.approvedView
                            .setText(String.format("%s",
                                    context.getResources().getString(R.string.payment_status_rejected)));
                }
                // Serial records carry no quantity, so the view is hidden.
                holder.quantityView.setVisibility(View.GONE);
            }
        } else {
            final ReturnDTO item = (ReturnDTO) getItem(position);
            if (item != null) {
                String distributor = context.getResources().getString(R.string.dummy_string);
                DistributorDTO distributorDto = item.getDistributor();
                if (distributorDto != null && CommonUtils.isNotBlankString(distributorDto.getName())) {
                    distributor = distributorDto.getName();
                }

                // Only CustomerReturnDTO carries a customer. Other returns keep the plain
                // distributor label and leave the customer view as it was.
                if (item instanceof CustomerReturnDTO) {
                    CustomerDTO customerDto = ((CustomerReturnDTO) item).getCustomer();
                    String customer = context.getResources().getString(R.string.dummy_string);
                    if (customerDto != null
                            && CommonUtils.isNotBlankString(customerDto.getCustomerName())) {
                        customer = customerDto.getCustomerName();
                    }
                    holder.customerView.setVisibility(View.VISIBLE);
                    holder.customerView.setText(String.format("%s", customer));
                    distributor = String.format(context.getResources().getString(R.string.payment_distributor_name),
                            distributor);
                }
                holder.distributorView.setText(String.format("%s", distributor));
                ProductDTO product = item.getProduct();
                if (product != null) {
                    holder.productView.setText(String.format("%s", product.getName()));
                }
                if (item.getReason() != null) {
                    holder.reasonView.setText(String.format(context.getResources().getString(R.string.return_reason_tv),
                            UiHelper.nonEmptyOrDummy(context, item.getReason().getReason())));
                    holder.reasonView.setVisibility(View.VISIBLE);
                } else {
                    holder.reasonView.setVisibility(View.GONE);
                }
                holder.statusView.setText(String.format("%s", item.getStatus()));
                if (item.getIsApproved() == null) {
                    holder.approvedView
                            .setText(String.format("%s",
                                    context.getResources().getString(R.string.payment_status_pending)));
                } else if (item.getIsApproved()) {
                    holder.approvedView
                            .setText(String.format("%s",
                                    context.getResources().getString(R.string.payment_status_approved)));
                } else {
                    holder.approvedView
                            .setText(String.format("%s",
                                    context.getResources().getString(R.string.payment_status_rejected)));
                }
                // %.0f rounds half up to a whole number, so 2.5 shows as "3" and 4.0 as "4".
                // Locale.US keeps the digits independent of the device locale.
                holder.quantityView.setText(String.format(Locale.US, "%.0f", item.getQuantity()));
            }
        }
        return view;
    }

    /**
     * Searches the original lists so that each query starts again from the full data. Running one
     * query after another does not narrow the results further.
     */
    public class ReturnFilter extends Filter {

        /**
         * The customer is checked only for a CustomerReturnDTO, while matchesDalleVik
         * always checks it.
         */
        private boolean matchesReturn(ReturnDTO item, String filter) {
            // Checks the distributor name, the customer, the product name, the reason text and the
            // status in that order, and returns true at the first field that passes
            // CommonUtils.isEqualText. Fields that are null are skipped.
            if (item == null) return false;
            DistributorDTO distributor = item.getDistributor();
            if (distributor != null) {
                if (CommonUtils.isEqualText(distributor.getName(), filter)) return true;
            }
            if (item instanceof CustomerReturnDTO) {
                CustomerDTO customer = ((CustomerReturnDTO) item).getCustomer();
                if (customer != null) {
                    if (CommonUtils.isEqualText(customer.getCustomerName(), filter)) return true;
                }
            }
            if (item.getProduct() != null) {
                if (CommonUtils.isEqualText(item.getProduct().getName(), filter)) return true;
            }
            if (item.getReason() != null) {
                if (CommonUtils.isEqualText(item.getReason().getReason(), filter)) return true;
            }
            if (CommonUtils.isEqualText(item.getStatus(), filter)) return true;
            return false;
        }

        /**
         * Same field order as matchesReturn, but it reads the customer directly because every
         * DalleVikDTO has one.
         */
        private boolean matchesDalleVik(DalleVikDTO item, String filter) {
            if (item == null) return false;
            DistributorDTO distributor = item.getDistributor();
            if (distributor != null) {
                if (CommonUtils.isEqualText(distributor.getName(), filter)) return true;
            }
            CustomerDTO customer = item.getCustomer();
            if (customer != null) {
                if (CommonUtils.isEqualText(customer.getCustomerName(), filter)) return true;
            }
            if (item.getProduct() != null) {
                if (CommonUtils.isEqualText(item.getProduct().getName(), filter)) return true;
            }
            if (item.getReason() != null) {
                if (CommonUtils.isEqualText(item.getReason().getReason(), filter)) return true;
            }
            if (CommonUtils.isEqualText(item.getStatus(), filter)) return true;
            return false;
        }

        /**
         * Runs on a worker thread, as Filter does, and only reads the original lists. An empty or
         * null query returns the original list itself rather than a copy.
         */
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();
            if (charSequence == null || charSequence.length() == 0) {
                if (bySerial) {
                    results.values = originalReturnedProducts;
                    results.count = originalReturnedProducts.size();
                } else {
                    results.values = originalReturns;
                    results.count = originalReturns.size();
                }
            } else {
                if (bySerial) {
                    List<DalleVikDTO> values = new ArrayList<>();
                    for (DalleVikDTO item : originalReturnedProducts) {
                        // Both match helpers receive the query as a String and pass it to
                        // CommonUtils.isEqualText unchanged, with no trimming or case folding
                        // here.
                        if (matchesDalleVik(item, charSequence.toString())) {
                            values.add(item);
                        }
                    }
                    results.values = values;
                    results.count = values.size();
                } else {
                    List<ReturnDTO> values = new ArrayList<>();
                    for (ReturnDTO item : originalReturns) {
                        if (matchesReturn(item, charSequence.toString())) {
                            values.add(item);
                        }
                    }
                    results.values = values;
                    results.count = values.size();
                }
            }
            return results;
        }

        /**
         * Runs on the UI thread, so the visible list is only ever replaced there. Only the list of
         * the current mode is replaced; the other keeps its last value.
         */
        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            if (bySerial) {
                //noinspection unchecked
                returnedProducts = (List<DalleVikDTO>) filterResults.values;
            } else {
                //noinspection unchecked
                returns = (List<ReturnDTO>) filterResults.values;
            }
            // Both lists are kept non-null, so getCount and getItem can use either one without a
            // check.
            if (returnedProducts == null) {
                returnedProducts = new ArrayList<>();
            }
            if (returns == null) {
                returns = new ArrayList<>();
            }
            notifyDataSetChanged();
        }
    }
}
