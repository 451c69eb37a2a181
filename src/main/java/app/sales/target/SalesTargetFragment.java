/*
 * Shows target-versus-achieved rows for one of seven analysis types, chosen by the "TYPE"
 * argument. onActivityCreated sets up a fragment-scoped view model and an activity-scoped shared
 * one. showDetailScreen then starts a background task picked by the type and the enabled flag, and
 * each task reports back through onResult, which matches the result code and stores the list in
 * the view model. LiveData observers pass each list to the view model and rebuild the llRoot
 * container with one inflated row per non-null item. For markets, pushMarket and popMarket keep a
 * stack of parents so a tapped market can be drilled into and backed out of.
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
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import app.salestarget.SalesTargetListTask;
import app.salestarget.SalesTargetProductBrandListTask;
import app.salestarget.SalesTargetProductGroupListTask;
import app.salestarget.SalesTargetProductLineListTask;
import app.salestarget.SalesTargetProductTypeListTask;

import app.target.SalesTargetPresenter;
import user.target.UserTargetTask;
import app.usertarget.UserTargetLoadTask;
import producttarget.UserProductTargetListTask;
import misctarget.ProductSalesTargetListTask;

import app.common.CommonUtils;
import app.common.UiHelper;
import app.core.UserPrefs;
import databinding.SalesTargetFragmentBinding;
import databinding.TargetListItemBinding;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.report.filter.ObservableMarketLevelFilter;
import app.sites.dao.MarketLevelRepository;

import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.MarketLevelDTO;
import com.dalveno.generic.dto.MiscSalesTargetAchievementDTO;
import com.dalveno.generic.dto.ProductSalesTargetDTO;
import com.dalveno.generic.dto.SalesTargetDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.dto.UserMiscTargetDTO;
import com.dalveno.generic.dto.UserProductTargetDTO;
import com.dalveno.generic.dto.UserTargetDTO;
import com.dalveno.linnex.R;

import enums.MiscellaneousType;

import java.util.List;
import java.util.Stack;

/**
 * Display sales target
 */

public class SalesTargetFragment extends Fragment implements ResultListener {

    /**
     * Set in onAttach and used to inflate rows, build tasks, open the market level repository and
     * read the stored user, so none of those steps work before attach.
     */
    private Context context;
    /**
     * Created in onCreateView; every render method clears and refills its llRoot container and
     * sets its loading variable.
     */
    private SalesTargetFragmentBinding binding;
    /**
     * Read from UserPrefs in onActivityCreated and only used by defaultMarketLevel; when null, the
     * default market level is null.
     */
    private UserDTO user;

    /**
     * Scoped to this fragment: holds the analysis type, this fragment's filter, the primary and
     * quantity flags, all result lists and both market stacks.
     */
    private SalesTargetViewModel2 viewModel;
    /**
     * Scoped to the host activity, so every fragment of that activity sees the same filter and
     * reload signal.
     */
    private TargetTabsViewModel sharedViewModel;

    /**
     * The type is stored under "TYPE" and read back by readTypeArgument. A missing argument
     * becomes 0, which matches no branch in showDetailScreen, so nothing is loaded.
     */
    public static SalesTargetFragment newInstance(int type) {
        SalesTargetFragment frg = new SalesTargetFragment();
        Bundle args = new Bundle();
        args.putInt("TYPE", type);
        frg.setArguments(args);
        return frg;
    }

    /**
     * attachToParent is false because the fragment manager adds the returned root to the container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.sales_target_fragment, container, false);
        // Needed so binding expressions bound to the two view models' LiveData update while the
        // fragment is alive.
        binding.setLifecycleOwner(this);
        return binding.getRoot();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept because tasks, inflaters and repositories created later all need a Context.
        this.context = context;
    }

    /**
     * Order matters: both view models must exist before readTypeArgument writes the type, and the
     * type must be set before showDetailScreen picks a branch. showDetailScreen runs before
     * applyCurrentTarget, so a first type 1 or 3 request sends whatever filter the view model
     * already holds. Observers are attached last; LiveData then delivers any value it already
     * holds once the view starts, so enabled holding a value triggers onRefreshRequested once.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(SalesTargetViewModel2.class);
        sharedViewModel = new ViewModelProvider(requireActivity()).get(TargetTabsViewModel.class);
        binding.setTourPlan(viewModel);
        binding.setTourPlanDetail(sharedViewModel);
        readTypeArgument();
        loadUser();
        // Rows are absent until the first result arrives; each render later sets loading to
        // whether its list is null or empty.
        binding.setLoading(true);
        showDetailScreen();
        applyCurrentTarget();
        observeViewModel();
    }

    /**
     * Dispatches on the analysis type. Types 1 to 3 choose one of two tasks by the enabled flag,
     * and any enabled value that isBooleanTrue rejects takes the second task. Types 4 to 7 always
     * start one fixed task. Every task reports to onResult, which fills the LiveData that the
     * matching renderer observes. For example, type 3 with enabled true runs openMarketSalesForm,
     * whose result fills the misc sales targets rendered by renderMiscTargets.
     */
    private void showDetailScreen() {
        Integer type = viewModel.getAnalysisType().getValue();
        Boolean enabled = viewModel.enabled.getValue();
        if (CommonUtils.isIntegerEqual(type, 1)) {
            if (CommonUtils.isBooleanTrue(enabled)) {
                openMarketSalesDetail();
            } else {
                loadUserTargets();
            }
        } else if (CommonUtils.isIntegerEqual(type, 2)) {
            if (CommonUtils.isBooleanTrue(enabled)) {
                loadProductSalesTargets();
            } else {
                loadUserProductTargets();
            }
        } else if (CommonUtils.isIntegerEqual(type, 3)) {
            if (CommonUtils.isBooleanTrue(enabled)) {
                openMarketSalesForm();
            } else {
                loadUserMiscTargets();
            }
        } else if (CommonUtils.isIntegerEqual(type, 4)) {
            loadProductLineTargets();
        } else if (CommonUtils.isIntegerEqual(type, 5)) {
            loadProductGroupTargets();
        } else if (CommonUtils.isIntegerEqual(type, 6)) {
            loadProductTypeTargets();
        } else if (CommonUtils.isIntegerEqual(type, 7)) {
            loadProductBrandTargets();
        }
    }

