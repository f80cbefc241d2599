/*
 * Stand-in for the handset API class AffineTrans (Vodafone v10 3D graphics), which no registry
 * serves. It holds the matrix fields; the 3D renderer is a device part and is not rebuilt, so the transforms compute nothing.
 */
package com.vodafone.v10.graphics.j3d;

public class AffineTrans {
    public int m00, m01, m02, m03;
    public int m10, m11, m12, m13;
    public int m20, m21, m22, m23;

    public void rotationX(int angle) {
    }

    public void rotationY(int angle) {
    }

    public void rotationZ(int angle) {
    }

    public void multiply(AffineTrans right) {
    }

    public void multiply(AffineTrans left, AffineTrans right) {
    }

    public void setViewTrans(Vector3D position, Vector3D look, Vector3D up) {
    }
}
