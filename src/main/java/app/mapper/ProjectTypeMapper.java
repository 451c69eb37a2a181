/*
 * Copies id and name between project type DTOs and ProjectTypeModel in both directions.
 * toModelList returns null for a null list. Otherwise it gives one entry per element, with a null
 * entry for each null DTO, so the result has the same size as the input.
 */
package app.mapper;

import app.model.ProjectTypeModel;
import com.dalveno.generic.dto.ProjectTypeDTO;

import java.util.ArrayList;
import java.util.List;

public class ProjectTypeMapper {

	public static List<ProjectTypeModel> toModelList(List<ProjectTypeDTO> list) {
		List<ProjectTypeModel> returnList = null;
		if (list != null) {
			returnList = new ArrayList<>();
			for (ProjectTypeDTO dto : list) {
				ProjectTypeModel item = toModel(dto);
				returnList.add(item);
			}
		}
		return returnList;
	}


	public static ProjectTypeModel toModel(ProjectTypeDTO dto) {
		ProjectTypeModel model = null;
		if (dto != null) {
			model = new ProjectTypeModel();
			model.setId(dto.getId());
			model.setName(dto.getName());
		}
		return model;
	}

	public static ProjectTypeDTO toDto(ProjectTypeModel model) {
		ProjectTypeDTO dto = null;
		if (model != null) {
			dto = new ProjectTypeDTO();
			dto.setId(model.getId());
			dto.setName(model.getName());
		}
		return dto;
	}

}
