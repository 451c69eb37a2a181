/*
 * Checks two enum lookups. ApprovalStatus maps a filter name to isApproved ignoring case, and
 * gives null for the pending name and for null. QuantityType.findByName finds every constant by
 * its own name and gives null for an unknown one.
 */
package app.enums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class EnumLookupTest {

    @Test
    public void approvalFilterNamesMapToIsApproved() {
        assertEquals(Boolean.TRUE, ApprovalStatus.getIsApprovedFromApprovalStatus("APPROVED"));
        assertEquals(Boolean.FALSE, ApprovalStatus.getIsApprovedFromApprovalStatus("rejected"));
        assertNull(ApprovalStatus.getIsApprovedFromApprovalStatus(ApprovalStatus.PENDING.getName()));
        assertNull(ApprovalStatus.getIsApprovedFromApprovalStatus(null));
    }

    @Test
    public void quantityTypeIsFoundByTheNameTheServerSends() {
        for (QuantityType type : QuantityType.values()) {
            assertEquals(type, QuantityType.findByName(type.name()));
        }
        assertNull(QuantityType.findByName("NO_SUCH_TYPE"));
    }
}
