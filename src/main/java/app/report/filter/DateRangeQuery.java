/*
 * Serializable query carrying a keyword, one date and a minimum and maximum id, each stored and
 * returned unchanged.
 */
package app.report.filter;

import java.io.Serializable;
import java.util.Calendar;

public class DateRangeQuery implements Serializable {

    /**
     * Boxed Long lets either bound be null, which a primitive long cannot express; nothing checks
     * that minId is at most maxId.
     */
    private Long minId;
    private Long maxId;
    private String keyword;
    private Calendar date;

    public String getKeyword() {
        return keyword;
    }

    public Calendar getDate() {
        return date;
    }

    public Long getMaxId() {
        return maxId;
    }

    public Long getMinId() {
        return minId;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void setMaxId(Long maxId) {
        this.maxId = maxId;
    }

    public void setMinId(Long minId) {
        this.minId = minId;
    }
}
