// Stand-in for MPAndroidChart 3.0 (not served by Maven Central): legend/description switch.
package com.github.mikephil.charting.components;

public class ComponentBase {
	private boolean mEnabled = true;

	public void setEnabled(boolean enabled) { mEnabled = enabled; }

	public boolean isEnabled() { return mEnabled; }
}
