package com.zenvitec.buzzad.benefit.presentation.click;

/** Called when a click command lets the click go on. */
public interface ContinueListener {
    void onContinue();
}
