/*
 * Fills the dashboard grid from NavItems and routes taps. Each cell binds its item's code as a
 * drawable resource id and its title as text. A tap navigates through the host activity's
 * NavController when the item has a non-zero order, which is a destination id. Otherwise the tap
 * starts the item's target activity.
 */
package com.dalveno.generic.ui.dashboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.linnex.R;

import java.util.ArrayList;
import java.util.List;

import menu.NavItem;

/**
 * The dashboard's module grid (DashboardMenuBuilder's items): each cell shows the item's icon (its
 * code, a drawable) and title. A tap opens the item's navigation destination (its order) when it
 * has one, else starts its activity with its extras.
 */
public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.ViewHolder> {

    private final Context context;
    /**
     * Kept by reference; a null list becomes empty, so getItemCount never sees null.
     */
    private final List<NavItem> items;

    static class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView icon;
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_logo);
            title = itemView.findViewById(R.id.tv_name);
        }
    }

    /** The context must be the activity that holds my_nav_host_fragment. */
    public DashboardAdapter(Context context, List<NavItem> items) {
        this.context = context;
        this.items = items == null ? new ArrayList<>() : items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_dashboard_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NavItem item = items.get(position);
        // A code of 0 means no drawable, so setImageResource is skipped.
        if (item.getCode() != 0) {
            holder.icon.setImageResource(item.getCode());
        }
        holder.title.setText(item.getTitle());
        holder.itemView.setOnClickListener(v -> open(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void open(NavItem item) {
        // A non-zero order wins over a target class, and the item's extras become the
        // destination's arguments.
        if (item.getOrder() != 0) {
            // The cast needs the context to be an Activity; any other context throws
            // ClassCastException here.
            NavController navController = Navigation.findNavController(
                    ((Activity) context).findViewById(R.id.my_nav_host_fragment));
            navController.navigate(item.getOrder(), item.getExtras());
        } else if (item.getTargetClass() != null) {
            Intent intent = new Intent(context, item.getTargetClass());
            if (item.getExtras() != null) {
                intent.putExtras(item.getExtras());
            }
            context.startActivity(intent);
        }
    }
}
