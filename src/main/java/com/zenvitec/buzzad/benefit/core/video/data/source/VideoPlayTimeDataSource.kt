/*
 * Interface with no members, implemented by VideoPlayTimeDataSourceRetrofit.
 */
package com.zenvitec.buzzad.benefit.core.video.data.source

interface VideoPlayTimeDataSource
