/*
 * Shows bank entries in a list and narrows them as the user types a search. The adapter keeps two
 * lists: allItems, the full set given at construction, and displayedItems, which getCount, getItem
 * and getView read. BankFilter scores every entry against the search words on a worker thread.
 * publishResults then swaps displayedItems on the UI thread and calls notifyDataSetChanged. An
 * empty search puts back the full list, and an empty result leaves an empty list rather than null.
 */
package app.bankaccount;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.dalveno.generic.dto.BankDTO;
import com.dalveno.linnex.R;

import app.common.CommonUtils;
import app.core.SumAccumulator;
import menu.ScoredItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BankAccountAdapter extends ArrayAdapter<BankDTO> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The full, unfiltered list; each filter pass reads from it, and it is assigned only in the
     * constructor.
     */
    private List<BankDTO> allItems;
    /**
     * Starts as the same list object as allItems and is replaced by each filter result. getCount
     * and getItem read only this list, not ArrayAdapter's own storage, which the two-argument
     * super call leaves empty.
     */
    private List<BankDTO> displayedItems;
    private BankFilter filter;

    public BankAccountAdapter(Context context, List<BankDTO> bankList) {
        super(context, R.layout.listitem_bank_account);
        this.context = context;
        this.displayedItems = bankList;
        this.allItems = bankList;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null list becomes one shared empty list, so getCount returns 0 and filtering finds
        // nothing instead of failing.
        if (displayedItems == null) {
            displayedItems = allItems = new ArrayList<>();
        }
    }

    @Override
    public BankDTO getItem(int position) {
        return this.displayedItems.get(position);
    }

    @Override
    public int getCount() {
        return this.displayedItems.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new BankFilter();
        }
        return filter;
    }

    /**
     * The id is the position in the current displayed list, so the same bank gets a different id
     * once a filter moves it.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in its tag, so the findViewById lookups
        // run only when a row is first inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bank_list_item, null);
            holder = new ViewHolder();
            holder.nameView = convertView.findViewById(R.id.tv_bank_name);
            holder.codeView = convertView.findViewById(R.id.tv_bank_code);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final BankDTO bank = getItem(position);
        if (bank != null) {
            // A name or code that CommonUtils.isValidText rejects is shown as the dummy_string
            // resource instead. The code is then placed into the issuer_bank_code_tv format
            // string.
            String bankName = context.getResources().getString(R.string.dummy_string);
            if (CommonUtils.isValidText(bank.getName())) {
                bankName = bank.getName();
            }
            holder.nameView.setText(String.format("%s", bankName));
            String bankCode = context.getResources().getString(R.string.dummy_string);
            if (CommonUtils.isValidText(bank.getCode())) {
                bankCode = bank.getCode();
            }
            holder.codeView.setText(String.format(context.getResources().getString(R.string.issuer_bank_code_tv), bankCode));
        }
        return convertView;
    }

    class ViewHolder {
        TextView nameView;
        TextView codeView;
    }

    public class BankFilter extends Filter {
        /**
         * Scores a single bank against the search terms by its name and code
         *
         * @param bank object to be compared
         * @param summary search terms
         * @return score
         */
        private double scoreMatch(BankDTO bank, String[] summary) {
            SumAccumulator sumFactory = new SumAccumulator(summary);
            if (bank != null) {
                sumFactory.accumulate(bank.getName(), bank.getCode());
            }
            return sumFactory.getTotal();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty search returns the full list object itself, not a copy.
            if ((constraint == null) || (constraint.length() == 0)) {
                results.values = BankAccountAdapter.this.allItems;
                results.count = allItems.size();
            } else {
                List<ScoredItem<BankDTO>> scoredItems = new ArrayList<>();
                // Words are split on single spaces, so "state  bank" with two spaces yields
                // "state", an empty word and "bank".
                String[] summary = constraint.toString().split(" ");
                for (BankDTO material : BankAccountAdapter.this.allItems) {
                    double score = scoreMatch(material, summary);
                    // An entry is kept only when CommonUtils.isNotEqualDouble reports its score as
                    // different from 0.0. The sort follows ScoredItem's own ordering, and
                    // collectValues turns the scored entries back into banks.
                    if (CommonUtils.isNotEqualDouble(score, 0.0)) {
                        scoredItems.add(new ScoredItem<BankDTO>(material, score));
                    }
                }
                Collections.sort(scoredItems);
                List<BankDTO> filteredList = SumAccumulator.collectValues(scoredItems);
                results.values = filteredList;
                results.count = filteredList.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread after performFiltering. A null values field becomes an empty
            // list, so getCount never reads null.
            BankAccountAdapter.this.displayedItems = (List<BankDTO>) results.values;
            if (displayedItems == null) {
                displayedItems = new ArrayList<>();
            }
            BankAccountAdapter.this.notifyDataSetChanged();
        }
    }
}
