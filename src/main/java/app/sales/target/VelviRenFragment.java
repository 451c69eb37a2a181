/*
 * Shows sales targets against achievements for one type (primary, secondary or dealer, set by the
 * TYPE argument) in three lists: by market, by product group and by product. Loading starts in
 * openScreensForLevel, which picks a task by type and list, gives it the view model's filter and
 * this fragment as listener. onResult stores each task's list in the matching view model LiveData,
 * and the observers then redraw that list's rows. Tapping a market with a known market level
 * drills down: the market is pushed onto that list's stack with the previous top as its parent,
 * the filter is pointed at it, and the list reloads. Tapping a list title pops the stack and
 * reloads with the parent. The filter starts from the shared tab view model and is taken from it
 * again whenever the shared reload signal turns true.
 */
package app.sales.target;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.MarketLevelDTO;
import com.dalveno.generic.dto.MarketProductGroupTargetAchievementDTO;
import com.dalveno.generic.dto.MarketProductTargetAchievementDTO;
import com.dalveno.generic.dto.VelviRenAchievementDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.ProductGroupDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.linnex.R;

import app.sites.dao.MarketLevelRepository;
import app.dashboard2.FragmentVelviRenBinding;
import app.dashboard2.ItemVelviRenBinding;
import app.report.filter.ObservableMarketLevelFilter;
import app.velviren.VelviRenAchievementTask;
import app.velviren.VelviRenListTask;
import app.velviren.VelviRenSummaryTask;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.core.UserPrefs;
import product.EditMarketLevelOneTask;
import product.EditMarketLevelThreeTask;
import product.EditMarketLevelTwoTask;
import productgroup.AddMarketLevelOneTask;
import productgroup.AddMarketLevelThreeTask;
import productgroup.AddMarketLevelTwoTask;
import app.common.CommonUtils;

import java.util.List;
import java.util.Stack;

/**
 * Market target fragment.
 */
public class VelviRenFragment extends Fragment implements ResultListener {

  /**
   * Data binding for the fragment layout, created in onCreateView. The renderers write the three
   * list containers, their titles and the empty flags through it.
   */
  private FragmentVelviRenBinding binding;

  /**
   * Fragment-scoped view model. It holds the filter, the selected type, the nine target lists, the
   * three drill-down stacks and the permission checks.
   */
  private VelviRenViewModel viewModel;
  /**
   * Activity-scoped view model, so the same instance serves every fragment of the activity that
   * asks for it. It supplies the starting filter and the reload signal.
   */
  private TargetTabsViewModel sharedViewModel;

  /**
   * Set in onAttach and used to build the tasks, the market level repository and the row
   * inflaters. It is null before attach.
   */
  private Context context;
  /**
   * Logged-in user, read in initUser. Its role's market level becomes the filter level when no
   * market is selected.
   */
  private UserDTO user;

  /**
   * Pairs each LiveData with its renderer, and the suffixes do not follow the getter names. The
   * Second renderers take the unsuffixed (primary) lists, Third the Secondary lists and First the
   * Dealer lists, and each renderer uses the permission checks of that same type. LiveData hands
   * its latest value to a new observer once the view is started, so results stored before this
   * runs are still drawn.
   */
  private void observeViewModel() {
    observeMarketTargetsSecond(viewModel.getMarketTargets());
    observeMarketTargetsThird(viewModel.getMarketTargetsSecondary());
    observeMarketTargetsFirst(viewModel.getMarketTargetsDealer());
    observeProductGroupTargetsSecond(viewModel.getProductGroupTargets());
    observeProductGroupTargetsThird(viewModel.getProductGroupTargetsSecondary());
    observeProductGroupTargetsFirst(viewModel.getProductGroupTargetsDealer());
    observeProductTargetsSecond(viewModel.getProductTargets());
    observeProductTargetsThird(viewModel.getProductTargetsSecondary());
    observeProductTargetsFirst(viewModel.getProductTargetsDealer());
    observeLevelOneStack(viewModel.getMarketStack());
    observeLevelTwoStack(viewModel.getMarketStackSecondary());
    observeLevelThreeStack(viewModel.getMarketStackDealer());
    observeReloadRequest(sharedViewModel.getReloadSignal());
  }

  /**
   * Function to observe market targets data (dealer).
   */
  private void observeMarketTargetsFirst(LiveData<List<VelviRenAchievementDTO>> targets) {
    // Bound to the view lifecycle owner, so the observer is removed with the view and a recreated
    // view does not keep observers from the old one.
    targets.observe(getViewLifecycleOwner(), res -> renderMarketTargetsFirst(res));
  }

