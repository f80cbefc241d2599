/*
 * Stand-in for the handset API class Vector3D (Vodafone v10 3D graphics), which no registry
 * serves. It holds the three components it is given.
 */
package com.vodafone.v10.graphics.j3d;

public class Vector3D {
    public int x, y, z;

    public Vector3D(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
