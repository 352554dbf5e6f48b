package com.zenvitec.buzzad.benefit.presentation.click;

/** Makes what a click on an entry (e.g. one opening the feed) does. */
public interface ClickCommandFactory {
}
