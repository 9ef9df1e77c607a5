/*
 * Holds a mutable 2D vector whose components are 16.16 fixed-point ints, changed in place by
 * setting, copying, adding, scaling and clamping.
 */
package app.soccer;

public final class FixedVector
{
    public int x;
    public int y;

    public FixedVector() { }

    public FixedVector(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    public final void set(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    public final void copyFrom(FixedVector v)
    {
        this.x = v.x;
        this.y = v.y;
    }

    public final void add(FixedVector v)
    {
        x += v.x;
        y += v.y;
    }

    public final void scale(int s)
    {
        x = FixedMath.multiply(x, s);
        y = FixedMath.multiply(y, s);
    }

    /**
     * Keeps each component within ±1.0 in two stages: halve both until within ±1.5, then cut both
     * by a quarter until within ±1.0. Example: x = 4.0 halves to 2.0 and then 1.0, and 1.0 passes
     * both limits.
     */
    public final void clamp()
    {
        final int maxLength = FixedMath.toFixed(3) / 2;

        while (x > maxLength || y > maxLength || x < -maxLength || y < -maxLength)
        {
            x = x >> 1;
            y = y >> 1;
        }

        // (98304 << 1) / 3 = 65536, which is 1.0 in fixed point.
        int maxComponent = (maxLength << 1) / 3;

        while (x > maxComponent || y > maxComponent || x < -maxComponent || y < -maxComponent)
        {
            x = x - (x >> 2);
            y = y - (y >> 2);
        }
    }

}
