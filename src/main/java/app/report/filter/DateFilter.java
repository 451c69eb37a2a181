/*
 * Mutable holder for a single Calendar date; unlike most sibling filters it is not Serializable.
 */
package app.report.filter;

import java.util.Calendar;

public class DateFilter {

    private Calendar date;

    public Calendar getDate() {
        return date;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }
}