  /**
   * Function to render market targets data.
   *
   * @param list market targets
   */
  private void renderMarketTargetsFirst(List<VelviRenAchievementDTO> list) {
    // Each emission redraws the whole market list, and a null list counts as empty. All three
    // market renderers write the same container, title and empty flag, so the list shown is
    // whichever of the three was delivered last. openRemoveScreens only loads the list for the
    // selected type.
    binding.setVelviRenEmpty(CommonUtils.isEmptyCollectionOrNull(list));
    Stack<MarketDTO> stack = viewModel.getMarketStack().getValue();
    // The market stack holds a value only after a drill-down in the market list, so this records
    // in the view model whether a drilled-down market is showing.
    viewModel.setMarketWiseSelected(stack != null && !stack.empty());
    binding.tvMarketWiseTitle.setTextColor(getResources().getColor(R.color.colorTextBlue));
    binding.tvMarketWiseTitle.setPaintFlags(binding.tvMarketWiseTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    // The title is always styled as a link. A tap goes up one market level through
    // navigateUpLevel(1), which changes nothing while the stack is empty.
    binding.tvMarketWiseTitle.setOnClickListener(v -> onUndoMarketLevelOneFirst(v));
    // Clearing first makes each emission replace the rows instead of adding to the old ones.
    binding.llVelviRenList.removeAllViews();
    if (CommonUtils.isNotEmptyCollection(list)) {
      for (VelviRenAchievementDTO target : list) {
        // Null entries are skipped, so the row count can be smaller than the list size.
        if (target != null) {
          LayoutInflater inflater = LayoutInflater.from(context);
          // Each row gets its own binding, inflated with no parent. It joins the list only through
          // the addView at the end of this loop body.
          ItemVelviRenBinding item =
              (ItemVelviRenBinding)
                  DataBindingUtil.inflate(
                      inflater, R.layout.market_target_list_item, null, false);
          MarketDTO market = target.getMarket();
          Double targetAmount = null;
          Double achivedAmount = null;
          // Only the first permitted measure is shown, checked in the order amount, unit, pack,
          // volume. For example, with unit and volume both permitted, the row shows target and
          // achieved units. With none permitted, both values stay null.
          if (viewModel.isDealerAmountPermitted()) {
            targetAmount = target.getTargetAmount();
            achivedAmount = target.getAchievedAmount();
          } else if (viewModel.isDealerUnitPermitted()) {
            targetAmount = target.getTargetUnit();
            achivedAmount = target.getAchievedUnit();
          } else if (viewModel.isDealerPackPermitted()) {
            targetAmount = target.getTargetPack();
            achivedAmount = target.getAchievedPack();
          } else if (viewModel.isDealerVolumePermitted()) {
            targetAmount = target.getTargetVolume();
            achivedAmount = target.getAchievedVolume();
          }
          item.setMarket(market);
          item.setTarget(targetAmount);
          item.setAchievement(achivedAmount);
          // Only markets whose level is found in the local repository become tappable, and a tap
          // drills into that market with selectMarket level 1. A null market gives a null level
          // and a plain row.
          MarketLevelDTO marketLevel = findMarketLevel(market);
          if (marketLevel != null) {
            item.tvMarketName.setTextColor(getResources().getColor(R.color.colorTextBlue));
            item.tvMarketName.setPaintFlags(item.tvMarketName.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            item.tvMarketName.setOnClickListener(v -> onSelectMarketFirst(market, v));
          }
          binding.llVelviRenList.addView(item.getRoot());
        }
      }
    }
  }

  /**
   * Function to observe market targets data (primary).
   */
  private void observeMarketTargetsSecond(LiveData<List<VelviRenAchievementDTO>> targets) {
    targets.observe(getViewLifecycleOwner(), res -> renderMarketTargetsSecond(res));
  }

  /**
   * Function to render market targets data.
   *
   * @param list market targets
   */
  private void renderMarketTargetsSecond(List<VelviRenAchievementDTO> list) {
    // Same steps as the dealer market renderer, but measures are chosen by the primary permissions
    // and the title is wired to the primary undo handler. It shares its container, title and empty
    // flag with the other two market renderers.
    binding.setVelviRenEmpty(CommonUtils.isEmptyCollectionOrNull(list));
    Stack<MarketDTO> stack = viewModel.getMarketStack().getValue();
    viewModel.setMarketWiseSelected(stack != null && !stack.empty());
    binding.tvMarketWiseTitle.setTextColor(getResources().getColor(R.color.colorTextBlue));
    binding.tvMarketWiseTitle.setPaintFlags(binding.tvMarketWiseTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    binding.tvMarketWiseTitle.setOnClickListener(v -> onUndoMarketLevelOneSecond(v));
    binding.llVelviRenList.removeAllViews();
    if (CommonUtils.isNotEmptyCollection(list)) {
      for (VelviRenAchievementDTO target : list) {
        if (target != null) {
          LayoutInflater inflater = LayoutInflater.from(context);
          ItemVelviRenBinding item =
              (ItemVelviRenBinding)
                  DataBindingUtil.inflate(
                      inflater, R.layout.market_target_list_item, null, false);
          MarketDTO market = target.getMarket();
          Double targetAmount = null;
          Double achivedAmount = null;
          if (viewModel.isPrimaryAmountPermitted()) {
            targetAmount = target.getTargetAmount();
            achivedAmount = target.getAchievedAmount();
          } else if (viewModel.isPrimaryUnitPermitted()) {
            targetAmount = target.getTargetUnit();
            achivedAmount = target.getAchievedUnit();
          } else if (viewModel.isPrimaryPackPermitted()) {
            targetAmount = target.getTargetPack();
            achivedAmount = target.getAchievedPack();
          } else if (viewModel.isPrimaryVolumePermitted()) {
            targetAmount = target.getTargetVolume();
            achivedAmount = target.getAchievedVolume();
          }
          item.setMarket(market);
          item.setTarget(targetAmount);
          item.setAchievement(achivedAmount);
          MarketLevelDTO marketLevel = findMarketLevel(market);
          if (marketLevel != null) {
            item.tvMarketName.setTextColor(getResources().getColor(R.color.colorTextBlue));
            item.tvMarketName.setPaintFlags(item.tvMarketName.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            item.tvMarketName.setOnClickListener(v -> onSelectMarketSecond(market, v));
          }
          binding.llVelviRenList.addView(item.getRoot());
        }
      }
    }
  }

  /**
   * Function to observe market targets data (secondary).
   */
  private void observeMarketTargetsThird(LiveData<List<VelviRenAchievementDTO>> targets) {
    targets.observe(getViewLifecycleOwner(), res -> renderMarketTargetsThird(res));
  }

  /**
   * Function to render market targets data.
   *
   * @param list market targets
   */
  private void renderMarketTargetsThird(List<VelviRenAchievementDTO> list) {
    // Secondary variant of the market renderer. Only the permission checks and the click handlers
    // differ from the other two.
    binding.setVelviRenEmpty(CommonUtils.isEmptyCollectionOrNull(list));
    Stack<MarketDTO> stack = viewModel.getMarketStack().getValue();
    viewModel.setMarketWiseSelected(stack != null && !stack.empty());
    binding.tvMarketWiseTitle.setTextColor(getResources().getColor(R.color.colorTextBlue));
    binding.tvMarketWiseTitle.setPaintFlags(binding.tvMarketWiseTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    binding.tvMarketWiseTitle.setOnClickListener(v -> onUndoMarketLevelOneThird(v));
    binding.llVelviRenList.removeAllViews();
    if (CommonUtils.isNotEmptyCollection(list)) {
      for (VelviRenAchievementDTO target : list) {
        if (target != null) {
          LayoutInflater inflater = LayoutInflater.from(context);
          ItemVelviRenBinding item =
              (ItemVelviRenBinding)
                  DataBindingUtil.inflate(
                      inflater, R.layout.market_target_list_item, null, false);
          MarketDTO market = target.getMarket();
          Double targetAmount = null;
          Double achivedAmount = null;
          if (viewModel.isSecondaryAmountPermitted()) {
            targetAmount = target.getTargetAmount();
            achivedAmount = target.getAchievedAmount();
          } else if (viewModel.isSecondaryUnitPermitted()) {
            targetAmount = target.getTargetUnit();
            achivedAmount = target.getAchievedUnit();
          } else if (viewModel.isSecondaryPackPermitted()) {
            targetAmount = target.getTargetPack();
            achivedAmount = target.getAchievedPack();
          } else if (viewModel.isSecondaryVolumePermitted()) {
            targetAmount = target.getTargetVolume();
            achivedAmount = target.getAchievedVolume();
          }
          item.setMarket(market);
          item.setTarget(targetAmount);
          item.setAchievement(achivedAmount);
          MarketLevelDTO marketLevel = findMarketLevel(market);
          if (marketLevel != null) {
            item.tvMarketName.setTextColor(getResources().getColor(R.color.colorTextBlue));
            item.tvMarketName.setPaintFlags(item.tvMarketName.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            item.tvMarketName.setOnClickListener(v -> onSelectMarketThird(market, v));
          }
          binding.llVelviRenList.addView(item.getRoot());
        }
      }
    }
  }

  /**
   * Function to observe product group targets data (dealer).
   */
  private void observeProductGroupTargetsFirst(
      LiveData<List<MarketProductGroupTargetAchievementDTO>> targets) {
    targets.observe(getViewLifecycleOwner(), res -> renderProductGroupTargetsFirst(res));
  }

  /**
   * Function to render product group targets data.
   *
   * @param list product group targets
   */
  private void renderProductGroupTargetsFirst(List<MarketProductGroupTargetAchievementDTO> list) {
    // Product group rows follow the market rows' logic, with two differences. The selected flag
    // and the title use the secondary stack, which pushMarketToStack fills for level 2. Each row
    // also carries its product group.
    binding.setProductGroupTargetEmpty(CommonUtils.isEmptyCollectionOrNull(list));
    Stack<MarketDTO> stack = viewModel.getMarketStackSecondary().getValue();
    viewModel.setProductGroupWiseSelected(stack != null && !stack.empty());
    binding.tvProductGroupWiseTitle.setTextColor(getResources().getColor(R.color.colorTextBlue));
    binding.tvProductGroupWiseTitle.setPaintFlags(binding.tvProductGroupWiseTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    binding.tvProductGroupWiseTitle.setOnClickListener(v -> onUndoGroupLevelTwoFirst(v));
    binding.llProductGroupTargetList.removeAllViews();
    if (CommonUtils.isNotEmptyCollection(list)) {
      for (MarketProductGroupTargetAchievementDTO target : list) {
        if (target != null) {
          LayoutInflater inflater = LayoutInflater.from(context);
          ItemVelviRenBinding item =
              (ItemVelviRenBinding)
                  DataBindingUtil.inflate(
                      inflater, R.layout.market_target_list_item, null, false);
          MarketDTO market = target.getMarket();
          ProductGroupDTO productGroup = target.getProductGroup();
          Double targetAmount = null;
          Double achivedAmount = null;
          if (viewModel.isDealerAmountPermitted()) {
            targetAmount = target.getTargetAmount();
            achivedAmount = target.getAchievedAmount();
          } else if (viewModel.isDealerUnitPermitted()) {
            targetAmount = target.getTargetUnit();
            achivedAmount = target.getAchievedUnit();
          } else if (viewModel.isDealerPackPermitted()) {
            targetAmount = target.getTargetPack();
            achivedAmount = target.getAchievedPack();
          } else if (viewModel.isDealerVolumePermitted()) {
            targetAmount = target.getTargetVolume();
            achivedAmount = target.getAchievedVolume();
          }
          item.setMarket(market);
          item.setProductGroup(productGroup);
          item.setTarget(targetAmount);
          item.setAchievement(achivedAmount);
          MarketLevelDTO marketLevel = findMarketLevel(market);
          if (marketLevel != null) {
            item.tvMarketName.setTextColor(getResources().getColor(R.color.colorTextBlue));
            item.tvMarketName.setPaintFlags(item.tvMarketName.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // This drill-down pushes onto the product group stack (level 2) and reloads only the
            // product group list, through openAddScreens.
            item.tvMarketName.setOnClickListener(v -> onSelectGroupMarketFirst(market, v));
          }
          binding.llProductGroupTargetList.addView(item.getRoot());
        }
      }
    }
  }

  /**
   * Function to observe product group targets data (primary).
   */
  private void observeProductGroupTargetsSecond(
      LiveData<List<MarketProductGroupTargetAchievementDTO>> targets) {
    targets.observe(getViewLifecycleOwner(), res -> renderProductGroupTargetsSecond(res));
  }

  /**
   * Function to render product group targets data.
   *
   * @param list product group targets
   */
  private void renderProductGroupTargetsSecond(List<MarketProductGroupTargetAchievementDTO> list) {
    // Primary variant of the product group renderer, using the primary permission checks and the
    // primary click handlers.
    binding.setProductGroupTargetEmpty(CommonUtils.isEmptyCollectionOrNull(list));
    Stack<MarketDTO> stack = viewModel.getMarketStackSecondary().getValue();
    viewModel.setProductGroupWiseSelected(stack != null && !stack.empty());
    binding.tvProductGroupWiseTitle.setTextColor(getResources().getColor(R.color.colorTextBlue));
    binding.tvProductGroupWiseTitle.setPaintFlags(binding.tvProductGroupWiseTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    binding.tvProductGroupWiseTitle.setOnClickListener(v -> onUndoGroupLevelTwoSecond(v));
    binding.llProductGroupTargetList.removeAllViews();
    if (CommonUtils.isNotEmptyCollection(list)) {
      for (MarketProductGroupTargetAchievementDTO target : list) {
        if (target != null) {
          LayoutInflater inflater = LayoutInflater.from(context);
          ItemVelviRenBinding item =
              (ItemVelviRenBinding)
                  DataBindingUtil.inflate(
                      inflater, R.layout.market_target_list_item, null, false);
          MarketDTO market = target.getMarket();
          ProductGroupDTO productGroup = target.getProductGroup();
          Double targetAmount = null;
          Double achivedAmount = null;
          if (viewModel.isPrimaryAmountPermitted()) {
            targetAmount = target.getTargetAmount();
            achivedAmount = target.getAchievedAmount();
          } else if (viewModel.isPrimaryUnitPermitted()) {
            targetAmount = target.getTargetUnit();
            achivedAmount = target.getAchievedUnit();
          } else if (viewModel.isPrimaryPackPermitted()) {
            targetAmount = target.getTargetPack();
            achivedAmount = target.getAchievedPack();
          } else if (viewModel.isPrimaryVolumePermitted()) {
            targetAmount = target.getTargetVolume();
            achivedAmount = target.getAchievedVolume();
          }
          item.setMarket(market);
          item.setProductGroup(productGroup);
          item.setTarget(targetAmount);
          item.setAchievement(achivedAmount);
          MarketLevelDTO marketLevel = findMarketLevel(market);
          if (marketLevel != null) {
            item.tvMarketName.setTextColor(getResources().getColor(R.color.colorTextBlue));
            item.tvMarketName.setPaintFlags(item.tvMarketName.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            item.tvMarketName.setOnClickListener(v -> onSelectGroupMarketSecond(market, v));
          }
          binding.llProductGroupTargetList.addView(item.getRoot());
        }
      }
    }
  }

  /**
   * Function to observe product group targets data (secondary).
   */
  private void observeProductGroupTargetsThird(
      LiveData<List<MarketProductGroupTargetAchievementDTO>> targets) {
    targets.observe(getViewLifecycleOwner(), res -> renderProductGroupTargetsThird(res));
  }

  /**
   * Function to render product group targets data.
   *
   * @param list product group targets
   */
  private void renderProductGroupTargetsThird(List<MarketProductGroupTargetAchievementDTO> list) {
    // Secondary variant of the product group renderer, using the secondary permission checks and
    // the secondary click handlers.
    binding.setProductGroupTargetEmpty(CommonUtils.isEmptyCollectionOrNull(list));
    Stack<MarketDTO> stack = viewModel.getMarketStackSecondary().getValue();
    viewModel.setProductGroupWiseSelected(stack != null && !stack.empty());
    binding.tvProductGroupWiseTitle.setTextColor(getResources().getColor(R.color.colorTextBlue));
    binding.tvProductGroupWiseTitle.setPaintFlags(binding.tvProductGroupWiseTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    binding.tvProductGroupWiseTitle.setOnClickListener(v -> onUndoGroupLevelTwoThird(v));
    binding.llProductGroupTargetList.removeAllViews();
    if (CommonUtils.isNotEmptyCollection(list)) {
      for (MarketProductGroupTargetAchievementDTO target : list) {
        if (target != null) {
          LayoutInflater inflater = LayoutInflater.from(context);
          ItemVelviRenBinding item =
              (ItemVelviRenBinding)
                  DataBindingUtil.inflate(
                      inflater, R.layout.market_target_list_item, null, false);
          MarketDTO market = target.getMarket();
          ProductGroupDTO productGroup = target.getProductGroup();
          Double targetAmount = null;
          Double achivedAmount = null;
          if (viewModel.isSecondaryAmountPermitted()) {
            targetAmount = target.getTargetAmount();
            achivedAmount = target.getAchievedAmount();
          } else if (viewModel.isSecondaryUnitPermitted()) {
            targetAmount = target.getTargetUnit();
            achivedAmount = target.getAchievedUnit();
          } else if (viewModel.isSecondaryPackPermitted()) {
            targetAmount = target.getTargetPack();
            achivedAmount = target.getAchievedPack();
          } else if (viewModel.isSecondaryVolumePermitted()) {
            targetAmount = target.getTargetVolume();
            achivedAmount = target.getAchievedVolume();
          }
          item.setMarket(market);
          item.setProductGroup(productGroup);
          item.setTarget(targetAmount);
          item.setAchievement(achivedAmount);
          MarketLevelDTO marketLevel = findMarketLevel(market);
          if (marketLevel != null) {
            item.tvMarketName.setTextColor(getResources().getColor(R.color.colorTextBlue));
            item.tvMarketName.setPaintFlags(item.tvMarketName.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            item.tvMarketName.setOnClickListener(v -> onSelectGroupMarketThird(market, v));
          }
          binding.llProductGroupTargetList.addView(item.getRoot());
        }
      }
    }
  }

  /**
   * Function to observe product targets data (dealer).
   */
  private void observeProductTargetsFirst(
      LiveData<List<MarketProductTargetAchievementDTO>> targets) {
    targets.observe(getViewLifecycleOwner(), res -> renderProductTargetsFirst(res));
  }

  /**
   * Function to render product targets data.
   *
   * @param list product targets
   */
  private void renderProductTargetsFirst(List<MarketProductTargetAchievementDTO> list) {
    // Product rows use the dealer-named stack, which pushMarketToStack fills for level 3. Drilling
    // into a market here therefore affects only the product list. Each row also carries its
    // product.
    binding.setProductTargetEmpty(CommonUtils.isEmptyCollectionOrNull(list));
    Stack<MarketDTO> stack = viewModel.getMarketStackDealer().getValue();
    viewModel.setProductWiseSelected(stack != null && !stack.empty());
    binding.tvProductWiseTitle.setTextColor(getResources().getColor(R.color.colorTextBlue));
    binding.tvProductWiseTitle.setPaintFlags(binding.tvProductWiseTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    binding.tvProductWiseTitle.setOnClickListener(v -> onUndoProductLevelThreeFirst(v));
    binding.llProductTargetList.removeAllViews();
    if (CommonUtils.isNotEmptyCollection(list)) {
      for (MarketProductTargetAchievementDTO target : list) {
        if (target != null) {
          LayoutInflater inflater = LayoutInflater.from(context);
          ItemVelviRenBinding item =
              (ItemVelviRenBinding)
                  DataBindingUtil.inflate(
                      inflater, R.layout.market_target_list_item, null, false);
          MarketDTO market = target.getMarket();
          ProductDTO product = target.getProduct();
          Double targetAmount = null;
          Double achivedAmount = null;
          if (viewModel.isDealerAmountPermitted()) {
            targetAmount = target.getTargetAmount();
            achivedAmount = target.getAchievedAmount();
          } else if (viewModel.isDealerUnitPermitted()) {
            targetAmount = target.getTargetUnit();
            achivedAmount = target.getAchievedUnit();
          } else if (viewModel.isDealerPackPermitted()) {
            targetAmount = target.getTargetPack();
            achivedAmount = target.getAchievedPack();
          } else if (viewModel.isDealerVolumePermitted()) {
            targetAmount = target.getTargetVolume();
            achivedAmount = target.getAchievedVolume();
          }
          item.setMarket(market);
          item.setProduct(product);
          item.setTarget(targetAmount);
          item.setAchievement(achivedAmount);
          MarketLevelDTO marketLevel = findMarketLevel(market);
          if (marketLevel != null) {
            item.tvMarketName.setTextColor(getResources().getColor(R.color.colorTextBlue));
            item.tvMarketName.setPaintFlags(item.tvMarketName.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // Level 3 routes the reload through openEditScreens, the loader for the product lists.
            item.tvMarketName.setOnClickListener(v -> onSelectProductMarketFirst(market, v));
          }
          binding.llProductTargetList.addView(item.getRoot());
        }
      }
    }
  }

  /**
   * Function to observe product targets data (primary).
   */
  private void observeProductTargetsSecond(
      LiveData<List<MarketProductTargetAchievementDTO>> targets) {
    targets.observe(getViewLifecycleOwner(), res -> renderProductTargetsSecond(res));
  }

  /**
   * Function to render product targets data.
   *
   * @param list product targets
   */
  private void renderProductTargetsSecond(List<MarketProductTargetAchievementDTO> list) {
    // Primary variant of the product renderer, using the primary permission checks and the primary
    // click handlers.
    binding.setProductTargetEmpty(CommonUtils.isEmptyCollectionOrNull(list));
    Stack<MarketDTO> stack = viewModel.getMarketStackDealer().getValue();
    viewModel.setProductWiseSelected(stack != null && !stack.empty());
    binding.tvProductWiseTitle.setTextColor(getResources().getColor(R.color.colorTextBlue));
    binding.tvProductWiseTitle.setPaintFlags(binding.tvProductWiseTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    binding.tvProductWiseTitle.setOnClickListener(v -> onUndoProductLevelThreeSecond(v));
    binding.llProductTargetList.removeAllViews();
    if (CommonUtils.isNotEmptyCollection(list)) {
      for (MarketProductTargetAchievementDTO target : list) {
        if (target != null) {
          LayoutInflater inflater = LayoutInflater.from(context);
          ItemVelviRenBinding item =
              (ItemVelviRenBinding)
                  DataBindingUtil.inflate(
                      inflater, R.layout.market_target_list_item, null, false);
          MarketDTO market = target.getMarket();
          ProductDTO product = target.getProduct();
          Double targetAmount = null;
          Double achivedAmount = null;
          if (viewModel.isPrimaryAmountPermitted()) {
            targetAmount = target.getTargetAmount();
            achivedAmount = target.getAchievedAmount();
          } else if (viewModel.isPrimaryUnitPermitted()) {
            targetAmount = target.getTargetUnit();
            achivedAmount = target.getAchievedUnit();
          } else if (viewModel.isPrimaryPackPermitted()) {
            targetAmount = target.getTargetPack();
            achivedAmount = target.getAchievedPack();
          } else if (viewModel.isPrimaryVolumePermitted()) {
            targetAmount = target.getTargetVolume();
            achivedAmount = target.getAchievedVolume();
          }
          item.setMarket(market);
          item.setProduct(product);
          item.setTarget(targetAmount);
          item.setAchievement(achivedAmount);
          MarketLevelDTO marketLevel = findMarketLevel(market);
          if (marketLevel != null) {
            item.tvMarketName.setTextColor(getResources().getColor(R.color.colorTextBlue));
            item.tvMarketName.setPaintFlags(item.tvMarketName.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            item.tvMarketName.setOnClickListener(v -> onSelectProductMarketSecond(market, v));
          }
          binding.llProductTargetList.addView(item.getRoot());
        }
      }
    }
  }

  /**
   * Function to observe product targets data (secondary).
   */
  private void observeProductTargetsThird(
      LiveData<List<MarketProductTargetAchievementDTO>> targets) {
    targets.observe(getViewLifecycleOwner(), res -> renderProductTargetsThird(res));
  }

  /**
   * Function to render product targets data.
   *
   * @param list product targets
   */
  private void renderProductTargetsThird(List<MarketProductTargetAchievementDTO> list) {
    // Secondary variant of the product renderer, using the secondary permission checks and the
    // secondary click handlers.
    binding.setProductTargetEmpty(CommonUtils.isEmptyCollectionOrNull(list));
    Stack<MarketDTO> stack = viewModel.getMarketStackDealer().getValue();
    viewModel.setProductWiseSelected(stack != null && !stack.empty());
    binding.tvProductWiseTitle.setTextColor(getResources().getColor(R.color.colorTextBlue));
    binding.tvProductWiseTitle.setPaintFlags(binding.tvProductWiseTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    binding.tvProductWiseTitle.setOnClickListener(v -> onUndoProductLevelThreeThird(v));
    binding.llProductTargetList.removeAllViews();
    if (CommonUtils.isNotEmptyCollection(list)) {
      for (MarketProductTargetAchievementDTO target : list) {
        if (target != null) {
          LayoutInflater inflater = LayoutInflater.from(context);
          ItemVelviRenBinding item =
              (ItemVelviRenBinding)
                  DataBindingUtil.inflate(
                      inflater, R.layout.market_target_list_item, null, false);
          MarketDTO market = target.getMarket();
          ProductDTO product = target.getProduct();
          Double targetAmount = null;
          Double achivedAmount = null;
          if (viewModel.isSecondaryAmountPermitted()) {
            targetAmount = target.getTargetAmount();
            achivedAmount = target.getAchievedAmount();
          } else if (viewModel.isSecondaryUnitPermitted()) {
            targetAmount = target.getTargetUnit();
            achivedAmount = target.getAchievedUnit();
          } else if (viewModel.isSecondaryPackPermitted()) {
            targetAmount = target.getTargetPack();
            achivedAmount = target.getAchievedPack();
          } else if (viewModel.isSecondaryVolumePermitted()) {
            targetAmount = target.getTargetVolume();
            achivedAmount = target.getAchievedVolume();
          }
          item.setMarket(market);
          item.setProduct(product);
          item.setTarget(targetAmount);
          item.setAchievement(achivedAmount);
          MarketLevelDTO marketLevel = findMarketLevel(market);
          if (marketLevel != null) {
            item.tvMarketName.setTextColor(getResources().getColor(R.color.colorTextBlue));
            item.tvMarketName.setPaintFlags(item.tvMarketName.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            item.tvMarketName.setOnClickListener(v -> onSelectProductMarketThird(market, v));
          }
          binding.llProductTargetList.addView(item.getRoot());
        }
      }
    }
  }

  /**
   * Function to observe level one stack.
   */
  private void observeLevelOneStack(LiveData<Stack<MarketDTO>> stack) {
    stack.observe(getViewLifecycleOwner(), res -> handleLevelOneStack(res));
  }

  /**
   * Function to handle level one stack. Does nothing.
   */
  private static void handleLevelOneStack(Stack stack) {}

  /**
   * Function to observe level two stack.
   */
  private void observeLevelTwoStack(LiveData<Stack<MarketDTO>> stack) {
    stack.observe(getViewLifecycleOwner(), res -> handleLevelTwoStack(res));
  }

  /**
   * Function to handle level two stack. Does nothing.
   */
  private static void handleLevelTwoStack(Stack stack) {}

  /**
   * Function to observe level three stack.
   */
  private void observeLevelThreeStack(LiveData<Stack<MarketDTO>> stack) {
    stack.observe(getViewLifecycleOwner(), res -> handleLevelThreeStack(res));
  }

  /**
   * Function to handle level three stack. Does nothing.
   */
  private static void handleLevelThreeStack(Stack stack) {}

  /**
   * Function to observe reload request.
   */
  private void observeReloadRequest(LiveData<Boolean> reload) {
    // A new observer also gets the current value, so a true signal set before this view existed
    // still triggers a reload.
    reload.observe(getViewLifecycleOwner(), res -> onReloadRequested(res));
  }

  /**
   * Returns new instance of {@link VelviRenFragment}.
   */
  public static VelviRenFragment newInstance(int type) {
    // The type is stored under "TYPE" in the arguments and read back by readTypeArgument once the
    // view model exists. The arguments survive fragment recreation.
    VelviRenFragment fragment = new VelviRenFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("TYPE", type);
    fragment.setArguments(bundle);
    return fragment;
  }

  private void readTypeArgument() {
    Bundle arguments = this.getArguments();
    if (arguments != null) {
      // A missing key gives 0, which matches no loader in openScreensForLevel, so nothing loads.
      // Without arguments at all, the type is never set in the view model.
      final int type = arguments.getInt("TYPE", 0);
      viewModel.setSelectedType(type);
    }
  }

  /**
   * Copies the shared filter into this fragment's view model.
   */
  private void loadInitialMarketLevel() {
    // Must run after sharedViewModel is set. The value stored here is the filter that every task
    // started by this fragment is given.
    ObservableMarketLevelFilter filter =
        (ObservableMarketLevelFilter) sharedViewModel.getFilterData().getValue();
    viewModel.setFilter(ObservableMarketLevelFilter.copy(filter));
  }

  /**
   * Looks up the {@link MarketLevelDTO} of the given market.
   */
  private MarketLevelDTO findMarketLevel(MarketDTO market) {
    MarketLevelDTO marketLevel = null;
    if (market != null) {
      // A new repository is built for each lookup, so every tappable row in a render builds its
      // own. A non-null market must carry a market level, because its id is read without a check.
      // A null market returns null.
      MarketLevelRepository repository = new MarketLevelRepository(context);
      marketLevel = repository.getById(market.getMarketLevel().getId());
    }
    return marketLevel;
  }

  private void selectMarket(MarketDTO market, int level) {
    // With no filter the tap is ignored and the stack is left as it was. Otherwise the filter gets
    // the market before the push and the reload, because the loaders hand this filter to their
    // tasks. Level is 1 for the market list, 2 for product groups and 3 for products.
    if (viewModel.getFilter() == null) return;
    viewModel.getFilter().setMarket(market);
    pushMarketToStack(market, level);
    openScreensForLevel(level);
  }

  /** View click action. */
  private void onSelectMarketFirst(MarketDTO market, View v) {
    // All three market-list tap handlers select with level 1.
    selectMarket(market, 1);
  }

  /** View click action. */
  private void onSelectMarketSecond(MarketDTO market, View v) {
    selectMarket(market, 1);
  }

  /** View click action. */
  private void onSelectMarketThird(MarketDTO market, View v) {
    selectMarket(market, 1);
  }

  /** View click action. */
  private void onSelectProductMarketFirst(MarketDTO market, View v) {
    // Product-list taps select with level 3, so only the product list reloads.
    selectMarket(market, 3);
  }

  /** View click action. */
  private void onSelectProductMarketSecond(MarketDTO market, View v) {
    selectMarket(market, 3);
  }

  /** View click action. */
  private void onSelectProductMarketThird(MarketDTO market, View v) {
    selectMarket(market, 3);
  }

  /** View click action. */
  private void onSelectGroupMarketFirst(MarketDTO market, View v) {
    // Product-group taps select with level 2, so only the product group list reloads.
    selectMarket(market, 2);
  }

  /** View click action. */
  private void onSelectGroupMarketSecond(MarketDTO market, View v) {
    selectMarket(market, 2);
  }

  /** View click action. */
  private void onSelectGroupMarketThird(MarketDTO market, View v) {
    selectMarket(market, 2);
  }

  /**
   * Pops the last selected market of the given list and reloads it with the parent market.
   *
   * @param selectedLevel list to go up in (1 = market, 2 = product group, 3 = product)
   */
  private void navigateUpLevel(Integer selectedLevel) {
    // Example: after taps on market A and then B in the market list, the stack holds A and B, and
    // B's parent is A. Undo pops B and reloads the market list with A. A second undo pops A, whose
    // parent is null, so the filter has no market and resetMarketSelection uses the user's level.
    MarketDTO child = null;
    if (CommonUtils.isIntegerEqual(selectedLevel, 1)) {
      if (viewModel.getMarketStack().getValue() != null
          && !viewModel.getMarketStack().getValue().empty()) {
        child = viewModel.getMarketStack().getValue().pop();
      }
    } else if (CommonUtils.isIntegerEqual(selectedLevel, 2)) {
      if (viewModel.getMarketStackSecondary().getValue() != null
          && !viewModel.getMarketStackSecondary().getValue().empty()) {
        child = viewModel.getMarketStackSecondary().getValue().pop();
      }
    } else if (CommonUtils.isIntegerEqual(selectedLevel, 3)) {
      if (viewModel.getMarketStackDealer().getValue() != null
          && !viewModel.getMarketStackDealer().getValue().empty()) {
        child = viewModel.getMarketStackDealer().getValue().pop();
      }
    }
    // child stays null when the list has no stack yet or its stack is empty. In that case the
    // filter is not touched and nothing reloads.
    if (viewModel.getFilter() == null || child == null) return;
    // The parent was fixed when the child was pushed. It is the market that was on top of the
    // stack at that moment, or null for the first one.
    viewModel.getFilter().setMarket(child.getParent());
    openScreensForLevel(selectedLevel);
  }

  /** Undo action. */
  private void onUndoMarketLevelOneFirst(View v) {
    // The three market-list undo handlers all go up the level 1 stack.
    navigateUpLevel(1);
  }

  /** Undo action. */
  private void onUndoMarketLevelOneSecond(View v) {
    navigateUpLevel(1);
  }

  /** Undo action. */
  private void onUndoMarketLevelOneThird(View v) {
    navigateUpLevel(1);
  }

  /** Undo action. */
  private void onUndoProductLevelThreeFirst(View v) {
    // Product-list titles go up the level 3 stack.
    navigateUpLevel(3);
  }

  /** Undo action. */
  private void onUndoProductLevelThreeSecond(View v) {
    navigateUpLevel(3);
  }

  /** Undo action. */
  private void onUndoProductLevelThreeThird(View v) {
    navigateUpLevel(3);
  }

  /** Undo action. */
  private void onUndoGroupLevelTwoFirst(View v) {
    // Product-group titles go up the level 2 stack.
    navigateUpLevel(2);
  }

  /** Undo action. */
  private void onUndoGroupLevelTwoSecond(View v) {
    navigateUpLevel(2);
  }

  /** Undo action. */
  private void onUndoGroupLevelTwoThird(View v) {
    navigateUpLevel(2);
  }

  /**
   * Loads the target lists for the given list (0 = all lists).
   */
  private void openScreensForLevel(int level) {
    // The type comes from the fragment argument. 1 loads through the primary tasks, 2 the
    // secondary tasks and 3 the dealer tasks, matching the view model setters they feed in
    // onResult.
    Integer type = (Integer) viewModel.getSelectedType().getValue();
    // Level 0 runs all three loaders and is used at start and on reload. Any level outside 0 to 3
    // loads nothing.
    if (CommonUtils.isIntegerEqual(level, 0)) {
      openRemoveScreens(type);
      openAddScreens(type);
      openEditScreens(type);
    } else if (CommonUtils.isIntegerEqual(level, 1)) {
      openRemoveScreens(type);
    } else if (CommonUtils.isIntegerEqual(level, 2)) {
      openAddScreens(type);
    } else if (CommonUtils.isIntegerEqual(level, 3)) {
      openEditScreens(type);
    }
  }

  /**
   * Loads product group wise targets for the given type.
   */
  private void openAddScreens(Integer type) {
    // The three checks are separate ifs, but type holds a single value, so at most one task
    // starts. A null type, a type outside 1 to 3, or a missing permission starts none and leaves
    // the list as it was.
    if (CommonUtils.isIntegerEqual(type, 1)) {
      if (viewModel.isProductGroupWisePrimaryPermitted()) {
        // Runs before the task gets the filter, so the filter carries the market level that
        // matches its market, or the user's level.
        resetMarketSelection();
        // The fragment is passed as listener. The result therefore arrives in onResult and is
        // matched there by this task's requestId.
        AddMarketLevelOneTask task = new AddMarketLevelOneTask(context, this);
        task.setFilter(viewModel.getFilter());
        task.fetchTargets();
      }
    }
    if (CommonUtils.isIntegerEqual(type, 2)) {
      if (viewModel.isProductGroupWiseSecondaryPermitted()) {
        resetMarketSelection();
        AddMarketLevelTwoTask task = new AddMarketLevelTwoTask(context, this);
        task.setFilter(viewModel.getFilter());
        task.fetchTargets();
      }
    }
    if (CommonUtils.isIntegerEqual(type, 3)) {
      if (viewModel.isProductGroupWiseDealerPermitted()) {
        resetMarketSelection();
        AddMarketLevelThreeTask task = new AddMarketLevelThreeTask(context, this);
        task.setFilter(viewModel.getFilter());
        task.fetchTargets();
      }
    }
  }

  /**
   * Loads product wise targets for the given type.
   */
  private void openEditScreens(Integer type) {
    // Same pattern as openAddScreens, for the product-wise lists, using the Edit tasks and the
    // product-wise permissions.
    if (CommonUtils.isIntegerEqual(type, 1)) {
      if (viewModel.isProductWisePrimaryPermitted()) {
        resetMarketSelection();
        EditMarketLevelOneTask task = new EditMarketLevelOneTask(context, this);
        task.setFilter(viewModel.getFilter());
        task.fetchTargets();
      }
    }
    if (CommonUtils.isIntegerEqual(type, 2)) {
      if (viewModel.isProductWiseSecondaryPermitted()) {
        resetMarketSelection();
        EditMarketLevelTwoTask task = new EditMarketLevelTwoTask(context, this);
        task.setFilter(viewModel.getFilter());
        task.fetchTargets();
      }
    }
    if (CommonUtils.isIntegerEqual(type, 3)) {
      if (viewModel.isProductWiseDealerPermitted()) {
        resetMarketSelection();
        EditMarketLevelThreeTask task = new EditMarketLevelThreeTask(context, this);
        task.setFilter(viewModel.getFilter());
        task.fetchTargets();
      }
    }
  }

  /**
   * Loads market wise targets for the given type.
   */
  private void openRemoveScreens(Integer type) {
    // Same pattern for the market-wise lists. onResult stores the results of these three tasks in
    // the market LiveData.
    if (CommonUtils.isIntegerEqual(type, 1)) {
      if (viewModel.isMarketWisePrimaryPermitted()) {
        resetMarketSelection();
        VelviRenListTask task = new VelviRenListTask(context, this);
        task.setFilter(viewModel.getFilter());
        task.fetchMarketTargets();
      }
    }
    if (CommonUtils.isIntegerEqual(type, 2)) {
      if (viewModel.isMarketWiseSecondaryPermitted()) {
        resetMarketSelection();
        VelviRenSummaryTask task = new VelviRenSummaryTask(context, this);
        task.setFilter(viewModel.getFilter());
        task.fetchMarketTargets();
      }
    }
    if (CommonUtils.isIntegerEqual(type, 3)) {
      if (viewModel.isMarketWiseDealerPermitted()) {
        resetMarketSelection();
        VelviRenAchievementTask task = new VelviRenAchievementTask(context, this);
        task.setFilter(viewModel.getFilter());
        task.fetchMarketTargets();
      }
    }
  }

  /**
   * Function to add market to stack.
   *
   * @param child market selected in the list
   * @param level list the market was selected in
   */
  private void pushMarketToStack(MarketDTO child, int level) {
    // A null market is ignored. Each level has its own stack, created and stored in the view model
    // on first use. The pushed market gets the current top as its parent, and navigateUpLevel
    // later puts that parent into the filter.
    if (child == null) return;
    if (CommonUtils.isIntegerEqual(level, 1)) {
      MarketDTO parent = null;
      Stack<MarketDTO> stack = viewModel.getMarketStack().getValue();
      if (stack == null) {
        stack = new Stack<>();
        viewModel.setMarketStack(stack);
      }
      if (!stack.empty()) {
        parent = stack.peek();
      }
      child.setParent(parent);
      stack.push(child);
    } else if (CommonUtils.isIntegerEqual(level, 2)) {
      MarketDTO parent = null;
      Stack<MarketDTO> stack = viewModel.getMarketStackSecondary().getValue();
      if (stack == null) {
        stack = new Stack<>();
        viewModel.setMarketStackSecondary(stack);
      }
      if (!stack.empty()) {
        parent = stack.peek();
      }
      child.setParent(parent);
      stack.push(child);
    } else if (CommonUtils.isIntegerEqual(level, 3)) {
      MarketDTO parent = null;
      Stack<MarketDTO> stack = viewModel.getMarketStackDealer().getValue();
      if (stack == null) {
        stack = new Stack<>();
        viewModel.setMarketStackDealer(stack);
      }
      if (!stack.empty()) {
        parent = stack.peek();
      }
      child.setParent(parent);
      stack.push(child);
    }
  }

  /** Sets the filter's market level from the selected market, or from the user's role. */
  private void resetMarketSelection() {
    // With a market selected, the filter's level is looked up for that market. With none, the
    // user's role level is used, which may be null. Without a filter nothing changes.
    if (viewModel.getFilter() != null) {
      if (viewModel.getFilter().getMarket() != null) {
        MarketDTO market = viewModel.getFilter().getMarket();
        viewModel.getFilter().setMarket(market);
        MarketLevelDTO marketLevel = findMarketLevel(market);
        viewModel.getFilter().setMarketLevel(marketLevel);
      } else {
        viewModel.getFilter().setMarketLevel(getUserMarketLevel());
      }
    }
  }

  /**
   * Returns market level of user.
   */
  private MarketLevelDTO getUserMarketLevel() {
    // Returns null when there is no user, the user has no role, or the role has no market level.
    MarketLevelDTO marketLevel = null;
    if (user != null
        && user.getUserRole() != null
        && user.getUserRole().getMarketLevel() != null) {
      marketLevel = user.getUserRole().getMarketLevel();
    }
    return marketLevel;
  }

  /**
   * Function triggered on reload signal.
   */
  private void onReloadRequested(Boolean reload) {
    // Only a true signal acts. False is the value this method writes back after handling, so that
    // write calls this observer again without starting a reload.
    if (reload) {
      viewModel.clearTargets();
      // The shared filter replaces this fragment's filter only for types 1 to 3. With any other
      // type the old filter stays, and no loader matches, so nothing reloads.
      if (CommonUtils.isIntegerEqual((Integer) viewModel.getSelectedType().getValue(), 1)
          || CommonUtils.isIntegerEqual((Integer) viewModel.getSelectedType().getValue(), 2)
          || CommonUtils.isIntegerEqual((Integer) viewModel.getSelectedType().getValue(), 3)) {
        ObservableMarketLevelFilter filter =
            (ObservableMarketLevelFilter) sharedViewModel.getFilterData().getValue();
        viewModel.setFilter(ObservableMarketLevelFilter.copy(filter));
      }
      // Reloads all three lists. The stacks are not touched here, but the freshly set filter
      // decides which market is loaded.
      openScreensForLevel(0);
      // Sets the shared signal back to false, so a later true is seen as a new request.
      sharedViewModel.setReloadSignal(false);
    }
  }

  protected void initUser() {
    // Must run before the first load, because resetMarketSelection uses this user's role level
    // when no market is selected. The title updates follow the user load.
    user = UserPrefs.getUser(context);
    viewModel.updateMarketTitle();
    viewModel.updateProductGroupTitle();
    viewModel.updateProductTitle();
  }

  @Override
  public void onResult(Result result) {
    // A null result is dropped.
    if (result == null) return;
    try {
      // Results are routed by request code to one of nine setters, and a code that matches none is
      // ignored. Every branch then clears the filter's market and level, so the next load starts
      // without them unless a tap or undo sets a market again.
      if (CommonUtils.isIntegerEqual(result.getCode(), VelviRenListTask.requestId)) {
        // Message data is treated as failure. Throwing jumps to the catch, so the view model's
        // list and the filter are left as they were.
        if (result.getData() instanceof Message) {
          throw new Exception();
        }
        List<VelviRenAchievementDTO> marketTargets =
            (List<VelviRenAchievementDTO>) result.getData();
        // Setting this LiveData makes the primary market renderer redraw the market list.
        viewModel.setMarketTargets(marketTargets);
        if (viewModel.getFilter() != null) {
          viewModel.getFilter().setMarketLevel(null);
          viewModel.getFilter().setMarket(null);
        }
      } else if (CommonUtils.isIntegerEqual(result.getCode(), VelviRenSummaryTask.requestId)) {
        if (result.getData() instanceof Message) {
          throw new Exception();
        }
        List<VelviRenAchievementDTO> marketTargets =
            (List<VelviRenAchievementDTO>) result.getData();
        // The secondary market list goes through the same steps.
        viewModel.setMarketTargetsSecondary(marketTargets);
        if (viewModel.getFilter() != null) {
          viewModel.getFilter().setMarketLevel(null);
          viewModel.getFilter().setMarket(null);
        }
      } else if (CommonUtils.isIntegerEqual(
          result.getCode(), VelviRenAchievementTask.requestId)) {
        if (result.getData() instanceof Message) {
          throw new Exception();
        }
        List<VelviRenAchievementDTO> marketTargets =
            (List<VelviRenAchievementDTO>) result.getData();
        // The dealer market list goes through the same steps.
        viewModel.setMarketTargetsDealer(marketTargets);
        if (viewModel.getFilter() != null) {
          viewModel.getFilter().setMarketLevel(null);
          viewModel.getFilter().setMarket(null);
        }
      } else if (CommonUtils.isIntegerEqual(result.getCode(), AddMarketLevelOneTask.requestId)) {
        if (result.getData() instanceof Message) {
          throw new Exception();
        }
        List<MarketProductGroupTargetAchievementDTO> marketTargets =
            (List<MarketProductGroupTargetAchievementDTO>) result.getData();
        // The product group lists follow the same steps: the type 1 result is handled here, and
        // types 2 and 3 below.
        viewModel.setProductGroupTargets(marketTargets);
        if (viewModel.getFilter() != null) {
          viewModel.getFilter().setMarketLevel(null);
          viewModel.getFilter().setMarket(null);
        }
      } else if (CommonUtils.isIntegerEqual(result.getCode(), AddMarketLevelTwoTask.requestId)) {
        if (result.getData() instanceof Message) {
          throw new Exception();
        }
        List<MarketProductGroupTargetAchievementDTO> marketTargets =
            (List<MarketProductGroupTargetAchievementDTO>) result.getData();
        viewModel.setProductGroupTargetsSecondary(marketTargets);
        if (viewModel.getFilter() != null) {
          viewModel.getFilter().setMarketLevel(null);
          viewModel.getFilter().setMarket(null);
        }
      } else if (CommonUtils.isIntegerEqual(result.getCode(), AddMarketLevelThreeTask.requestId)) {
        if (result.getData() instanceof Message) {
          throw new Exception();
        }
        List<MarketProductGroupTargetAchievementDTO> marketTargets =
            (List<MarketProductGroupTargetAchievementDTO>) result.getData();
        viewModel.setProductGroupTargetsDealer(marketTargets);
        if (viewModel.getFilter() != null) {
          viewModel.getFilter().setMarketLevel(null);
          viewModel.getFilter().setMarket(null);
        }
      } else if (CommonUtils.isIntegerEqual(result.getCode(), EditMarketLevelOneTask.requestId)) {
        if (result.getData() instanceof Message) {
          throw new Exception();
        }
        List<MarketProductTargetAchievementDTO> marketTargets =
            (List<MarketProductTargetAchievementDTO>) result.getData();
        // The product lists follow the same steps: the type 1 result is handled here, and types 2
        // and 3 below.
        viewModel.setProductTargets(marketTargets);
        if (viewModel.getFilter() != null) {
          viewModel.getFilter().setMarketLevel(null);
          viewModel.getFilter().setMarket(null);
        }
      } else if (CommonUtils.isIntegerEqual(result.getCode(), EditMarketLevelTwoTask.requestId)) {
        if (result.getData() instanceof Message) {
          throw new Exception();
        }
        List<MarketProductTargetAchievementDTO> marketTargets =
            (List<MarketProductTargetAchievementDTO>) result.getData();
        viewModel.setProductTargetsSecondary(marketTargets);
        if (viewModel.getFilter() != null) {
          viewModel.getFilter().setMarketLevel(null);
          viewModel.getFilter().setMarket(null);
        }
      } else if (CommonUtils.isIntegerEqual(result.getCode(), EditMarketLevelThreeTask.requestId)) {
        if (result.getData() instanceof Message) {
          throw new Exception();
        }
        List<MarketProductTargetAchievementDTO> marketTargets =
            (List<MarketProductTargetAchievementDTO>) result.getData();
        viewModel.setProductTargetsDealer(marketTargets);
        if (viewModel.getFilter() != null) {
          viewModel.getFilter().setMarketLevel(null);
          viewModel.getFilter().setMarket(null);
        }
      }
    } catch (Exception ex) {
      // Failures are only printed. Nothing is shown to the user and the view keeps its current
      // rows.
      ex.printStackTrace();
    }
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The fragment-scoped model survives configuration changes along with this fragment. The
    // activity-scoped one is shared with other fragments of the same activity.
    viewModel = new ViewModelProvider(this).get(VelviRenViewModel.class);
    sharedViewModel = new ViewModelProvider(requireActivity()).get(TargetTabsViewModel.class);
    binding.setViewModel(viewModel);
    binding.setTargetTabsViewModel(sharedViewModel);
    // Order matters here. The type and the user must be set before the filter is loaded and the
    // loads start, because the loaders read the type, the filter and the user's level.
    readTypeArgument();
    initUser();
    // All three lists show as empty until a result arrives.
    binding.setVelviRenEmpty(true);
    binding.setProductGroupTargetEmpty(true);
    binding.setProductTargetEmpty(true);
    loadInitialMarketLevel();
    // Loads every list once before the observers attach. Results come back through onResult, pass
    // into the view model's LiveData, and are drawn by the observers added on the next line.
    openScreensForLevel(0);
    // Observers attach after the loads start. LiveData delivers any value already stored, so a
    // result that came back early is still drawn.
    observeViewModel();
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // Kept for building the tasks, the repository and the row views.
    this.context = context;
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Inflated through data binding. The binding must exist before onActivityCreated sets its
    // variables.
    binding =
        (FragmentVelviRenBinding)
            DataBindingUtil.inflate(
                inflater, R.layout.market_target_fragment, container, false);
    // Lets LiveData bound in the layout update the views while this fragment is active.
    binding.setLifecycleOwner(this);
    return binding.getRoot();
  }

  @Override
  public void onResume() {
    super.onResume();
  }
}
