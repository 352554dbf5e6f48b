/*
 * Supplies one shared RxJava predicate that passes only counts above zero, so 0 and negative
 * counts are rejected.
 */
package com.zenvitec.bi.data.repository.event

import io.reactivex.functions.Predicate

internal class PositiveCountPredicate : Predicate<Int> {

    companion object {
        private val instance = PositiveCountPredicate()

        fun getInstance(): PositiveCountPredicate {
            return instance
        }
    }

    override fun test(integer: Int): Boolean {
        return integer > 0
    }
}
