package com.game.runner;

public final class DigitWriter {
    // Writes the decimal digits of n right-aligned into buffer and returns the index of the leading digit.
    public static int writeDigits(int n, int[] buffer) {
        // For example, n = 305 with a buffer of length 5 fills [2..4] with 3, 0, 5 and returns 2.
        // Slots before the returned index are left untouched. If n needs more digits than the
        // buffer holds, the leading digits are dropped and 0 is returned.
        int length = buffer.length;
        int digit10 = 10;

        buffer[length - 1] = n % digit10;
        n -= n % digit10;
        int i = length - 2;
        int base = 100;

        while (i >= 0 && n >= digit10) {
            int rem = n % base;
            int digit = rem / digit10;
            buffer[i] = digit;
            n -= rem;
            digit10 = base;
            base *= 10;
            --i;
        }

        return i + 1;
    }
}
