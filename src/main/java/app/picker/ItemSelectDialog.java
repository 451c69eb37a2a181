/*
 * Shows a searchable list of items in a dialog and returns the chosen ones to a listener.
 * newInstance packs the items, the current selection and the multi-select flag into the fragment
 * arguments. onCreateView inflates the binding, and onActivityCreated reads the arguments, fills
 * in the list and wires search, adapter and buttons. The adapter reports each toggle to
 * itemCheckListener, which edits selectedItems, the list the adapter also reads. confirmSelection
 * hands that list to the listener and closes the dialog, either from the confirm button or
 * straight after a toggle in multi-select mode.
 */
package app.picker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalveno.linnex.R;

import java.util.ArrayList;
import java.util.List;

import app.common.CommonUtils;
import databinding.CommonDialogFragmentBinding;
import menu.IdentifiedItem;
import menu.ItemListState;

public class ItemSelectDialog extends DialogFragment {
    private Context context;
    private SelectableItemAdapter adapter;
    private CommonDialogFragmentBinding binding;
    private List<IdentifiedItem> items;
    /**
     * Working copy of the selection. The adapter holds this same list instance, so edits made in
     * itemCheckListener show up when the adapter next binds.
     */
    private List<IdentifiedItem> selectedItems;
    /**
     * Read from the ItemListState loaded flag. It sets the adapter's checkable state and makes
     * each toggle confirm and close the dialog at once.
     */
    private boolean multiSelect;
    private OnItemsSelectedListener listener;
    private int limit;
    /**
     * Receives every toggle from SelectableItemAdapter and keeps selectedItems in step with it.
     */
    private SelectableItemAdapter.OnItemCheckedListener itemCheckListener = new SelectableItemAdapter.OnItemCheckedListener() {

        // Matches by local id through CommonUtils.isLongEqual, not by equals, so a different
        // instance with the same local id counts as present. Returns -1 when the item, the list or
        // any match is missing.
        private int indexOfItem(IdentifiedItem item) {
            if (item != null && selectedItems != null) {
                for (int i = 0; i < selectedItems.size(); i++) {
                    IdentifiedItem tempItem = selectedItems.get(i);
                    if (tempItem != null && CommonUtils.isLongEqual(item.getLocalId(), tempItem.getLocalId())) {
                        return i;
                    }
                }
            }
            return -1;
        }

        @Override
        public void onChecked(IdentifiedItem item, Boolean checked) {
            if (selectedItems == null) {
                selectedItems = new ArrayList<>();
            }
            int index = indexOfItem(item);
            // When the item is checked and not yet listed, it is appended. When it is already
            // listed, a null slot is replaced by the incoming item; otherwise the stored instance
            // is kept. Either way its selected flag is then reset to null.
            if (checked) {
                if (index == -1) {
                    selectedItems.add(item);
                } else {
                    IdentifiedItem temp = selectedItems.get(index);
                    if (temp == null) {
                        selectedItems.set(index, item);
                    } else {
                        item = temp;
                    }
                    item.setSelected(null);
                }
            } else {
                // Unchecking removes a listed entry only if it is null or has no local id. Any
                // other entry stays in the list with selected set to true, and the adapter's
                // containsItem skips entries whose flag is true, so the row shows unchecked.
                if (index != -1) {
                    item = selectedItems.get(index);
                    if (item == null || item.getLocalId() == null) {
                        selectedItems.remove(index);
                    } else {
                        item.setSelected(true);
                    }

                }
            }
            if (multiSelect) {
                if (CommonUtils.isNotEmptyCollection(selectedItems)) {
                    if (index == -1) {
                        // After an append, the last position holds the toggled item. That position
                        // is spared by the loop below, just like a found index.
                        index = selectedItems.size() - 1;
                    }
                    // Walks backwards so that removing entry i never shifts the entries still to
                    // be visited. Example: the list is [A(serverId 5), B(serverId null)] and C is
                    // newly checked. The list becomes [A, B, C] with index 2. B is removed and A
                    // is flagged selected=true, leaving [A, C].
                    for (int i = selectedItems.size() - 1; i >= 0; i--) {
                        if (i != index) {
                            IdentifiedItem tempItem = selectedItems.get(i);
                            if (tempItem != null && tempItem.getServerId() != null) {
                                tempItem.setSelected(true);
                            } else {
                                selectedItems.remove(i);
                            }
                        }
                    }
                }
                // In multi-select mode each toggle ends the dialog, so the confirm button is only
                // needed in the other mode.
                confirmSelection();
            }
        }
    };

