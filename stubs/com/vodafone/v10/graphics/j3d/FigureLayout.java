/*
 * Stand-in for the handset API class FigureLayout (Vodafone v10 3D graphics), which no registry
 * serves. It holds what it is given: the 3D renderer is a device part and is not rebuilt.
 */
package com.vodafone.v10.graphics.j3d;

public class FigureLayout {
    private int scaleX, scaleY, centerX, centerY;
    private AffineTrans trans;

    public void setScale(int scaleX, int scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public void setCenter(int centerX, int centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public void setAffineTrans(AffineTrans trans) {
        this.trans = trans;
    }
}
