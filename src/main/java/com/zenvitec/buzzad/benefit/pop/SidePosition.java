package com.zenvitec.buzzad.benefit.pop;

/** Where the pop icon first docks: the screen side and the height as a fraction (0 top, 1 bottom). */
public class SidePosition {
    public enum Side { LEFT, RIGHT }

    private final Side side;
    private final float verticalPercentage;

    public SidePosition(Side side, float verticalPercentage) {
        this.side = side;
        this.verticalPercentage = verticalPercentage;
    }

    public Side getSide() {
        return side;
    }

    public float getVerticalPercentage() {
        return verticalPercentage;
    }
}
