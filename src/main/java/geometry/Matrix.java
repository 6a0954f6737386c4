/*
 * Base for dense matrices stored as an array of row arrays, with dimensions fixed at construction.
 * The array constructor takes the column count from the first row and copies each row into fresh
 * storage, so later changes to the source do not reach the matrix, while getData and getRow hand
 * out the live storage. equals compares entries exactly and toString renders the rows for display.
 */
package geometry;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class Matrix {
   public static final MatrixCompanion companion = new MatrixCompanion((DefaultConstructorMarker)null);
   private final int rows;
   private final int cols;
   private double[][] data;

   public final double[] getRow(int row) {
      return this.data[row];
   }

   public final double[][] getData() {
      return this.data;
   }

   protected final int getCols() {
      return this.cols;
   }

   public Matrix(int rows, int cols) {
      this.rows = rows;
      this.cols = cols;
      double[][] x = new double[rows][];

      for(int y = 0; y < rows; ++y) {
         x[y] = new double[cols];
      }

      this.data = x;
   }

   @Override
   public boolean equals(Object obj) {
      if (!(obj instanceof Matrix)) {
         return false;
      } else {
         Matrix M = (Matrix)obj;
         if (M.rows == this.rows && M.cols == this.cols) {
            int r = 0;

            for(int rowCount = this.rows; r < rowCount; ++r) {
               int c = 0;

               for(int colCount = this.cols; c < colCount; ++c) {
                  // Exact != comparison: NaN never matches, and 0.0 matches -0.0.
                  if (this.data[r][c] != M.data[r][c]) {
                     return false;
                  }
               }
            }

            return true;
         } else {
            throw new RuntimeException("Illegal matrix dimensions.");
         }
      }
   }

   @Override
   public String toString() {
      NumberFormat format = new DecimalFormat("0.0000");
      String result = "";
      int r = 0;

      for(int rowCount = this.rows; r < rowCount; ++r) {
         int c = 0;

         for(int colCount = this.cols; c < colCount; ++c) {
            // Four decimals per value, each followed by a comma; rows end with CRLF, e.g.
            // "1.0000,0.5000," for one row.
            result = result + format.format(this.data[r][c]) + ",";
         }

         result = result + "\r\n";
      }

      return result;
   }

   public Matrix(double[][] data) {
      super();
      this.rows = data.length;
      // An empty outer array throws here; a row shorter than the first throws in arraycopy below.
      this.cols = data[0].length;
      double[][] x = new double[this.rows][];

      for(int y = 0; y < this.rows; ++y) {
         x[y] = new double[this.cols];
      }

      this.data = x;
      int r = 0;

      for(int rowCount = this.rows; r < rowCount; ++r) {
         System.arraycopy(data[r], 0, this.data[r], 0, this.cols);
      }

   }

   public static final class MatrixCompanion {
      private MatrixCompanion() {
      }

      public MatrixCompanion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
