/*
 * A single static conversion from bank account DTOs to picker entries that keeps the input's order
 * and length.
 */
package mapper;

import com.dalveno.generic.dto.OrganizationBankAccountDTO;
import menu.IdentifiedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the organisation's bank accounts to IdentifiedItem picker entries: the account id as local
 * id and the bank name as label, which is what the picker's caller reads back.
 */
public class OrganizationBankAccountMapper {

	/**
	 * A null list returns null. Null elements become null entries.
	 */
	public static List<IdentifiedItem> toIdentifiedItems(List<OrganizationBankAccountDTO> list) {
		List<IdentifiedItem> returnList = null;
		if (list != null) {
			returnList = new ArrayList<IdentifiedItem>();
			for (OrganizationBankAccountDTO dto : list) {
				// A null DTO stays in its place as a null entry, so index i of the result always
				// matches index i of the input; for example, [a, null] gives [item for a, null].
				IdentifiedItem item = null;
				if (dto != null) {
					item = new IdentifiedItem(dto.getId(), dto.getBankName());
				}
				returnList.add(item);
			}
		}
		return returnList;
	}

}
