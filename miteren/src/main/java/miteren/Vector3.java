/*
 * Mutable three-component double vector. Its equality is approximate, with each component allowed
 * to differ by less than 1e-5.
 */
package miteren;

public final class Vector3 {
    public double vx;
    public double vy;
    public double vz;

    public Vector3(final double ax, final double ay, final double az) {
        this.vx = ax;
        this.vy = ay;
        this.vz = az;
    }

    @Override
    public final boolean equals(final Object o) {
        if (!(o instanceof Vector3)) {
            return false;
        }
        if (o == this) {
            return true;
        }
        final Vector3 v = (Vector3)o;
        // For example, (0, 1, 0) equals (0, 1.000001, 0), because the y difference of 1e-6 is
        // below the tolerance.
        return Math.abs(this.vx - v.vx) < 1.0E-5 && Math.abs(this.vy - v.vy) < 1.0E-5 && Math.abs(this.vz - v.vz) < 1.0E-5;
    }

    @Override
    public final String toString() {
        // Prints as "v3[ x, y, z ]".
        return "v3[ " + this.vx + ", " + this.vy + ", " + this.vz + " ]";
    }

    static {
        new Vector3(0.0, 1.0, 0.0);
        new Vector3(0.0, -1.0, 0.0);
        new Vector3(0.0, 0.0, 0.0);
    }
}
