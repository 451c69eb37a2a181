/*
 * Turns a list of NavItem into grid cells and launches a screen when a cell is tapped. getView
 * binds each cell and attaches a click listener that hands the item to open, which picks the
 * target. A nonzero order wins and goes to HomeActivity with the item serialized in the extras.
 * Otherwise the item's own target class is started with its extras, and an item with neither does
 * nothing. The list is kept as passed, not copied, so changes to it show only after the adapter is
 * notified.
 */
package com.dalveno.generic.ui.dashboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.linnex.R;

import java.util.ArrayList;
import java.util.List;

import menu.NavItem;

/**
 * The module grid of DashboardActivity: each cell shows the item's icon (its code, a drawable) and
 * title. A tap starts the item's activity with its extras; an item that names a navigation
 * destination (its order) opens HomeActivity, which navigates there (AS_MIDDLEWARE).
 */
public class TeamAdapter extends BaseAdapter {

    private final Context context;
    private final List<NavItem> items;

    public TeamAdapter(Context context, List<NavItem> items) {
        this.context = context;
        // A null list becomes an empty one, so getCount and getItem never see null.
        this.items = items == null ? new ArrayList<>() : items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public NavItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh cell is inflated; a recycled convertView is rebound below, including its
        // click listener.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.list_item_dashboard_menu, parent, false);
        }
        ImageView icon = convertView.findViewById(R.id.iv_logo);
        TextView title = convertView.findViewById(R.id.tv_name);
        NavItem item = getItem(position);
        // A code of 0 is treated as no drawable, and setImageResource is skipped.
        if (item.getCode() != 0) {
            icon.setImageResource(item.getCode());
        }
        title.setText(item.getTitle());
        // The lambda captures this position's item, so rebinding a recycled cell replaces the
        // listener with one for the new item.
        convertView.setOnClickListener(v -> open(item));
        return convertView;
    }

    private void open(NavItem item) {
        Intent intent;
        // The order check comes first, so an item with both an order and a target class always
        // opens HomeActivity.
        if (item.getOrder() != 0) {
            intent = new Intent(context, HomeActivity.class);
            Bundle middleware = new Bundle();
            middleware.putBoolean("AS_MIDDLEWARE", true);
            // The whole NavItem travels as a Serializable under MIDDLEWARE_BUNDLE, together with
            // the AS_MIDDLEWARE flag.
            middleware.putSerializable("MIDDLEWARE_BUNDLE", item);
            intent.putExtras(middleware);
        } else if (item.getTargetClass() != null) {
            intent = new Intent(context, item.getTargetClass());
            if (item.getExtras() != null) {
                intent.putExtras(item.getExtras());
            }
        } else {
            // With neither an order nor a target class the tap is ignored.
            return;
        }
        context.startActivity(intent);
    }
}
