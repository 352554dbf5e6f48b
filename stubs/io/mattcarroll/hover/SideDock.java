// Stand-in for the Hover floating-menu library (io.mattcarroll.hover, not served by the registry):
// the members the pop bubble code calls. 
package io.mattcarroll.hover;

public class SideDock {
	public static class SidePosition {
		public static final int LEFT = 0;
		public static final int RIGHT = 1;
		private final int side;
		private final float verticalDockPositionPercentage;

		public SidePosition(int side, float verticalDockPositionPercentage) {
			this.side = side;
			this.verticalDockPositionPercentage = verticalDockPositionPercentage;
		}

		public int getSide() {
			return side;
		}

		public float getVerticalDockPositionPercentage() {
			return verticalDockPositionPercentage;
		}
	}
}
