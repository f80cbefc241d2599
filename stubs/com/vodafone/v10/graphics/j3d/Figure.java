/*
 * Stand-in for the handset API class Figure (Vodafone v10 3D graphics), which no registry
 * serves. It holds what it is given and draws nothing: the 3D renderer is a device part and is not rebuilt.
 */
package com.vodafone.v10.graphics.j3d;

public class Figure {
    private Texture texture;

    public Figure(String name) {
    }

    public void setTexture(Texture texture) {
        this.texture = texture;
    }

    public void setPosture(ActionTable action, int actionNo, int frame) {
    }
}
