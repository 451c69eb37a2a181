/*
 * Shows distributors in a list and narrows them by typed text. The full list stays in allItems and
 * the shown list in items. DistributorFilter scores each distributor's name and code against
 * space-separated terms and keeps the non-zero ones in score order. publishResults swaps that
 * result into items, and since getItem and getCount read items, positions refer to the filtered
 * list.
 */
package distributor.viewmodel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.linnex.R;
import com.squareup.picasso.Picasso;

import app.core.SumAccumulator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import menu.ScoredItem;

import app.common.CircleTransformation;
import app.common.CommonUtils;
import app.common.UiHelper;

public class DistributorAdapter extends ArrayAdapter<DistributorDTO> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Source for every filtering pass; it is assigned only in the constructor, so each filter
     * starts from the full list.
     */
    private List<DistributorDTO> allItems;
    private List<DistributorDTO> items;
    private DistributorFilter filter;

    public DistributorAdapter(Context context, List<DistributorDTO> items) {
        super(context, R.layout.listitem_distributor, items);
        this.context = context;
        // Both fields start as the same list; a null input is replaced by one shared empty list so
        // getCount and filtering need no null checks.
        this.allItems = this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (this.items == null) {
            this.allItems = this.items = new ArrayList<>();
        }
    }

    @Override
    public DistributorDTO getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new DistributorFilter();
        }
        return filter;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the current filtered list, so an item's id changes when the filter
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated and its views cached in a ViewHolder tag; a recycled row reuses
        // the tag instead of looking the views up again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_distributor, null);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_distributor);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_distributor_name);
            viewHolder.codeText = (TextView) convertView.findViewById(R.id.tv_distributor_code);
            viewHolder.typeText = (TextView) convertView.findViewById(R.id.tv_distributor_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        DistributorDTO item = getItem(position);
        // Every field is hidden and the icon reset before binding, because a recycled row would
        // otherwise keep the previous distributor's text and image.
        viewHolder.nameText.setVisibility(View.GONE);
        viewHolder.codeText.setVisibility(View.GONE);
        viewHolder.typeText.setVisibility(View.GONE);
        viewHolder.icon.setImageResource(R.drawable.ic_distributor);

        if (item != null) {
            if (CommonUtils.isValidText(item.getName())) {
                viewHolder.nameText.setVisibility(View.VISIBLE);
                viewHolder.nameText.setText(String.format("%s", item.getName()));
            }
            if (CommonUtils.isValidText(item.getCode())) {
                viewHolder.codeText.setVisibility(View.VISIBLE);
                viewHolder.codeText.setText(String.format(convertView.getResources().getString(R.string.distributor_code_tv), item.getCode()));
            }
            if (item.getDistributorType() != null) {
                viewHolder.typeText.setVisibility(View.VISIBLE);
                String typeName = item.getDistributorType().getName();
                if (CommonUtils.isValidText(typeName)) {
                    typeName = UiHelper.formatResourceWithString(context, R.string.distributor_type_tv, typeName);
                    viewHolder.typeText.setText(typeName);
                }
            }
            // The default icon serves as placeholder while loading and as fallback on error, and
            // the loaded image is cropped to a circle.
            Picasso.get()
                    .load(CommonUtils.normalizeText(item.getImage()))
                    .placeholder(context.getResources().getDrawable(R.drawable.ic_distributor))
                    .error(context.getResources().getDrawable(R.drawable.ic_distributor))
                    .transform(new CircleTransformation())
                    .into(viewHolder.icon);
        }

        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView nameText;
        TextView codeText;
        TextView typeText;
    }

    public class DistributorFilter extends Filter {

        private double score(DistributorDTO item, String[] splitConstraints) {
            SumAccumulator accumulator = new SumAccumulator(splitConstraints);
            if (item != null) {
                accumulator.accumulate(item.getName(), item.getCode());
            }
            return accumulator.getTotal();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            List filteredItems;
            if (constraint == null || constraint.length() == 0) {
                filteredItems = allItems;
                results.values = filteredItems;
            } else {
                List values = new ArrayList<>();
                // Splitting on a single space turns "acme 12" into the terms acme and 12, which
                // the SumAccumulator built in score matches against the item's name and code;
                // items whose total the helper judges equal to 0.0 are dropped.
                String[] constraints = constraint.toString().split(" ");
                for (DistributorDTO item : allItems) {
                    double score = score(item, constraints);
                    if (CommonUtils.isNotEqualDouble(score, 0.0)) {
                        values.add(new ScoredItem(item, score));
                    }
                }
                // Sorting uses ScoredItem's own ordering, and collectValues then unwraps the
                // scored items back into distributors in that order.
                Collections.sort(values);
                filteredItems = SumAccumulator.collectValues(values);
                results.values = filteredItems;
            }
            results.count = filteredItems.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            items = (List<DistributorDTO>) results.values;
            // Guards against a null result so getCount and getItem keep working on an empty list.
            if (items == null) {
                items = new ArrayList<>();
            }
            notifyDataSetChanged();
        }
    }
}
