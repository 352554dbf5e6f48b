/*
 * String keys that tie the service's messages to their readers and the notification setup to its
 * resources. The same key must be used on both the writing and the reading side of a Bundle.
 */
package net.melvivio.droidx3.common;

// Bundle/intent keys of the service messages and the resource names looked up at run time.
public class Constants {
	/**
	 * Holds the numeric action of a Bundle sent through MessageHandler. RealtimeScanner uses 4 for
	 * update results, 32 and 33 for removal requests, and 96 for a single-scan result.
	 */
	public static final String DX_ACTION = "dx_action";
	public static final String DX_ENGINE_UPDATE = "dx_engine_update";
	public static final String DX_FILE_PATH = "dx_file_path";
	public static final String DX_INIT_COMPLETE_RESULT_CODE = "dx_init_complete_result_code";
	public static final String DX_MALWARE_REMOVE_TYPE = "dx_malware_remove_type";
	public static final String DX_PACKAGE_NAME = "dx_package_name";
	public static final String DX_SCAN_RESULT = "dx_scan_result";
	public static final String DX_SCAN_TYPE = "dx_scan_type";
	/**
	 * Identifiers of the real-time notification channel, group and button actions.
	 */
	public static final String DX_REALTIME_NOTIFICATION_CHANNEL_ID = "dx_realtime_channel";
	public static final String DX_REALTIME_NOTIFICATION_GROUP_KEY = "dx_realtime_group";
	public static final String DX_REALTIME_NOTIFICATION_DELETE_ACTION = "dx_realtime_delete";
	public static final String DX_REALTIME_NOTIFICATION_CONFIRM_ACTION = "dx_realtime_confirm";
	public static final String DX_INTRO_LAYOUT_ID = "dx_intro_layout";
	public static final String DX_NOTIFICATION_ICON_W_RES_ID = "dx_notification_icon_w";
	/**
	 * App and file findings each have their own ticker and text names.
	 */
	public static final String REALTIME_NOTIFICATION_CHANNEL_NAME = "dx_realtime_channel_name";
	public static final String REALTIME_NOTIFICATION_DELETE_ACTION_NAME = "dx_realtime_delete_name";
	public static final String REALTIME_NOTIFICATION_CONFIRM_ACTION_NAME = "dx_realtime_confirm_name";
	public static final String REALTIME_NOTIFICATION_APP_TICKER_NAME = "dx_realtime_app_ticker";
	public static final String REALTIME_NOTIFICATION_FILE_TICKER_NAME = "dx_realtime_file_ticker";
	public static final String REALTIME_NOTIFICATION_CONTENT_APP_TEXT_NAME = "dx_realtime_app_text";
	public static final String REALTIME_NOTIFICATION_CONTENT_FILE_TEXT_NAME = "dx_realtime_file_text";
}
