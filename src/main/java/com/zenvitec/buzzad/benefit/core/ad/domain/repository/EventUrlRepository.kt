/*
 * Interface with no members, implemented by EventUrlRepositoryImpl.
 */
package com.zenvitec.buzzad.benefit.core.ad.domain.repository

interface EventUrlRepository
