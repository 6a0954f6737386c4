/*
 * 2D vector arithmetic on a mutable pair of doubles: add, subtract, scale, dot, cross and the like
 * return new points, while setX and setY change this one in place. getX and getXComponent give the
 * same value, as do negate and negated. equals and hashCode use the current coordinates, so a
 * point changed after being used as a hash key is no longer found.
 */
package geometry;

import java.text.DecimalFormat;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Point2D {
   private double x;
   private double y;

   public final double cross(Point2D other) {
      // z component of the 3D cross product; positive when other lies counterclockwise of this,
      // e.g. (1, 0) x (0, 1) = 1.
      return this.x * other.y - this.y * other.x;
   }

   public final double dot(Point2D other) {
      return this.x * other.x + this.y * other.y;
   }

   public final Point2D transformBy(Matrix2x2 mat) {
      // Multiplies mat by the column (x, y).
      return new Point2D(mat.values[0][0] * this.x + mat.values[0][1] * this.y, mat.values[1][0] * this.x + mat.values[1][1] * this.y);
   }

   public final double getX() {
      return this.x;
   }

   public final double getY() {
      return this.y;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Point2D)) {
         return false;
      } else {
         Point2D point = (Point2D)other;
         // Double.compare makes NaN equal to NaN and keeps 0.0 distinct from -0.0, matching
         // Double.hashCode.
         if (Double.compare(this.x, point.x) != 0) {
            return false;
         } else {
            return Double.compare(this.y, point.y) == 0;
         }
      }
   }

   public final Point2D divide(double c) {
      return new Point2D(this.x / c, this.y / c);
   }

   public final float getXFloat() {
      return (float)this.x;
   }

   public final float getYFloat() {
      return (float)this.y;
   }

   @Override
   public int hashCode() {
      return Double.hashCode(this.x) * 31 + Double.hashCode(this.y);
   }

   public final double angle() {
      return Math.atan2(this.y, this.x);
   }

   public final double angleDegrees() {
      double value;
      // atan2 gives (-180, 180], so one pass of +360 brings negatives into range: (0, -1) gives
      // -90, then 270.
      for(value = Math.toDegrees(Math.atan2(this.y, this.x)); value < (double)0.0F; value += (double)360) {
      }

      return value % (double)360;
   }

   public final double length() {
      return Math.sqrt(this.x * this.x + this.y * this.y);
   }

   public final Point2D negate() {
      return new Point2D(-this.x, -this.y);
   }

   public final Point2D normalize() {
      // The zero vector maps to (0, 0) instead of dividing by zero into NaN.
      return this.length() == (double)0.0F ? new Point2D((double)0.0F, (double)0.0F) : this.divide(this.length());
   }

   public final double getXComponent() {
      return this.x;
   }

   public final double getYComponent() {
      return this.y;
   }

   public final Point2D subtract(Point2D v2) {
      return new Point2D(this.x - v2.x, this.y - v2.y);
   }

   public final Point2D add(Point2D v2) {
      return new Point2D(this.x + v2.x, this.y + v2.y);
   }

   public final void setX(double x) {
      this.x = x;
   }

   public final void setY(double y) {
      this.y = y;
   }

   public final Point2D scale(double s) {
      return new Point2D(this.x * s, this.y * s);
   }

   @Override
   public String toString() {
      // "#.0000" drops a leading zero: 0.5 prints as ".5000".
      DecimalFormat format = new DecimalFormat("#.0000");
      return "(" + format.format(this.x) + " , " + format.format(this.y) + ")";
   }

   public final Point2D negated() {
      return new Point2D(-this.x, -this.y);
   }

   public Point2D(double x, double y) {
      this.x = x;
      this.y = y;
   }

   // Uses 0 for each coordinate whose bit is set in mask
   public Point2D(double x, double y, int mask, DefaultConstructorMarker marker) {
      this((mask & 1) != 0 ? (double)0.0F : x, (mask & 2) != 0 ? (double)0.0F : y);
   }

   public Point2D(float x, float y) {
      this((double)x, (double)y);
   }

   public Point2D(int x, int y) {
      this((double)x, (double)y);
   }
}
