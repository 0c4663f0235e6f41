package app.core;

public final class GaloisField {

    public static final GaloisField GF_4096 = new GaloisField(4201, 4096, 1);
    public static final GaloisField GF_1024 = new GaloisField(1033, 1024, 1);
    public static final GaloisField GF_64 = new GaloisField(67, 64, 1);
    public static final GaloisField GF_16 = new GaloisField(19, 16, 1);
    public static final GaloisField GF_256_ZERO_BASE = new GaloisField(285, 256, 0);
    public static final GaloisField GF_256 = new GaloisField(301, 256, 1);
    /**
     * This is the same instance as GF_256, not a separate field.
     */
    public static final GaloisField GF_256_ALIAS = GF_256;

    public final int[] expTable;
    public final int[] logTable;
    public final GenericGFPoly zeroPolynomial;
    public final int size;
    public final int primitivePolynomial;
    public final int generatorBase;



    /**
     * Create a representation of GF(size) using the given primitive polynomial.
     *
     * @param primitive irreducible polynomial whose coefficients are represented by
     *  the bits of an int, where the least-significant bit represents the constant
     *  coefficient
     * @param size the size of the field
     * @param b the factor b in the generator polynomial can be 0- or 1-based
     *  (g(x) = (x+a^b)(x+a^(b+1))...(x+a^(b+2t-1))).
     *  In most cases it should be 1, but for QR code it is 0.
     */
    public GaloisField(int primitive, int size, int b) {
        this.primitivePolynomial = primitive;
        this.size = size;
        this.generatorBase = b;

        expTable = new int[size];
        logTable = new int[size];
        int x = 1;
        // Builds successive powers of the generator 2. Whenever x reaches size, it is reduced by
        // the primitive polynomial. For GF_16 with 19, 8 doubles to 16, and 16^19 gives 3.
        for (int i = 0; i < size; i++) {
            expTable[i] = x;
            x *= 2; // we're assuming the generator alpha is 2
            if (x >= size) {
                x ^= primitive;
                // The mask keeps every entry within 0..size-1.
                x &= size-1;
            }
        }
        // Only the first size-1 powers are used. With a primitive polynomial, expTable[size-1]
        // wraps back to 1, which would overwrite logTable[1] = 0.
        for (int i = 0; i < size-1; i++) {
            logTable[expTable[i]] = i;
        }
        // logTable[0] == 0 but this should never be used
        zeroPolynomial = new GenericGFPoly(this, new int[]{ 0 });
        // the polynomial "1" is checked and trimmed like a GenericGFPoly, but the result is not kept
        int[] oneCoefficients = {1};
        if (oneCoefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        int length = oneCoefficients.length;
        if (length > 1 && oneCoefficients[0] == 0) {
            int firstNonZero = 1;
            while (firstNonZero < length && oneCoefficients[firstNonZero] == 0) {
                firstNonZero++;
            }
            if (firstNonZero != length) {
                int[] trimmed = new int[length - firstNonZero];
                System.arraycopy(oneCoefficients, firstNonZero, trimmed, 0, trimmed.length);
            }
        }
}

    /**
     * @return product of a and b in GF(size)
     */
    public int multiply(int a, int b) {
        // Zero has no logarithm, so any zero factor returns 0 directly.
        if (a != 0 && b != 0) {
            // Logarithms add modulo size-1. In GF(16), logs 14 and 3 sum to 17, which wraps to 2.
            return expTable[(logTable[a] + logTable[b]) % (size - 1)];
        }
        return 0;
    }

    @Override
    public String toString() {
        return "GF(0x" + Integer.toHexString(primitivePolynomial) + ',' + size + ')';
    }

    /**
     * @return sum/difference of a and b in GF(size)
     */
    public static int add(int a, int b) {
        // In characteristic 2, addition and subtraction are the same XOR, so no field instance is
        // needed.
        return a ^ b;
    }

}
