/*
 * Shows a preview dialog for an order held in an activity-scoped OrderPreviewViewModel. It lists
 * the order's non-deleted detail rows in the right container and its order-level and item-level
 * offers in the left container. It writes the total volume, the total quantity and a
 * single-product flag back to the model. onAttach keeps the context, and onCreateView inflates the
 * binding and gets analytics. onActivityCreated then fetches the shared model, reloads discount
 * settings, wires the buttons and observers, and fills both containers once. Confirm sets the
 * model's visible flag before dismissing, while cancel only dismisses.
 */
package app.order2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.dalveno.generic.dto.GalriMexDTO;
import com.dalveno.generic.dto.OrderBaseDTO;
import com.dalveno.generic.dto.OrderDetailsBaseDTO;
import com.dalveno.generic.dto.OrderOfferDTO;
import com.dalveno.generic.dto.PrimaryOrderDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.RetailerToGalriMexDTO;
import com.dalveno.generic.dto.SecondaryOrderDTO;
import com.dalveno.linnex.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.common.CommonUtils;
import app.core.OrderNotificationHelper;
import app.core.ProductHelper;
import app.dashboard2.ButtonPairBinding;
import app.dashboard2.CampaignItemBinding;
import app.dashboard2.OrderDetailItemBinding;
import app.enums.QuantityType;

import java.util.ArrayList;
import java.util.List;

public class OrderPreviewDialogFragment extends DialogFragment {

	private ButtonPairBinding binding;
	private OrderPreviewViewModel viewModel;
	private Context context;
	private FirebaseAnalytics analytics;

	/**
	 * Resolves the quantity-type display name for a product from the current dealer and
	 * distributor flags. It returns null when QuantityType.findByName finds no match. updateTotals
	 * uses these names to decide whether all rows share one quantity type.
	 */
	private String getProductDisplayName(ProductDTO product) {
		QuantityType quantityType = QuantityType.findByName(
				ProductHelper.getOrderQuantityType(product, CommonUtils.isBooleanTrue(viewModel.getDealerFlag().getValue()), CommonUtils.isBooleanTrue(viewModel.getDistributorFlag().getValue())));
		if (quantityType != null) {
			return quantityType.getDisplayName();
		} else {
			return null;
		}
	}

	private void closeDialog() {
		dismiss();
	}

	private void confirmAndClose() {
		// The flag is set before dismiss so the shared model records the confirmation. The cancel
		// path never touches this flag.
		viewModel.setVisibleFlag(true);
		dismiss();
	}

	private void bindListeners() {
		binding.cancelButton.setOnClickListener(this::onCancelClicked);
		binding.confirmButton.setOnClickListener(this::onConfirmClicked);
	}

	private void onCancelClicked(View view) {
		closeDialog();
	}

	private void onConfirmClicked(View view) {
		confirmAndClose();
	}

	private void onDistributorChanged(Boolean isDistributorOrder) {
		// The dealer and distributor flags choose which setting keys loadDiscountSettings reads,
		// so a change to either flag re-reads all of them.
		viewModel.loadDiscountSettings(context);
	}

	public static OrderPreviewDialogFragment newInstance() {
		return new OrderPreviewDialogFragment();
	}

	private void populateCampaigns() {
		// Clearing first keeps a repeated call from stacking duplicate rows.
		binding.leftContainer.removeAllViews();
		OrderBaseDTO order = viewModel.getOrder().getValue();
		// Order-level offers go first and item-level offers follow, in one list. A null order
		// leaves the list empty and nothing is added. Null entries are skipped below.
		List<OrderOfferDTO> offerList = new ArrayList<>();
		if (order != null && CommonUtils.isNotEmptyCollection(order.getOrderOfferList())) {
			offerList.addAll(order.getOrderOfferList());
		}
		if (order != null && CommonUtils.isNotEmptyCollection(order.getItemOfferList())) {
			offerList.addAll(order.getItemOfferList());
		}
		if (CommonUtils.isNotEmptyCollection(offerList)) {
			for (OrderOfferDTO offer : offerList) {
				if (offer == null) {
					continue;
				}
				// Inflated with no parent and without attaching, so the row is added to the
				// container explicitly on the next lines.
				CampaignItemBinding campaignItemBinding = DataBindingUtil.inflate(
						LayoutInflater.from(context), R.layout.order_details_campaign_list_item, null, false);
				campaignItemBinding.setOffer(offer);
				binding.leftContainer.addView(campaignItemBinding.getRoot());
			}
		}
	}

