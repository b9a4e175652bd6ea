/*
 * Builds the fixed 8 x 8 x 3 matrix, filling it with values from a SimpleRandom seeded by hashes
 * of the two user strings.
 */
package com.dornevan.security;

import com.dornevan.random.SimpleRandom;
import com.dornevan.utils.StringUtils;

public class QuatenusSecurityMatrix extends SecurityMatrix {

    final private static int N_ROWS = 8;
    final private static int N_COLUMNS = 8;
    final private static int N_ELEMENTS = 3;

    final private static int ELEMENT_MAX_VALUE = 10;

    /**
     * Private, so generate is the only way to create an instance.
     */
    private QuatenusSecurityMatrix(int nRows, int nColumns, int nElements, short[] data) {
        super(nRows, nColumns, nElements, data);
    }

    public static QuatenusSecurityMatrix generate(String user, String userBackup) {
        long user1 = StringUtils.toHashLong(user);
        long user2 = StringUtils.toHashLong(userBackup);

        // When both hashes are 0, the seeds fall back to the clock and the matrix is no longer
        // tied to the user strings.
        if (user1 == 0 && user2 == 0) {
            user1 = System.currentTimeMillis();
            user2 = System.currentTimeMillis() % 5000000;
        }
        SimpleRandom random = new SimpleRandom(user1, user2);

        // 8 * 8 * 3 = 192 values, in the row-major order SecurityMatrix.get reads.
        short[] data = new short[N_ROWS * N_COLUMNS * N_ELEMENTS];
        for (int i = 0; i < data.length; i++) {
            data[i] = (short)(random.next() % ELEMENT_MAX_VALUE);
        }

        return new QuatenusSecurityMatrix(N_ROWS, N_COLUMNS, N_ELEMENTS, data);
    }
}
