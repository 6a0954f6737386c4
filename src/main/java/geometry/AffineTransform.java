/*
 * Maps points between two 2D coordinate spaces with a 3x3 row-major affine matrix, and keeps its
 * inverse alongside so inverseTransform undoes transform without inverting anything at run time.
 * The companion factories set both arrays directly, and multiply composes two transforms while
 * keeping the pair consistent. pause saves both arrays to shared preferences as comma-separated
 * text and resume reads them back; an all-zero stored matrix is replaced by a fixed default view.
 */
package geometry;

import android.content.SharedPreferences;

import java.util.List;

import app.colors.UiHelper;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AffineTransform {
   public static final TransformCompanion companion = new TransformCompanion((DefaultConstructorMarker)null);
   /**
    * Row-major: entries 0..2 are the first row and 3..5 the second. transform reads only the top
    * two rows, so the bottom row is treated as 0,0,1.
    */
   private double[] matrix;
   /**
    * Must stay the inverse of matrix; every factory and multiply set both together, and nothing
    * here recomputes it.
    */
   private double[] inverseMatrix;

   public final double[] getInverseMatrix() {
      return this.inverseMatrix;
   }

   /**
    * Returns the live array, not a copy; the factories write into it, and a caller that changes it
    * must change the inverse to match.
    */
   public final double[] getMatrix() {
      return this.matrix;
   }

   public final void loadFromPreferences() {
      String matrixText = UiHelper.getPreferences().getString("view_transform_matrix", "0,0,0,0,0,0,0,0,0");
      Intrinsics.checkNotNull(matrixText);
      // Kotlin split keeps a trailing empty piece, so text from saveToPreferences, which ends in a
      // comma, yields ten pieces, of which only the first nine are read. Fewer than nine pieces,
      // or a non-numeric piece, makes the loop throw.
      List MatrixString = StringsKt.split((CharSequence)matrixText, new String[]{","}, false, 0);
      String inverseMatrix = UiHelper.getPreferences().getString("view_transform_inverse_matrix", "0,0,0,0,0,0,0,0,0");
      Intrinsics.checkNotNull(inverseMatrix);
      List inverseMatrixString = StringsKt.split((CharSequence)inverseMatrix, new String[]{","}, false, 0);
      boolean isDefault = true;
      int i = 0;

      for(int count = 9; i < count; ++i) {
         // The != test also treats -0.0 as zero; only the forward matrix decides the fallback, and
         // the stored inverse is not checked.
         if ((double)0.0F != Double.parseDouble((String)MatrixString.get(i))) {
            isDefault = false;
         }

         this.matrix[i] = Double.parseDouble((String)MatrixString.get(i));
         this.inverseMatrix[i] = Double.parseDouble((String)inverseMatrixString.get(i));
      }

      // An all-zero stored matrix means nothing was saved yet; fall back to the default view
      if (isDefault) {
         TransformCompanion transforms = companion;
         // matrix = S * T, so a point is translated first and then scaled: (0, 12) becomes (2, 0)
         // and then (200, 0). The inverse maps (200, 0) back to (2, 0) and then (0, 12).
         AffineTransform transform = transforms.scale(100.0, -100.0).multiply(transforms.translation((double)2.0F, -12.0));
         this.matrix = transform.matrix;
         this.inverseMatrix = transform.inverseMatrix;
      }

   }

   public final void saveToPreferences() {
      SharedPreferences.Editor editor = UiHelper.getPreferences().edit();
      StringBuilder stringBuilder = new StringBuilder();
      StringBuilder inverseMatrixBuilder = new StringBuilder();
      int i = 0;

      for(int count = 9; i < count; ++i) {
         // Every value, the last included, is followed by a comma, e.g. "1.0,0.0,...,1.0,".
         stringBuilder.append(String.valueOf(this.matrix[i])).append(",");
         inverseMatrixBuilder.append(String.valueOf(this.inverseMatrix[i])).append(",");
      }

      editor.putString("view_transform_matrix", stringBuilder.toString());
      editor.putString("view_transform_inverse_matrix", inverseMatrixBuilder.toString());
      editor.apply();
   }

   public final Point2D transform(Point2D pt) {
      // Treats pt as the column (x, y, 1); e.g. a translation by (2, -12) sends (0, 0) to (2,
      // -12).
      double X = this.matrix[0] * pt.getXComponent() + this.matrix[1] * pt.getYComponent() + this.matrix[2];
      double Y = this.matrix[3] * pt.getXComponent() + this.matrix[4] * pt.getYComponent() + this.matrix[5];
      return new Point2D(X, Y);
   }

   public final Point2D inverseTransform(Point2D pt) {
      double X = this.inverseMatrix[0] * pt.getXComponent() + this.inverseMatrix[1] * pt.getYComponent() + this.inverseMatrix[2];
      double Y = this.inverseMatrix[3] * pt.getXComponent() + this.inverseMatrix[4] * pt.getYComponent() + this.inverseMatrix[5];
      return new Point2D(X, Y);
   }

   public final AffineTransform multiply(AffineTransform A) {
      AffineTransform cTransform = new AffineTransform();
      // Composes as this * A, so the result applies A first and then this. The inverse must be
      // multiplied in reverse order, A^-1 * this^-1, for the pair to stay consistent.
      cTransform.matrix = companion.multiplyMatrices(this.matrix, A.matrix);
      cTransform.inverseMatrix = companion.multiplyMatrices(A.inverseMatrix, this.inverseMatrix);
      return cTransform;
   }

   public AffineTransform() {
      this.matrix = new double[9];
      this.inverseMatrix = new double[9];
      this.matrix[0] = (double)1.0F;
      this.matrix[4] = (double)1.0F;
      this.matrix[8] = (double)1.0F;
      this.inverseMatrix[0] = (double)1.0F;
      this.inverseMatrix[4] = (double)1.0F;
      this.inverseMatrix[8] = (double)1.0F;
   }

   // Static forms of the companion factories, for callers that use them on the class.
   public static AffineTransform translation(double tx, double ty) {
      return companion.translation(tx, ty);
   }

   public static AffineTransform scale(double sx, double sy) {
      return companion.scale(sx, sy);
   }

   // Scales by a about (x, y).
   public static AffineTransform scaleAbout(double x, double y, double a) {
      return companion.scaleAbout(x, y, a);
   }

   // Restores the view saved by pause().
   public final void resume() {
      this.loadFromPreferences();
   }

   public final void pause() {
      this.saveToPreferences();
   }

   public static final class TransformCompanion {
      private TransformCompanion() {
      }

      // Multiplies two 3x3 matrices stored row-major
      public final double[] multiplyMatrices(double[] A, double[] B) {
         double[] C = new double[9];
         int i = 0;

         // C[i][j] is the sum over k of A[i][k] * B[k][j], with element (r, c) stored at index r *
         // 3 + c.
         for(int rowCount = 3; i < rowCount; ++i) {
            int j = 0;

            for(int colCount = 3; j < colCount; ++j) {
               int index = i * 3 + j;
               C[index] = (double)0.0F;
               int k = 0;

               for(int n = 3; k < n; ++k) {
                  C[index] += A[i * 3 + k] * B[k * 3 + j];
               }
            }
         }

         return C;
      }

      public final AffineTransform identity() {
         return new AffineTransform();
      }

      public final AffineTransform translation(double tx, double ty) {
         AffineTransform m = new AffineTransform();
         m.getMatrix()[2] = tx;
         m.getMatrix()[5] = ty;
         m.getInverseMatrix()[2] = -tx;
         m.getInverseMatrix()[5] = -ty;
         return m;
      }

      public final AffineTransform scale(double sx, double sy) {
         AffineTransform m = new AffineTransform();
         m.getMatrix()[0] = sx;
         m.getMatrix()[4] = sy;
         // A zero factor gives an infinite inverse entry; no check is made.
         m.getInverseMatrix()[0] = (double)1 / sx;
         m.getInverseMatrix()[4] = (double)1 / sy;
         return m;
      }

      public final AffineTransform uniformScale(double v) {
         return this.scale(v, v);
      }

      public final AffineTransform rotation(double degree) {
         // Degrees to radians; positive angles turn counterclockwise, e.g. 90 sends (1, 0) to
         // roughly (0, 1).
         double theta = degree * Math.PI / (double)180.0F;
         AffineTransform m = new AffineTransform();
         m.getMatrix()[0] = Math.cos(theta);
         m.getMatrix()[1] = -Math.sin(theta);
         m.getMatrix()[3] = Math.sin(theta);
         m.getMatrix()[4] = Math.cos(theta);
         // Rotation by -theta, which equals the transpose of the forward rotation.
         m.getInverseMatrix()[0] = Math.cos(-theta);
         m.getInverseMatrix()[1] = -Math.sin(-theta);
         m.getInverseMatrix()[3] = Math.sin(-theta);
         m.getInverseMatrix()[4] = Math.cos(-theta);
         return m;
      }

      public final AffineTransform scaleAbout(double x, double y, double a) {
         AffineTransform T1 = this.translation(x, y);
         AffineTransform S = this.uniformScale(a);
         AffineTransform T2 = this.translation(-x, -y);
         // T1 * S * T2: the point is shifted so (x, y) sits at the origin, scaled, then shifted
         // back. With (x, y) = (1, 1) and a = 2, (2, 1) goes to (1, 0), (2, 0), then (3, 1), while
         // (1, 1) stays fixed.
         return T1.multiply(S).multiply(T2);
      }

      public TransformCompanion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
