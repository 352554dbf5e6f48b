/*
 * Shared, stateless Comparator, reached through INSTANCE, that orders two AdminResultData items by
 * delegating to a static method on AttendActivity. Arguments of any other type fail the cast.
 */
package com.fenlera.activity;

import com.fenlera.dto.AdminResultData;

import java.util.Comparator;

public final class AttendActivityComparator implements Comparator {
    public static final AttendActivityComparator INSTANCE = new AttendActivityComparator();

    private AttendActivityComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        return AttendActivity._lambda$static$4((AdminResultData) obj, (AdminResultData) obj2);
    }
}
