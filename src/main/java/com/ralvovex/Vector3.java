/*
 * Mutable 3D float vector used for points, offsets and matrix rows. The package-private mutators
 * change this instance in place and return it for chaining. The static difference and the copy
 * constructor allocate new vectors, while dot, length and the getters only read. ZERO is one
 * shared instance.
 */
package com.ralvovex;

public class Vector3 {

    public static final Vector3 ZERO = new Vector3();
    final float[] components;

    public Vector3() {
        components = new float[3];
        components[0] = 0.0f;
        components[1] = 0.0f;
        components[2] = 0.0f;
    }

    public Vector3(float x, float y, float z) {
        components = new float[3];
        components[0] = x;
        components[1] = y;
        components[2] = z;
    }

    public Vector3(Vector3 v) {
        this(v.components[0], v.components[1], v.components[2]);
    }

    /**
     * Returns v1 minus v2 as a new vector and leaves both inputs unchanged; for example (3,2,1)
     * minus (1,1,1) is (2,1,0).
     */
    public static final Vector3 difference(Vector3 v1, Vector3 v2) {
        return new Vector3(v1.components[0] - v2.components[0], v1.components[1] - v2.components[1], v1.components[2] - v2.components[2]);
    }

    public final float getX() {
        return components[0];
    }

    /**
     * Converts one component to 16.16 fixed point by scaling by 65536 and truncating toward zero;
     * for example 1.5f gives 98304. The index is wrapped with abs and modulo 3, so -1 and 4 both
     * read y.
     */
    public final int getFixed(int index) {
        return (int) (components[Math.abs(index) % 3] * 65536.0F);
    }

    public final float getY() {
        return components[1];
    }

    final Vector3 scale(float s) {
        components[0] *= s;
        components[1] *= s;
        components[2] *= s;
        return this;
    }

    /**
     * Adds the 2D vector to x and y only; z is left unchanged.
     */
    final Vector3 addXY(Vector2 vec2) {
        components[0] += vec2.components[0];
        components[1] += vec2.components[1];
        return this;
    }

    public final float getZ() {
        return components[2];
    }

    final Vector3 set(float x, float y, float z) {
        components[0] = x;
        components[1] = y;
        components[2] = z;
        return this;
    }

    /**
     * Divides by the length only when it exceeds 1e-5, so a zero or near-zero vector stays as it
     * is instead of turning to NaN; for example (3,0,4) becomes (0.6,0,0.8).
     */
    final Vector3 normalize() {
        float l = length();

        if (l > 1e-5f) {
            components[0] /= l;
            components[1] /= l;
            components[2] /= l;
        }

        return this;
    }

    final Vector3 translate(float dx, float dy, float dz) {
        components[0] += dx;
        components[1] += dy;
        components[2] += dz;
        return this;
    }

    final Vector3 copy(Vector3 v) {
        components[0] = v.components[0];
        components[1] = v.components[1];
        components[2] = v.components[2];
        return this;
    }

    public final float length() {
        // The square root of the vector's dot product with itself, taken in double and narrowed
        // back to float.
        return (float) Math.sqrt(dot(this));
    }

    final Vector3 add(Vector3 v) {
        components[0] += v.components[0];
        components[1] += v.components[1];
        components[2] += v.components[2];
        return this;
    }

    /**
     * Tolerance 1e-5 on the distance. Nearly equal vectors can still differ in hashCode. A
     * non-Vector3 argument is unequal.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof Vector3)) {
            return false;
        }
      return difference(this, (Vector3) obj).length() < 1e-05;
    }

    final Vector3 subtract(Vector3 v) {
        components[0] -= v.components[0];
        components[1] -= v.components[1];
        components[2] -= v.components[2];
        return this;
    }

    public final float dot(Vector3 v) {
        return components[0] * v.components[0] + components[1] * v.components[1] + components[2] * v.components[2];
    }

    public int hashCode() {
        return toString().hashCode();
    }

    public String toString() {
        return "[" + components[0] + ", " + components[1] + ", " + components[2] + "]";
    }
}
