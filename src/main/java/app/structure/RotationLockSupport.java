/*
 * Describes a support that fixes only the rotation of its node. On screen it is a square outline
 * centred on the node, and it is saved as a SUPPORT record in the same field layout as the other
 * supports. The constructor that takes a mask and marker fills in a default rotation, then calls
 * the main constructor. That one lets the superclass record the node id and then stores the
 * rotation through setRotation.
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

/**
 * Support that holds only the rotation of its node; the node is free to translate. Its symbol is
 * a square around the node.
 */
public final class RotationLockSupport extends Support {
   public RotationLockSupport(int nodeId, double rotation) {
      super(nodeId);
      this.setRotation(rotation);
   }

   // Default-argument constructor: bit 2 of mask resets rotation to zero
   public RotationLockSupport(int nodeId, double rotation, int mask, DefaultConstructorMarker marker) {
      // For example, mask 2 with rotation 1.5 gives a support with rotation 0.0, while mask 0
      // keeps 1.5.
      this(nodeId, (mask & 2) != 0 ? 0.0 : rotation);
   }

   @Override
   public void draw(Canvas canvas, ViewTransform viewControl) {
      Intrinsics.checkNotNullParameter(canvas, "canvas");
      Intrinsics.checkNotNullParameter(viewControl, "viewControl");
      float scale = ScaleHolder.instance.getScale();
      // Half the side of the square: 12 units times the shared scale, so at scale 2 the square is
      // 48 wide.
      float l = 12.0F * scale;
      Point2D position = viewControl.toScreen(this.getNode().getPosition());
      // The four lines run from the top-left corner to the top-right, bottom-right and bottom-left
      // and back. draw2 and drawForces then paint over the finished square.
      canvas.drawLine(position.getXFloat() - l, position.getYFloat() - l, position.getXFloat() + l, position.getYFloat() - l, this.textPaint());
      canvas.drawLine(position.getXFloat() + l, position.getYFloat() - l, position.getXFloat() + l, position.getYFloat() + l, this.textPaint());
      canvas.drawLine(position.getXFloat() + l, position.getYFloat() + l, position.getXFloat() - l, position.getYFloat() + l, this.textPaint());
      canvas.drawLine(position.getXFloat() - l, position.getYFloat() + l, position.getXFloat() - l, position.getYFloat() - l, this.textPaint());
      this.draw2(canvas, viewControl);
      this.drawForces(canvas, viewControl);
   }

   @Override
   public String getDataString() {
      // Same field layout as FixedSupport; dx and dy are free, so their slots are literal 0.0.
      return "SUPPORT,ROTATION_LOCK," + this.getNodeId() + ",0.0,0.0," + this.getRotation() + ",0.0";
   }

   @Override
   public String getTypeName() {
      return "ROTATION_LOCK";
   }

   @Override
   public ArrayList getParameterList() {
      return CollectionsKt.arrayListOf(new Integer[]{2});
   }
}
