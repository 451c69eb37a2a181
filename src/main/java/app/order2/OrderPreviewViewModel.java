/*
 * Holds the order-preview state shared across an activity: the dealer and distributor flags that
 * select the order kind, the order itself, display fields bound through ObservableField, and
 * totals and flags written back by the dialog. loadDiscountSettings maps the flag pair to setting
 * keys and caches four booleans exposed by the is*Enabled getters. The constructor calls it once
 * before any flag is set, so callers re-invoke it after the flags change. applyOrderDetails copies
 * transport and delivery data from primary orders, and resetState clears the flags, the order and
 * the permission flags.
 */
package app.order2;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dalveno.generic.dto.OrderBaseDTO;
import com.dalveno.generic.dto.PrimaryOrderDTO;
import com.dalveno.generic.dto.TransportModeDTO;

import app.common.CommonUtils;
import app.common.DateUtils;
import app.core.SettingsPrefs;
import app.enums.SettingKey;

public class OrderPreviewViewModel extends AndroidViewModel {
	/**
	 * Together with distributorFlag this picks one of four order kinds. A null value counts as not
	 * true wherever it is read through CommonUtils.isBooleanTrue.
	 */
	private final MutableLiveData<Boolean> dealerFlag;
	private final MutableLiveData<Boolean> distributorFlag;
	private final MutableLiveData<OrderBaseDTO> order;
	/**
	 * ObservableField values are read by data binding directly, with no lifecycle owner needed.
	 */
	private final ObservableField<String> transportModeName;
	private final ObservableField<Double> transportCost;
	private final ObservableField<String> deliveryDate;
	private final ObservableField<Double> totalAmount;
	private final ObservableField<Double> totalVolume;
	private final MutableLiveData<Boolean> singleProductFlag;
	private final MutableLiveData<Boolean> discountAllowed;
	private final MutableLiveData<Boolean> adjustmentAllowed;
	private final MutableLiveData<Boolean> visibleFlag;
	/**
	 * Cached setting values that change only when loadDiscountSettings runs.
	 */
	private boolean discountEnabled;
	private boolean transportModeEnabled;
	private boolean adjustmentEnabled;
	private boolean additionalDiscountEnabled;

	public OrderPreviewViewModel(@NonNull Application application) {
		super(application);
		this.dealerFlag = new MutableLiveData<>();
		this.distributorFlag = new MutableLiveData<>();
		this.order = new MutableLiveData<>();
		this.transportModeName = new ObservableField<>();
		this.transportCost = new ObservableField<>();
		this.deliveryDate = new ObservableField<>();
		this.totalAmount = new ObservableField<>();
		this.totalVolume = new ObservableField<>();
		this.singleProductFlag = new MutableLiveData<>();
		this.discountAllowed = new MutableLiveData<>();
		this.adjustmentAllowed = new MutableLiveData<>();
		this.visibleFlag = new MutableLiveData<>();
		// Both flags are still null here, so this load uses the neither-flag keys, such as the
		// customer discount and the secondary-order keys.
		loadDiscountSettings(application.getApplicationContext());
	}

	/**************************************
	 *  SETTERS
	 *************************************/

	public void setDeliveryDate(String deliveryDate) {
		this.deliveryDate.set(deliveryDate);
	}

	public void setDistributorFlag(Boolean isDistributorOrder) {
		this.distributorFlag.setValue(isDistributorOrder);
	}

	public void setDealerFlag(Boolean isGalriMex) {
		this.dealerFlag.setValue(isGalriMex);
	}

	public void setOrder(OrderBaseDTO order) {
		// postValue delivers on the main thread later, unlike the setValue setters.
		// getOrder().getValue() right after this call may still return the previous order.
		this.order.postValue(order);
	}

	public void setDiscountAllowed(Boolean isAllowed) {
		discountAllowed.setValue(isAllowed);
	}

	public void setSingleProductFlag(Boolean isSingleProduct) {
		singleProductFlag.setValue(isSingleProduct);
	}

	public void setAdjustmentAllowed(Boolean isAllowed) {
		adjustmentAllowed.setValue(isAllowed);
	}

	public void setTotalAmount(Double totalAmount) {
		this.totalAmount.set(totalAmount);
	}

	public void setTotalVolume(Double totalVolume) {
		this.totalVolume.set(totalVolume);
	}

	public void setTransportCost(Double cost) {
		this.transportCost.set(cost);
	}

	public void setTransportModeName(String transportModeName) {
		this.transportModeName.set(transportModeName);
	}

	public void setVisibleFlag(Boolean isVisible) {
		this.visibleFlag.setValue(isVisible);
	}

	/**************************************
	 *  GETTERS
	 *************************************/

	public LiveData<Boolean> getVisibleFlag() {
		return visibleFlag;
	}

	/**
	 * Returns the same field instance every time, so bound views see later set calls.
	 */
	public ObservableField<String> getDeliveryDate2() {
		return deliveryDate;
	}

	public LiveData<Boolean> getDistributorFlag() {
		return distributorFlag;
	}

	public LiveData<Boolean> getDealerFlag() {
		return dealerFlag;
	}

	public LiveData<OrderBaseDTO> getOrder() {
		return order;
	}

	public LiveData<Boolean> getDiscountAllowed() {
		return discountAllowed;
	}