    /**
     * The fragment's filter is set from ObservableMarketLevelFilter.copy of the shared filter.
     * Types 1 and 3 read and change the view model's filter while drilling into markets. The other
     * types hand the shared filter straight to their tasks.
     */
    private void applyCurrentTarget() {
        ObservableMarketLevelFilter filter = sharedViewModel.getFilterData().getValue();
        viewModel.setFilter(ObservableMarketLevelFilter.copy(filter));
    }

    /**
     * Each observer is tied to the view lifecycle owner, so it is dropped when the view is
     * destroyed and re-added by the next onActivityCreated. The misc list getters pair with
     * renderers as follows: detail goes to the line renderer, trend to group, rank to type and
     * summary to brand. The two market stacks are observed by empty handlers.
     */
    private void observeViewModel() {
        observeSalesTargets(viewModel.getSalesTargets());
        observeUserTargets(viewModel.getUserTargets());
        observeProductSalesTargets(viewModel.getProductSalesTargets());
        observeUserProductTargets(viewModel.getUserProductTargets());
        observeMiscTargets(viewModel.getMiscSalesTargets());
        observeUserMiscTargets(viewModel.getUserMiscTargets());
        observeQuantityMode(viewModel.getPrimaryFlag());
        observeAmountMode(viewModel.getQuantityFlag());
        observeRefreshFlag(viewModel.enabled);
        observeLoadingFlag(sharedViewModel.getReloadSignal());
        observeMiscLineTargets(viewModel.getMiscSalesDetail());
        observeMiscGroupTargets(viewModel.getMiscSalesTrend());
        observeMiscTypeTargets(viewModel.getMiscSalesRank());
        observeMiscBrand(viewModel.getMiscSalesSummary());
        observeParentStack(viewModel.getMarkets());
        observeMarketStack(viewModel.getMarketHistory());
    }

    /**
     * Like the wrappers below, this binds one LiveData to a handler that forwards the list to the
     * view model and then redraws the rows.
     */
    private void observeSalesTargets(LiveData<List<SalesTargetDTO>> data) {
        data.observe(getViewLifecycleOwner(), this::observeSalesList);
    }

    private void observeUserTargets(LiveData<List<UserTargetDTO>> data) {
        data.observe(getViewLifecycleOwner(), this::observeUserSalesList);
    }

    private void observeProductSalesTargets(LiveData<List<ProductSalesTargetDTO>> data) {
        data.observe(getViewLifecycleOwner(), this::observeProductSalesList);
    }

    private void observeUserProductTargets(LiveData<List<UserProductTargetDTO>> data) {
        data.observe(getViewLifecycleOwner(), this::observeUserProductList);
    }

    private void observeMiscTargets(LiveData<List<MiscSalesTargetAchievementDTO>> data) {
        data.observe(getViewLifecycleOwner(), this::observeMiscAll);
    }

    /**
     * Misc targets come from SalesTargetListTask, started only for type 3 with enabled true. Their
     * rows carry market links that drill down through onMiscMarketClicked.
     */
    private void observeMiscAll(List<MiscSalesTargetAchievementDTO> list) {
        viewModel.loadMiscSummary(list);
        renderMiscTargets(list);
    }

    private void observeMiscBrand(LiveData<List<MiscSalesTargetAchievementDTO>> data) {
        data.observe(getViewLifecycleOwner(), this::observeMiscBrandTargets);
    }

    /**
     * Brand results from SalesTargetProductBrandListTask (type 7) arrive here through the misc
     * summary LiveData.
     */
    private void observeMiscBrandTargets(List<MiscSalesTargetAchievementDTO> list) {
        viewModel.loadMiscDetail(list);
        renderMiscBrandTargets(list);
    }

    private void observeMiscGroupTargets(LiveData<List<MiscSalesTargetAchievementDTO>> data) {
        data.observe(getViewLifecycleOwner(), this::observeMiscGroupList);
    }

    /**
     * Group results from SalesTargetProductGroupListTask (type 5) arrive here through the misc
     * trend LiveData.
     */
    private void observeMiscGroupList(List<MiscSalesTargetAchievementDTO> list) {
        viewModel.loadMiscTrend(list);
        renderMiscGroupTargets(list);
    }

    private void observeMiscLineTargets(LiveData<List<MiscSalesTargetAchievementDTO>> data) {
        data.observe(getViewLifecycleOwner(), this::observeMiscLineList);
    }

    /**
     * Line results from SalesTargetProductLineListTask (type 4) arrive here through the misc
     * detail LiveData.
     */
    private void observeMiscLineList(List<MiscSalesTargetAchievementDTO> list) {
        viewModel.loadMiscRank(list);
        renderMiscLineTargets(list);
    }

    private void observeMiscTypeTargets(LiveData<List<MiscSalesTargetAchievementDTO>> data) {
        data.observe(getViewLifecycleOwner(), this::observeMiscTypeList);
    }

    /**
     * Type results from SalesTargetProductTypeListTask (type 6) arrive here through the misc rank
     * LiveData.
     */
    private void observeMiscTypeList(List<MiscSalesTargetAchievementDTO> list) {
        viewModel.loadMiscSales(list);
        renderMiscTypeTargets(list);
    }

    private void observeUserMiscTargets(LiveData<List<UserMiscTargetDTO>> data) {
        data.observe(getViewLifecycleOwner(), this::observeUserMiscList);
    }

    /**
     * Bound to the primary flag. In this class, flag changes only rebuild the title; rows read
     * both flags only when they are rendered.
     */
    private void observeQuantityMode(LiveData<Boolean> data) {
        data.observe(getViewLifecycleOwner(), this::onQuantityModeChanged);
    }

    /**
     * Bound to the quantity flag, with the same title-only effect as the primary flag observer.
     */
    private void observeAmountMode(LiveData<Boolean> data) {
        data.observe(getViewLifecycleOwner(), this::onAmountModeChanged);
    }

    /**
     * The enabled flag decides which task showDetailScreen starts for types 1 to 3, so each change
     * clears the data and reloads.
     */
    private void observeRefreshFlag(MutableLiveData<Boolean> data) {
        data.observe(getViewLifecycleOwner(), this::onRefreshRequested);
    }

