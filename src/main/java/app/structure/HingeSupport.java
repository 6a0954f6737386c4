/*
 * Models a support at a node that keeps offsets dx and dy, always stores rotation as 0, draws a
 * triangle beneath the node's screen position, and writes itself as a SUPPORT,HINGE record.
 * Drawing reads the scale on each call and then hands off to the inherited draw2 and drawForces.
 */
package app.structure;

import android.graphics.Canvas;
import android.graphics.Path;

import kotlin.collections.CollectionsKt;
import app.colors.ScaleHolder;
import app.view.ViewTransform;
import geometry.Point2D;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class HingeSupport extends Support {
   private final SupportType type;
   public HingeSupport(int nodeId, double dx, double dy) {
      super(nodeId);
      this.setDx(dx);
      this.setDy(dy);
      // A hinge never stores a rotation; getDataString writes 0.0 in that slot regardless.
      this.setRotation((double)0.0F);
      this.type = SupportType.HINGE;
   }

   // Default-argument constructor: bits 2 and 4 of mask reset dx and dy to zero
   public HingeSupport(int nodeId, double dx, double dy, int mask, DefaultConstructorMarker marker) {
      this(nodeId, (mask & 2) != 0 ? 0.0 : dx, (mask & 4) != 0 ? 0.0 : dy);
   }

   @Override
   public void draw(Canvas canvas, ViewTransform viewControl) {
      Intrinsics.checkNotNullParameter(canvas, "canvas");
      Intrinsics.checkNotNullParameter(viewControl, "viewControl");
      float scale = ScaleHolder.instance.getScale();
      // The triangle has its apex at the node and a base 2l below it running from x−l to x+l, so
      // at scale 1 it is 30 pixels wide and 30 tall.
      float l = 15.0F * scale;
      Point2D position = viewControl.toScreen(this.getNode().getPosition());
      Point2D pos1 = position.add(new Point2D(l, (float)2 * l));
      Point2D pos2 = position.add(new Point2D(-l, (float)2 * l));
      Path path = new Path();
      path.moveTo(position.getXFloat(), position.getYFloat());
      path.lineTo(pos1.getXFloat(), pos1.getYFloat());
      path.lineTo(pos2.getXFloat(), pos2.getYFloat());
      path.close();
      canvas.drawPath(path, this.textPaint());
      this.draw2(canvas, viewControl);
      this.drawForces(canvas, viewControl);
   }

   @Override
   public String getDataString() {
      // Seven fields like FixedSupport's record, with both the rotation slot and the last slot
      // written as 0.0.
      return "SUPPORT,HINGE," + this.getNodeId() + ',' + this.getDx() + ',' + this.getDy() + ",0.0,0.0";
   }

   @Override
   public String getTypeName() {
      return "HINGE";
   }

   @Override
   public ArrayList getParameterList() {
      // Two parameter indices against FixedSupport's three.
      return CollectionsKt.arrayListOf(new Integer[]{0, 1});
   }
}
