/*
 * Orders MomentsPushNews by operation time, latest first, placing null items and items without a
 * time after all others.
 */
package com.ralretec.banbantong.api.model;

import java.util.Comparator;

final class MomentsPushNewsComparator implements Comparator {
    @Override
    public final int compare(Object lhs, Object rhs) {
        MomentsPushNews news1 = (MomentsPushNews) lhs;
        MomentsPushNews news2 = (MomentsPushNews) rhs;
        if (news1 == news2) {
            return 0;
        }
        if (news1 == null) {
            return 1;
        }
        if (news2 == null) {
            return -1;
        }
        Long operationTime1 = news1.operationTime;
        Long operationTime2 = news2.operationTime;
        // Compares Long references, so two equal times in separate boxes pass this test and give 0
        // from the subtraction. Example: times 100 and 250 give 250 - 100 = 150 > 0, so the item
        // with 250 sorts first.
        if (operationTime1 != operationTime2) {

            if (operationTime1 == null) {
                return 1;
            }
            if (operationTime2 == null) {
                return -1;
            }
            long result = operationTime2 - operationTime1;
            if (result != 0) {
                return result > 0 ? 1 : -1;
            }
        }
        return 0;
    }
}
