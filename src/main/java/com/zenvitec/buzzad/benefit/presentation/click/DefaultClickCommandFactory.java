package com.zenvitec.buzzad.benefit.presentation.click;

/** The SDK's own click handling. */
public class DefaultClickCommandFactory implements ClickCommandFactory {
}
