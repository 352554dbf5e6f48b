// Stand-in for MPAndroidChart 3.0 (not served by Maven Central): one pie slice value and label.
package com.github.mikephil.charting.data;

public class PieEntry {
	private final float mValue;
	private final String mLabel;

	public PieEntry(float value, String label) { mValue = value; mLabel = label; }

	public float getValue() { return mValue; }

	public String getLabel() { return mLabel; }
}
