/*
 * Stand-in for the handset API class Util3D (Vodafone v10 3D graphics), which no registry
 * serves. Its sin and cos compute for real in fixed point: 4096 units a full turn, 4096 = 1.0.
 */
package com.vodafone.v10.graphics.j3d;

public class Util3D {
    public static int sin(int angle) {
        return (int) Math.round(Math.sin(angle * Math.PI / 2048) * 4096);
    }

    public static int cos(int angle) {
        return (int) Math.round(Math.cos(angle * Math.PI / 2048) * 4096);
    }
}
