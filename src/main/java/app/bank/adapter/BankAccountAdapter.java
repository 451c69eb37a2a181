/*
 * Backs a list view of bank accounts and adds a filter that narrows and ranks them by typed text.
 * The constructor stores one list as both the visible items and the original items.
 * BankAccountFilter always scores against originalItems, and publishResults swaps in a new items
 * list, so getCount, getItem and getView read the filtered view. Empty text restores the full
 * original list. Otherwise each account is scored on bank name, branch and account number,
 * accounts scoring zero are dropped, and the rest are sorted.
 */
package app.bank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalveno.generic.dto.BankAccountDTO;
import com.dalveno.linnex.R;

import app.core.SumAccumulator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import menu.ScoredItem;

import app.common.CommonUtils;

public class BankAccountAdapter extends ArrayAdapter<BankAccountDTO> {

  private Context context;
  /**
   * Visible list. Filtering replaces it, and it is never left null.
   */
  private List<? extends BankAccountDTO> items;
  /**
   * Unfiltered source. Every search starts from here, so successive searches do not narrow each
   * other's results.
   */
  private List<? extends BankAccountDTO> originalItems;
  private LayoutInflater inflater;
  private BankAccountFilter filter;

  public BankAccountAdapter(Context context, List<? extends BankAccountDTO> items) {
    super(context, R.layout.listitem_bank_account);
    this.context = context;
    this.items = items;
    this.originalItems = items;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // A null input becomes one shared empty list, so counting and filtering need no null checks.
    if (this.items == null) {
      this.items = this.originalItems = new ArrayList<>();
    }
  }

  @Override
  public BankAccountDTO getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The id is the current position, so a given account's id changes whenever filtering reorders
    // the list.
    return position;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public android.widget.Filter getFilter() {
    // Created on first request and reused afterwards.
    if (filter == null) {
      filter = new BankAccountFilter();
    }
    return filter;
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
    ViewHolder holder;
    // New rows cache their three TextViews in a ViewHolder tag, so recycled rows skip the
    // findViewById lookups.
    if (view == null) {
      view = inflater.inflate(R.layout.listitem_bank_account, null);
      holder = new ViewHolder();
      holder.nameText = view.findViewById(R.id.tv_bank_name);
      holder.branchText = view.findViewById(R.id.tv_bank_branch);
      holder.accountNoText = view.findViewById(R.id.tv_bank_account_number);
      view.setTag(holder);
    } else {
      holder = (ViewHolder) view.getTag();
    }
    BankAccountDTO city = getItem(position);
    if (city != null) {
      // get name
      String name = context.getResources().getString(R.string.dummy_string);
      if (CommonUtils.isValidText(city.getBankName())) {
        name = city.getBankName();
      }
      // get branch
      String branch = context.getResources().getString(R.string.dummy_string);
      if (CommonUtils.isValidText(city.getBranchName())) {
        branch = city.getBranchName();
      }
      // get account number
      String account = context.getResources().getString(R.string.dummy_string);
      if (CommonUtils.isValidText(city.getAccountNo())) {
        account = city.getAccountNo();
      }

      // bind texts
      holder.nameText.setText(String.format("%s", name));
      // Branch and account number are inserted into resource format templates, while the name is
      // shown as is.
      holder.branchText.setText(
          String.format(
              context.getResources().getString(R.string.bank_branch_tv), branch));
      holder.accountNoText.setText(
          String.format(
              context.getResources().getString(R.string.bank_account_number_tv), account));
    }
    return view;
  }

  static class ViewHolder {
    TextView nameText;
    TextView branchText;
    TextView accountNoText;
  }

  public class BankAccountFilter extends android.widget.Filter {
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
      FilterResults results = new FilterResults();
      List<? extends BankAccountDTO> filtered;
      // A null or empty constraint returns the original list unscored and in its original order.
      if ((constraint == null) || (constraint.length() == 0)) {
        filtered = BankAccountAdapter.this.originalItems;
        results.values = filtered;
        results.count = filtered.size();
        return results;
      }
      List<ScoredItem<BankAccountDTO>> tmpItems = new ArrayList<>();
      double score;
      // Splitting on a single space keeps inner empty tokens, so "a  b" yields "a", "", "b".
      String[] filterTextList = constraint.toString().split(" ");
      for (BankAccountDTO city : BankAccountAdapter.this.originalItems) {
        score = computeScore(city, filterTextList);
        // Accounts whose score is 0.0 by CommonUtils.isNotEqualDouble are left out of the results.
        if (CommonUtils.isNotEqualDouble(score, 0.0)) {
          tmpItems.add(new ScoredItem<>(city, score));
        }
      }
      // Ordering follows ScoredItem's natural order. SumAccumulator.collectValues then turns the
      // sorted pairs back into a DTO list.
      Collections.sort(tmpItems);
      List<BankAccountDTO> dealerList = SumAccumulator.collectValues(tmpItems);
      results.values = dealerList;
      results.count = dealerList.size();
      return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
      //noinspection unchecked
      items = (List<BankAccountDTO>) results.values;
      if (items == null) {
        items = new ArrayList<>();
      }
      notifyDataSetChanged();
    }

    private double computeScore(BankAccountDTO item, String[] tokens) {
      // Each item gets a fresh accumulator built from the tokens. A null item returns the total of
      // an unused accumulator.
      SumAccumulator sumAccumulator = new SumAccumulator(tokens);
      if (item != null) sumAccumulator.accumulate(
              item.getBankName(), item.getBranchName(), item.getAccountNo());
      return sumAccumulator.getTotal();
    }
  }
}
