/*
 * Holds the sampled displacements of one hinged member and draws them as a deflected polyline with
 * value labels. addValue inserts or replaces the sample at a given x, then calls normalize, which
 * keeps the list sorted by x and snaps tiny dy values to zero. draw relies on that order for the
 * path, for label thinning in updateLabelVisibility and for the segment search in
 * drawIntermediatePoints. Before drawing, draw sets the shared scale from the largest
 * getMaxAbsValue among the scaled plots held by FrameSolver.instance, so the compared scaled
 * diagrams are drawn against the same largest deflection.
 */
package diagram;

import kotlin.text.StringsKt;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import app.colors.Constants;
import app.colors.PaintStyles;
import app.colors.UiHelper;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import app.structure.FrameMember;

import geometry.Point2D;

import app.view.UnitFormat;
import app.view.ViewTransform;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;

public final class DeflectionDiagram
{
  /**
   * When true, offsets are drawn as the deflection divided by scale, times 150, times the UI scale
   * factor. When false, they are drawn as the raw deflection times the view zoom.
   */
  private boolean scaled;
  private HingedMember element;
  /**
   * Starts at 1, is overwritten in draw and is reset to 1 there when it is zero, so the divisions
   * by it during draw do not see zero.
   */
  private double scale;
  /**
   * Kept sorted by ascending x, with at most one entry per exact x, as long as changes go through
   * addValue.
   */
  private ArrayList<DeflectionValue> values;
  
  public DeflectionDiagram(HingedMember paramHingedMember)
  {
    Intrinsics.checkNotNullParameter(paramHingedMember, "element");
    element = paramHingedMember;
    scale = 1.0D;
    values = new ArrayList();
  }
  
  // Default-argument variant: bit 8 and bit 16 of the mask reset the label flags to false
  public static void addValueDefaults(DeflectionDiagram paramDeflectionDiagram, double paramDouble1, double paramDouble2, double paramDouble3, boolean paramBoolean1, boolean paramBoolean2, int paramInt, Object paramObject)
  {
    // Only the two label flags take defaults; the three numbers are always passed through as
    // given.
    if ((paramInt & 0x8) != 0) {
      paramBoolean1 = false;
    }
    if ((paramInt & 0x10) != 0) {
      paramBoolean2 = false;
    }
    paramDeflectionDiagram.addValue(paramDouble1, paramDouble2, paramDouble3, paramBoolean1, paramBoolean2);
  }
  