    /**
     * The shared reload signal lets another fragment of the activity ask this one to refetch with
     * the current shared filter.
     */
    private void observeLoadingFlag(LiveData<Boolean> data) {
        data.observe(getViewLifecycleOwner(), this::onReloadRequested);
    }

    /**
     * Static method references to empty handlers: a market stack change does no UI work here.
     */
    private void observeMarketStack(LiveData<Stack<MarketDTO>> data) {
        data.observe(getViewLifecycleOwner(), SalesTargetFragment::onMarketStackChanged);
    }

    private void observeParentStack(LiveData<Stack<MarketDTO>> data) {
        data.observe(getViewLifecycleOwner(), SalesTargetFragment::onParentStackChanged);
    }

    /**
     * Each list handler below passes the list to the view model before the renderer rebuilds the
     * rows.
     */
    private void observeUserSalesList(List<UserTargetDTO> list) {
        viewModel.loadUser(list);
        renderUserTargets(list);
    }

    private void observeSalesList(List<SalesTargetDTO> list) {
        viewModel.loadSales(list);
        renderSalesTargets(list);
    }

    private void observeUserProductList(List<UserProductTargetDTO> list) {
        viewModel.loadUserProduct(list);
        renderUserProductTargets(list);
    }

    private void observeProductSalesList(List<ProductSalesTargetDTO> list) {
        viewModel.loadProductSales(list);
        renderProductSalesTargets(list);
    }

    private void observeUserMiscList(List<UserMiscTargetDTO> list) {
        viewModel.loadUserMisc(list);
        renderUserMiscTargets(list);
    }

    /**
     * The flag value is ignored, so any emission, true or false, clears the lists and starts a
     * fresh request for the branch that now applies.
     */
    private void onRefreshRequested(Boolean flag) {
        viewModel.clearData();
        showDetailScreen();
    }

    private void onQuantityModeChanged(Boolean flag) {
        viewModel.buildTitle();
    }

    private void onAmountModeChanged(Boolean flag) {
        viewModel.buildTitle();
    }

    /**
     * Acts only on true, and the signal must not carry null, because if (flag) unboxes it. Types 1
     * and 3 reset the fragment's filter from the shared one, which drops any drilled-into market.
     * Resetting the signal to false makes this observer run again with false, which does nothing,
     * and stops the same true from reloading a second time.
     */
    private void onReloadRequested(Boolean flag) {
        if (flag) {
            viewModel.clearData();
            if (CommonUtils.isIntegerEqual(viewModel.getAnalysisType().getValue(), 1)
                    || CommonUtils.isIntegerEqual(viewModel.getAnalysisType().getValue(), 3)) {
                ObservableMarketLevelFilter filter = sharedViewModel.getFilterData().getValue();
                viewModel.setFilter(ObservableMarketLevelFilter.copy(filter));
            }
            showDetailScreen();
            sharedViewModel.setReloadSignal(false);
        }
    }

