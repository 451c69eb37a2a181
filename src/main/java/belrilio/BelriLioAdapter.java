package belrilio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.linnex.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import menu.NavItem;

public class BelriLioAdapter extends RecyclerView.Adapter<BelriLioAdapter.ViewHolder> {

  private Context context;
  private List<NavItem> items;
  private boolean showCount;
  private boolean showLogo;

  public BelriLioAdapter(Context context, List<NavItem> items, boolean _showLogo, boolean _showCount) {
    this.context = context;
    this.items = items;
    showLogo = _showLogo;
    showCount = _showCount;
    // Replacing a null list with an empty one keeps getItemCount and get(position) from failing.
    if (this.items == null) {
      this.items = new ArrayList<>();
    }
  }

  @Override
  public void onBindViewHolder(@NonNull BelriLioAdapter.ViewHolder holder, int position) {
    final NavItem item = items.get(position);
    // A null item leaves the recycled holder exactly as it was last bound.
    if (item != null) {
      // set logo
      if (item.isSelected()) {
        holder.logo.setImageResource(item.getCode());
      } else {
        Picasso.get().load(item.getCode())
            .placeholder(R.drawable.baseline_menu_black_24)
            .error(R.drawable.baseline_menu_black_24)
            .into(holder.logo);
      }
      // show/hide logo
      holder.logo.setVisibility(showLogo ? View.VISIBLE : View.GONE);
      // show/hide count
      holder.count.setVisibility(showCount ? View.VISIBLE : View.GONE);
      // set menu name
      if ((item.getTitleResId() != 0) || (item.getTitle() != null)) {
        if (item.getTitle() != null) {
          holder.name.setText(item.getTitle());
        } else {
          holder.name.setText(item.getTitleResId());
        }
      }
      // The count view shows the item's level, written as a decimal string, for example level 3
      // shows "3".
      holder.count.setText(String.valueOf(item.getLevel()));
      // set click event
      if (item.getOrder() != 0) {
        holder.itemView.setOnClickListener(view -> onNavItemClick(item, view));
      } else {
        if (item.getTargetClass() == null) {
          // With order 0 and no target class, this clears any click listener and returns.
          holder.itemView.setOnClickListener(null);
          return;
        }
        holder.itemView.setOnClickListener(view -> onActivityItemClick(item, view));
      }
    }
  }

  @NonNull
  @Override
  public BelriLioAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.arrow_menu_list_item, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {

    public ImageView logo;
    public TextView name;
    public TextView count;

    public ViewHolder(View itemView) {
      super(itemView);
      logo = itemView.findViewById(R.id.iv_logo);
      name = itemView.findViewById(R.id.tv_name);
      count = itemView.findViewById(R.id.tv_count);
      LinearLayout fullLayout = itemView.findViewById(R.id.ll_full);
    }
  }

  /*
  region listener
   */
  private void onNavItemClick(NavItem mySelectedItem, View view) {
    // This cast fails with ClassCastException if the adapter was built with a non-Activity
    // context.
    Activity activity = (Activity) context;
    NavController navController =
        Navigation.findNavController(activity.findViewById(R.id.my_nav_host_fragment));
    navController.navigate(mySelectedItem.getOrder(), mySelectedItem.getExtras());
  }

  private void onActivityItemClick(NavItem myItem, View view) {
    launchActivity(myItem.getTargetClass(), myItem.getExtras());
  }

  /**
   * A null class does nothing; extras are added only when the bundle is non-null.
   */
  private void launchActivity(Class<?> targetCls, Bundle bundle) {
    if (targetCls == null) {
      return;
    }
    Intent intent = new Intent(context, targetCls);
    if (bundle != null) {
      intent.putExtras(bundle);
    }
    context.startActivity(intent);
  }
  /*
  endregion
  */

}
