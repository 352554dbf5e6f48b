package com.zenvitec.buzzad.benefit.pop.data;

/** Whether the pop tutorial should still be shown. */
public interface TutorialStateDataSource {
	boolean loadShouldShowTutorial();

	void saveShouldShowTutorial(boolean shouldShowTutorial);
}
