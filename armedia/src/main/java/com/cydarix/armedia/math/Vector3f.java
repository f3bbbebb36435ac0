/*
 * Holds three public float components that callers read and write directly; the no-argument
 * constructor leaves all three at zero.
 */
package com.cydarix.armedia.math;

/**
 * A vector of three floats, used for translations and scales.
 */
public class Vector3f {
    public float x;
    public float y;
    public float z;

    /**
     * Constructs the zero vector.
     */
    public Vector3f() {
    }

    public Vector3f(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