    /**
     * Type 1 rows. The chart is shown only while the markets stack holds at least one drilled
     * market. The title is styled as a link that pops one level. Values follow the primary flag:
     * true gives the primary amounts and false the secondary; null leaves both target and achieved
     * null. The quantity flag is not consulted here. Each market name is a link that drills into
     * that market.
     */
    private void renderSalesTargets(List<SalesTargetDTO> list) {
        binding.setLoading(CommonUtils.isEmptyCollectionOrNull(list));
        Stack<MarketDTO> marketStack = viewModel.getMarkets().getValue();
        viewModel.setChartVisible(marketStack != null && !marketStack.empty());
        binding.llRoot.removeAllViews();
        binding.tvTitle.setTextColor(getResources().getColor(R.color.colorTextBlue));
        binding.tvTitle.setPaintFlags(binding.tvTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        binding.tvTitle.setOnClickListener(this::onBackClicked);
        if (CommonUtils.isNotEmptyCollection(list)) {
            for (SalesTargetDTO obj : list) {
                if (obj != null) {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    TargetListItemBinding b = DataBindingUtil.inflate(inflater, R.layout.target_list_item, null, false);
                    b.setMarket(obj.getMarket());
                    Double target = null;
                    Double achieved = null;
                    if (CommonUtils.isBooleanTrue(viewModel.getPrimaryFlag().getValue())) {
                        target = obj.getPrimaryTargetAmount();
                        achieved = obj.getPrimaryAchievedAmount();
                    } else if (CommonUtils.isBooleanFalse(viewModel.getPrimaryFlag().getValue())) {
                        target = obj.getSecondaryTargetAmount();
                        achieved = obj.getSecondaryAchievedAmount();
                    }
                    b.setTarget(target);
                    b.setAchieved(achieved);
                    b.tvMarket.setTextColor(getResources().getColor(R.color.colorTextBlue));
                    b.tvMarket.setPaintFlags(b.tvMarket.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    b.tvMarket.setOnClickListener(vw -> onSalesMarketClicked(obj, vw));
                    binding.llRoot.addView(b.getRoot());
                }
            }
        }
    }

    /**
     * Rows for type 1 with enabled not true: amounts only, picked by the primary flag as in
     * renderSalesTargets, with no market, title or click handling.
     */
    private void renderUserTargets(List<UserTargetDTO> list) {
        binding.setLoading(CommonUtils.isEmptyCollectionOrNull(list));

        binding.llRoot.removeAllViews();
        if (CommonUtils.isNotEmptyCollection(list)) {
            for (UserTargetDTO obj : list) {
                if (obj != null) {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    TargetListItemBinding b = DataBindingUtil.inflate(inflater, R.layout.target_list_item, null, false);
                    Double target = null;
                    Double achieved = null;
                    if (CommonUtils.isBooleanTrue(viewModel.getPrimaryFlag().getValue())) {
                        target = obj.getPrimaryTargetAmount();
                        achieved = obj.getPrimaryAchievedAmount();
                    } else if (CommonUtils.isBooleanFalse(viewModel.getPrimaryFlag().getValue())) {
                        target = obj.getSecondaryTargetAmount();
                        achieved = obj.getSecondaryAchievedAmount();
                    }
                    b.setTarget(target);
                    b.setAchieved(achieved);
                    binding.llRoot.addView(b.getRoot());
                }
            }
        }
    }

    /**
     * Each row shows market and product. Values come from a four-way choice: the primary flag
     * picks primary or secondary, and the quantity flag picks quantity when it isBooleanTrue and
     * amount otherwise, including when it is null. For example, primary true and quantity false
     * gives the primary target amount and primary achieved amount. A null primary flag leaves both
     * values null.
     */
    private void renderProductSalesTargets(List<ProductSalesTargetDTO> list) {
        binding.setLoading(CommonUtils.isEmptyCollectionOrNull(list));

        binding.llRoot.removeAllViews();
        if (CommonUtils.isNotEmptyCollection(list)) {
            for (ProductSalesTargetDTO obj : list) {
                if (obj != null) {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    TargetListItemBinding b = DataBindingUtil.inflate(inflater, R.layout.target_list_item, null, false);
                    b.setMarket(obj.getMarket());
                    b.setProduct(obj.getProduct());
                    Double target = null;
                    Double achieved = null;
                    if (CommonUtils.isBooleanTrue(viewModel.getPrimaryFlag().getValue())) {
                        if (CommonUtils.isBooleanTrue(viewModel.getQuantityFlag().getValue())) {
                            target = obj.getPrimaryTargetQuantity();
                            achieved = obj.getPrimaryAchievedQuantity();
                        } else {
                            target = obj.getPrimaryTargetAmount();
                            achieved = obj.getPrimaryAchievedAmount();
                        }
                    } else if (CommonUtils.isBooleanFalse(viewModel.getPrimaryFlag().getValue())) {
                        if (CommonUtils.isBooleanTrue(viewModel.getQuantityFlag().getValue())) {
                            target = obj.getSecondaryTargetQuantity();
                            achieved = obj.getSecondaryAchievedQuantity();
                        } else {
                            target = obj.getSecondaryTargetAmount();
                            achieved = obj.getSecondaryAchievedAmount();
                        }
                    }
                    b.setTarget(target);
                    b.setAchieved(achieved);
                    binding.llRoot.addView(b.getRoot());
                }
            }
        }
    }

    /**
     * Same four-way value choice as renderProductSalesTargets, but each row shows only the
     * product.
     */
    private void renderUserProductTargets(List<UserProductTargetDTO> list) {
        binding.setLoading(CommonUtils.isEmptyCollectionOrNull(list));

        binding.llRoot.removeAllViews();
        if (CommonUtils.isNotEmptyCollection(list)) {
            for (UserProductTargetDTO obj : list) {
                if (obj != null) {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    TargetListItemBinding b = DataBindingUtil.inflate(inflater, R.layout.target_list_item, null, false);
                    b.setProduct(obj.getProduct());
                    Double target = null;
                    Double achieved = null;
                    if (CommonUtils.isBooleanTrue(viewModel.getPrimaryFlag().getValue())) {
                        if (CommonUtils.isBooleanTrue(viewModel.getQuantityFlag().getValue())) {
                            target = obj.getPrimaryTargetQuantity();
                            achieved = obj.getPrimaryAchievedQuantity();
                        } else {
                            target = obj.getPrimaryTargetAmount();
                            achieved = obj.getPrimaryAchievedAmount();
                        }
                    } else if (CommonUtils.isBooleanFalse(viewModel.getPrimaryFlag().getValue())) {
                        if (CommonUtils.isBooleanTrue(viewModel.getQuantityFlag().getValue())) {
                            target = obj.getSecondaryTargetQuantity();
                            achieved = obj.getSecondaryAchievedQuantity();
                        } else {
                            target = obj.getSecondaryTargetAmount();
                            achieved = obj.getSecondaryAchievedAmount();
                        }
                    }
                    b.setTarget(target);
                    b.setAchieved(achieved);
                    binding.llRoot.addView(b.getRoot());
                }
            }
        }
    }

    /**
     * The row title is "<display name>: <name>". The name comes from the field that matches the
     * misc type: product group, type, brand or line. For example, a PRODUCT_BRAND row whose brand
     * name is "Acme" gets the brand type's display name, then ": Acme". When the name is null,
     * UiHelper.nonEmptyOrDummy supplies the text. A blank misc type, or one findByName does not
     * resolve, leaves the title an empty string.
     */
    private void renderUserMiscTargets(List<UserMiscTargetDTO> list) {
        binding.setLoading(CommonUtils.isEmptyCollectionOrNull(list));
        binding.llRoot.removeAllViews();
        if (CommonUtils.isNotEmptyCollection(list)) {
            for (UserMiscTargetDTO obj : list) {
                if (obj != null) {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    TargetListItemBinding b = DataBindingUtil.inflate(inflater, R.layout.target_list_item, null, false);
                    String title = "";
                    String miscType = obj.getMiscType();
                    String name = null;
                    if (CommonUtils.isMatchingName(miscType, MiscellaneousType.PRODUCT_GROUP.name())) {
                        name = obj.getProductGroup() != null ? obj.getProductGroup().getName() : null;
                    } else if (CommonUtils.isMatchingName(miscType, MiscellaneousType.PRODUCT_TYPE.name())) {
                        name = obj.getProductType() != null ? obj.getProductType().getProductTypeName() : null;
                    } else if (CommonUtils.isMatchingName(miscType, MiscellaneousType.PRODUCT_BRAND.name())) {
                        name = obj.getProductBrand() != null ? obj.getProductBrand().getName() : null;
                    } else if (CommonUtils.isMatchingName(miscType, MiscellaneousType.PRODUCT_LINE.name())) {
                        name = obj.getProductLine() != null ? obj.getProductLine().getName() : null;
                    }
                    if (CommonUtils.isValidText(miscType)) {
                        MiscellaneousType type = MiscellaneousType.findByName(miscType);
                        if (type != null) {
                            title = String.format("%s: %s", type.getDisplayName(), UiHelper.nonEmptyOrDummy(context, name));
                        }
                    }
                    b.setTitle(title);
                    Double target = null;
                    Double achieved = null;
                    if (CommonUtils.isBooleanTrue(viewModel.getPrimaryFlag().getValue())) {
                        if (CommonUtils.isBooleanTrue(viewModel.getQuantityFlag().getValue())) {
                            target = obj.getPrimaryTargetQuantity();
                            achieved = obj.getPrimaryAchievedQuantity();
                        } else {
                            target = obj.getPrimaryTargetAmount();
                            achieved = obj.getPrimaryAchievedAmount();
                        }
                    } else if (CommonUtils.isBooleanFalse(viewModel.getPrimaryFlag().getValue())) {
                        if (CommonUtils.isBooleanTrue(viewModel.getQuantityFlag().getValue())) {
                            target = obj.getSecondaryTargetQuantity();
                            achieved = obj.getSecondaryAchievedQuantity();
                        } else {
                            target = obj.getSecondaryTargetAmount();
                            achieved = obj.getSecondaryAchievedAmount();
                        }
                    }
                    b.setTarget(target);
                    b.setAchieved(achieved);
                    binding.llRoot.addView(b.getRoot());
                }
            }
        }
    }

    /**
     * Type 3 rows. The chart is shown from the market history stack rather than the markets stack.
     * Titles are built as in renderUserMiscTargets, and each market name is a link that drills
     * down through onMiscMarketClicked.
     */
    private void renderMiscTargets(List<MiscSalesTargetAchievementDTO> list) {
        binding.setLoading(CommonUtils.isEmptyCollectionOrNull(list));
        Stack<MarketDTO> marketStack = viewModel.getMarketHistory().getValue();
        viewModel.setChartVisible(marketStack != null && !marketStack.empty());
        binding.llRoot.removeAllViews();
        if (CommonUtils.isNotEmptyCollection(list)) {
            for (MiscSalesTargetAchievementDTO obj : list) {
                if (obj != null) {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    TargetListItemBinding b = DataBindingUtil.inflate(inflater, R.layout.target_list_item, null, false);
                    b.setMarket(obj.getMarket());
                    String title = "";
                    String miscType = obj.getMiscellaneousType();
                    String name = null;
                    if (CommonUtils.isMatchingName(miscType, MiscellaneousType.PRODUCT_GROUP.name())) {
                        name = obj.getProductGroup() != null ? obj.getProductGroup().getName() : null;
                    } else if (CommonUtils.isMatchingName(miscType, MiscellaneousType.PRODUCT_TYPE.name())) {
                        name = obj.getProductType() != null ? obj.getProductType().getProductTypeName() : null;
                    } else if (CommonUtils.isMatchingName(miscType, MiscellaneousType.PRODUCT_BRAND.name())) {
                        name = obj.getProductBrand() != null ? obj.getProductBrand().getName() : null;
                    } else if (CommonUtils.isMatchingName(miscType, MiscellaneousType.PRODUCT_LINE.name())) {
                        name = obj.getProductLine() != null ? obj.getProductLine().getName() : null;
                    }
                    if (CommonUtils.isValidText(miscType)) {
                        MiscellaneousType type = MiscellaneousType.findByName(miscType);
                        if (type != null) {
                            title = String.format("%s: %s", type.getDisplayName(), UiHelper.nonEmptyOrDummy(context, name));
                        }
                    }
                    b.setTitle(title);
                    Double target = null;
                    Double achieved = null;
                    if (CommonUtils.isBooleanTrue(viewModel.getPrimaryFlag().getValue())) {
                        if (CommonUtils.isBooleanTrue(viewModel.getQuantityFlag().getValue())) {
                            target = obj.getPrimaryTargetQuantity();
                            achieved = obj.getPrimaryAchievedQuantity();
                        } else {
                            target = obj.getPrimaryTargetAmount();
                            achieved = obj.getPrimaryAchievedAmount();
                        }
                    } else if (CommonUtils.isBooleanFalse(viewModel.getPrimaryFlag().getValue())) {
                        if (CommonUtils.isBooleanTrue(viewModel.getQuantityFlag().getValue())) {
                            target = obj.getSecondaryTargetQuantity();
                            achieved = obj.getSecondaryAchievedQuantity();
                        } else {
                            target = obj.getSecondaryTargetAmount();
                            achieved = obj.getSecondaryAchievedAmount();
                        }
                    }
                    b.setTarget(target);
                    b.setAchieved(achieved);
                    b.tvMarket.setTextColor(getResources().getColor(R.color.colorTextBlue));
                    b.tvMarket.setPaintFlags(b.tvMarket.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    b.tvMarket.setOnClickListener(vw -> onMiscMarketClicked(obj, vw));
                    binding.llRoot.addView(b.getRoot());
                }
            }
        }
    }

    /**
     * Market is cleared on every row. The title is the brand name only when the row's misc type
     * matches PRODUCT_BRAND and a brand is present; otherwise it is null rather than empty.
     */
    private void renderMiscBrandTargets(List<MiscSalesTargetAchievementDTO> list) {
        binding.setLoading(CommonUtils.isEmptyCollectionOrNull(list));

        binding.llRoot.removeAllViews();
        if (CommonUtils.isNotEmptyCollection(list)) {
            for (MiscSalesTargetAchievementDTO obj : list) {
                if (obj != null) {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    TargetListItemBinding b = DataBindingUtil.inflate(inflater, R.layout.target_list_item, null, false);
                    b.setMarket(null);
                    String title = null;
                    String miscType = obj.getMiscellaneousType();
                    String name = null;
                    if (CommonUtils.isMatchingName(miscType, MiscellaneousType.PRODUCT_BRAND.name())) {
                        name = obj.getProductBrand() != null ? obj.getProductBrand().getName() : null;
                    }
                    if (name != null) {
                        title = name;
                    }
                    b.setTitle(title);
                    Double target = null;
                    Double achieved = null;
                    if (CommonUtils.isBooleanTrue(viewModel.getPrimaryFlag().getValue())) {
                        if (CommonUtils.isBooleanTrue(viewModel.getQuantityFlag().getValue())) {
                            target = obj.getPrimaryTargetQuantity();
                            achieved = obj.getPrimaryAchievedQuantity();
                        } else {
                            target = obj.getPrimaryTargetAmount();
                            achieved = obj.getPrimaryAchievedAmount();
                        }
                    } else if (CommonUtils.isBooleanFalse(viewModel.getPrimaryFlag().getValue())) {
                        if (CommonUtils.isBooleanTrue(viewModel.getQuantityFlag().getValue())) {
                            target = obj.getSecondaryTargetQuantity();
                            achieved = obj.getSecondaryAchievedQuantity();
                        } else {
                            target = obj.getSecondaryTargetAmount();
                            achieved = obj.getSecondaryAchievedAmount();
                        }
                    }
                    b.setTarget(target);
                    b.setAchieved(achieved);
                    binding.llRoot.addView(b.getRoot());
                }
            }
        }
    }

    /**
     * Same pattern as renderMiscBrandTargets, keyed on PRODUCT_GROUP and the product group's name.
     */
    private void renderMiscGroupTargets(List<MiscSalesTargetAchievementDTO> list) {
        binding.setLoading(CommonUtils.isEmptyCollectionOrNull(list));
        binding.llRoot.removeAllViews();
        if (CommonUtils.isNotEmptyCollection(list)) {
            for (MiscSalesTargetAchievementDTO obj : list) {
                if (obj != null) {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    TargetListItemBinding b = DataBindingUtil.inflate(inflater, R.layout.target_list_item, null, false);
                    b.setMarket(null);
                    String title = null;
                    String miscType = obj.getMiscellaneousType();
                    String name = null;
                    if (CommonUtils.isMatchingName(miscType, MiscellaneousType.PRODUCT_GROUP.name())) {
                        name = obj.getProductGroup() != null ? obj.getProductGroup().getName() : null;
                    }
                    if (name != null) {
                        title = name;
                    }
                    b.setTitle(title);
                    Double target = null;
                    Double achieved = null;
                    if (CommonUtils.isBooleanTrue(viewModel.getPrimaryFlag().getValue())) {
                        if (CommonUtils.isBooleanTrue(viewModel.getQuantityFlag().getValue())) {
                            target = obj.getPrimaryTargetQuantity();
                            achieved = obj.getPrimaryAchievedQuantity();
                        } else {
                            target = obj.getPrimaryTargetAmount();
                            achieved = obj.getPrimaryAchievedAmount();
                        }
                    } else if (CommonUtils.isBooleanFalse(viewModel.getPrimaryFlag().getValue())) {
                        if (CommonUtils.isBooleanTrue(viewModel.getQuantityFlag().getValue())) {
                            target = obj.getSecondaryTargetQuantity();
                            achieved = obj.getSecondaryAchievedQuantity();
                        } else {
                            target = obj.getSecondaryTargetAmount();
                            achieved = obj.getSecondaryAchievedAmount();
                        }
                    }
                    b.setTarget(target);
                    b.setAchieved(achieved);
                    binding.llRoot.addView(b.getRoot());
                }
            }
        }
    }

    /**
     * Same pattern as renderMiscBrandTargets, keyed on PRODUCT_LINE and the product line's name.
     */
    private void renderMiscLineTargets(List<MiscSalesTargetAchievementDTO> lineList) {
        binding.setLoading(CommonUtils.isEmptyCollectionOrNull(lineList));
        binding.llRoot.removeAllViews();
        if (CommonUtils.isNotEmptyCollection(lineList)) {
            for (MiscSalesTargetAchievementDTO obj : lineList) {
                if (obj != null) {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    TargetListItemBinding b = DataBindingUtil.inflate(inflater, R.layout.target_list_item, null, false);
                    b.setMarket(null);
                    String title = null;
                    String miscType = obj.getMiscellaneousType();
                    String name = null;
                    if (CommonUtils.isMatchingName(miscType, MiscellaneousType.PRODUCT_LINE.name())) {
                        name = obj.getProductLine() != null ? obj.getProductLine().getName() : null;
                    }
                    if (name != null) {
                        title = name;
                    }
                    b.setTitle(title);
                    Double target = null;
                    Double achieved = null;
                    if (CommonUtils.isBooleanTrue(viewModel.getPrimaryFlag().getValue())) {
                        if (CommonUtils.isBooleanTrue(viewModel.getQuantityFlag().getValue())) {
                            target = obj.getPrimaryTargetQuantity();
                            achieved = obj.getPrimaryAchievedQuantity();
                        } else {
                            target = obj.getPrimaryTargetAmount();
                            achieved = obj.getPrimaryAchievedAmount();
                        }
                    } else if (CommonUtils.isBooleanFalse(viewModel.getPrimaryFlag().getValue())) {
                        if (CommonUtils.isBooleanTrue(viewModel.getQuantityFlag().getValue())) {
                            target = obj.getSecondaryTargetQuantity();
                            achieved = obj.getSecondaryAchievedQuantity();
                        } else {
                            target = obj.getSecondaryTargetAmount();
                            achieved = obj.getSecondaryAchievedAmount();
                        }
                    }
                    b.setTarget(target);
                    b.setAchieved(achieved);
                    binding.llRoot.addView(b.getRoot());
                }
            }
        }
    }

    /**
     * Same pattern as renderMiscBrandTargets, keyed on PRODUCT_TYPE and the product type name.
     */
    private void renderMiscTypeTargets(List<MiscSalesTargetAchievementDTO> list) {
        binding.setLoading(CommonUtils.isEmptyCollectionOrNull(list));

        binding.llRoot.removeAllViews();
        if (CommonUtils.isNotEmptyCollection(list)) {
            for (MiscSalesTargetAchievementDTO obj : list) {
                if (obj != null) {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    TargetListItemBinding b = DataBindingUtil.inflate(inflater, R.layout.target_list_item, null, false);
                    b.setMarket(null);
                    String title = null;
                    String miscType = obj.getMiscellaneousType();
                    String name = null;
                    if (CommonUtils.isMatchingName(miscType, MiscellaneousType.PRODUCT_TYPE.name())) {
                        name = obj.getProductType() != null ? obj.getProductType().getProductTypeName() : null;
                    }
                    if (name != null) {
                        title = name;
                    }
                    b.setTitle(title);
                    Double target = null;
                    Double achieved = null;
                    if (CommonUtils.isBooleanTrue(viewModel.getPrimaryFlag().getValue())) {
                        if (CommonUtils.isBooleanTrue(viewModel.getQuantityFlag().getValue())) {
                            target = obj.getPrimaryTargetQuantity();
                            achieved = obj.getPrimaryAchievedQuantity();
                        } else {
                            target = obj.getPrimaryTargetAmount();
                            achieved = obj.getPrimaryAchievedAmount();
                        }
                    } else if (CommonUtils.isBooleanFalse(viewModel.getPrimaryFlag().getValue())) {
                        if (CommonUtils.isBooleanTrue(viewModel.getQuantityFlag().getValue())) {
                            target = obj.getSecondaryTargetQuantity();
                            achieved = obj.getSecondaryAchievedQuantity();
                        } else {
                            target = obj.getSecondaryTargetAmount();
                            achieved = obj.getSecondaryAchievedAmount();
                        }
                    }
                    b.setTarget(target);
                    b.setAchieved(achieved);
                    binding.llRoot.addView(b.getRoot());
                }
            }
        }
    }

    /**
     * Links the tapped market to the current top of the stack so popMarket can return to it. Type
     * 1 uses the markets stack and type 3 the market history stack; other types push nothing. For
     * example, with [A] on the stack, pushing B sets B's parent to A and leaves [A, B]. The DTO
     * itself is changed by setParent.
     */
    private void pushMarket(MarketDTO market) {
        if (market == null) {
            return;
        }
        Integer type = viewModel.getAnalysisType().getValue();
        if (CommonUtils.isIntegerEqual(type, 1)) {
            Stack<MarketDTO> stack = viewModel.getMarkets().getValue();
            // A new stack is registered through the setter. Later pushes change the held object
            // without setting a new value, so observers are not notified of them.
            if (stack == null) {
                stack = new Stack<>();
                viewModel.setMarkets(stack);
            }
            MarketDTO parent = null;
            if (!stack.empty()) {
                parent = stack.peek();
            }
            market.setParent(parent);
            stack.push(market);
        } else if (CommonUtils.isIntegerEqual(type, 3)) {
            Stack<MarketDTO> stack = viewModel.getMarketHistory().getValue();
            if (stack == null) {
                stack = new Stack<>();
                viewModel.setMarketHistory(stack);
            }
            MarketDTO parent = null;
            if (!stack.empty()) {
                parent = stack.peek();
            }
            market.setParent(parent);
            stack.push(market);
        }
    }

    /**
     * Without arguments the analysis type is left as the view model already has it.
     */
    private void readTypeArgument() {
        Bundle b = getArguments();
        if (b != null) {
            int type = b.getInt("TYPE", 0);
            viewModel.setAnalysisType(type);
        }
    }

    /**
     * Must run before showDetailScreen for type 1 or 3, because defaultMarketLevel reads this
     * user.
     */
    protected void loadUser() {
        this.user = UserPrefs.getUser(context);
    }

    /**
     * Routes each task result by its code, and the first matching code wins. When the data is a
     * Message, the thrown exception is caught and printed and the view model is left unchanged, so
     * the previous rows and loading state stay. The casts are unchecked: a list with other element
     * types passes here and fails only where its items are used.
     */
    @Override
    public void onResult(Result result) {
        if (result == null) return;
        if (CommonUtils.isIntegerEqual(result.getCode(), SalesTargetPresenter.requestTag)) {
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                // Clearing market and level after a type 1 load means the filter holds no market
                // until the next tap or pop sets one again.
                List<SalesTargetDTO> list = (List<SalesTargetDTO>) result.getData();
                viewModel.setSalesTargets(list);
                if (viewModel.getFilter() != null) {
                    viewModel.getFilter().setMarketLevel(null);
                    viewModel.getFilter().setMarket(null);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (CommonUtils.isIntegerEqual(result.getCode(), UserTargetLoadTask.requestId)) {
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                List<UserTargetDTO> list = (List<UserTargetDTO>) result.getData();
                viewModel.setUserTargets(list);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (CommonUtils.isIntegerEqual(result.getCode(), UserProductTargetListTask.requestCode)) {
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                List<ProductSalesTargetDTO> list = (List<ProductSalesTargetDTO>) result.getData();
                viewModel.setProductSalesTargets(list);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (CommonUtils.isIntegerEqual(result.getCode(), UserTargetTask.taskId)) {
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                List<UserProductTargetDTO> list = (List<UserProductTargetDTO>) result.getData();
                viewModel.setUserProductTargets(list);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (CommonUtils.isIntegerEqual(result.getCode(), SalesTargetListTask.requestCode)) {
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                List<MiscSalesTargetAchievementDTO> list = (List<MiscSalesTargetAchievementDTO>) result.getData();
                viewModel.setMiscSalesTargets(list);
                if (viewModel.getFilter() != null) {
                    viewModel.getFilter().setMarketLevel(null);
                    viewModel.getFilter().setMarket(null);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (CommonUtils.isIntegerEqual(result.getCode(), ProductSalesTargetListTask.requestCode)) {
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                List<UserMiscTargetDTO> list = (List<UserMiscTargetDTO>) result.getData();
                viewModel.setUserMiscTargets(list);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (CommonUtils.isIntegerEqual(result.getCode(), SalesTargetProductLineListTask.requestCode)) {
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                List<MiscSalesTargetAchievementDTO> list = (List<MiscSalesTargetAchievementDTO>) result.getData();
                viewModel.setMiscSalesDetail(list);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (CommonUtils.isIntegerEqual(result.getCode(), SalesTargetProductGroupListTask.requestCode)) {
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                List<MiscSalesTargetAchievementDTO> list = (List<MiscSalesTargetAchievementDTO>) result.getData();
                viewModel.setMiscSalesTrend(list);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (CommonUtils.isIntegerEqual(result.getCode(), SalesTargetProductTypeListTask.requestCode)) {
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                List<MiscSalesTargetAchievementDTO> list = (List<MiscSalesTargetAchievementDTO>) result.getData();
                viewModel.setMiscSalesRank(list);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (CommonUtils.isIntegerEqual(result.getCode(), SalesTargetProductBrandListTask.requestCode)) {
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                List<MiscSalesTargetAchievementDTO> list = (List<MiscSalesTargetAchievementDTO>) result.getData();
                viewModel.setMiscSalesSummary(list);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Set only on the title by renderSalesTargets; each tap backs out one market level.
     */
    private void onBackClicked(View vw) {
        popMarket();
    }

    private void onSalesMarketClicked(SalesTargetDTO obj, View vw) {
        selectMarket(obj.getMarket());
    }

    /**
     * Ignored when the view model holds no filter, so nothing is pushed or reloaded. The market is
     * set on the filter before showDetailScreen, so the request can look up that market's level.
     */
    private void selectMarket(MarketDTO market) {
        if (viewModel.getFilter() != null) {
            viewModel.getFilter().setMarket(market);
            pushMarket(market);
            showDetailScreen();
        }
    }

    private static void onMarketStackChanged(Stack<MarketDTO> stack) {

    }

    /**
     * Only types 1 and 3 keep a stack. Popping B from [A, B] sets the filter market to B's parent
     * A and reloads A. Popping A from [A] sets the market to null, so the reload falls back to
     * defaultMarketLevel. On an empty stack nothing is popped and nothing reloads.
     */
    private void popMarket() {
        Integer type = viewModel.getAnalysisType().getValue();
        MarketDTO market = null;
        if (CommonUtils.isIntegerEqual(type, 1)) {
            if (viewModel.getMarkets().getValue() != null && !viewModel.getMarkets().getValue().empty()) {
                market = viewModel.getMarkets().getValue().pop();
            }
        } else if (CommonUtils.isIntegerEqual(type, 3)) {
            if (viewModel.getMarketHistory().getValue() != null && !viewModel.getMarketHistory().getValue().empty()) {
                market = viewModel.getMarketHistory().getValue().pop();
            }
        } else {
            return;
        }
        if (viewModel.getFilter() != null) {
            if (market != null) {
                viewModel.getFilter().setMarket(market.getParent());
                showDetailScreen();
            }
        }
    }

    private static void onParentStackChanged(Stack<MarketDTO> stack) {

    }

    private void onMiscMarketClicked(MiscSalesTargetAchievementDTO obj, View vw) {
        selectMarket(obj.getMarket());
    }

    /**
     * Starts the type 3 fetch of misc targets. With a market on the filter, the level comes from
     * that market through marketLevelFor; without one, the user's role level is used. A null
     * filter is still passed to the task.
     */
    private void openMarketSalesForm() {
        SalesTargetListTask task = new SalesTargetListTask(context, this);
        if (viewModel.getFilter() != null) {
            if (viewModel.getFilter().getMarket() != null) {
                MarketDTO market = viewModel.getFilter().getMarket();
                viewModel.getFilter().setMarket(market);
                MarketLevelDTO level = marketLevelFor(market);
                viewModel.getFilter().setMarketLevel(level);
            } else {
                viewModel.getFilter().setMarketLevel(defaultMarketLevel());
            }
        }
        task.setFilter(viewModel.getFilter());
        task.fetchList();
    }

    /**
     * Returns null when the user, its role or the role's market level is missing.
     */
    private MarketLevelDTO defaultMarketLevel() {
        if (this.user != null && this.user.getUserRole() != null && this.user.getUserRole().getMarketLevel() != null) {
            return this.user.getUserRole().getMarketLevel();
        } else {
            return null;
        }
    }

    /**
     * Type 7 fetch. Like the loaders below, it passes the shared filter itself, so drill-down
     * state in the fragment's filter does not apply, and it reports back to onResult.
     */
    private void loadProductBrandTargets() {
        SalesTargetProductBrandListTask task = new SalesTargetProductBrandListTask(context, this);
        ObservableMarketLevelFilter filter = sharedViewModel.getFilterData().getValue();
        task.setFilter(filter);
        task.fetchList();
    }

    private void loadProductGroupTargets() {
        SalesTargetProductGroupListTask task = new SalesTargetProductGroupListTask(context, this);
        ObservableMarketLevelFilter filter = sharedViewModel.getFilterData().getValue();
        task.setFilter(filter);
        task.fetchList();
    }

    private void loadProductLineTargets() {
        SalesTargetProductLineListTask task = new SalesTargetProductLineListTask(context, this);
        ObservableMarketLevelFilter filter = sharedViewModel.getFilterData().getValue();
        task.setFilter(filter);
        task.fetchList();
    }

    private void loadProductSalesTargets() {
        UserProductTargetListTask task = new UserProductTargetListTask(context, this);
        ObservableMarketLevelFilter filter = sharedViewModel.getFilterData().getValue();
        task.setFilter(filter);
        task.fetchList();
    }

    private void loadProductTypeTargets() {
        SalesTargetProductTypeListTask task = new SalesTargetProductTypeListTask(context, this);
        ObservableMarketLevelFilter filter = sharedViewModel.getFilterData().getValue();
        task.setFilter(filter);
        task.fetchList();
    }

    /**
     * Type 3 with enabled not true; its result code fills the user misc targets in onResult.
     */
    private void loadUserMiscTargets() {
        ProductSalesTargetListTask task = new ProductSalesTargetListTask(context, this);
        ObservableMarketLevelFilter filter = sharedViewModel.getFilterData().getValue();
        task.setFilter(filter);
        task.fetchList();
    }

    /**
     * Type 2 with enabled not true. This task is started with load() rather than fetchList().
     */
    private void loadUserProductTargets() {
        UserTargetTask task = new UserTargetTask(context, this);
        ObservableMarketLevelFilter filter = sharedViewModel.getFilterData().getValue();
        task.setFilter(filter);
        task.load();
    }

    /**
     * Type 1 with enabled not true; the result fills the user targets.
     */
    private void loadUserTargets() {
        UserTargetLoadTask task = new UserTargetLoadTask(context, this);
        ObservableMarketLevelFilter filter = sharedViewModel.getFilterData().getValue();
        task.setFilter(filter);
        task.loadUserTargets();
    }

    /**
     * Type 1 fetch through SalesTargetPresenter, with the same market level rule as
     * openMarketSalesForm.
     */
    private void openMarketSalesDetail() {
        SalesTargetPresenter task = new SalesTargetPresenter(context, this);
        if (viewModel.getFilter() != null) {
            if (viewModel.getFilter().getMarket() != null) {
                MarketDTO market = viewModel.getFilter().getMarket();
                viewModel.getFilter().setMarket(market);
                MarketLevelDTO level = marketLevelFor(market);
                viewModel.getFilter().setMarketLevel(level);
            } else {
                viewModel.getFilter().setMarketLevel(defaultMarketLevel());
            }
        }
        task.setFilter(viewModel.getFilter());
        task.fetchSalesTargets();
    }

    /**
     * Opens a new repository on each call. The market's own market level must be non-null, because
     * its id is read directly. A null market, or no match in the repository, gives null.
     */
    @Nullable
    private MarketLevelDTO marketLevelFor(MarketDTO market) {
        if (market != null) {
            MarketLevelRepository mRepo = new MarketLevelRepository(context);
            return mRepo.findById(market.getMarketLevel().getId());
        } else {
            return null;
        }
    }

}
