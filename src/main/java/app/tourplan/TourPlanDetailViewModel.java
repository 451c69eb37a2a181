/*
 * Holds four LiveData values for one day of a tour plan, and as a ViewModel they survive
 * configuration changes. Nothing sets them here, so each one has no value until the screen writes
 * it, and observers see only values written after that.
 */
package app.tourplan;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dalveno.generic.dto.TourPlanDetailDTO;

/**
 * State of one tour-plan day's details, bound by TourPlanDetailBinding: the name line, the title
 * and detail label lines, and the day's plan with its tour type, comment, distributors and
 * customers. The holders are handed out writable, so the screen showing the day fills them.
 */
public class TourPlanDetailViewModel extends ViewModel {

    private final MutableLiveData<String> name = new MutableLiveData<>();
    private final MutableLiveData<String> title = new MutableLiveData<>();
    private final MutableLiveData<String> detailLabel = new MutableLiveData<>();
    private final MutableLiveData<TourPlanDetailDTO> tourPlanDetail = new MutableLiveData<>();

    public MutableLiveData<String> getName() {
        return name;
    }

    public MutableLiveData<String> getTitle() {
        return title;
    }

    public MutableLiveData<String> getDetailLabel() {
        return detailLabel;
    }

    public MutableLiveData<TourPlanDetailDTO> getTourPlanDetail() {
        return tourPlanDetail;
    }
}