  // Draws the interpolated deflection at the member's current position
  private final void drawIntermediatePoints(Canvas paramCanvas, ViewTransform paramViewTransform)
  {
    Paint localPaint = PaintStyles.instance.createPaint();
    // The member's selected position must lie between this element's
    // start and end positions.
    if ((element.getMember().isHighlighted()) && (!(element.getMember().getSelectedPosition() < element.getStartPosition())) && (!(element.getMember().getSelectedPosition() > element.getEndPosition())))
    {
      // Converts the selection to this element's x scale. For example, selection 0.6, element
      // start 0.5, member length 10 and element length 4 give (0.6 - 0.5) * 10 / 4 = 0.25.
      double position = (element.getMember().getSelectedPosition() - element.getStartPosition()) * element.getMember().getLength() / element.getLength();
      int i = 1;
      int j = values.size();
      // Scans adjacent pairs of the sorted values for the segment that contains the position.
      while (i < j)
      {
        if ((!(position < ((DeflectionValue)values.get(i - 1)).getX())) && (!(position > ((DeflectionValue)values.get(i)).getX())))
        {
          // Interpolates linearly inside the segment: samples at x 0.2 with dy 1 and at x 0.4 with
          // dy 3 give dy = 1 + (3 - 1) / 0.2 * 0.05 = 1.5 at 0.25. The divisor is nonzero while
          // values come through addValue, which keeps one entry per x.
          double dy = ((DeflectionValue)values.get(i - 1)).getDy() + (((DeflectionValue)values.get(i)).getDy() - ((DeflectionValue)values.get(i - 1)).getDy()) / (((DeflectionValue)values.get(i)).getX() - ((DeflectionValue)values.get(i - 1)).getX()) * (position - ((DeflectionValue)values.get(i - 1)).getX());
          double dx = ((DeflectionValue)values.get(i - 1)).getDx() + (((DeflectionValue)values.get(i)).getDx() - ((DeflectionValue)values.get(i - 1)).getDx()) / (((DeflectionValue)values.get(i)).getX() - ((DeflectionValue)values.get(i - 1)).getX()) * (position - ((DeflectionValue)values.get(i - 1)).getX());
          // This is the screen direction opposite the member normal; it is negated again below, so
          // the offset ends up on the same side as in draw.
          Point2D localReversedNormal = paramViewTransform.toScreen(element.computeOffset()).subtract(paramViewTransform.toScreen(element.computeOffset().add(getNormal()))).normalize();
          Point2D localDirection = paramViewTransform.toScreen(element.computeOffset().add(element.getMember().getDirection())).subtract(paramViewTransform.toScreen(element.computeOffset())).normalize();
          Point2D localOffset;
          if (scaled) {
            // Scaled mode maps a deflection equal to scale onto 150 units times the UI scale
            // factor, so half of it gives 75.
            localOffset = localReversedNormal.negated().scale(dy).divide(scale).scale(150.0D).scale(Constants.scaleHolder.getScale());
          } else {
            localOffset = localReversedNormal.negated().scale(dy).scale(paramViewTransform.getZoom());
          }
          Point2D localStart = paramViewTransform.toScreen(element.computeOffset().add(element.getMember().getDirection().scale(element.getLength() * position)));
          Point2D localEnd = localStart.add(localOffset);
          if (scaled) {
            localEnd = localEnd.add(localDirection.scale(dx).divide(scale).scale(150.0D).scale(Constants.scaleHolder.getScale()));
          } else {
            localEnd = localEnd.add(localDirection.scale(dx).scale(paramViewTransform.getZoom()));
          }
          paramCanvas.drawLine(localStart.getXFloat(), localStart.getYFloat(), localEnd.getXFloat(), localEnd.getYFloat(), localPaint);
          localPaint.setStyle(Paint.Style.FILL);
          paramCanvas.drawCircle(localStart.getXFloat(), localStart.getYFloat(), Constants.scaleHolder.getScale() * 6.0F, localPaint);
          paramCanvas.drawCircle(localEnd.getXFloat(), localEnd.getYFloat(), Constants.scaleHolder.getScale() * 6.0F, localPaint);
          Point2D localNormal;
          // A zero dy makes the offset zero-length, so the member normal stands in as the label
          // direction.
          if (dy == 0.0D) {
            localNormal = element.getMember().getNormal();
          } else {
            localNormal = localOffset.normalize();
          }
          UnitFormat localUnitFormat = UnitFormat.instance;
          String str = localUnitFormat.getLengthPrecisionFormat().format(localUnitFormat.toLengthUnit(position));
          Intrinsics.checkNotNull(str);
          // The position label sits on the opposite side of the anchor from the displacement label
          // at the tip.
          drawLabel(paramCanvas, localPaint, str, localStart.getXFloat(), localStart.getYFloat(), localNormal.negated());
          // Both components are shown as absolute values, so their sign shows only in where the
          // tip is drawn.
          drawLabel(paramCanvas, localPaint, "dx= " + localUnitFormat.getDisplacementPrecisionFormat().format(localUnitFormat.toDisplacementUnit(Math.abs(dx))) + localUnitFormat.getDisplacementUnit() + "\ndy = " + localUnitFormat.getDisplacementPrecisionFormat().format(localUnitFormat.toDisplacementUnit(Math.abs(dy))) + localUnitFormat.getDisplacementUnit(), localEnd.getXFloat(), localEnd.getYFloat(), localNormal);
        }
        i += 1;
      }
    }
  }
  
