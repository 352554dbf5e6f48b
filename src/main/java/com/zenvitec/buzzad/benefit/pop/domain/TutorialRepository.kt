package com.zenvitec.buzzad.benefit.pop.domain

/** Tutorial flag and the URL of the tutorial page. */
interface TutorialRepository {
    fun loadSouldShowTutorial(): Boolean
    fun saveShouldShowTutorial(shouldShowTutorial: Boolean)
    fun getTutorialUrl(): String
}
