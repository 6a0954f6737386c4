/*
 * Square matrices built on the row storage in Matrix, with copying and in-place arithmetic and a
 * solver for symmetric positive definite systems. solve calls cholesky to factor the matrix into L
 * * L^T, then runs forward substitution on L and back substitution on transpose(L); the matrix
 * itself is not changed. size comes from the constructor argument and matches the column count.
 */
package geometry;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class SquareMatrix extends Matrix {
   public static final SquareMatrixCompanion companion = new SquareMatrixCompanion((DefaultConstructorMarker)null);
   private final int size;

   // Cholesky decomposition: returns the lower-triangular L with this = L * L^T
   public final SquareMatrix cholesky() {
      double[][] c = new double[this.getCols()][];

      for(int y = 0; y < this.getCols(); ++y) {
         c[y] = new double[this.getCols()];
      }

      int i = 0;

      int n;
      for(n = this.getCols(); i < n; ++i) {
         // Only j <= i is visited, so only the lower triangle of this is read; the upper triangle
         // is assumed to mirror it.
         for(int j = 0; j <= i; ++j) {
            double sum = 0.0;
            int k = 0;

            for(int kEnd = j; k < kEnd; ++k) {
               sum += c[i][k] * c[j][k];
            }

            // Diagonal: sqrt(a[i][i] - sum of c[i][k]^2); below it: (a[i][j] - sum) / c[j][j],
            // where c[j][j] already passed the positive check. For [[4,2],[2,3]]: c00 = 2, c10 =
            // 2/2 = 1, c11 = sqrt(3 - 1) = sqrt 2.
            sum = i == j ? Math.sqrt(this.getData()[i][i] - sum) : 1.0 / c[j][j] * (this.getData()[i][j] - sum);
            c[i][j] = sum;
         }

         // Checked after each row, so a zero diagonal entry stops the loop before later rows
         // divide by it. A negative remainder gives NaN, which fails the check as well.
         if (!(c[i][i] > 0.0)) {
            throw new RuntimeException("Matrix not positive definite");
         }
      }

      return new SquareMatrix(c);
   }

   // Solves this * x = b by forward and back substitution on the Cholesky factors
   public final Vector solve(Vector b) {
      // Factors afresh on every call and throws the same RuntimeException when the matrix is not
      // positive definite.
      SquareMatrix cholesky = this.cholesky();
      SquareMatrix U = cholesky.transpose();
      Vector y = new Vector(this.getCols());
      int i = 0;

      for(int n = this.getCols(); i < n; ++i) {
         double sum = 0.0;
         int j = 0;

         for(int jEnd = i; j < jEnd; ++j) {
            sum += cholesky.getData()[i][j] * y.getComponents()[j];
         }

         // Forward substitution L y = b. With the [[4,2],[2,3]] example and b = (2, 1): y0 = 2/2 =
         // 1, y1 = (1 - 1*1)/sqrt 2 = 0.
         y.getComponents()[i] = (b.getComponents()[i] - sum) / cholesky.getData()[i][i];
      }

      Vector x = new Vector(this.getCols());

      for(i = this.getCols() - 1; -1 < i; --i) {
         double sum = 0.0;
         int j = i + 1;

         for(int n = this.getCols(); j < n; ++j) {
            sum += U.getData()[i][j] * x.getComponents()[j];
         }

         // Back substitution L^T x = y from the last row up: x1 = 0, x0 = (1 - 1*0)/2 = 0.5, and
         // indeed 4*0.5 = 2 and 2*0.5 = 1.
         x.getComponents()[i] = (y.getComponents()[i] - sum) / U.getData()[i][i];
      }

      return x;
   }

   public final SquareMatrix copy() throws CloneNotSupportedException {
      // Only the outer array is cloned, but the Matrix constructor copies each row, so the copy
      // shares no storage with this.
      Object rows = this.getData().clone();
      return new SquareMatrix((double[][])rows);
   }

   public final void divideEach(double v) {
      int row = 0;

      for(int n = this.getCols(); row < n; ++row) {
         int col = 0;

         for(int colCount = this.getCols(); col < colCount; ++col) {
            double[] values = this.getData()[row];
            // Changes this in place; v = 0 turns entries into infinities or NaN.
            values[col] /= v;
         }
      }

   }

   public final int getSize() {
      return this.size;
   }

   public final SquareMatrix multiply(SquareMatrix B) {
      if (this.getCols() != B.getCols()) {
         throw new RuntimeException("Illegal matrix dimensions.");
      } else {
         SquareMatrix cMatrix = new SquareMatrix(this.getCols());
         int row = 0;

         for(int rowCount = cMatrix.getCols(); row < rowCount; ++row) {
            int col = 0;

            for(int colCount = cMatrix.getCols(); col < colCount; ++col) {
               int i = 0;

               for(int n = this.getCols(); i < n; ++i) {
                  double[] target = cMatrix.getData()[row];
                  // cMatrix starts at zero, so += accumulates the dot product of a row of this
                  // with a column of B.
                  target[col] += this.getData()[row][i] * B.getData()[i][col];
               }
            }
         }

         return cMatrix;
      }
   }

   public final Vector multiplyVector(Vector x) throws CloneNotSupportedException {
      if (x.getSize() != this.getCols()) {
         throw new IllegalArgumentException("Invalid vector size");
      } else {
         double[] components = new double[x.getSize()];
         int row = 0;

         for(int rowCount = this.getCols(); row < rowCount; ++row) {
            int col = 0;

            for(int colCount = this.getCols(); col < colCount; ++col) {
               components[row] += this.getData()[row][col] * x.getComponents()[col];
            }
         }

         return new Vector(components);
      }
   }

   public SquareMatrix transpose() {
      SquareMatrix N = new SquareMatrix(this.getCols());
      int row = 0;

      for(int rowCount = this.getCols(); row < rowCount; ++row) {
         int col = 0;

         for(int colCount = this.getCols(); col < colCount; ++col) {
            N.getData()[col][row] = this.getData()[row][col];
         }
      }

      return N;
   }

   public SquareMatrix(int size) {
      super(size, size);
      this.size = size;
   }

   public SquareMatrix(double[][] data) {
      super(data);
      this.size = data.length;
   }

   public static final class SquareMatrixCompanion {
      private SquareMatrixCompanion() {
      }

      public SquareMatrixCompanion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
