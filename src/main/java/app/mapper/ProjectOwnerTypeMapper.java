/*
 * Copies the id and name of project owner types into DateRange models and back, one element at a
 * time. Null input gives null output, and a null element in toModelList becomes a null entry.
 */
package app.mapper;

import app.model.DateRange;
import com.dalveno.generic.dto.ProjectOwnerTypeDTO;

import java.util.ArrayList;
import java.util.List;

public class ProjectOwnerTypeMapper {

	public static List<DateRange> toModelList(List<ProjectOwnerTypeDTO> list) {
		List<DateRange> returnList = null;
		if (list != null) {
			returnList = new ArrayList<>();
			for (ProjectOwnerTypeDTO dto : list) {
				DateRange item = toModel(dto);
				returnList.add(item);
			}
		}
		return returnList;
	}

	public static DateRange toModel(ProjectOwnerTypeDTO dto) {
		DateRange model = null;
		if (dto != null) {
			model = new DateRange();
			model.setId(dto.getId());
			model.setName(dto.getName());
		}
		return model;
	}

	/**
	 * Reads only id and name from the model.
	 */
	public static ProjectOwnerTypeDTO toDto(DateRange model) {
		ProjectOwnerTypeDTO dto = null;
		if (model != null) {
			dto = new ProjectOwnerTypeDTO();
			dto.setId(model.getId());
			dto.setName(model.getName());
		}
		return dto;
	}

}
