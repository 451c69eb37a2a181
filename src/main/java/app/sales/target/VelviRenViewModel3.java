/*
 * Keeps the state of a target-and-achievement screen in an AndroidViewModel: the market-level
 * filter, the chosen market level, year and month as plain fields, and the target list as
 * observable LiveData.
 */
package app.sales.target;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.report.filter.ObservableMarketLevelFilter;

import com.dalveno.generic.dto.MarketLevelDTO;
import com.dalveno.generic.dto.targetAndAchievement.VelviRenDTO;

import java.util.List;

public class VelviRenViewModel3 extends AndroidViewModel {

    private ObservableMarketLevelFilter filter;

    /**
     * Created once in the constructor, so observers can subscribe before any data is posted.
     */
    private final MutableLiveData<List<VelviRenDTO>> targets;

    private MarketLevelDTO marketLevel;

    /**
     * Year and month stay 0 until a setter is called.
     */
    private int selectedYear = 0;
    private int selectedMonth = 0;

    public VelviRenViewModel3(Application application) {
        super(application);
        targets = new MutableLiveData<>();
    }

    public ObservableMarketLevelFilter getFilter() {
        return filter;
    }

    public MutableLiveData<List<VelviRenDTO>> getTargets() {
        return targets;
    }

    public MarketLevelDTO getMarketLevel() {
        return this.marketLevel;
    }

    public int getSelectedYear() {
        return selectedYear;
    }

    public int getSelectedMonth() {
        return selectedMonth;
    }

    public void setFilter(ObservableMarketLevelFilter filter) {
        this.filter = filter;
    }

    /**
     * Uses postValue, so it can be called from a background thread. Observers get the value later
     * on the main thread, and if several values are posted before delivery, only the latest one
     * arrives.
     */
    public void setTargets(List<VelviRenDTO> targets) {
        this.targets.postValue(targets);
    }

    public void setMarketLevel(MarketLevelDTO marketLevel) {
        this.marketLevel = marketLevel;
    }

    public void setSelectedYear(int selectedYear) {
        this.selectedYear = selectedYear;
    }

    public void setSelectedMonth(int selectedMonth) {
        this.selectedMonth = selectedMonth;
    }
}
