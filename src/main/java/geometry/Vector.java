/*
 * Fixed-size vector of doubles whose arithmetic methods return new vectors, while setComponent and
 * the live array from getComponents change it in place; SquareMatrix.solve fills its results
 * through that array. The array constructor clones its argument, so the vector never shares the
 * caller's array.
 */
package geometry;

import kotlin.collections.ArraysKt;

public class Vector {
   private final int size;
   private final double[] components;

   public final Vector copy() {
      Vector N = new Vector(this.size);
      int i = 0;

      for(int n = this.size; i < n; ++i) {
         N.components[i] = this.components[i];
      }

      return N;
   }

   public final Vector divide(double d) throws CloneNotSupportedException {
      double[] components = this.components;
      int size = this.size;
      double[] nComponents = new double[size];
      int i = 0;

      for(int n = this.size; i < n; ++i) {
         // d = 0 gives infinities, or NaN for zero components.
         nComponents[i] = components[i] / d;
      }

      return new Vector(nComponents);
   }

   public final double getComponent(int index) {
      return this.components[index];
   }

   public final double[] getComponents() {
      return this.components;
   }

   public final int getSize() {
      return this.size;
   }

   public final Vector subtract(Vector other) throws CloneNotSupportedException {
      // Sizes must match exactly; otherwise IllegalArgumentException.
      if (other.size != this.size) {
         throw new IllegalArgumentException("Invalid Vector Size");
      } else {
         double[] result = new double[this.size];
         int i = 0;

         for(int n = this.size; i < n; ++i) {
            result[i] = this.components[i] - other.components[i];
         }

         return new Vector(result);
      }
   }

   public final void setComponent(int index, double value) {
      this.components[index] = value;
   }

   public final Vector multiply(double d) throws CloneNotSupportedException {
      double[] nComponents = new double[this.size];
      int i = 0;

      for(int n = this.size; i < n; ++i) {
         nComponents[i] = this.components[i] * d;
      }

      return new Vector(nComponents);
   }

   @Override
   public String toString() {
      // A limit of -1 means no truncation, so every component is printed, e.g. "1.0, 2.5".
      return ArraysKt.joinToString(this.components, ", ", "", "", -1, "...", null);
   }

   public Vector(int size) {
      this.size = size;
      this.components = new double[size];
   }

   public Vector(double[] d) throws CloneNotSupportedException {
      super();
      this.size = d.length;
      this.components = (double[])d.clone();
   }
}
