/*
 * Data-binding model for a name and a start/end date: it extends BaseObservable, and each setter
 * stores the new value and calls notifyPropertyChanged with its own fixed id only when the value
 * differs, so bound views refresh once per real change.
 */
package app.report.filter;

import utils.TextUtil;

import java.util.Calendar;

public class ObservableDateFilter extends androidx.databinding.BaseObservable {

    public String getName() {
        return name;
    }

    public Calendar getStartDate() {
        return startDate;
    }

    public Calendar getEndDate() {
        return endDate;
    }

    private String name;
    private Calendar endDate;
    private Calendar startDate;

    public ObservableDateFilter() {
        super();
    }

    public void setName(String name) {
        // Change detection for the name goes through TextUtil.isEqual instead of reference
        // comparison.
        if (!TextUtil.isEqual(this.name, name)) {
            this.name = name;
            notifyPropertyChanged(4);
        }
    }

    public void setStartDate(Calendar startDate) {
        // Compares references, not instants: a new Calendar for the same moment still notifies,
        // while editing the stored Calendar in place notifies nothing.
        if (this.startDate != startDate) {
            this.startDate = startDate;
            notifyPropertyChanged(17);
        }
    }

    public void setEndDate(Calendar endDate) {
        if (this.endDate != endDate) {
            this.endDate = endDate;
            notifyPropertyChanged(61);
        }
    }
}
