/*
 * Adapts sample requisitions for a list with its own two backing lists. allRequisitions keeps the
 * constructor's full list, and requisitions holds the rows currently shown. getCount and getItem
 * read the shown list, so the ArrayAdapter's own storage, which the super call leaves without
 * items, is not used. RequisitionFilter matches against the full list on Filter's worker thread,
 * and publishResults swaps the shown list and notifies. getView fills recycled rows through a
 * ViewHolder and shows either distributor and customer data or project data, depending on
 * projectMode.
 */
package app.order2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.dalveno.generic.dto.SampleRequisitionDTO;
import com.dalveno.linnex.R;

import app.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class RequisitionAdapter extends ArrayAdapter<SampleRequisitionDTO> {
	private boolean customerHidden;
	private boolean projectMode;
	private Context context;
	private RequisitionFilter filter;
	private LayoutInflater inflater;
	/**
	 * Set only in the constructor, so every filter pass starts from the complete list.
	 */
	private List<? extends SampleRequisitionDTO> allRequisitions;
	private List<? extends SampleRequisitionDTO> requisitions;

	public RequisitionAdapter(Context context, List<? extends SampleRequisitionDTO> items,
							  boolean customerHidden, boolean projectMode) {
		super(context, R.layout.listitem_requisition);
		this.context = context;
		this.customerHidden = customerHidden;
		this.projectMode = projectMode;
		this.requisitions = items;
		// Both fields start as the same list. A null input is replaced below by one shared empty
		// list, so getCount returns 0 instead of failing.
		this.allRequisitions = this.requisitions;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (this.requisitions == null) {
			this.requisitions = this.allRequisitions = new ArrayList<>();
		}
	}

	@Override
	public SampleRequisitionDTO getItem(int position) {
		return requisitions.get(position);
	}

	@Override
	public int getCount() {
		return requisitions.size();
	}

	@Override
	public Filter getFilter() {
		// Created lazily once and reused on every later call.
		if (filter == null) {
			filter = new RequisitionFilter();
		}
		return filter;
	}

	@Override
	public long getItemId(int position) {
		// The id is the position in the current filtered list, so the same requisition can get a
		// different id after filtering.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// The holder caches the view lookups in the row's tag, so recycled rows skip
			// findViewById.
			convertView = inflater.inflate(R.layout.listitem_requisition, null);
			holder = new ViewHolder();
			holder.customerView = convertView.findViewById(R.id.tv_customer);
			holder.projectView = convertView.findViewById(R.id.tv_project);
			holder.distributorView = convertView.findViewById(R.id.tv_distributor);
			holder.createdByView = convertView.findViewById(R.id.tv_created_by);
			holder.dateView = convertView.findViewById(R.id.tv_date);
			holder.statusView = convertView.findViewById(R.id.tv_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SampleRequisitionDTO requisition = getItem(position);
		if (requisition != null) {
			if (!projectMode) {
				// Starts as a placeholder string and is replaced only when the distributor and its
				// name are both present.
				String distributorName = context.getResources().getString(R.string.dummy_string);
				if (requisition.getDistributor() != null && requisition.getDistributor().getName() != null) {
					distributorName = requisition.getDistributor().getName();
				}
				if (!customerHidden) {
					holder.customerView.setVisibility(View.VISIBLE);
					if (requisition.getRetailer() != null && requisition.getRetailer().getCustomerName() != null) {
						holder.customerView.setText(String.format("%s", requisition.getRetailer().getCustomerName()));
					} else {
						holder.customerView.setText("");
					}
					// The distributor name is wrapped in the order_distributor_name format only
					// when the customer line is shown. Otherwise it is shown bare.
					distributorName = String.format(context.getResources().getString(R.string.order_distributor_name), distributorName);
				}
				holder.distributorView.setText(String.format("%s", distributorName));
			} else {
				holder.distributorView.setVisibility(View.GONE);
				holder.customerView.setVisibility(View.GONE);
				holder.projectView.setVisibility(View.VISIBLE);
				String projectName = context.getResources().getString(R.string.dummy_string);
				// A present project replaces the placeholder even when its name is null.
				if (requisition.getProject() != null) {
					projectName = requisition.getProject().getName();
				}
				holder.projectView.setText(String.format(context.getResources().getString(R.string.project_name), projectName));
			}
			// The creator and date texts are written only when present. Otherwise the view keeps
			// its current text.
			if (requisition.getUser() != null && requisition.getUser().getUserName() != null) {
				holder.createdByView.setText(String.format(context.getResources().getString(R.string.order_created_by), requisition.getUser().getUserName()));
			}
			if (requisition.getCreatedAt() != null) {
				holder.dateView.setText(String.format(context.getResources().getString(R.string.order_created_at), requisition.getCreatedAt()));
			}
			holder.statusView.setVisibility(View.VISIBLE);
			// Approval has three states: null shows pending, true shows approved and false shows
			// rejected.
			if (requisition.getApproved() == null) {
				holder.statusView.setText(String.format("%s", context.getResources().getString(R.string.order_status_pending)));
			} else {
				if (requisition.getApproved()) {
					holder.statusView.setText(String.format("%s", context.getResources().getString(R.string.order_status_approved)));
				} else {
					holder.statusView.setText(String.format("%s", context.getResources().getString(R.string.order_status_rejected)));
				}
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView customerView;
		TextView projectView;
		TextView distributorView;
		TextView createdByView;
		TextView dateView;
		TextView statusView;
	}

	public class RequisitionFilter extends Filter {

		/**
		 * A requisition matches when isEqualText accepts any of the distributor name, customer
		 * name, project name or creation date, checked in that order. A null requisition never
		 * matches.
		 */
		private boolean matchesRequisition(SampleRequisitionDTO requisition, String filterString) {
			if (requisition == null) {
				return false;
			}
			if (requisition.getDistributor() != null && CommonUtils.isEqualText(requisition.getDistributor().getName(), filterString)) {
				return true;
			}
			if (requisition.getRetailer() != null && CommonUtils.isEqualText(requisition.getRetailer().getCustomerName(), filterString)) {
				return true;
			}
			if (requisition.getProject() != null && CommonUtils.isEqualText(requisition.getProject().getName(), filterString)) {
				return true;
			}
			if (CommonUtils.isEqualText(requisition.getCreatedAt(), filterString)) {
				return true;
			}
			return false;
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			// A null or empty constraint returns the full list object itself, not a copy.
			if (constraint == null || constraint.length() == 0) {
				results.values = allRequisitions;
				results.count = allRequisitions.size();
			} else {
				List<SampleRequisitionDTO> filterList = new ArrayList<>();
				String filterString = constraint.toString();
				for (SampleRequisitionDTO requisition : allRequisitions) {
					if (matchesRequisition(requisition, filterString)) {
						filterList.add(requisition);
					}
				}
				results.values = filterList;
				results.count = filterList.size();
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// The null check keeps getCount and getItem usable if the results carry no list.
			requisitions = (List<SampleRequisitionDTO>) results.values;
			if (requisitions == null) {
				requisitions = new ArrayList<>();
			}
			notifyDataSetChanged();
		}
	}
}
