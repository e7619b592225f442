/*
 * A 3x3 float matrix stored as three row vectors. The instance transforms overwrite and return
 * their argument, while transformVector builds a new vector; the copy paths copy each row's values
 * into this matrix's own rows.
 */
package com.ralvovex;

public final class Matrix3 {

	/**
	 * The diagonal constructor leaves every off-diagonal entry at zero, so the diagonal (1, 1, 1)
	 * gives the identity.
	 */
	public static final Matrix3 IDENTITY = new Matrix3(new Vector3(1, 1, 1));

	/**
	 * The three rows. The private diagonal constructor fills rows[i].components[i].
	 */
	final Vector3[] rows = { new Vector3(), new Vector3(), new Vector3() };

	private Matrix3(Vector3 diagonal) {
		rows[0].components[0] = diagonal.components[0];
		rows[1].components[1] = diagonal.components[1];
		rows[2].components[2] = diagonal.components[2];
	}

	public Matrix3() {
	}

	public Matrix3(Vector3 row0, Vector3 row1, Vector3 row2) {
		rows[0].copy(row0);
		rows[1].copy(row1);
		rows[2].copy(row2);
	}

	public Matrix3(Matrix3 other) {
		copy(other);
	}

	public static Vector3 transformVector(Matrix3 m, Vector3 v) {
		return new Vector3(m.rows[0].dot(v), m.rows[1].dot(v), m.rows[2].dot(v));
	}

	public final Vector3 getDiagonal() {
		return new Vector3(rows[0].components[0], rows[1].components[1], rows[2].components[2]);
	}

	public final Vector3 transform(Vector3 v) {
		v.set(rows[0].dot(v), rows[1].dot(v), rows[2].dot(v));
		return v;
	}

	final Matrix3 copy(Matrix3 m) {
		rows[0].copy(m.rows[0]);
		rows[1].copy(m.rows[1]);
		rows[2].copy(m.rows[2]);
		return this;
	}

	/**
	 * Multiplies by the transpose, so output component i is column i dotted with v1; rows (1,2,0),
	 * (0,1,0), (0,0,1) map (1,1,1) to (1,3,1).
	 */
	public final Vector3 transformTransposed(Vector3 v1) {
		v1.set(
				rows[0].components[0] * v1.components[0] + rows[1].components[0] * v1.components[1]
						+ rows[2].components[0] * v1.components[2],
				rows[0].components[1] * v1.components[0] + rows[1].components[1] * v1.components[1]
						+ rows[2].components[1] * v1.components[2],
				rows[0].components[2] * v1.components[0] + rows[1].components[2] * v1.components[1]
						+ rows[2].components[2] * v1.components[2]);
		return v1;
	}

	public final String toString() {
		return "[" + rows[0].toString() + ", " + rows[1].toString() + ", " + rows[2].toString() + "]";
	}

}
