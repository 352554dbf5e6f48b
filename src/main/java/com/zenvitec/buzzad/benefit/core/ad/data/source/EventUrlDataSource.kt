/*
 * Interface with no members, implemented by EventUrlDataSourceRetrofit.
 */
package com.zenvitec.buzzad.benefit.core.ad.data.source

interface EventUrlDataSource