  private final Point2D getNormal()
  {
    return element.getMember().getNormal();
  }
  
  /**
   * Draws multi-line text next to a point. Horizontally, it is pushed out along direction by 12
   * scaled units plus half the line width. Vertically, it is shifted by half the line height plus
   * direction.y times that height.
   */
  public static void drawLabel(Canvas canvas, Paint paint, String text, float x, float y, Point2D direction)
  {
    // Splits on newline only; each line is measured and placed separately.
    List localList = StringsKt.split(text, new String[] { "\n" }, false, 0);
    int i = 0;
    int j = localList.size();
    while (i < j)
    {
      String str = (String)localList.get(i);
      Rect bounds = new Rect();
      paint.getTextBounds(str, 0, str.length(), bounds);
      Point2D origin = new Point2D(x, y).add(new Point2D(direction.getXComponent() * (Constants.scaleHolder.getScale() * 12.0F + bounds.width() / 2), bounds.height() / 2 + direction.getYComponent() * bounds.height()));
      // When the direction is steeper than 45 degrees, meaning |y| exceeds 1/sqrt(2), lines stack
      // toward that direction's vertical side. Otherwise the block is centred on the anchor, so
      // two lines shift by -0.5 and +0.5 text sizes.
      if (Math.abs(direction.getYFloat()) > 1 / Math.sqrt(2.0D)) {
        canvas.drawText(str, origin.getXFloat(), origin.getYFloat() + i * paint.getTextSize() * direction.getYFloat(), paint);
      } else {
        canvas.drawText(str, origin.getXFloat(), origin.getYFloat() + i * paint.getTextSize() - (localList.size() - 1) / 2.0F * paint.getTextSize(), paint);
      }
      i += 1;
    }
  }
  
  /**
   * If an existing sample's x matches exactly, its displacements and flags are replaced; otherwise
   * a new sample is appended. The list is then re-sorted through normalize.
   */
  public final void addValue(double x, double dx, double dy, boolean showXLabel, boolean showYLabel)
  {
    DeflectionValue localDeflectionValue = null;
    Iterator localIterator = values.iterator();
    while (localIterator.hasNext())
    {
      DeflectionValue localCandidate = (DeflectionValue)localIterator.next();
      // Matching uses exact double equality, so x values that differ only in the last bit stay
      // separate samples.
      if (localCandidate.getX() == x)
      {
        localDeflectionValue = localCandidate;
        break;
      }
    }
    if (localDeflectionValue == null) {
      values.add(new DeflectionValue(x, dx, dy, showXLabel, showYLabel));
    } else {
      localDeflectionValue.setDx(dx);
      localDeflectionValue.setDy(dy);
      localDeflectionValue.setShowXLabel(showXLabel);
      localDeflectionValue.setShowYLabel(showYLabel);
    }
    normalize();
  }
  