	public LiveData<Boolean> getSingleProductFlag() {
		return singleProductFlag;
	}

	public LiveData<Boolean> getAdjustmentAllowed() {
		return adjustmentAllowed;
	}

	public ObservableField<Double> getTotalAmount() {
		return totalAmount;
	}

	public ObservableField<Double> getTotalVolume() {
		return totalVolume;
	}

	public ObservableField<Double> getTransportCost2() {
		return transportCost;
	}

	public ObservableField<String> getTransportModeName() {
		return transportModeName;
	}

	public void loadDiscountSettings(Context context) {
		// Mapping: distributor and dealer give the dealer discount, distributor only gives the
		// customer discount, dealer only gives the distributor discount, and neither gives the
		// customer discount. For example, dealer true and distributor null select
		// SET_DISCOUNT_FOR_DISTRIBUTOR_IN_PERCENTAGE.
		SettingKey key = CommonUtils.isBooleanTrue(distributorFlag.getValue()) ?
				(CommonUtils.isBooleanTrue(dealerFlag.getValue()) ? SettingKey.SET_DISCOUNT_FOR_DEALER_IN_PERCENTAGE : SettingKey.SET_DISCOUNT_FOR_CUSTOMER_IN_PERCENTAGE) :
				(CommonUtils.isBooleanTrue(dealerFlag.getValue()) ? SettingKey.SET_DISCOUNT_FOR_DISTRIBUTOR_IN_PERCENTAGE : SettingKey.SET_DISCOUNT_FOR_CUSTOMER_IN_PERCENTAGE);
		discountEnabled = SettingsPrefs.getBooleanSetting(context, key);

		// Same shape as above: the two-flag pair chooses among the dealer, retailer-to-dealer,
		// primary and secondary order keys.
		key = CommonUtils.isBooleanTrue(distributorFlag.getValue()) ?
				(CommonUtils.isBooleanTrue(dealerFlag.getValue()) ? SettingKey.APPLY_ADDITIONAL_DISCOUNT_ON_DEALER_ORDER : SettingKey.APPLY_ADDITIONAL_DISCOUNT_ON_RETAILER_TO_DEALER_ORDER) :
				(CommonUtils.isBooleanTrue(dealerFlag.getValue()) ? SettingKey.APPLY_ADDITIONAL_DISCOUNT_ON_PRIMARY_ORDER : SettingKey.APPLY_ADDITIONAL_DISCOUNT_ON_SECONDARY_ORDER);
		additionalDiscountEnabled = SettingsPrefs.getBooleanSetting(context, key);

		key = CommonUtils.isBooleanTrue(distributorFlag.getValue()) ?
				(CommonUtils.isBooleanTrue(dealerFlag.getValue()) ? SettingKey.APPLY_ADJUSTMENT_ON_DEALER_ORDER : SettingKey.APPLY_ADJUSTMENT_ON_RETAILER_TO_DEALER_ORDER) :
				(CommonUtils.isBooleanTrue(dealerFlag.getValue()) ? SettingKey.APPLY_ADJUSTMENT_ON_PRIMARY_ORDER : SettingKey.APPLY_ADJUSTMENT_ON_SECONDARY_ORDER);
		adjustmentEnabled = SettingsPrefs.getBooleanSetting(context, key);

		// This key does not depend on the flags, so the transport-mode setting is the same for
		// every order kind.
		key = SettingKey.TAG_TRANSPORT_MODE_WITH_PRIMARY_ORDER;
		transportModeEnabled = SettingsPrefs.getBooleanSetting(context, key);
	}

	public boolean isAdditionalDiscountEnabled() {
		return additionalDiscountEnabled;
	}

	public boolean isAdjustmentEnabled() {
		return adjustmentEnabled;
	}

	public boolean isDiscountEnabled() {
		return discountEnabled;
	}

	public boolean isTransportModeEnabled() {
		return transportModeEnabled;
	}

	public void applyOrderDetails(OrderBaseDTO orderDetails) {
		// A null order changes nothing. Non-primary orders also leave every field as it was.
		if (orderDetails == null) {
			return;
		}
		boolean isPrimaryOrder = orderDetails instanceof PrimaryOrderDTO;

		if (isPrimaryOrder) {
			TransportModeDTO transport = ((PrimaryOrderDTO) orderDetails).getTransportMode();
			if (transport != null) {
				// With a null transport mode, the previous transport name stays in place.
				setTransportModeName(transport.getName());
			}
		}

		if (isPrimaryOrder) {
			// Set even when the cost is null, so a primary order without a cost clears any earlier
			// value.
			setTransportCost(((PrimaryOrderDTO) orderDetails).getTransportCost());
		}

		if (isPrimaryOrder) {
			String date = ((PrimaryOrderDTO) orderDetails).getDeliveryDate();
			// Only a non-null date is formatted and stored. Otherwise the earlier delivery date
			// remains.
			if (date != null) {
				setDeliveryDate(DateUtils.formatDate(date));
			}
		}
	}

	public void resetState() {
		// Totals, transport fields, delivery date, the single-product flag and the cached settings
		// are left as they are. The order is cleared through postValue, so that change arrives
		// later.
		setDealerFlag(null);
		setDistributorFlag(null);
		setOrder(null);
		setDiscountAllowed(null);
		setAdjustmentAllowed(null);
		setVisibleFlag(null);
	}
}
