/*
 * Checks SquareMatrix.solve on a symmetric positive definite 3×3 system against its exact
 * solution. It also expects a RuntimeException for a symmetric matrix that is not positive
 * definite.
 */
package geometry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class SquareMatrixTest {
    @Test
    public void choleskySolvesSymmetricSystem() throws Exception {
        // This matrix is L·Lᵀ with L rows (2), (6, 1), (−8, 5, 3), so it is positive definite.
        SquareMatrix k = new SquareMatrix(new double[][]{{4, 12, -16}, {12, 37, -43}, {-16, -43, 98}});
        Vector x = k.solve(new Vector(new double[]{1, 2, 3}));
        // a·x = b with b = (1,2,3): x from the exact inverse
        assertArrayEquals(new double[]{28.583333333, -7.666666667, 1.333333333}, x.getComponents(), 1e-6);
        // Symmetric but not positive definite: 1 - 2·2 < 0 on the second diagonal
        SquareMatrix indefinite = new SquareMatrix(new double[][]{{1, 2}, {2, 1}});
        // The second pivot 1 − 2² = −3 has no real square root.
        assertThrows(RuntimeException.class, () -> indefinite.solve(new Vector(new double[]{1, 1})));
    }
}