  // Hides labels that would overlap the previous visible one
  public final void updateLabelVisibility()
  {
    // Flags are only ever cleared here; a hidden label returns only when addValue or a setter sets
    // it again.
    Iterator localIterator = values.iterator();
    Intrinsics.checkNotNullExpressionValue(localIterator, "iterator(...)");
    DeflectionValue localPreviousX = null;
    DeflectionValue localPreviousY = null;
    while (localIterator.hasNext())
    {
      Object localObject = localIterator.next();
      Intrinsics.checkNotNullExpressionValue(localObject, "next(...)");
      DeflectionValue localDeflectionValue = (DeflectionValue)localObject;
      if (localDeflectionValue.getShowXLabel())
      {
        // Two shown x labels collide when they are closer than 0.05 apart. While the values are
        // sorted, this difference is not negative.
        if ((localPreviousX != null) && (localDeflectionValue.getX() - localPreviousX.getX() < 0.05D))
        {
          // The sample whose x, times 100 and truncated, is a multiple of 5 loses its label.
          // Previous 0.38 and current 0.40 hide 0.40. Previous 0.30 and current 0.32 hide 0.30 and
          // make 0.32 the new reference.
          if ((int)(localDeflectionValue.getX() * 100) % 5 == 0)
          {
            localDeflectionValue.setShowXLabel(false);
          }
          else
          {
            localPreviousX.setShowXLabel(false);
            localPreviousX = localDeflectionValue;
          }
        }
        else
        {
          localPreviousX = localDeflectionValue;
        }
      }
      if (localDeflectionValue.getShowYLabel())
      {
        // A y label is dropped only when its dy is also within 0.2 of the previous shown label's
        // dy, measured in units of scale, so draw updates scale before calling this.
        if ((localPreviousY != null) && (localDeflectionValue.getX() - localPreviousY.getX() < 0.05D) && (Math.abs(localDeflectionValue.getDy() - localPreviousY.getDy()) / scale < 0.2D))
        {
          if ((int)(localDeflectionValue.getX() * 100) % 5 == 0)
          {
            localDeflectionValue.setShowYLabel(false);
            // Skipping the reference update keeps the earlier label as the one that later samples
            // are compared against.
            continue;
          }
          localPreviousY.setShowYLabel(false);
        }
        localPreviousY = localDeflectionValue;
      }
    }
  }
  
