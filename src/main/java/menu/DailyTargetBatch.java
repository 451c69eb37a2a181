/*
 * Groups daily target request DTOs under one calendar day, keeping both a private copy of the day
 * and its formatted text.
 */
package menu;

import app.common.DateUtils;
import com.dalveno.generic.dto.DailySelfVelviRenRequestDTO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DailyTargetBatch {
    private Calendar date;
    private String dateText;
    private List<DailySelfVelviRenRequestDTO> targets = new ArrayList<>();
    public DailyTargetBatch(){}
    /**
     * The date is cloned, so later changes to the caller's Calendar do not move this batch;
     * dateText is formatted once here and is not refreshed afterwards.
     */
    public DailyTargetBatch(Calendar date){
        this.date = (Calendar)date.clone();
        this.dateText= DateUtils.formatDate(date);
    }

    public Calendar getDate() {
        return date;
    }

    public String getDateText() {
        return dateText;
    }

    /**
     * Returns the live list, initially empty, so callers append targets directly; setTargets
     * replaces the whole list.
     */
    public List<DailySelfVelviRenRequestDTO> getTargets() {
        return targets;
    }

    public void setTargets(List<DailySelfVelviRenRequestDTO> targets) {
        this.targets = targets;
    }
}
