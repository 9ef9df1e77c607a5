/*
 * Converts integers to and from 16.16 fixed point, and multiplies or divides such values through a
 * long so the intermediate does not overflow 32 bits.
 */
package app.soccer;

public final class FixedMath
{

    static final int toFixed(int value) {
        return value << 16;
    }

    static final int toInt(int value) {
        return value >> 16;
    }

    static final int multiply(int a, int b) {
        return (int) ((((long) a) * b) >> 16);
    }

    static final int divide(int a, int b) {
        return (int) ((((long) a) << 16) / b);
    }

}
