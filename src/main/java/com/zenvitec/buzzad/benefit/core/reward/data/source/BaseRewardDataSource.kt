/*
 * Interface with no members, implemented by BaseRewardDataSourceRetrofit.
 */
package com.zenvitec.buzzad.benefit.core.reward.data.source

interface BaseRewardDataSource
