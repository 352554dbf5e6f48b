/*
 * Thin wrapper over TutorialRepository that exposes the tutorial URL and reads or writes the flag
 * deciding whether the tutorial should be shown.
 */
package com.zenvitec.buzzad.benefit.pop.domain

import javax.inject.Inject

class TutorialUseCase @Inject constructor(private val repository: TutorialRepository) {
    fun getTutorialUrl(): String {
        return repository.getTutorialUrl()
    }

    fun setShouldShowTutorial(shouldShowTutorial: Boolean) {
        repository.saveShouldShowTutorial(shouldShowTutorial)
    }

    fun shouldShowTutorial(): Boolean {
        return repository.loadSouldShowTutorial()
    }
}
