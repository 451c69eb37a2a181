/*
 * Observable report form bundling a name, report criteria, a date range, a date holder and a
 * market selection for data binding. Each setter fires notifyPropertyChanged with its own fixed id
 * only on a real change, using TextUtil.isEqual for the name and reference identity for the rest.
 * copy builds a separate form over the same referenced objects.
 */
package app.report.filter;

import app.model.MarketSelection;
import app.model.DateHolder;
import app.model.DateRange;
import app.model.ProjectTypeModel;
import utils.TextUtil;

public class ObservableReportForm extends androidx.databinding.BaseObservable {


    public String getName() {
        return name;
    }

    public MarketSelection getMarketSelection() {
        return marketSelection;
    }

    public DateHolder getDateHolder() {
        return dateHolder;
    }

    public DateRange getDateRange() {
        return dateRange;
    }

    public ProjectTypeModel getReportCriteria() {
        return reportCriteria;
    }

    private String name;
    private ProjectTypeModel reportCriteria;
    private DateRange dateRange;
    private DateHolder dateHolder;
    private MarketSelection marketSelection;

    public ObservableReportForm() {
        super();
    }

    /**
     * Returns null for null input; otherwise a shallow copy: the new form points at the same
     * criteria, range, holder and selection objects, so changes made inside them are visible
     * through both forms, while replacing a field on one form leaves the other alone.
     */
    public static ObservableReportForm copy(ObservableReportForm source){
        if(source==null) return null;
        ObservableReportForm obj = new ObservableReportForm();
        obj.name = source.name;
        obj.reportCriteria = source.reportCriteria;
        obj.dateRange = source.dateRange;
        obj.dateHolder = source.dateHolder;
        obj.marketSelection = source.marketSelection;

        return obj;
    }
    /**
     * Equality is delegated to TextUtil.isEqual, so whether listeners hear a change depends on
     * that helper's comparison.
     */
    public void setName(String name) {
        if (!TextUtil.isEqual(this.name, name)) {
            this.name = name;
            notifyPropertyChanged(4);
        }
    }

    public void setMarketSelection(MarketSelection marketSelection) {
        // Reference check: changes made inside the current MarketSelection object never notify;
        // only assigning another object does.
        if (this.marketSelection != marketSelection) {
            this.marketSelection = marketSelection;
            notifyPropertyChanged(28);
        }
    }

    public void setDateHolder(DateHolder dateHolder) {
        if (this.dateHolder != dateHolder) {
            this.dateHolder = dateHolder;
            notifyPropertyChanged(39);
        }
    }

    public void setDateRange(DateRange dateRange) {
        if (this.dateRange != dateRange) {
            this.dateRange = dateRange;
            notifyPropertyChanged(59);
        }
    }

    public void setReportCriteria(ProjectTypeModel reportCriteria) {
        if (this.reportCriteria != reportCriteria) {
            this.reportCriteria = reportCriteria;
            notifyPropertyChanged(60);
        }
    }
}
