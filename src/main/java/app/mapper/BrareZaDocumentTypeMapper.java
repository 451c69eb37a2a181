/*
 * Converts server document type DTOs into ProjectSummary rows, either one at a time or as a list.
 * toModelList loops over the input and hands each element to toModel, so both share one null rule:
 * a null input gives a null result.
 */
package app.mapper;

import app.model.ProjectSummary;
import com.dalveno.generic.dto.BrareZaDocumentTypeDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps project demand document types to the cached ProjectSummary rows, carrying id and name.
 * The reverse mapping is in ProjectSummaryMapper.
 */
public class BrareZaDocumentTypeMapper {

	/**
	 * A null list returns null. Null elements become null entries.
	 */
	public static List<ProjectSummary> toModelList(List<BrareZaDocumentTypeDTO> list) {
		List<ProjectSummary> returnList = null;
		if (list != null) {
			returnList = new ArrayList<ProjectSummary>();
			for (BrareZaDocumentTypeDTO dto : list) {
				ProjectSummary item = toModel(dto);
				returnList.add(item);
			}
		}
		return returnList;
	}

	/**
	 * Copies id and name only, so a round trip through ProjectSummaryMapper.toDto carries back
	 * just those two values.
	 */
	public static ProjectSummary toModel(BrareZaDocumentTypeDTO dto) {
		ProjectSummary model = null;
		if (dto != null) {
			model = new ProjectSummary();
			model.setId(dto.getId());
			model.setName(dto.getName());
		}
		return model;
	}

}
