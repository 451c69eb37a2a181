/*
 * Converts visit statuses between VisitStatusDTO and VisitStatusModel. Null input gives null
 * output, and a null element in toModelList gives a null entry.
 */
package app.mapper;

import app.model.VisitStatusModel;
import com.dalveno.generic.dto.VisitStatusDTO;

import java.util.ArrayList;
import java.util.List;

public class VisitStatusMapper {

	public static List<VisitStatusModel> toModelList(List<VisitStatusDTO> list) {
		List<VisitStatusModel> returnList = null;
		if (list != null) {
			returnList = new ArrayList<VisitStatusModel>();
			for (VisitStatusDTO dto : list) {
				VisitStatusModel item = toModel(dto);
				returnList.add(item);
			}
		}
		return returnList;
	}

	public static VisitStatusModel toModel(VisitStatusDTO dto) {
		VisitStatusModel model = null;
		if (dto != null) {
			model = new VisitStatusModel();
			model.setId(dto.getId());
			model.setName(dto.getName());
			// The customer, distributor and project flags are copied in this direction only.
			model.setForCustomer(dto.getForCustomer());
			model.setForDistributor(dto.getForDistributor());
			model.setForProject(dto.getForProject());
		}
		return model;
	}

	/**
	 * Carries back only id and name, so the three flags set by toModel are lost in a round trip.
	 */
	public static VisitStatusDTO toDto(VisitStatusModel model) {
		VisitStatusDTO dto = null;
		if (model != null) {
			dto = new VisitStatusDTO();
			dto.setId(model.getId());
			dto.setName(model.getName());
		}
		return dto;
	}

}
