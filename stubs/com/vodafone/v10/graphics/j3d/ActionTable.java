/*
 * Stand-in for the handset API class ActionTable (Vodafone v10 3D graphics), which no registry
 * serves. It holds nothing: the 3D renderer is a device part and is not rebuilt.
 */
package com.vodafone.v10.graphics.j3d;

public class ActionTable {
    public ActionTable(String name) {
    }
}
