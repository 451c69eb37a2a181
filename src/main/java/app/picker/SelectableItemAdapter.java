/*
 * Binds IdentifiedItem rows with a checkbox for the item picker and filters them by label.
 * allItems keeps the full list, items holds what is shown, and ItemFilter swaps items between
 * those two states. Taps on a row or a pressed checkbox go to OnItemCheckedListener with the
 * requested state. The listener edits the shared selectedItems list, and the next bind draws each
 * checkbox from that list.
 */
package app.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.linnex.R;

import java.util.ArrayList;
import java.util.List;

import app.common.CommonUtils;
import databinding.CommonDialogListItemBinding;
import menu.IdentifiedItem;

public class SelectableItemAdapter extends RecyclerView.Adapter<SelectableItemAdapter.SelectableViewHolder> implements Filterable {

    public static class SelectableViewHolder extends RecyclerView.ViewHolder {
        CommonDialogListItemBinding binding;

        public SelectableViewHolder(CommonDialogListItemBinding view) {
            super(view.getRoot());
            this.binding = view;
        }

    }

    public interface OnItemCheckedListener {
        void onChecked(IdentifiedItem item, Boolean checked);
    }

    /**
     * The caller's selection list, held by reference; the adapter reads it but never changes it.
     */
    private List<IdentifiedItem> selectedItems;
    private List<IdentifiedItem> items;
    /**
     * Unfiltered source for every filter pass; items is either this list or a filtered subset of
     * it.
     */
    private List<IdentifiedItem> allItems;
    private ItemFilter filter;
    private OnItemCheckedListener listener;
    private boolean checkable = false;

    /**
     * updateItems runs before allItems is assigned, so items and allItems start as the same list.
     * When the input is null they become two separate empty lists.
     */
    SelectableItemAdapter(Context context, OnItemCheckedListener listener,
                          List<IdentifiedItem> allItems, List<IdentifiedItem> selectedItems) {
        this.listener = listener;
        this.updateItems(allItems);
        this.allItems = allItems;
        this.selectedItems = selectedItems;
        if (this.allItems == null) {
            this.allItems = new ArrayList<>();
        }
        if (this.selectedItems == null) {
            this.selectedItems = new ArrayList<>();
        }
    }

    /**
     * An entry counts only when CommonUtils.isBooleanNotTrue passes for its selected flag; entries
     * flagged true by the dialog's uncheck path are skipped. Matching uses equals, unlike the
     * dialog's local-id lookup.
     */
    private boolean containsItem(List<IdentifiedItem> items, IdentifiedItem itemToCheck) {
        if (CommonUtils.isNotEmptyCollection(items)) {
            for (IdentifiedItem item : items) {
                if (item != null && CommonUtils.isBooleanNotTrue(item.getSelected())) {
                    if (item.equals(itemToCheck)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public class ItemFilter extends Filter {

        private boolean matches(IdentifiedItem item, String filter) {
            if (item == null) return false;
            return CommonUtils.isEqualText(item.getLabel(), filter);
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();
            if (charSequence == null || charSequence.length() == 0) {
                results.values = allItems;
                results.count = allItems.size();
            } else {
                List<IdentifiedItem> values = new ArrayList<>();
                String filter = charSequence.toString();
                for (IdentifiedItem item : allItems) {
                    if (matches(item, filter)) {
                        values.add(item);
                    }
                }
                results.values = values;
                results.count = values.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            //noinspection unchecked
            updateItems((List<IdentifiedItem>) filterResults.values);
        }
    }

    @Override
    public SelectableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommonDialogListItemBinding binding =
                DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.common_dialog_list_item, parent, false);
        return new SelectableViewHolder(binding);
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new ItemFilter();
        }
        return filter;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * setChecked in onBindViewHolder fires whatever listener a recycled checkbox still carries.
     * isPressed filters those calls out, so only real touches reach the listener.
     */
    private void onItemChecked(IdentifiedItem item, CompoundButton view, boolean checked) {
        if (view.isPressed()) {
            if (listener != null) {
                listener.onChecked(item, checked);
            }
        }
    }

    /**
     * Asks for the opposite of the checkbox's current state, then redraws every row so the
     * checkboxes are read again from selectedItems.
     */
    private void onItemClicked(IdentifiedItem item, SelectableViewHolder holder, View view) {
        if (listener != null) {
            listener.onChecked(item, !holder.binding.checkBox.isChecked());
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(SelectableViewHolder holder, int position) {
        final IdentifiedItem item = items.get(position);
        holder.binding.setItem(item);
        holder.binding.setCheckable(this.checkable);
        holder.binding.executePendingBindings();
        // The checked state comes from selectedItems and not from the item itself. The new
        // listener is attached afterwards, but the old one may still fire here, which
        // onItemChecked guards against.
        holder.binding.checkBox.setChecked(containsItem(selectedItems, item));
        holder.binding.checkBox.setOnCheckedChangeListener((v, status) -> onItemChecked(item, v, status));
        holder.itemView.setOnClickListener(v -> onItemClicked(item, holder, v));
    }

    /**
     * Called from the constructor and from publishResults. A null list becomes empty, so
     * getItemCount never sees null.
     */
    private void updateItems(List<IdentifiedItem> items) {
        this.items = items;
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    /**
     * Takes effect through the binding on the next bind only; it does not refresh rows already
     * shown.
     */
    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }
}
