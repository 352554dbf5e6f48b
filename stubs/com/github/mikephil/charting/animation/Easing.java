// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting, not served by Maven Central): easing names only.
package com.github.mikephil.charting.animation;

public class Easing {
	public enum EasingOption { EaseInOutQuad }
}
