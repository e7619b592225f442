/*
 * Mutable four-component float vector and the base of HomogeneousPoint, with in-place set, copy
 * and normalize, tolerance-based equality and fixed-point export.
 */
package com.ralvovex;

public class Vector4 {

    public static final Vector4 ZERO = new Vector4();

    final float[] components = {0.0F, 0.0F, 0.0F, 0.0F};

    public Vector4() {
    }

    public Vector4(float x, float y, float z, float w) {
        components[0] = x;
        components[1] = y;
        components[2] = z;
        components[3] = w;
    }

    public Vector4(Vector4 v) {
        this(v.components[0], v.components[1], v.components[2], v.components[3]);
    }

    /**
     * The full 4D Euclidean length including w; the squares are summed in float before the double
     * square root.
     */
    private float length() {
        return (float) Math.sqrt(components[0] * components[0] + components[1] * components[1] + components[2] * components[2] + components[3] * components[3]);
    }

    public final float getX() {
        return components[0];
    }

    /**
     * After abs, the index wraps modulo 4, so 5 reads y and -3 reads w; the value is scaled by
     * 65536 and truncated, so 0.25f gives 16384.
     */
    public final int getFixed(int index) {
        return (int) (components[Math.abs(index) % 4] * 65536.0F);
    }

    final Vector4 set(float x, float y, float z, float w) {
        components[0] = x;
        components[1] = y;
        components[2] = z;
        components[3] = w;
        return this;
    }

    public final float getY() {
        return components[1];
    }

    final Vector4 copy(Vector4 v) {
        components[0] = v.components[0];
        components[1] = v.components[1];
        components[2] = v.components[2];
        components[3] = v.components[3];
        return this;
    }

    public final float getZ() {
        return components[2];
    }

    public final float getW() {
        return components[3];
    }

    /**
     * Scales all four components, w included, to unit length, and does nothing when the length is
     * 1e-5 or less; for example (1,1,1,1) has length 2 and becomes (0.5,0.5,0.5,0.5).
     */
    final Vector4 normalize() {
        float l = length();

        if (l > 1e-05f) {
            components[0] /= l;
            components[1] /= l;
            components[2] /= l;
            components[3] /= l;
        }

        return this;
    }

    /**
     * Uses the 4D distance with tolerance 1e-5. hashCode uses the exact text. A non-Vector4
     * argument is unequal.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof Vector4)) {
            return false;
        }
        Vector4 v0 = (Vector4) obj;
        // Builds the componentwise difference as a temporary Vector4, so the private length method
        // can measure it.
        Vector4 v1 = new Vector4(components[0] - v0.components[0], components[1] - v0.components[1], components[2] - v0.components[2], components[3] - v0.components[3]);

        return v1.length() < 1e-05;
    }

    public int hashCode() {
        return toString().hashCode();
    }

    public String toString() {
        return "[" + components[0] + ", " + components[1] + ", " + components[2] + ", " + components[3] + "]";
    }

}
