/*
 * Holds the state of one target list screen: the filter sent with each fetch, the selected market
 * level, two type numbers and the fetched rows. Only the rows are LiveData. The other values are
 * plain fields that callers read when needed, so changing them notifies no one.
 */
package app.sales.target;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.report.filter.ObservableMarketLevelFilter;

import com.dalveno.generic.dto.MarketLevelDTO;
import com.dalveno.generic.dto.targetAndAchievement.VelviRenDTO;

import java.util.List;

public class VelviRenViewModel2 extends AndroidViewModel {

    /**
     * Replaced as a whole by setFilter; a null value means no filter has been set yet.
     */
    private ObservableMarketLevelFilter filter;
    private final MutableLiveData<List<VelviRenDTO>> targets;
    private MarketLevelDTO marketLevel;
    /**
     * Both types default to 0, which is also what a missing fragment argument yields.
     */
    private int targetType = 0;
    private int targetForType = 0;

    public VelviRenViewModel2(Application application) {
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
        return marketLevel;
    }

    public int getTargetType() {
        return targetType;
    }

    public int getTargetForType() {
        return targetForType;
    }

    public void setFilter(ObservableMarketLevelFilter filter) {
        this.filter = filter;
    }

    public void setTargets(List<VelviRenDTO> targets) {
        // Posting lets a background fetch callback deliver rows; observers receive them later on
        // the main thread.
        this.targets.postValue(targets);
    }

    public void setMarketLevel(MarketLevelDTO marketLevel) {
        this.marketLevel = marketLevel;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void setTargetForType(int targetForType) {
        this.targetForType = targetForType;
    }
}
