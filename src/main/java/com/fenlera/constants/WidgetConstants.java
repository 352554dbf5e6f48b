/*
 * Declares string constants named for widget buttons, refresh requests and events. The class holds
 * no state or methods, so its whole contract is the exact text of each value. These static final
 * literals are compile-time constants copied into each class that reads them, so a changed value
 * needs those classes recompiled.
 */
package com.fenlera.constants;

/**
 * Each value is the prefix "com.fenlera.svc.widget." plus the constant's own name. Values stay
 * unique as long as names do, and receivers match them by exact string.
 */
public class WidgetConstants {

	public static final String WIDGET_LOGO = "com.fenlera.svc.widget.WIDGET_LOGO";
	
	/**
	 * Differs from WIDGET_REFRESH below only by its suffix, so an exact match treats the two as
	 * separate actions.
	 */
	public static final String WIDGET_REFRESH_ONLY_TMONEY = "com.fenlera.svc.widget.WIDGET_REFRESH_ONLY_TMONEY";
	public static final String WIDGET_REFRESH = "com.fenlera.svc.widget.WIDGET_REFRESH";
	
	
	/**
	 * The number in each name, such as 41, 32, 42 or 31, is only text. Nothing here ties it to a
	 * layout or size.
	 */
	public static final String WIDGET_41_BTN_RECHARGE = "com.fenlera.svc.widget.WIDGET_41_BTN_RECHARGE";
	
	public static final String WIDGET_32_BTN_RECHARGE = "com.fenlera.svc.widget.WIDGET_32_BTN_RECHARGE";
	public static final String WIDGET_32_BTN_SAVEPOINT = "com.fenlera.svc.widget.WIDGET_32_BTN_SAVEPOINT";
	public static final String WIDGET_32_BTN_USEGUIDE = "com.fenlera.svc.widget.WIDGET_32_BTN_USEGUIDE";
	public static final String WIDGET_32_BTN_USECONTENT = "com.fenlera.svc.widget.WIDGET_32_BTN_USECONTENT";
	public static final String WIDGET_32_EVENT = "com.fenlera.svc.widget.WIDGET_32_EVENT";
	

	public static final String WIDGET_42_BTN_RECHARGE = "com.fenlera.svc.widget.WIDGET_42_BTN_RECHARGE";
	public static final String WIDGET_42_BTN_USEGUIDE = "com.fenlera.svc.widget.WIDGET_42_BTN_USEGUIDE";
	public static final String WIDGET_42_BTN_SAVEPOINT = "com.fenlera.svc.widget.WIDGET_42_BTN_SAVEPOINT";
	public static final String WIDGET_42_BTN_USECONTENT = "com.fenlera.svc.widget.WIDGET_42_BTN_USECONTENT";
	public static final String WIDGET_42_EVENT = "com.fenlera.svc.widget.WIDGET_42_EVENT";
	
	public static final String WIDGET_41_BTN_SAVEPOINT = "com.fenlera.svc.widget.WIDGET_41_BTN_SAVEPOINT";
	public static final String WIDGET_41_BTN_USECONTENT = "com.fenlera.svc.widget.WIDGET_41_BTN_USECONTENT";
	

	public static final String WIDGET_31_BTN_SAVEPOINT = "com.fenlera.svc.widget.WIDGET_31_BTN_SAVEPOINT";
	
	public static final String WIDGET_SUCCESS_TDATA = "com.fenlera.svc.widget.WIDGET_SUCCESS_TDATA";
	
	public static final String WIDGET_GOMAIN = "com.fenlera.svc.widget.WIDGET_GOMAIN";
}