  public final void draw(Canvas paramCanvas, ViewTransform paramViewTransform)
  {
    Intrinsics.checkNotNullParameter(paramCanvas, "canvas");
    Intrinsics.checkNotNullParameter(paramViewTransform, "viewControl");
    Paint localPaint = PaintStyles.instance.createPaint();
    // Counts the highlighted frames in the stash; a count of zero means no member is selected.
    ArrayList localSelection = UiHelper.getStash().getFrames();
    int i;
    if ((Objects.nonNull(localSelection)) && (localSelection.isEmpty()))
    {
      i = 0;
    }
    else
    {
      int j = localSelection.size();
      i = 0;
      int k = 0;
      while (k < j)
      {
        Object localObject = localSelection.get(k);
        k += 1;
        if ((((FrameMember)localObject).isHighlighted()) && (++i < 0)) {
          CollectionsKt.throwCountOverflow();
        }
      }
    }
    // The scale follows the largest deflection among the scaled plots
    if (i == 0)
    {
      // With nothing selected, every scaled plot takes part. With no scaled plot the scale stays
      // as it is.
      ArrayList localPlots = FrameSolver.instance.getPlots();
      ArrayList localScaledPlots = new ArrayList();
      int j = localPlots.size();
      int k = 0;
      while (k < j)
      {
        Object localObject = localPlots.get(k);
        k += 1;
        if (((DeflectionDiagram)localObject).scaled) {
          localScaledPlots.add(localObject);
        }
      }
      Iterator localIterator = localScaledPlots.iterator();
      Object localLargest = localIterator.hasNext() ? localIterator.next() : null;
      if (localIterator.hasNext())
      {
        double d = ((DeflectionDiagram)localLargest).getMaxAbsValue();
        do
        {
          Object localObject = localIterator.next();
          double d1 = ((DeflectionDiagram)localObject).getMaxAbsValue();
          if (Double.compare(d, d1) < 0)
          {
            localLargest = localObject;
            d = d1;
          }
        } while (localIterator.hasNext());
      }
      if (localLargest != null) {
        // getMaxAbsValue throws NoSuchElementException for a diagram with no values, so every
        // scaled plot needs at least one sample before draw runs.
        scale = ((DeflectionDiagram)localLargest).getMaxAbsValue();
      }
    }
    else
    {
      // When something is selected, a diagram whose member is not highlighted draws nothing and
      // leaves scale unchanged.
      if (!element.getMember().isHighlighted()) {
        return;
      }
      if (scaled)
      {
        // Only scaled diagrams of highlighted members compete here, so the selected members share
        // one scale.
        ArrayList localPlots = FrameSolver.instance.getPlots();
        ArrayList localScaledPlots = new ArrayList();
        int j = localPlots.size();
        int k = 0;
        while (k < j)
        {
          Object localObject = localPlots.get(k);
          k += 1;
          DeflectionDiagram localDiagram = (DeflectionDiagram)localObject;
          if ((localDiagram.scaled) && (localDiagram.element.getMember().isHighlighted())) {
            localScaledPlots.add(localObject);
          }
        }
        Iterator localIterator = localScaledPlots.iterator();
        Object localLargest = localIterator.hasNext() ? localIterator.next() : null;
        if (localIterator.hasNext())
        {
          double d = ((DeflectionDiagram)localLargest).getMaxAbsValue();
          do
          {
            Object localObject = localIterator.next();
            double d1 = ((DeflectionDiagram)localObject).getMaxAbsValue();
            if (Double.compare(d, d1) < 0)
            {
              localLargest = localObject;
              d = d1;
            }
          } while (localIterator.hasNext());
        }
        if (localLargest != null) {
          scale = ((DeflectionDiagram)localLargest).getMaxAbsValue();
        }
      }
    }
    // A zero largest deflection would make every scaled division divide by zero, so 1 is used
    // instead.
    if (scale == 0.0D) {
      scale = 1.0D;
    }
    updateLabelVisibility();
    Path localPath = new Path();
    Point2D localNormal = getNormal();
    // The normal and the member direction are projected through the view and normalised, so
    // on-screen offsets follow however the view maps model directions.
    Point2D localNormalDirection = paramViewTransform.toScreen(element.computeOffset().add(localNormal)).subtract(paramViewTransform.toScreen(element.computeOffset())).normalize();
    Point2D localMemberDirection = paramViewTransform.toScreen(element.computeOffset().add(element.getMember().getDirection())).subtract(paramViewTransform.toScreen(element.computeOffset())).normalize();
    Iterator localIterator = values.iterator();
    int j = 0;
    while (localIterator.hasNext())
    {
      int k = j + 1;
      DeflectionValue localDeflectionValue = (DeflectionValue)localIterator.next();
      // This is the point on the undeflected member at x times the element length along the member
      // direction, measured from the element's offset.
      Point2D localBase = paramViewTransform.toScreen(element.computeOffset().add(element.getMember().getDirection().scale(element.getLength() * localDeflectionValue.getX())));
      Point2D localOffset;
      if (scaled) {
        localOffset = localNormalDirection.scale(localDeflectionValue.getDy()).divide(scale).scale(150.0D).scale(Constants.scaleHolder.getScale());
      } else {
        localOffset = localNormalDirection.scale(localDeflectionValue.getDy()).scale(paramViewTransform.getZoom());
      }
      Point2D localShifted = localBase.add(localOffset);
      double d1 = localDeflectionValue.getDx();
      Point2D localPoint;
      if (scaled) {
        localPoint = localShifted.add(localMemberDirection.scale(d1).divide(scale).scale(150.0D).scale(Constants.scaleHolder.getScale()));
      } else {
        localPoint = localShifted.add(localMemberDirection.scale(d1).scale(paramViewTransform.getZoom()));
      }
      // The first sample starts the path and the rest extend it, which is why the values must be
      // sorted by x.
      if (j == 0) {
        localPath.moveTo(localPoint.getXFloat(), localPoint.getYFloat());
      } else {
        localPath.lineTo(localPoint.getXFloat(), localPoint.getYFloat());
      }
      // Labels are drawn filled; the style switches to stroke only after all samples are
      // processed, just before the path is drawn.
      localPaint.setStyle(Paint.Style.FILL);
      Point2D localLabelDirection;
      if (localDeflectionValue.getDy() == 0.0D) {
        localLabelDirection = element.getMember().getNormal();
      } else {
        localLabelDirection = localOffset.normalize();
      }
      if (localDeflectionValue.getShowXLabel())
      {
        UnitFormat localUnitFormat = UnitFormat.instance;
        String str = localUnitFormat.getLengthPrecisionFormat().format(localUnitFormat.toLengthUnit(localDeflectionValue.getX()));
        Intrinsics.checkNotNull(str);
        drawLabel(paramCanvas, localPaint, str, localBase.getXFloat(), localBase.getYFloat(), localLabelDirection.negated());
      }
      if (localDeflectionValue.getShowYLabel())
      {
        UnitFormat localUnitFormat = UnitFormat.instance;
        drawLabel(paramCanvas, localPaint, localUnitFormat.getDisplacementPrecisionFormat().format(localUnitFormat.toDisplacementUnit(Math.abs(localDeflectionValue.getDy()))) + localUnitFormat.getDisplacementUnit(), localPoint.getXFloat(), localPoint.getYFloat(), localLabelDirection);
      }
      j = k;
    }
    localPaint.setStyle(Paint.Style.STROKE);
    paramCanvas.drawPath(localPath, localPaint);
    // The interpolated marker is drawn last, over the path and labels.
    drawIntermediatePoints(paramCanvas, paramViewTransform);
  }
  
