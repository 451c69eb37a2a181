/*
 * Turns a cached ProjectSummary back into a DTO with the same id and name, the inverse of
 * BrareZaDocumentTypeMapper.toModel; a null model returns null.
 */
package app.mapper;

import app.model.ProjectSummary;
import com.dalveno.generic.dto.BrareZaDocumentTypeDTO;

/**
 * Maps a cached project demand document type back to its DTO, carrying id and name.
 */
public class ProjectSummaryMapper {

	public static BrareZaDocumentTypeDTO toDto(ProjectSummary model) {
		BrareZaDocumentTypeDTO dto = null;
		if (model != null) {
			dto = new BrareZaDocumentTypeDTO();
			dto.setId(model.getId());
			dto.setName(model.getName());
		}
		return dto;
	}

}
