/*
 * Models a support that holds a node with stored offsets dx and dy and a rotation, draws its
 * symbol under the node's screen position, and writes itself as a SUPPORT,FIXED text record.
 * Drawing reads the current scale on every call, so the symbol follows scale changes, and ends by
 * handing off to the inherited draw2 and drawForces.
 */
package app.structure;

import android.graphics.Canvas;

import kotlin.collections.CollectionsKt;
import app.colors.ScaleHolder;
import app.view.ViewTransform;
import geometry.Point2D;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class FixedSupport extends Support {
   private final SupportType type;
   public FixedSupport(int nodeId, double dx, double dy, double rotation) {
      super(nodeId);
      this.type = SupportType.FIXED;
      this.setDx(dx);
      this.setDy(dy);
      this.setRotation(rotation);
   }

   // Default-argument constructor: bits 2, 4 and 8 of mask reset dx, dy and rotation to zero
   public FixedSupport(int nodeId, double dx, double dy, double rotation, int mask, DefaultConstructorMarker marker) {
      this(nodeId, (mask & 2) != 0 ? 0.0 : dx, (mask & 4) != 0 ? 0.0 : dy, (mask & 8) != 0 ? 0.0 : rotation);
   }

   @Override
   public void draw(Canvas canvas, ViewTransform viewControl) {
      Intrinsics.checkNotNullParameter(canvas, "canvas");
      Intrinsics.checkNotNullParameter(viewControl, "viewControl");
      float scale = ScaleHolder.instance.getScale();
      Point2D position = viewControl.toScreen(this.getNode().getPosition());
      // Stem: a vertical line from the node down 10 scaled pixels; canvas y grows downward, so
      // positive offsets land below the node.
      canvas.drawLine(position.getXFloat(), position.getYFloat(), position.getXFloat(), position.getYFloat() + 10.0F * scale, this.textPaint());
      canvas.drawLine(position.getXFloat() - 20.0F * scale, position.getYFloat() + 10.0F * scale, position.getXFloat() + 20.0F * scale, position.getYFloat() + 10.0F * scale, this.textPaint());
      // Three short hatch strokes start from the left end, centre and right end of the ground
      // line, each going 5 right and 8 down.
      canvas.drawLine(position.getXFloat() - 20.0F * scale, position.getYFloat() + 10.0F * scale, position.getXFloat() - 15.0F * scale, position.getYFloat() + 18.0F * scale, this.textPaint());
      canvas.drawLine(position.getXFloat(), position.getYFloat() + 10.0F * scale, position.getXFloat() + 5.0F * scale, position.getYFloat() + 18.0F * scale, this.textPaint());
      canvas.drawLine(position.getXFloat() + 20.0F * scale, position.getYFloat() + 10.0F * scale, position.getXFloat() + 25.0F * scale, position.getYFloat() + 18.0F * scale, this.textPaint());
      // The support symbol is drawn first, so whatever draw2 and drawForces paint lies on top of
      // it.
      this.draw2(canvas, viewControl);
      this.drawForces(canvas, viewControl);
   }

   @Override
   public String getDataString() {
      // Always seven comma-separated fields: node id, dx, dy, rotation, then a literal trailing
      // 0.0.
      return "SUPPORT,FIXED," + this.getNodeId() + ',' + this.getDx() + ',' + this.getDy() + ',' + this.getRotation() + ",0.0";
   }

   @Override
   public String getTypeName() {
      return "FIXED";
   }

   @Override
   public ArrayList getParameterList() {
      // Three parameter indices, one more than HingeSupport lists, in step with the three values
      // this class takes and serialises besides the node id.
      return CollectionsKt.arrayListOf(new Integer[]{0, 1, 2});
   }
}
