// Stand-in for MPAndroidChart 3.0 (not served by Maven Central): slices with their colours.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
	final List<PieEntry> mEntries;
	List<Integer> mColors = new ArrayList<>();
	float mSliceSpace;

	/**
	 * The label is dropped; the library's data set keeps it.
	 */
	public PieDataSet(List<PieEntry> entries, String label) { mEntries = entries; }

	public void setColors(List<Integer> colors) { mColors = colors; }

	public void setSliceSpace(float space) { mSliceSpace = space; }

	public void setValueTextSize(float size) { }

	public List<PieEntry> getEntries() { return mEntries; }

	public List<Integer> getColors() { return mColors; }
}
