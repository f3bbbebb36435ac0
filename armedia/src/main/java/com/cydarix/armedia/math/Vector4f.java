/*
 * Holds four public float components, x, y, z and w, set together by the single constructor and
 * then changed directly.
 */
package com.cydarix.armedia.math;

/**
 * A vector of four floats, used for rotations as x, y, z, w.
 */
public class Vector4f {
    public float x;
    public float y;
    public float z;
    public float w;

    public Vector4f(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }
}
