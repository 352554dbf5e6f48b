/*
 * Interface with no members, implemented by VideoPlayTimeRepositoryImpl.
 */
package com.zenvitec.buzzad.benefit.core.video.domain.repository

interface VideoPlayTimeRepository
