/*
 * Bit helpers on zxing types that share no state: encodeBlocks appends Reed-Solomon check words to
 * data words, markAlignment draws a ring target into a BitMatrix, and packBits regroups bits into
 * words that are never all ones or all zeros.
 */
package app.core;

import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonEncoder;

public final class MatrixUtil {

    public static final int[] BLOCK_SIZE_TABLE = {4, 6, 6, 8, 8, 8, 8, 8, 8, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10,
            10, 10, 10, 10, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12};

    /**
     * Reads floor(size / wordSize) data words, first bit highest, and fills the rest of the
     * codewordSize / wordSize words with check words, placed after codewordSize % wordSize leading
     * zeros. Example: codewordSize 26, word size 6 and 12 data bits give 2 zeros, 2 data words and
     * 2 check words, 26 bits.
     */
    public static BitArray encodeBlocks(BitArray dataMatrix, int codewordSize, int baseMatrixSize) {
        int dataBlockCount = dataMatrix.getSize() / baseMatrixSize;
        // Word sizes other than 4, 6, 8, 10 and 12 give a null field here.
        ReedSolomonEncoder rs = new ReedSolomonEncoder(
                baseMatrixSize == 4 ? GenericGF.AZTEC_PARAM :
                        baseMatrixSize == 6 ? GenericGF.AZTEC_DATA_6 :
                                baseMatrixSize == 8 ? GenericGF.AZTEC_DATA_8 :
                                        baseMatrixSize == 10 ? GenericGF.AZTEC_DATA_10 :
                                                baseMatrixSize == 12 ? GenericGF.AZTEC_DATA_12 : null);
        int[] codesArr = new int[codewordSize / baseMatrixSize];
        int dataBlocks = dataMatrix.getSize() / baseMatrixSize;

        for (int i = 0; i < dataBlocks; ++i) {
            int code = 0;
            for (int j = 0; j < baseMatrixSize; ++j) {
                code |= dataMatrix.get(i * baseMatrixSize + j) ? 1 << baseMatrixSize - j - 1 : 0;
            }
            codesArr[i] = code;
        }
        rs.encode(codesArr, codewordSize / baseMatrixSize - dataBlockCount);
        int remPadding = codewordSize % baseMatrixSize;
        BitArray input = new BitArray();
        input.appendBits(0, remPadding);
        int length = codesArr.length;
        for (int i = 0; i < length; ++i) {
            input.appendBits(codesArr[i], baseMatrixSize);
        }
        return input;
    }

    /**
     * Draws hollow squares around (matrixSize, matrixSize) at radii 0, 2, 4 and so on below
     * baseMatrixSize, then 3, 2 and 1 cells at the top-left, top-right and bottom-right corners of
     * radius baseMatrixSize, so the target is asymmetric.
     */
    public static void markAlignment(BitMatrix matrix, int matrixSize, int baseMatrixSize) {
        int i;
        for (i = 0; i < baseMatrixSize; i += 2) {
            int j;
            for (j = matrixSize - i; j <= matrixSize + i; ++j) {
                matrix.set(j, matrixSize - i);
                matrix.set(j, matrixSize + i);
                matrix.set(matrixSize - i, j);
                matrix.set(matrixSize + i, j);
            }
        }

        matrix.set(matrixSize - baseMatrixSize, matrixSize - baseMatrixSize);
        matrix.set(matrixSize - baseMatrixSize + 1, matrixSize - baseMatrixSize);
        matrix.set(matrixSize - baseMatrixSize, matrixSize - baseMatrixSize + 1);
        matrix.set(matrixSize + baseMatrixSize, matrixSize - baseMatrixSize);
        matrix.set(matrixSize + baseMatrixSize, matrixSize - baseMatrixSize + 1);
        matrix.set(matrixSize + baseMatrixSize, matrixSize + baseMatrixSize - 1);
    }

    /**
     * Positions past the input count as ones. When a word's upper wordSize-1 bits are all equal,
     * its last bit is set to their opposite and the input bit it replaced is read again as the
     * first bit of the next word, because i-- precedes i += wordSize.
     */
    public static BitArray packBits(BitArray bits, int wordSize) {
        BitArray packed = new BitArray();
        int bitCount = bits.getSize();
        // For wordSize 6 the mask is 111110 in binary, so input 111111 is written as 111110 and
        // its last 1 starts the next word.
        int mask = (1 << wordSize) - 2;
        for (int i = 0; i < bitCount; i += wordSize) {
            int word = 0;
            for (int j = 0; j < wordSize; j++) {
                int pos = i + j;
                if (pos >= bitCount || bits.get(pos)) {
                    word |= 1 << (wordSize - 1 - j);
                }
            }
            int masked = word & mask;
            if (masked == mask) {
                packed.appendBits(masked, wordSize);
                i--;
            } else if (masked == 0) {
                packed.appendBits(word | 1, wordSize);
                i--;
            } else {
                packed.appendBits(word, wordSize);
            }
        }
        return packed;
    }
}
