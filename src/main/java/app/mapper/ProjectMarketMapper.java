/*
 * Turns the market links of projects into flat ProjectMarketRecord rows, and turns those rows into
 * MarketSelection models. toRecordsList joins the toRecords output of each project in order, so
 * rows follow project order, then market order within a project.
 */
package app.mapper;

import app.model.MarketSelection;
import app.model.ProjectMarketRecord;
import app.common.CommonUtils;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.ProjectDTO;
import com.dalveno.generic.dto.ProjectMarketDTO;

import java.util.ArrayList;
import java.util.List;

public class ProjectMarketMapper {

	public static List<MarketSelection> toModelList(List<ProjectMarketRecord> list) {
		List<MarketSelection> returnList = null;
		if (list != null) {
			returnList = new ArrayList<MarketSelection>();
			for (ProjectMarketRecord dto : list) {
				MarketSelection item = toModel(dto);
				returnList.add(item);
			}
		}
		return returnList;
	}

	/**
	 * The record's own id becomes the selection id, kept apart from the market id. The project id
	 * is not carried over.
	 */
	public static MarketSelection toModel(ProjectMarketRecord dto) {
		MarketSelection model = null;
		if (dto != null) {
			model = new MarketSelection();
			model.setMarketId(dto.getMarketId());
			model.setMarketCode(dto.getMarketCode());
			model.setMarketName(dto.getMarketName());
			model.setId(dto.getId());
		}
		return model;
	}

	/**
	 * Never returns null: a null project, an empty market list, null links and links without a
	 * market all add no rows. Each row pairs the link id and the owning project id with the
	 * market's id, code and name.
	 */
	public static List<ProjectMarketRecord> toRecords(ProjectDTO dto) {
		List<ProjectMarketRecord> records = new ArrayList<ProjectMarketRecord>();
		if (dto != null) {
			List<ProjectMarketDTO> list = dto.getProjectMarketList();
			if (CommonUtils.isNotEmptyCollection(list)) {
				for (ProjectMarketDTO pwd : list) {
					if (pwd != null) {
						MarketDTO marketDTO = pwd.getMarket();
						if (marketDTO != null) {
							ProjectMarketRecord record = new ProjectMarketRecord();
							record.setId(pwd.getId());
							record.setProjectId(dto.getId());
							record.setMarketId(marketDTO.getId());
							record.setMarketCode(marketDTO.getMarketCode());
							record.setMarketName(marketDTO.getMarketName());
							records.add(record);
						}
					}
				}
			}
		}
		return records;
	}

	/**
	 * A null element goes to toRecords, which returns an empty list for it.
	 */
	public static List<ProjectMarketRecord> toRecordsList(List<ProjectDTO> list) {
		List<ProjectMarketRecord> records = new ArrayList<ProjectMarketRecord>();
		if (list != null) {
			for (ProjectDTO item : list) {
				List<ProjectMarketRecord> subList = toRecords(item);
				records.addAll(subList);
			}
		}
		return records;
	}

}
