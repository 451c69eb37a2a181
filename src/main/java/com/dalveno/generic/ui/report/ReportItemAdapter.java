/*
 * Adapts NavItem entries, or subclasses such as FallbackNavItem, to listitem_report rows with a
 * title and icon. Tapping a row whose item has a target class starts that activity with the item's
 * extras.
 */
package com.dalveno.generic.ui.report;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalveno.linnex.R;

import java.util.ArrayList;
import java.util.List;

import menu.NavItem;

public class ReportItemAdapter extends BaseAdapter {

    private final Context context;
    /**
     * A null list passed to the constructor becomes an empty one, so getCount returns 0 instead of
     * throwing.
     */
    private List<? extends NavItem> items;

    ReportItemAdapter(Context context, List<? extends NavItem> items) {
        this.context = context;
        this.items = items;

        if (this.items == null) {
            this.items = new ArrayList<>();
        }
    }

    private void handleItemClick(NavItem item, View v) {
        launchActivity(item.getTargetClass(), item.getExtras());
    }

    /**
     * Items without a target class start nothing.
     */
    private void launchActivity(Class targetClass, Bundle extras) {
        if (targetClass == null) {
            return;
        }
        Intent intent = new Intent(context, targetClass);
        // Extras are copied onto the intent only when the item has some.
        if (extras != null) {
            intent.putExtras(extras);
        }

        context.startActivity(intent);
    }

    @Override
    public NavItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so ids follow list order and are not stable across
        // rebuilds.
        return position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; a new one is inflated only when none is given.
        if (convertView == null) {
            LayoutInflater layoutInflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (layoutInflater != null) {
                convertView = layoutInflater.inflate(R.layout.listitem_report, null);
            }
        }
        // If no inflater was available there is no row to fill.
        if (convertView == null) {
            return null;
        }
        TextView tvTitle = convertView.findViewById(R.id.tv_title);
        ImageView ivReport = convertView.findViewById(R.id.iv_report);

        NavItem currentReport = getItem(position);
        if (currentReport == null) {
            return convertView;
        }

        //Set title
        String title = currentReport.getTitle();
        // A null title leaves whatever text a recycled row already showed.
        if (title != null) {
            tvTitle.setText(title);
        }

        //Set icon
        try {
            // The item's code is used as a drawable resource id; if no such drawable exists, the
            // icon is left as it was.
            int icon = currentReport.getCode();

            Drawable drawableIcon = context.getResources().getDrawable(icon);
            ivReport.setImageDrawable(drawableIcon);
        } catch (Resources.NotFoundException ignored) {
        }


        //Set Click Listener only if target is available
        if (currentReport.getTargetClass() != null) {
            // Rows whose item has no target class have any recycled listener cleared.
            convertView.setOnClickListener(v -> handleItemClick(currentReport, v));
        } else {
            convertView.setOnClickListener(null);
            // Setting a non-null listener makes a view clickable again, so a recycled row that
            // later shows an item with a target becomes tappable once more.
            convertView.setClickable(false);
        }

        return convertView;
    }
}
