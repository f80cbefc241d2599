/*
 * Stand-in for the handset API class Graphics3D (Vodafone v10 3D graphics), which no registry
 * serves. On the handset the display's Graphics implements it; no Graphics here does, so nothing is drawn in 3D.
 */
package com.vodafone.v10.graphics.j3d;

public interface Graphics3D {
    void drawFigure(Figure figure, int x, int y, FigureLayout layout, Effect3D effect);
}
