/*
 * Converts project statuses between ProjectStatusDTO and the cached ProjectStatus row. toModelList
 * and toModel carry id and name in, while toDto carries only the id out, and each method passes
 * null through as null.
 */
package app.mapper;

import app.model.ProjectStatus;
import com.dalveno.generic.dto.ProjectStatusDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps project statuses to the cached ProjectStatus rows and back.
 */
public class ProjectStatusMapper {

	/**
	 * A null list returns null. Null elements become null entries.
	 */
	public static List<ProjectStatus> toModelList(List<ProjectStatusDTO> list) {
		List<ProjectStatus> returnList = null;
		if (list != null) {
			returnList = new ArrayList<ProjectStatus>();
			for (ProjectStatusDTO dto : list) {
				ProjectStatus item = toModel(dto);
				returnList.add(item);
			}
		}
		return returnList;
	}

	/**
	 * toModelList calls this once per element, so this null check is what turns null elements into
	 * null entries.
	 */
	public static ProjectStatus toModel(ProjectStatusDTO dto) {
		ProjectStatus model = null;
		if (dto != null) {
			model = new ProjectStatus();
			model.setId(dto.getId());
			model.setName(dto.getName());
		}
		return model;
	}

	/**
	 * Only the id goes back; the DTO's name has no setter and stays unset.
	 */
	public static ProjectStatusDTO toDto(ProjectStatus model) {
		ProjectStatusDTO dto = null;
		if (model != null) {
			dto = new ProjectStatusDTO();
			// A status with id 3 and any name comes back as a DTO with id 3 and no name.
			dto.setId(model.getId());
		}
		return dto;
	}

}
