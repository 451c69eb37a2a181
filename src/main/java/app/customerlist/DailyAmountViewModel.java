/*
 * Backs a daily-amount screen with an active visit-type-group list read through a cache over the
 * app database. The amount is held twice: `amountData` as a binding field set by `postAmount`, and
 * `amount` as a plain field with its own setter. `getItems` returns null until `loadItems` has
 * run.
 */
package app.customerlist;

import android.app.Application;

import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.database.AppDatabase;

import app.cache.VisitTypeGroupCache;

import java.util.List;

import entity.ProductEntity;

public class DailyAmountViewModel extends AndroidViewModel {

	private ObservableField<Double> amountData = new ObservableField<>();

	private AppDatabase database;

	private LiveData<List<ProductEntity>> items;

	public DailyAmountViewModel(Application app) {
		super(app);
		// Casts the application to `DalveNoApplication` to reach the database.
		database = ((DalveNoApplication) app).getAppDatabase();
	}

	private Double amount;

	public ObservableField<Double> getAmountData() {
		return amountData;
	}

	public Double getAmount() {
		return amount;
	}

	public LiveData<List<ProductEntity>> getItems() {
		return items;
	}

	public void loadItems() {
		items = VisitTypeGroupCache.getInstance(database).getVisitTypeGroupsActive();
	}

	public void postAmount(Double amount2) {
		amountData.set(amount2);
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}
}