	/**
	 * The flag pair picks the detail list: distributor and dealer use GalriMexDTO, distributor
	 * only uses RetailerToGalriMexDTO, dealer only uses PrimaryOrderDTO, and neither uses
	 * SecondaryOrderDTO. If the order is a different type, nothing is shown.
	 */
	private void populateOrderDetails() {
		// Cleared first so that repeated calls, or an order whose type does not match, leave no
		// stale rows.
		binding.rightContainer.removeAllViews();
		OrderBaseDTO order = viewModel.getOrder().getValue();
		if (order == null) return;

		List<? extends OrderDetailsBaseDTO> orderDetails = null;
		if (CommonUtils.isBooleanTrue(viewModel.getDistributorFlag().getValue())) {
			if (CommonUtils.isBooleanTrue(viewModel.getDealerFlag().getValue())) {
				orderDetails = (order instanceof GalriMexDTO) ? ((GalriMexDTO) order).getGalriMexDetailList() : null;
			} else {
				orderDetails = (order instanceof RetailerToGalriMexDTO) ? ((RetailerToGalriMexDTO) order).getRetailerToGalriMexDetailList() : null;
			}
		} else {
			if (CommonUtils.isBooleanTrue(viewModel.getDealerFlag().getValue())) {
				orderDetails = (order instanceof PrimaryOrderDTO) ? ((PrimaryOrderDTO) order).getPrimaryOrderDetailList() : null;
			} else {
				orderDetails = (order instanceof SecondaryOrderDTO) ? ((SecondaryOrderDTO) order).getSecondaryOrderDetailList() : null;
			}
		}

		// Null here means the order's runtime type did not match the flag pair, or its detail
		// getter returned null.
		if (orderDetails == null) return;

		if (CommonUtils.isNotEmptyCollection(orderDetails)) {
			// Sums only rows that are rendered and have a non-null volume. For example, volumes
			// 2.5, null and 1.5 give 4.0.
			Double totalVolume = 0.0;
			for (OrderDetailsBaseDTO od : orderDetails) {
				// Skips null rows and rows whose deleted flag fails isBooleanNotTrue, so only rows
				// not marked deleted are shown and counted.
				if (od == null || !CommonUtils.isBooleanNotTrue(od.getDeleted())) {
					continue;
				}
				OrderDetailItemBinding orderDetailItemBinding = DataBindingUtil.inflate(
						LayoutInflater.from(context), R.layout.order_details_list_item, null, false);
				orderDetailItemBinding.setDetail(od);
				orderDetailItemBinding.setModel(viewModel);
				if (od.getVolume() != null) {
					totalVolume += od.getVolume();
				}
				binding.rightContainer.addView(orderDetailItemBinding.getRoot());
			}
			// Reached only for a non-empty list. The volume is stored first, and updateTotals then
			// derives quantity and the single-product flag from the same list.
			viewModel.setTotalVolume(totalVolume);
			updateTotals(orderDetails);
		}
	}

	private void populateAll() {
		// Details and campaigns fill separate containers, so each can be rebuilt independently.
		populateOrderDetails();
		populateCampaigns();
	}

	// Sums the quantities and checks whether every item shares the first item's quantity type
	private void updateTotals(List<? extends OrderDetailsBaseDTO> orderDetails) {
		if (CommonUtils.isEmptyCollectionOrNull(orderDetails)) {
			return;
		}
		double totalQuantity = 0.0;
		boolean isSingleProduct = true;
		String firstProductName = null;
		// The baseline name comes from element 0 even if that row is marked deleted. A null first
		// row leaves the baseline null.
		OrderDetailsBaseDTO firstOrderDetail = orderDetails.get(0);
		if (firstOrderDetail != null) {
			firstProductName = getProductDisplayName(firstOrderDetail.getProduct());
		}
		for (OrderDetailsBaseDTO od : orderDetails) {
			if (od == null || !CommonUtils.isBooleanNotTrue(od.getDeleted())) {
				continue;
			}
			String productName = getProductDisplayName(od.getProduct());
			totalQuantity += OrderNotificationHelper.getOrderQuantity(od);
			// The first row whose name differs from the baseline clears the flag and ends the
			// loop.
			if (!CommonUtils.isMatchingName(productName, firstProductName)) {
				isSingleProduct = false;
				break;
			}
		}
		viewModel.setSingleProductFlag(isSingleProduct);
		viewModel.setTotalAmount(totalQuantity);
	}

	/**************************************
	 *  OBSERVERS
	 *************************************/

	private void observeViewModel() {
		// Each observer is bound to the view lifecycle owner, so it stops receiving updates once
		// the dialog's view is destroyed.
		observeDealer(viewModel.getDealerFlag());
		observeDistributor(viewModel.getDistributorFlag());
		observeOrder(viewModel.getOrder());
	}

	private void observeDistributor(LiveData<Boolean> distributorFlag) {
		distributorFlag.observe(getViewLifecycleOwner(), this::onDistributorChanged);
	}

	private void observeDealer(LiveData<Boolean> dealerFlag) {
		dealerFlag.observe(getViewLifecycleOwner(), this::onDealerChanged);
	}

	private void onDealerChanged(Boolean isGalriMex) {
		viewModel.loadDiscountSettings(context);
	}

	private void observeOrder(LiveData<OrderBaseDTO> orderLiveData) {
		// Each order emission goes to applyOrderDetails, which fills the transport and delivery
		// fields. It does not rebuild the detail or campaign rows.
		orderLiveData.observe(getViewLifecycleOwner(), viewModel::applyOrderDetails);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Scoping to the activity returns the same instance that other screens in the activity
		// filled with flags and an order. The binding already exists from onCreateView.
		viewModel = new ViewModelProvider(requireActivity()).get(OrderPreviewViewModel.class);
		binding.setModel(viewModel);
		// The model's constructor loaded settings before any flags were set, so they are reloaded
		// here with the current flags.
		viewModel.loadDiscountSettings(context);
		bindListeners();
		observeViewModel();
		populateAll();
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		// Stored for inflating rows, creating analytics and reading settings. onCreateView depends
		// on it being set first.
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = DataBindingUtil.inflate(inflater, R.layout.order_preview_dialog_fragment, container, false);
		analytics = FirebaseAnalytics.getInstance(context);
		// Without a lifecycle owner, LiveData used in the layout's binding expressions would not
		// update the views.
		binding.setLifecycleOwner(this);
		return binding.getRoot();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Logs a screen_view event with this class as the screen class each time the dialog
		// resumes.
		Bundle eventParams = new Bundle();
		eventParams.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "OrderPreviewDialogFragment");
		analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, eventParams);
	}
}
