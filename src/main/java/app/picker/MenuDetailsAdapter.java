/*
 * Shows a list of IntentNavItem entries, each as an icon and a title, and launches the entry's
 * intent when its row is tapped. Rows whose item has an intent get a click handler. A row is
 * launched for a result only when the item has a request code and the adapter was given an
 * activity; otherwise the plain context starts it. A null list becomes empty, so getItemCount
 * always has a list to measure.
 */
package app.picker;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.linnex.R;

import java.util.ArrayList;
import java.util.List;

import menu.IntentNavItem;

import app.common.UiHelper;

public class MenuDetailsAdapter extends RecyclerView.Adapter<MenuDetailsAdapter.MenuViewHolder> {
    private Context context;
    private Activity activity;
    private List<IntentNavItem> menuItems;

    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView label;

        public MenuViewHolder(View v) {
            super(v);
            icon = (ImageView) v.findViewById(R.id.image_view);
            label = (TextView) v.findViewById(R.id.text_view);
        }

    }

    public MenuDetailsAdapter(Context context, Activity activity, List<IntentNavItem> menuItems) {
        this.context = context;
        this.activity = activity;
        this.menuItems = menuItems;
        if (this.menuItems == null) {
            this.menuItems = new ArrayList<>();
        }
    }

    /**
     * This constructor leaves activity null, so every click goes through context.startActivity
     * even when a request code is set.
     */
    public MenuDetailsAdapter(Context context, List<IntentNavItem> menuItems) {
        this.context = context;
        this.menuItems = menuItems;
        if (this.menuItems == null) {
            this.menuItems = new ArrayList<>();
        }
    }

    /**
     * A request code alone is not enough: without an activity the code falls through to a plain
     * startActivity and no result comes back.
     */
    private void onItemClick(IntentNavItem item, View view) {
        if (item.getRequestCode() != null) {
            if (activity != null) {
                activity.startActivityForResult(item.getIntent(), item.getRequestCode());
                return;
            }
        }
        context.startActivity(item.getIntent());
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        final IntentNavItem item = menuItems.get(position);
        if (item != null) {
            try {
                // getCode is used as a drawable resource id. A missing resource is swallowed, and
                // the holder keeps whatever image it showed before.
                holder.icon.setImageResource(item.getCode());
            } catch (Resources.NotFoundException ex) {
            }
            // UiHelper.nonEmptyOrDummy supplies the label, so a missing title still gets text.
            holder.label.setText(UiHelper.nonEmptyOrDummy(context, item.getTitle()));
            if (item.getIntent() != null) {
                holder.itemView.setOnClickListener(v -> onItemClick(item, v));
            } else {
                // Holders are recycled, so the listener is cleared explicitly; otherwise a row
                // without an intent would keep the click handler of an earlier item.
                holder.itemView.setOnClickListener(null);
            }
        }
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_menu_details_activity, parent, false);
        return new MenuViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }
}
