/*
 * Stores whether the tutorial should be shown as a single boolean in the injected DataStore.
 */
package com.zenvitec.buzzad.benefit.pop.data.source.local

import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.pop.data.TutorialStateDataSource
import com.cyvinix.const_

import javax.inject.Inject

class TutorialStateLocalDataSource @Inject constructor(
    val dataStore: DataStore
) : TutorialStateDataSource {

    private val shouldShowTutorialKey = const_.S2(4266)

    override fun loadShouldShowTutorial(): Boolean {
        // A missing value defaults to true, so the tutorial counts as pending until something
        // saves false.
        return dataStore.get(shouldShowTutorialKey, Boolean::class.java) ?: true
    }

    override fun saveShouldShowTutorial(shouldShowTutorial: Boolean) {
        dataStore.set(shouldShowTutorialKey, shouldShowTutorial)
    }
}
