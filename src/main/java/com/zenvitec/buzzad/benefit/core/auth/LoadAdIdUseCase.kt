/*
 * A Kotlin object with no members; it has exactly one instance.
 */
package com.zenvitec.buzzad.benefit.core.auth

object LoadAdIdUseCase
