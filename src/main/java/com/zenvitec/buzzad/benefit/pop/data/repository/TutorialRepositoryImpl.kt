/*
 * Reads and writes the tutorial-shown flag through stateDataSource and returns the tutorial URL
 * straight from popRemoteConfig.
 */
package com.zenvitec.buzzad.benefit.pop.data.repository

import com.zenvitec.buzzad.benefit.pop.PopRemoteConfig
import com.zenvitec.buzzad.benefit.pop.data.TutorialStateDataSource
import com.zenvitec.buzzad.benefit.pop.domain.TutorialRepository

import javax.inject.Inject

class TutorialRepositoryImpl @Inject constructor(
    private val stateDataSource: TutorialStateDataSource,
    private val popRemoteConfig: PopRemoteConfig
) : TutorialRepository {

    override fun loadSouldShowTutorial(): Boolean {
        return stateDataSource.loadShouldShowTutorial()
    }

    override fun saveShouldShowTutorial(shouldShowTutorial: Boolean) {
        stateDataSource.saveShouldShowTutorial(shouldShowTutorial)
    }

    override fun getTutorialUrl(): String {
        // The URL is read from remote config on each call and is not kept here.
        return popRemoteConfig.popTutorialUrl
    }

}