  /**
   * Returns the largest displacement length sqrt(dx² + dy²) over all samples: samples (3, 4) and
   * (0, -4.5) give 5. Ties keep the first sample, and an empty list throws NoSuchElementException.
   */
  public final double getMaxAbsValue()
  {
    Iterator localIterator = values.iterator();
    if (!localIterator.hasNext()) {
      throw new NoSuchElementException();
    }
    Object localLargest = localIterator.next();
    if (localIterator.hasNext())
    {
      double d1 = Math.abs(((DeflectionValue)localLargest).magnitude());
      do
      {
        Object localObject = localIterator.next();
        double d2 = Math.abs(((DeflectionValue)localObject).magnitude());
        if (Double.compare(d1, d2) < 0)
        {
          localLargest = localObject;
          d1 = d2;
        }
      } while (localIterator.hasNext());
    }
    DeflectionValue localDeflectionValue = (DeflectionValue)localLargest;
    double d = 1.0D;
    if (localDeflectionValue != null) {
      d = localDeflectionValue.magnitude();
    }
    return Math.abs(d);
  }
  
  public final HingedMember getElement()
  {
    return element;
  }
  
  public final boolean isScaled()
  {
    return scaled;
  }
  
  public final ArrayList<DeflectionValue> getValues()
  {
    // Returns the live list. Samples added or changed through it skip normalize, so the caller
    // must keep them in x order.
    return values;
  }
  
  public final void setScaled(boolean paramBoolean)
  {
    scaled = paramBoolean;
  }
  
  public final void setValues(ArrayList<DeflectionValue> paramArrayList)
  {
    Intrinsics.checkNotNullParameter(paramArrayList, "<set-?>");
    // The list is stored as given and is not sorted until normalize runs.
    values = paramArrayList;
  }
  
  /**
   * Sorts by ascending x and snaps any dy below 1e-8 in magnitude to exactly 0. This lets the
   * label direction fall back to the member normal and makes the zero test in draw succeed; dx is
   * left unchanged.
   */
  public final void normalize()
  {
    if (values.size() > 1) {
      CollectionsKt.sortWith((List)values, new diagram.XComparator());
    }
    Iterator localIterator = values.iterator();
    Intrinsics.checkNotNullExpressionValue(localIterator, "iterator(...)");
    while (localIterator.hasNext())
    {
      Object localObject = localIterator.next();
      Intrinsics.checkNotNullExpressionValue(localObject, "next(...)");
      DeflectionValue localDeflectionValue = (DeflectionValue)localObject;
      if (Math.abs(localDeflectionValue.getDy()) < 1.0E-008D) {
        localDeflectionValue.setDy(0.0D);
      }
    }
  }
}
