/*
 * Keeps the sales target screen's filter, a year offset and the loaded target list; only the list
 * is observable, through getTargets.
 */
package app.sales.target;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dalveno.generic.dto.DistributorSalesTargetDTO;

import app.report.filter.ObservableMarketLevelFilter;

import java.util.List;

public class SalesTargetViewModel extends AndroidViewModel
{

    private ObservableMarketLevelFilter filter;
    /**
     * Starts at 0 and changes only through setYearOffset; nothing here bounds it.
     */
    private int yearOffset = 0;
    private final MutableLiveData<List<DistributorSalesTargetDTO>> targets = new MutableLiveData<>();

    public SalesTargetViewModel(@NonNull Application application)
    {
        super(application);
    }

    public ObservableMarketLevelFilter getFilter()
    {
        return filter;
    }

    public int getYearOffset()
    {
        return yearOffset;
    }

    public LiveData<List<DistributorSalesTargetDTO>> getTargets()
    {
        return targets;
    }

    public void setFilter(ObservableMarketLevelFilter filter)
    {
        this.filter = filter;
    }

    public void setYearOffset(int yearOffset)
    {
        this.yearOffset = yearOffset;
    }

    public void setTargets(List<DistributorSalesTargetDTO> targets)
    {
        // postValue lets a background loader publish results; observers receive the latest list on
        // the main thread, and null is passed on as is.
        this.targets.postValue(targets);
    }

}
