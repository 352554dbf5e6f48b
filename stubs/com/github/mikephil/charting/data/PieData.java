// Stand-in for MPAndroidChart 3.0 (not served by Maven Central): holds one data set.
package com.github.mikephil.charting.data;

public class PieData {
	final PieDataSet mDataSet;

	public PieData(PieDataSet dataSet) { mDataSet = dataSet; }

	public PieDataSet getDataSet() { return mDataSet; }
}
