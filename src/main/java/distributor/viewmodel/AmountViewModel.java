/*
 * Holds an amount and a product list for a screen, with the database taken from the application
 * when the view model is created.
 */
package distributor.viewmodel;

import android.app.Application;

import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.database.AppDatabase;

import app.cache.VisitTypeGroupCache;

import java.util.List;

import entity.ProductEntity;

/**
 * The Application must be a DalveNoApplication, or the cast in the constructor fails.
 */
public class AmountViewModel extends AndroidViewModel {

    /**
     * Bound through data binding; updateAmount writes only here and never touches the plain amount
     * field, which setAmount and getAmount use separately.
     */
    private ObservableField<Double> amountObservable;
    /**
     * Null until loadItems runs.
     */
    private LiveData<List<ProductEntity>> items;
    private Double amount;
    private AppDatabase database;
    public AmountViewModel(Application application) {
        super(application);
        amountObservable = new ObservableField<>();
        database = ((DalveNoApplication) application).getDatabase();
    }

    public ObservableField<Double> getAmountObservable() {
        return amountObservable;
    }

    public Double getAmount() {
        return amount;
    }

    public LiveData<List<ProductEntity>> getItems() {
        return items;
    }

    public void loadItems() {
        // Each call replaces the LiveData reference, so observers of an earlier getItems result
        // stay on the old object.
        VisitTypeGroupCache c = VisitTypeGroupCache.getInstance(database);
        items = c.getVisitTypeGroupsByType();
    }

    public void updateAmount(Double value) {
        amountObservable.set(value);
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

}
