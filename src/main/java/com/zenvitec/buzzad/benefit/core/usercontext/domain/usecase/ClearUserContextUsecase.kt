/*
 * Class with no members; UserContextModule creates a new one per call.
 */
package com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase

class ClearUserContextUsecase
