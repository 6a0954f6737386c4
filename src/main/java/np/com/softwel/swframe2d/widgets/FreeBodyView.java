/*
 * Renders a free-body diagram of one member on a dark background: the member as a line, its loads,
 * and the axial, shear and moment values at its two ends as labelled arrows. setMember fits the
 * member's bounds into the view by choosing scale and origin. toScreen and toWorld use those two
 * fields to convert between world coordinates with y up and screen pixels with y down. onDraw
 * refits on every pass, then draws the member, its elements and finally the end forces, so the
 * arrows sit on top. The two arrow routines share one lazily built paint.
 */
package np.com.softwel.swframe2d.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;
import java.util.ArrayList;

import np.com.softwel.swframe2d.model.Element;
import np.com.softwel.swframe2d.model.DistributedLoad;
import np.com.softwel.swframe2d.model.Member;
import np.com.softwel.swframe2d.model.MemberBounds;
import np.com.softwel.swframe2d.model.MomentLoad;
import np.com.softwel.swframe2d.model.PointLoad;
import np.com.softwel.swframe2d.model.analysis.SectionForces;
import np.com.softwel.swframe2d.geometry.Point;
import np.com.softwel.swframe2d.geometry.Rotation2D;

public class FreeBodyView extends View {
    /**
     * World point mapped to the bottom-left pixel; setMember sets it together with scale.
     */
    Point origin;

    /**
     * Pixels per world unit.
     */
    public double scale;
    Member member;
    Paint loadPaint;
    Paint memberPaint;

    /**
     * Leaves origin, scale and member at field defaults; setMember assigns origin and scale.
     */
    public FreeBodyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public FreeBodyView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public FreeBodyView(Context context) {
        super(context);
        origin = new Point(0, 0);
        scale = 40;
        member = null;
    }

    /**
     * Flips y so world y grows upward: with height 400, scale 40 and origin (0, 0), world (2, 3)
     * maps to (80, 399 - 120) = (80, 279).
     */
    public Point toScreen(Point pt) {
        //behaves as origin at bottom left in mathematical axes
        double _x = (pt.x - origin.x) * scale;
        double _y = -((pt.y - origin.y) * scale - getHeight() + 1);
        return new Point(_x, _y);
    }

    /**
     * Exact inverse of toScreen: (80, 279) returns (80 / 40, (399 - 279) / 40) = (2, 3).
     */
    public Point toWorld(Point pt) {
        //behaves as origin at bottom left in mathematical axes

        double _x = (pt.x / scale) + origin.x;
        double _y = ((getHeight() - 1 - pt.y) / scale) + origin.y;
        return new Point(_x, _y);
    }

