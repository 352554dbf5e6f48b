// Stand-in for the Hover floating-menu library (io.mattcarroll.hover, not served by the registry):
// the members the pop bubble code calls. 
package io.mattcarroll.hover.overlay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public final class OverlayPermission {
	private OverlayPermission() {
	}

	public static boolean hasRuntimePermissionToDrawOverlay(Context context) {
		return Settings.canDrawOverlays(context);
	}

	public static Intent createIntentToRequestOverlayPermission(Context context) {
		return new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
	}
}