    /**
     * The listener receives the dialog's own list instance, not a copy. The dialog is dismissed
     * even when no listener was set.
     */
    private void confirmSelection() {
        if (listener != null) {
            listener.onItemsSelected(selectedItems, limit);
        }
        dismiss();
    }

    /**
     * Everything goes through a Serializable ItemListState in the arguments, so the values survive
     * fragment recreation. The multi-select choice rides in the loaded flag and is read back with
     * isLoaded in onActivityCreated.
     */
    public static ItemSelectDialog newInstance(List<IdentifiedItem> items, List<IdentifiedItem> selectedItems, boolean canSelectMultiple) {
        ItemSelectDialog dialog = new ItemSelectDialog();
        Bundle args = new Bundle();
        ItemListState data = new ItemListState();
        data.setItems(items);
        data.setSelectedItems(selectedItems);
        data.setLoaded(canSelectMultiple);
        args.putSerializable("FRAGMENT_DATA_HOLDER", data);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * The listener is kept only in a field and not in the arguments, so a recreated dialog has
     * none and confirming just dismisses it.
     */
    public void setListener(OnItemsSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnItemsSelectedListener {
        void onItemsSelected(List<IdentifiedItem> items, int limit);
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onConfirmClick(View view) {
        confirmSelection();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ItemSelectViewModel viewModel = ViewModelProviders.of(this).get(ItemSelectViewModel.class);
        // Expands the search field so it shows at once, then clears focus so it does not open
        // focused.
        binding.searchView.onActionViewExpanded();
        binding.searchView.clearFocus();
        binding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Filtering runs only when the query is submitted, not on each keystroke.
                // Returning false leaves the SearchView's default submit handling in place.
                if (adapter != null) {
                    adapter.getFilter().filter(query);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        // read passed items from arguments
        Bundle args = getArguments();
        if (args != null) {
            ItemListState data = (ItemListState) args.getSerializable("FRAGMENT_DATA_HOLDER");
            if (data != null) {
                this.items = data.getItems();
                if (data.getSelectedItems() != null) {
                    // Copies the list so that adds and removes never touch the caller's list. The
                    // item objects themselves are shared, so setSelected changes are still seen by
                    // the caller.
                    this.selectedItems = new ArrayList<>(data.getSelectedItems());
                }
                this.multiSelect = data.isLoaded();
            }
        }
        // Empty lists stand in for missing arguments, so the adapter and the check logic never
        // meet a null list.
        if (items == null) {
            items = new ArrayList<>();
        }
        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context,
                layoutManager.getOrientation());
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.addItemDecoration(dividerItemDecoration);
        // Needs binding from onCreateView and context from onAttach, both of which the fragment
        // lifecycle delivers before this method runs.
        adapter = new SelectableItemAdapter(context, itemCheckListener, items, selectedItems);
        adapter.setCheckable(multiSelect);
        binding.recyclerView.setAdapter(adapter);

        binding.btnCancel.setOnClickListener(this::onCancelClick);
        binding.btnConfirm.setOnClickListener(this::onConfirmClick);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the layout manager, the divider and the adapter built in onActivityCreated.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.common_dialog_fragment, container, false);
        // Lets the binding's LiveData expressions follow this fragment's lifecycle.
        binding.setLifecycleOwner(this);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Window features have to be requested before the window's content is set, so the
                // title bar is removed here while the view is still being created.
                window.requestFeature(Window.FEATURE_NO_TITLE);
            }
        }
        return binding.getRoot();
    }

}