    public void setMember(Member m) {

        this.member = m;
        MemberBounds bounds = m.getBounds(null);
        boolean horizontal = false, vertical = false;

        float xScale = 1, yScale = 1;
        // A zero extent on one axis would divide by zero, so that axis gets an infinite scale and
        // the other axis decides.
        if (bounds.maxX == bounds.minX) {
            horizontal = true;
            xScale = Float.POSITIVE_INFINITY;
        } else {
            // 160 px of the view is held back before fitting; width 800 with x running from 0 to
            // 10 gives 640 / 10 = 64.
            xScale = (this.getWidth() - 160) / ((float) bounds.maxX - (float) bounds.minX);
        }
        if (bounds.maxY == bounds.minY) {
            vertical = true;
            yScale = Float.POSITIVE_INFINITY;
        } else {
            yScale = (this.getHeight() - 160) / ((float) bounds.maxY - (float) bounds.minY);
        }

        // The smaller scale lets both extents fit; with height 500 and y from 0 to 5, yScale 68
        // loses to 64, giving 51.2 after the 0.8 margin.
        scale = xScale < yScale ? xScale : yScale;
        scale *= 0.8;  //give some margin

        // For a zero extent this starts half a view back from the bound; the offset step below
        // then moves origin so the bounds centre lands on the view centre.
        double _x = horizontal ? bounds.minX - this.getWidth() / 2 / this.scale : bounds.minX;
        double _y = vertical ? bounds.minY - this.getHeight() / 2 / this.scale : bounds.minY;

        origin = new Point(_x, _y);

        //offset to view centre

        Point vwCntr = this.toWorld(new Point(this.getWidth() / 2, this.getHeight() / 2));
        // Difference between the world point under the view centre and the bounds centre.
        // Continuing the example with origin (0, 0) and a bounds centre of (5, 2.5), the view
        // centre is (7.8125, 4.863), so origin becomes about (-2.81, -2.36).
        Point mmbrCntr = vwCntr.subtract(bounds.getCenter());
        origin = origin.subtract(mmbrCntr);

        try {
            invalidate();
        } catch (Exception e) {

        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(Color.rgb(33, 33, 33));

        if (member != null) {
            // Refitting on each draw recomputes scale and origin from getWidth and getHeight as
            // they are at that moment.
            this.setMember(member); //have to make more efficient
            drawMember(canvas);
            drawElements(canvas);
            drawForces(canvas);

        }


    }

    private void drawForces(Canvas canvas) {
        // Positions 0 and 100 pair with the start and end nodes below; a component whose size is
        // under 0.0001 is not drawn.
        SectionForces startForces = member.getForcesAt(0.0);
        SectionForces endForces = member.getForcesAt(100.0);

        if (Math.abs(startForces.axial) > 0.0001) {
            drawForceArrow(canvas, startForces.axial, toScreen(member.getStartNode().position), member.getDirection());
        }
        if (Math.abs(endForces.axial) > 0.0001) {
            // multiply(-1.0) reverses the direction, so for the same sign the end axial arrow
            // points the opposite way to the start one.
            drawForceArrow(canvas, endForces.axial, toScreen(member.getEndNode().position), member.getDirection().multiply(-1.0));
        }
        if (Math.abs(startForces.shear) > 0.0001) {
            drawForceArrow(canvas, startForces.shear, toScreen(member.getStartNode().position), member.getNormal());
        }
        if (Math.abs(endForces.shear) > 0.0001) {
            drawForceArrow(canvas, -endForces.shear, toScreen(member.getEndNode().position), member.getNormal());
        }
        if (Math.abs(startForces.moment) > 0.0001) {
            drawMomentArrow(canvas, startForces.moment, toScreen(member.getStartNode().position), member.getDirection());
        }
        if (Math.abs(endForces.moment) > 0.0001) {
            drawMomentArrow(canvas, -endForces.moment, toScreen(member.getEndNode().position), member.getDirection().multiply(-1.0));
        }


    }


    private void drawForceArrow(Canvas canvas, double force, Point pt, Point direction) {

        if (Math.abs(force) < 1e-07) return;
        // loadPaint is shared with drawMomentArrow and configured by whichever runs first;
        // drawMomentArrow finishes with FILL style, which the path drawn here needs.
        if (loadPaint == null) {
            loadPaint = new Paint();
            loadPaint.setTextSize(16);
            loadPaint.setStyle(Paint.Style.FILL);
            loadPaint.setTextAlign(Paint.Align.CENTER);
            loadPaint.setStrokeWidth(3f);
            loadPaint.setAntiAlias(true);
            loadPaint.setColor(Color.YELLOW);
            loadPaint.setAlpha(180);
        }

        //defaults point to the right..
        Point tail = new Point(-40, 0);

        // Template arrow pointing along +x in pixels: the shaft runs from -40 to 25 and the
        // triangle from x 25 (±7) to the tip at 40; it is rotated and then moved to base.
        Point head = new Point(25, 0);
        Point leftArrowhead = new Point(head.x, head.y + 7);
        Point rightArrowhead = new Point(head.x, head.y - 7);

        Point tip = new Point(40, 0);

        // Mutates the caller's vector in place, turning world y-up into screen y-down before its
        // angle is taken.
        direction.y *= -1; //y axis is inverted cause of screen coordinates.
        double angle = direction.angle();


        // Base sits 40 px from the node, against direction.
        Point base = pt.add(direction.multiply(-40));

        // A negative force turns the template by 180°, reversing the arrow about base; the label
        // shows the absolute value.
        if (force < 0) angle = angle - Math.toRadians(180);
        Rotation2D rot = Rotation2D.fromAngle(angle);


        Point pTail = tail.rotate(rot).add(base);
        Point pLeftArr = leftArrowhead.rotate(rot).add(base);
        Point pRightArr = rightArrowhead.rotate(rot).add(base);
        Point pHead = head.rotate(rot).add(base);
        Point pTip = tip.rotate(rot).add(base);

        float tailX = (float) pTail.x;
        float tailY = (float) pTail.y;
        float leftArrX = (float) pLeftArr.x;
        float leftArrY = (float) pLeftArr.y;
        float rightArrX = (float) pRightArr.x;
        float rightArrY = (float) pRightArr.y;
        float headX = (float) pHead.x;
        float headY = (float) pHead.y;
        float tipX = (float) pTip.x;
        float tipY = (float) pTip.y;

        String strForce = "";
        // '0.00##' keeps two to four decimals: -12.5 prints 12.50kN and 3.14159 prints 3.1416kN.
        strForce = new DecimalFormat("0.00##").format(Math.abs(force)) + "kN";

        // Label anchor 85 px from the node, against direction.
        Point textPt = pt.add(direction.multiply(-85));

        float textY = (float) textPt.y;
        double baseLineY = pHead.y;

        // When the head lies above the anchor, the baseline moves 16 px (one text size) down;
        // otherwise it moves up 4 px.
        if (baseLineY < textY) {
            textY = textY + 16;
        } else {
            textY = textY - 4;
        }
        loadPaint.setAlpha(150);
        Path arrowHead = new Path();
        arrowHead.moveTo(tipX, tipY);
        arrowHead.lineTo(leftArrX, leftArrY);
        arrowHead.lineTo(rightArrX, rightArrY);
        arrowHead.close();
        canvas.drawPath(arrowHead, loadPaint);
        canvas.drawLine(headX, headY, tailX, tailY, loadPaint);

        loadPaint.setAlpha(255);
        loadPaint.setTextAlign(Paint.Align.CENTER);
        // Recomputes the same anchor's x; only textY carries the vertical nudge.
        canvas.drawText(strForce, (float) pt.add(direction.multiply(-85)).x, textY, loadPaint);

    }

    private void drawMomentArrow(Canvas canvas, double moment, Point pt, Point direction) {
        if (Math.abs(moment) < 1e-07) return;
        if (loadPaint == null) {
            loadPaint = new Paint();
            loadPaint.setTextSize(16);
            loadPaint.setStrokeWidth(3f);
            loadPaint.setAntiAlias(true);
            loadPaint.setColor(Color.YELLOW);
        }
        // Arc of radius 25 px around the node; the sign of the moment picks the start angle of the
        // 225° arc and where the head triangle goes.
        float arcRad = 25;
        RectF oval = new RectF((float) pt.x - arcRad, (float) pt.y - arcRad, (float) pt.x + arcRad, (float) pt.y + arcRad);
        loadPaint.setStyle(Paint.Style.STROKE);
        loadPaint.setAlpha(150);
        Point ptpA = null;
        Point ptpB = null;
        Point ptpC = null;
        Path arrowHead = new Path();
        if (moment < 0) {
            // Android arc angles run clockwise from three o'clock with y down, so this arc spans
            // 270° round to 135°.
            canvas.drawArc(oval, 270, 225, false, loadPaint);
            Rotation2D r = Rotation2D.fromAngle(Math.toRadians(45));
            // Head triangle built about the point 25 px below the centre, rotated 45° with
            // Rotation2D and moved to the node.
            ptpA = new Point(0, arcRad + 10).rotate(r).add(pt);
            ptpB = new Point(-10, arcRad).rotate(r).add(pt);
            ptpC = new Point(0, arcRad - 10).rotate(r).add(pt);
        } else {
            // This arc spans 45° round to 270°.
            canvas.drawArc(oval, 45, 225, false, loadPaint);
            Rotation2D r = Rotation2D.fromAngle(Math.toRadians(135));
            ptpA = new Point(0, -(arcRad + 10)).rotate(r).add(pt);
            ptpB = new Point(-12, -arcRad).rotate(r).add(pt);
            ptpC = new Point(0, -(arcRad - 10)).rotate(r).add(pt);
        }
        arrowHead.moveTo((float) ptpA.x, (float) ptpA.y);
        arrowHead.lineTo((float) ptpB.x, (float) ptpB.y);
        arrowHead.lineTo((float) ptpC.x, (float) ptpC.y);
        arrowHead.close();
        loadPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(arrowHead, loadPaint);
        String strMoment = new DecimalFormat("0.00##").format(Math.abs(moment)) + "kNm";

        // Mutates the caller's vector; only the y part of the 37.5 px offset is used, so the label
        // stays horizontally centred on the node and moves above or below it.
        direction.y *= -1; //reversing y coz screen coordinates are opposite of mathematical plane
        Point ptTxt = direction.multiply(arcRad * 1.5);
        if ((ptTxt.y > 0)) {
            // 8 px extra below versus 4 px above, since text is drawn above its baseline.
            ptTxt.y = ptTxt.y + 8;
        } else {
            ptTxt.y = ptTxt.y - 4;
        }
        loadPaint.setStyle(Paint.Style.FILL);

        loadPaint.setTextAlign(Paint.Align.CENTER);
        loadPaint.setAlpha(255);
        canvas.drawText(strMoment, (float) pt.x, (float) (pt.y + ptTxt.y), loadPaint);

    }

    protected void drawMember(Canvas canvas) {
        if (member == null) return;

        if (memberPaint == null) {
            memberPaint = new Paint();
            memberPaint.setTextSize(20);
            memberPaint.setStyle(Paint.Style.FILL);
            memberPaint.setTextAlign(Paint.Align.CENTER);
            memberPaint.setStrokeWidth(4f);
            memberPaint.setAntiAlias(true);
            // Alpha 100 keeps the member line faint under the loads and arrows.
            memberPaint.setColor(Color.argb(100, 210, 210, 210));


        }

        Point pt1 = toScreen(member.getStartNode().position);
        Point pt2 = toScreen(member.getEndNode().position);

        canvas.drawLine((float) pt1.x, (float) pt1.y, (float) pt2.x, (float) pt2.y, memberPaint);

    }

    public void drawElements(Canvas canvas) {

        ArrayList<Element> elements = member.getElements();

        //first pass for load elements
        ArrayList<PointLoad> pnLoads = new ArrayList<>();
        // Largest absolute first or second magnitude over all point loads, passed to each
        // PointLoad.draw; magnitudes (5, -8) and (3, 0) give 8.
        double maxLoad = 0;
        for (Element e : elements) {
            if (e instanceof DistributedLoad) {
                // Distributed and moment loads at positions 0 or 100 are skipped here; the rest
                // draw immediately in this first pass.
                if (((DistributedLoad) e).position != 0 && ((DistributedLoad) e).position != 100) {
                    ((DistributedLoad) e).draw(canvas, this);
                }
            } else if (e instanceof MomentLoad) {
                if (((MomentLoad) e).position != 0 && ((MomentLoad) e).position != 100) {
                    ((MomentLoad) e).draw(canvas, this);
                }
            } else if (e instanceof PointLoad) {
                pnLoads.add((PointLoad) e);
                if (Math.abs(((PointLoad) e).firstMagnitude) > maxLoad)
                    maxLoad = Math.abs(((PointLoad) e).firstMagnitude);
                if (Math.abs(((PointLoad) e).secondMagnitude) > maxLoad)
                    maxLoad = Math.abs(((PointLoad) e).secondMagnitude);
            }
        }

        //plot the point loads after all so that everything sits at forefront
        for (PointLoad p : pnLoads) {
            p.draw(canvas, this, maxLoad);
        }
    }

}
