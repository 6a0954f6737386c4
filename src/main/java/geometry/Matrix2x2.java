/*
 * Holds a 2x2 matrix as values[row][col]; fromAngle(theta) builds the counterclockwise rotation by
 * theta radians that Point2D.transformBy applies.
 */
package geometry;

public class Matrix2x2 {
   public double[][] values = new double[2][2];

   public Matrix2x2(double v00, double v01, double v10, double v11) {
      this.values = new double[2][2];
      this.values[0][0] = v00;
      this.values[0][1] = v01;
      this.values[1][0] = v10;
      this.values[1][1] = v11;
   }

   public static Matrix2x2 fromAngle(double theta) {
      double c = Math.cos(theta);
      double s = Math.sin(theta);
      return new Matrix2x2(c, -s, s, c);
   }
}
