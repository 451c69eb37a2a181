/*
 * Observable start/end date pair for data binding; setters notify listeners only when a different
 * Calendar object is assigned, and copy produces an independent holder.
 */
package app.report.filter;

import java.util.Calendar;

public class ObservableDateRange extends androidx.databinding.BaseObservable {

    private Calendar endDate;
    private Calendar startDate;

    public ObservableDateRange() {
        super();
    }

    /**
     * Returns null for null input; otherwise builds a new instance sharing the same Calendar
     * objects, so editing one through the copy also changes the source, and writing fields
     * directly fires no notifications.
     */
    public static ObservableDateRange copy(ObservableDateRange source){
        if(source==null) return null;
        ObservableDateRange obj = new ObservableDateRange();
        obj.startDate = source.startDate;
        obj.endDate = source.endDate;
        return obj;
    }

    public Calendar getEndDate() {
        return endDate;
    }

    public Calendar getStartDate() {
        return startDate;
    }

    public void setEndDate(Calendar endDate) {
        // Reference comparison means re-setting the same Calendar after mutating it sends no
        // change event.
        if (this.endDate != endDate) {
            this.endDate = endDate;
            notifyPropertyChanged(17);
        }
    }

    public void setStartDate(Calendar startDate) {
        if (this.startDate != startDate) {
            this.startDate = startDate;
            notifyPropertyChanged(61);
        }
    }
}
