/*
 * Builds a PDF report of the structural model held in UiHelper.getStash() on a background thread
 * and writes it to a content Uri. doInBackground calls the section writers in a fixed order: node,
 * section, member, support and load tables, then a full-page frame drawing, then one page per
 * frame member with its results table and three force diagrams, then a truss results page. Every
 * writer draws at yCursor, a shared vertical position that counts down from 770 and is reset by
 * startNewPage, so each writer depends on where the previous one left it. Frame diagrams are
 * painted into 900 by 240 bitmaps with the static textPaint, whose colour is switched per diagram
 * type. Progress messages go to a ProgressDialog, and showResult reports the outcome with a toast
 * and, on success, opens the file in a PDF viewer.
 */
package app.diagram;

import app.colors.ArrowRenderer;
import app.colors.StringIds;
import app.colors.UiHelper;
import app.structure.DistributedLoad;
import app.structure.FrameMember;
import app.structure.Moment;
import app.structure.Node;
import app.structure.NodeLoad;
import app.structure.PointLoad;
import app.structure.Support;
import app.structure.TrussMember;
import app.view.UnitFormat;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import pdf.PdfDocument;

import diagram.DiagramType;
import diagram.ForceDiagramValue;

import app.sections.Section;

import geometry.Point2D;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public final class PdfReportTask extends AsyncTask<String, String, Boolean> {
    public static final Companion companion = new Companion();
    /**
     * Static, so every instance shares it; drawDiagram recolours it before each moment, shear or
     * axial diagram, and any other diagram type keeps whichever colour was set last.
     */
    private static Paint textPaint;
    private final int axialColor;
    private Context context;
    private Uri fileUri;
    private final int momentColor;
    private ProgressDialog progressDialog;
    private final int shearColor;
    /**
     * Vertical page position of the next item to draw; writers draw at it and then lower it by
     * what they used, and startNewPage puts it back to 770. Because it is shared, the call order
     * in doInBackground decides where each section lands.
     */
    private int yCursor;
    /**
     * The bitmap is placed in the PDF at 450 by 120 in writeFrameElement, so diagrams appear at
     * half their pixel size.
     */
    private final int diagramWidth = 900;
    private final int diagramHeight = 240;

    public static final class Companion {
        private Companion() {
        }
    }

    static {
        // Size 8, centred, 1-pixel stroke; drawDiagram uses this one paint for both the value
        // labels and the diagram lines.
        textPaint = new Paint();
        textPaint.setTextSize(8.0f);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStrokeWidth(1.0f);
        textPaint.setAntiAlias(true);
        textPaint.setColor(-16776961);
    }

    public PdfReportTask(Context context, Uri fileUri) {
        super();
        this.context = context;
        this.fileUri = fileUri;
        this.progressDialog = new ProgressDialog(this.context);
        this.axialColor = Color.rgb(0, 0, 255);
        this.shearColor = Color.rgb(0, 170, 0);
        this.momentColor = Color.rgb(255, 0, 0);
        // Same starting value that startNewPage restores, so the first page and later pages begin
        // at the same height.
        this.yCursor = 770;
    }

    /**
     * Every writer that runs out of room calls this; the font is set again on each new page before
     * any text is drawn.
     */
    public final void startNewPage(PdfDocument doc) {
        this.yCursor = 770;
        doc.newPage();
        doc.setFont("Type1", "Helvetica");
    }

    /**
     * Does no space check and draws at the cursor as it stands, so it relies on running first
     * while yCursor is still 770; moved later in the sequence, its table could run past the bottom
     * margin.
     */
    private final void writeNodes(PdfDocument doc) {
        if (UiHelper.getStash().getNodes().size() <= 0) {
            return;
        }
        doc.drawText(72, this.yCursor, 14, "Nodes");
        this.yCursor -= 8;
        // Cells are added row by row, so the column count and the isTrussActive checks in the
        // header and in each row must agree. A truss drops the Rot column.
        int nodeCols = isTrussActive() ? 5 : 6;
        PdfTable table = new PdfTable(nodeCols);
        table.addCell("Node ID");
        UnitFormat unitFormatObj = UnitFormat.INSTANCE;
        table.addCell("X (" + unitFormatObj.getLengthUnit() + ")");
        table.addCell("Y (" + unitFormatObj.getLengthUnit() + ")");
        table.addCell("dX (" + unitFormatObj.getDisplacementUnit() + ")");
        table.addCell("dY (" + unitFormatObj.getDisplacementUnit() + ")");
        if (!isTrussActive()) {
            table.addCell("Rot (rad)");
        }
        for (Node node : UiHelper.getStash().getNodes()) {
            table.addCell(String.valueOf(node.getId()));
            table.addCell(UnitFormat.INSTANCE.getLengthPrecisionFormat().format(UnitFormat.INSTANCE.toLengthUnit(node.getPosition().getXComponent())));
            table.addCell(UnitFormat.INSTANCE.getLengthPrecisionFormat().format(UnitFormat.INSTANCE.toLengthUnit(node.getPosition().getYComponent())));
            table.addCell(UnitFormat.INSTANCE.getDisplacementPrecisionFormat().format(UnitFormat.INSTANCE.toDisplacementUnit(node.getDx())));
            table.addCell(UnitFormat.INSTANCE.getDisplacementPrecisionFormat().format(UnitFormat.INSTANCE.toDisplacementUnit(node.getDy())));
            if (!isTrussActive()) {
                table.addCell(UnitFormat.INSTANCE.getRotationPrecisionFormat().format(node.getRotation()));
            }
        }
        // The table is drawn downward from the cursor, then the cursor drops by its height plus a
        // 20-unit gap before the next section.
        table.drawTable(doc, this.yCursor);
        this.yCursor -= table.getTableHeight() + 20;
    }

    /**
     * Always starts its own page. If the renderer bitmap is 2100 by 2970, the height is 2970 * 523
     * / 2100 = 739 in integer division, and the image is placed at y = 421 - 369 = 52.
     */
    public final void writeFrameDiagram(PdfDocument document) {
        startNewPage(document);
        DiagramRenderer renderer = new DiagramRenderer(2100, 2970);
        int newWidth = 523;
        int newHeight = (renderer.getBitmap().getHeight() * newWidth) / renderer.getBitmap().getWidth();
        // centred vertically on the page
        document.drawImage(36, 421 - newHeight / 2, newWidth, newHeight, renderer.getBitmap());
    }

    /**
     * The whole table is built before anything is drawn so that its height is known and the
     * heading can be moved to a new page together with it.
     */
    private final void writeSupports(PdfDocument doc) {
        if (UiHelper.getStash().getSupports().size() <= 0) {
            return;
        }
        // A truss drops both the Rot and M columns, giving 6 columns instead of 8.
        int nodeCols = isTrussActive() ? 6 : 8;
        PdfTable table = new PdfTable(nodeCols);
        table.addCell("Node");
        table.addCell("Type");
        UnitFormat unitFormatObj = UnitFormat.INSTANCE;
        table.addCell("dx (" + unitFormatObj.getDisplacementUnit() + ")");
        table.addCell("dy (" + unitFormatObj.getDisplacementUnit() + ")");
        if (!isTrussActive()) {
            table.addCell("Rot (rad)");
        }
        table.addCell("Rx (" + unitFormatObj.getForceUnit() + ")");
        table.addCell("Ry (" + unitFormatObj.getForceUnit() + ")");
        if (!isTrussActive()) {
            table.addCell("M (" + unitFormatObj.getForceLengthUnit() + ")");
        }
        for (Support support : UiHelper.getStash().getSupports()) {
            table.addCell(String.valueOf(support.getNodeId()));
            table.addCell(support.getTypeName());
            table.addCell(UnitFormat.INSTANCE.getDisplacementPrecisionFormat().format(UnitFormat.INSTANCE.toDisplacementUnit(support.getDx())));
            table.addCell(UnitFormat.INSTANCE.getDisplacementPrecisionFormat().format(UnitFormat.INSTANCE.toDisplacementUnit(support.getDy())));
            if (!isTrussActive()) {
                table.addCell(UnitFormat.INSTANCE.getRotationPrecisionFormat().format(support.getRotation()));
            }
            table.addCell(UnitFormat.INSTANCE.getForcePrecisionFormat().format(UnitFormat.INSTANCE.toForceUnit(support.getForceX())));
            table.addCell(UnitFormat.INSTANCE.getForcePrecisionFormat().format(UnitFormat.INSTANCE.toForceUnit(support.getForceY())));
            if (!isTrussActive()) {
                table.addCell(UnitFormat.INSTANCE.getForcePrecisionFormat().format(UnitFormat.INSTANCE.toMomentUnit(support.getMoment())));
            }
        }
        int tableHeight = table.getTableHeight() + 20;
        // Keeps a 72-unit bottom margin, counting the 20-unit trailing gap. With the cursor at 300
        // and a table 250 high, 300 - 270 = 30 is below 72, so a new page starts and the heading
        // goes at 770.
        if (this.yCursor - tableHeight < 72) {
            startNewPage(doc);
        }
        doc.drawText(72, this.yCursor, 14, "Supports");
        this.yCursor -= 8;
        table.drawTable(doc, this.yCursor);
        this.yCursor -= table.getTableHeight() + 20;
    }

    /**
     * Writes the whole PDF text in one call; the characters are encoded by OutputStreamWriter with
     * the platform default charset.
     */
    private final boolean writeToFile(String data) {
        // The stream is opened through the content resolver, so fileUri may be any Uri the
        // resolver can write to. It is closed on failure as well.
        try (OutputStream outputStream = this.context.getContentResolver().openOutputStream(this.fileUri);
             OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream)) {
            outputStreamWriter.write(data);
        } catch (IOException exception) {
            // Only IOException is caught; the failure is logged and reported to showResult.
            Log.e("Exception", "File write failed: " + exception);
            return false;
        }
        return true;
    }

    /**
     * Scales the member's diagram points so the largest magnitude fills 80 pixels either side of
     * the baseline, then for each point draws a line from the baseline to the point, a segment
     * joining it to the previous point, and optional location and value labels.
     */
    public final void drawDiagram(Canvas canvas, FrameMember mem, DiagramType type) {
        try {
            ArrayList diagramPoints = mem.getDiagramPoints(type);
            NumberFormat format = new DecimalFormat("0.000");
            String forceUnit = UnitFormat.INSTANCE.getForceUnit();
            if (type == DiagramType.MOMENT) {
                textPaint.setColor(this.momentColor);
                forceUnit = UnitFormat.INSTANCE.getForceLengthUnit();
            } else if (type == DiagramType.SHEAR) {
                textPaint.setColor(this.shearColor);
            } else if (type == DiagramType.AXIAL) {
                textPaint.setColor(this.axialColor);
            }
            String lengthUnit = UnitFormat.INSTANCE.getLengthUnit();
            // the value with the largest magnitude sets the vertical scale
            Iterator iterator = diagramPoints.iterator();
            Object maxElem;
            if (!iterator.hasNext()) {
                maxElem = null;
            } else {
                maxElem = iterator.next();
                if (iterator.hasNext()) {
                    double maxValue = Math.abs(((ForceDiagramValue) maxElem).getY());
                    do {
                        Object candidate = iterator.next();
                        double candidateValue = Math.abs(((ForceDiagramValue) candidate).getY());
                        if (Double.compare(maxValue, candidateValue) < 0) {
                            maxElem = candidate;
                            maxValue = candidateValue;
                        }
                    } while (iterator.hasNext());
                }
            }
            ForceDiagramValue maxPoint = (ForceDiagramValue) maxElem;
            // An empty point list leaves maxPoint null, which gives 0 and then the fallback of 1
            // below.
            double max = Math.abs(maxPoint != null ? maxPoint.getY() : 0.0d);
            if (max == 0.0d) {
                max = 1.0d;
            }
            // Sets the vertical scale so the largest-magnitude value sits 80 px from the baseline:
            // (240 / 2 - 40) / max. With max = 25 the factor is -3.2, and a value of 12.5 is drawn
            // 40 px away. The sign is negative because canvas y grows downward, so positive values
            // rise above the baseline. If every value is zero, max is taken as 1 above, so the
            // diagram lies on the baseline with its values labelled.
            Point2D maxDrawPoint = new Point2D(0.0d, -((this.diagramHeight / 2.0f) - 40) / max);
            Point2D previous = null;
            for (Object element : diagramPoints) {
                ForceDiagramValue point = (ForceDiagramValue) element;
                // Point x is a fraction of the member length mapped onto the 30 to 870 pixel span:
                // x = 0.5 gives 30 + 0.5 * 840 = 450. Every point starts on the baseline at y 120.
                Point2D origin = new Point2D(30 + (point.getX() * (this.diagramWidth - 60)), this.diagramHeight / 2.0d);
                // Moment offsets use the negated scale, so positive moments are drawn below the
                // baseline while positive shear and axial values rise above it.
                Point2D offset = type == DiagramType.MOMENT ? maxDrawPoint.negated().scale(point.getY()) : maxDrawPoint.scale(point.getY());
                Point2D drawPoint = origin.add(offset);
                Point2D textPoint = new Point2D(drawPoint.getXComponent(), drawPoint.getYComponent());
                // Labels for points below the baseline move 10 pixels further down so the text
                // sits beneath the line end rather than on it.
                if (textPoint.getYComponent() > this.diagramHeight / 2.0d) {
                    textPoint.setY(textPoint.getYComponent() + 10);
                }
                // The location label is placed on the side of the baseline away from the curve:
                // for a point straight above, y = 120 + 8 - 5 = 123, just under the baseline; for
                // a point straight below, y = 120 - 4 - 5 = 111, just above it. The value is the
                // point's fraction times the member length.
                if (point.isShowXLabel()) {
                    double value = point.getX() * mem.getLength();
                    if (offset.normalize().getYComponent() < 0.0d) {
                        canvas.drawText(format.format(UnitFormat.INSTANCE.toLengthUnit(value)) + lengthUnit, (float) (origin.getXComponent() + (offset.normalize().getXComponent() * 10)), (float) ((origin.getYComponent() - (offset.normalize().getYComponent() * textPaint.getTextSize())) - 5.0f), textPaint);
                    } else {
                        canvas.drawText(format.format(UnitFormat.INSTANCE.toLengthUnit(value)) + lengthUnit, (float) (origin.getXComponent() + (offset.normalize().getXComponent() * 10)), (float) ((origin.getYComponent() - ((offset.normalize().getYComponent() * textPaint.getTextSize()) / 2)) - 5.0f), textPaint);
                    }
                }
                // Both ends of the member are always labelled, whatever isShowYLabel says.
                if (point.isShowYLabel() || point.getX() == 0.0d || point.getX() == 1.0d) {
                    String valueText;
                    // Axial values are printed with their sign flipped, shear as computed, and
                    // moment as a magnitude only; the drawn curve keeps the signs.
                    if (type == DiagramType.AXIAL) {
                        valueText = format.format(-1 * UnitFormat.INSTANCE.toForceUnit(point.getY()));
                    } else if (type == DiagramType.SHEAR) {
                        valueText = format.format(UnitFormat.INSTANCE.toForceUnit(point.getY()));
                    } else if (type == DiagramType.MOMENT) {
                        valueText = format.format(Math.abs(UnitFormat.INSTANCE.toMomentUnit(point.getY())));
                    } else {
                        valueText = "";
                    }
                    canvas.drawText(valueText + forceUnit, (float) (textPoint.getXComponent() + (offset.normalize().getXComponent() * 5)), textPoint.getYFloat(), textPaint);
                }
                // The first point has no previous point, so the else branch draws the same
                // baseline-to-point line again and no joining segment is added.
                canvas.drawLine(origin.getXFloat(), origin.getYFloat(), drawPoint.getXFloat(), drawPoint.getYFloat(), textPaint);
                if (previous != null) {
                    canvas.drawLine(previous.getXFloat(), previous.getYFloat(), drawPoint.getXFloat(), drawPoint.getYFloat(), textPaint);
                } else {
                    canvas.drawLine(origin.getXFloat(), origin.getYFloat(), drawPoint.getXFloat(), drawPoint.getYFloat(), textPaint);
                }
                previous = drawPoint;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the baseline from x 30 to 870 at mid-height, matching the span drawDiagram maps point
     * fractions onto, with the start and end node ids beside its ends at x 15 and 885.
     */
    public final Bitmap renderDiagram(FrameMember mem, DiagramType type) {
        Bitmap bm = Bitmap.createBitmap(this.diagramWidth, this.diagramHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        c.drawColor(-1);
        Paint paint = new Paint();
        paint.setStrokeWidth(2.0f);
        paint.setTextSize(10.0f);
        paint.setTypeface(Typeface.MONOSPACE);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(-16777216);
        paint.setAntiAlias(true);
        c.drawLine(30.0f, this.diagramHeight / 2.0f, this.diagramWidth - 30.0f, this.diagramHeight / 2.0f, paint);
        c.drawText(String.valueOf(mem.getStartElementId()), 15.0f, this.diagramHeight / 2.0f, paint);
        c.drawText(String.valueOf(mem.getEndElementId()), this.diagramWidth - 15.0f, this.diagramHeight / 2.0f, paint);
        drawDiagram(c, mem, type);
        return bm;
    }

    /**
     * Each frame member gets its own page: title, results table, then the axial, shear and moment
     * diagrams stacked below it.
     */
    private final void writeFrameElement(PdfDocument doc, FrameMember element) {
        startNewPage(doc);
        doc.drawText(72, this.yCursor, 14, "Frame Element " + element.getLabel());
        this.yCursor -= 10;
        writeFrameTable(doc, element);
        doc.drawText(72, this.yCursor, 12, "Axial Force Diagram");
        // each image is placed relative to the cursor before its caption gap
        int imageTop = this.yCursor;
        this.yCursor = imageTop - 10;
        // With the caption drawn at Y = 500, the image is placed at 370 with height 120, and the
        // cursor ends at 500 - 10 - 120 = 370, where the next caption goes. No space check is
        // made, so the table and three diagrams must fit below the title.
        doc.drawImage(72, imageTop - 130, 450, 120, renderDiagram(element, DiagramType.AXIAL));
        this.yCursor -= 120;
        doc.drawText(72, this.yCursor, 12, "Shear Force Diagram");
        imageTop = this.yCursor;
        this.yCursor = imageTop - 10;
        doc.drawImage(72, imageTop - 130, 450, 120, renderDiagram(element, DiagramType.SHEAR));
        this.yCursor -= 120;
        doc.drawText(72, this.yCursor, 12, "Bending Moment Diagram");
        imageTop = this.yCursor;
        this.yCursor = imageTop - 10;
        doc.drawImage(72, imageTop - 130, 450, 120, renderDiagram(element, DiagramType.MOMENT));
    }

    /**
     * Skipped when there are no trusses; otherwise starts a page of its own. The cursor is not
     * lowered after the table.
     */
    public final void writeTrussElements(PdfDocument doc) {
        if (UiHelper.getStash().getTrusses().size() <= 0) {
            return;
        }
        startNewPage(doc);
        doc.drawText(72, this.yCursor, 14, "Truss Elements");
        this.yCursor -= 10;
        PdfTable table = new PdfTable(4);
        table.addCell("Member ID");
        table.addCell("Section");
        table.addCell("Length");
        table.addCell("Axial Force (" + UnitFormat.INSTANCE.getForceUnit() + ")");
        for (TrussMember trussElement : UiHelper.getStash().getTrusses()) {
            table.addCell(trussElement.getLabel());
            table.addCell(trussElement.findSection().getName());
            table.addCell(UnitFormat.INSTANCE.getLengthPrecisionFormat().format(UnitFormat.INSTANCE.toLengthUnit(trussElement.getLength())));
            table.addCell(UnitFormat.INSTANCE.getForcePrecisionFormat().format(UnitFormat.INSTANCE.toForceUnit(trussElement.getForce())));
        }
        table.drawTable(doc, this.yCursor);
    }

    /**
     * Frames are listed before trusses in one six-column table. There is no empty check, so with
     * no members the heading and a header-only table are still written.
     */
    private final void writeLineMembers(PdfDocument doc) {
        PdfTable table = new PdfTable(6);
        table.addCell("ID");
        table.addCell("Type");
        table.addCell("From");
        table.addCell("To");
        table.addCell("Length (" + UnitFormat.INSTANCE.getLengthUnit() + ")");
        table.addCell("Section");
        for (FrameMember frameElement : UiHelper.getStash().getFrames()) {
            table.addCell(frameElement.getLabel());
            table.addCell("FRAME");
            table.addCell(String.valueOf(frameElement.getStartElementId()));
            table.addCell(String.valueOf(frameElement.getEndElementId()));
            table.addCell(UnitFormat.INSTANCE.getLengthPrecisionFormat().format(UnitFormat.INSTANCE.toLengthUnit(frameElement.getLength())));
            table.addCell(frameElement.findSection().getName());
        }
        for (TrussMember trussElement : UiHelper.getStash().getTrusses()) {
            table.addCell(trussElement.getLabel());
            table.addCell("TRUSS");
            table.addCell(String.valueOf(trussElement.getStartElementId()));
            table.addCell(String.valueOf(trussElement.getEndElementId()));
            table.addCell(UnitFormat.INSTANCE.getLengthPrecisionFormat().format(UnitFormat.INSTANCE.toLengthUnit(trussElement.getLength())));
            table.addCell(trussElement.findSection().getName());
        }
        int tableHeight = table.getTableHeight() + 20;
        if (this.yCursor - tableHeight < 72) {
            startNewPage(doc);
        }
        doc.drawText(72, this.yCursor, 14, "Line Members");
        this.yCursor -= 8;
        table.drawTable(doc, this.yCursor);
        this.yCursor -= table.getTableHeight() + 20;
    }

    /**
     * The default section from Section.Companion is always the first row, ahead of the stash's
     * sections. Values use %.4G, four significant digits: 2.0E8 prints as 2.000E+08, while 0.005
     * prints as 0.005000.
     */
    private final void writeSections(PdfDocument doc) {
        PdfTable table = new PdfTable(4);
        table.addCell("Section Name");
        table.addCell("E (" + ArrowRenderer.unitLabel(UnitFormat.INSTANCE.getStressUnit()) + ")");
        table.addCell("I (" + ArrowRenderer.unitLabel(UnitFormat.INSTANCE.getMomentOfInertiaUnit()) + ")");
        table.addCell("A (" + ArrowRenderer.unitLabel(UnitFormat.INSTANCE.getAreaUnit()) + ")");
        table.addCell(Section.Companion.getDefault().getName());
        // The one-element array is passed as the format arguments.
        String format = String.format("%.4G", Arrays.copyOf(new Object[]{Double.valueOf(UnitFormat.INSTANCE.toStressUnit(Section.Companion.getDefault().getModulus()))}, 1));
        table.addCell(format);
        String format2 = String.format("%.4G", Arrays.copyOf(new Object[]{Double.valueOf(UnitFormat.INSTANCE.toMomentOfInertiaUnit(Section.Companion.getDefault().getInertia()))}, 1));
        table.addCell(format2);
        String format3 = String.format("%.4G", Arrays.copyOf(new Object[]{Double.valueOf(UnitFormat.INSTANCE.toAreaUnit(Section.Companion.getDefault().getArea()))}, 1));
        table.addCell(format3);
        Iterator it = UiHelper.getStash().getSections().iterator();
        while (it.hasNext()) {
            Section section = (Section) it.next();
            table.addCell(section.getName());
            String format4 = String.format("%.4G", Arrays.copyOf(new Object[]{Double.valueOf(UnitFormat.INSTANCE.toStressUnit(section.getModulus()))}, 1));
            table.addCell(format4);
            String format5 = String.format("%.4G", Arrays.copyOf(new Object[]{Double.valueOf(UnitFormat.INSTANCE.toMomentOfInertiaUnit(section.getInertia()))}, 1));
            table.addCell(format5);
            String format6 = String.format("%.4G", Arrays.copyOf(new Object[]{Double.valueOf(UnitFormat.INSTANCE.toAreaUnit(section.getArea()))}, 1));
            table.addCell(format6);
        }
        int tableHeight = table.getTableHeight() + 20;
        if (this.yCursor - tableHeight < 72) {
            startNewPage(doc);
        }
        doc.drawText(72, this.yCursor, 14, "Sections");
        this.yCursor -= 8;
        table.drawTable(doc, this.yCursor);
        this.yCursor -= table.getTableHeight() + 20;
    }

    /**
     * Samples the member at fractions of its length stepping by 0.1. Ten additions of 0.1 give
     * 0.9999999999999999, still within the loop bound, so 11 rows are written from 0.0L to the
     * end; the next step exceeds 1 and stops the loop.
     */
    private final void writeFrameTable(PdfDocument doc, FrameMember element) {
        PdfTable table = new PdfTable(7);
        table.addCell("Location");
        table.addCell("AxF (" + UnitFormat.INSTANCE.getForceUnit() + ")");
        table.addCell("SF (" + UnitFormat.INSTANCE.getForceUnit() + ")");
        table.addCell("BM (" + UnitFormat.INSTANCE.getForceLengthUnit() + ")");
        table.addCell("Slope");
        table.addCell("dX (" + UnitFormat.INSTANCE.getDisplacementUnit() + ")");
        table.addCell("dY (" + UnitFormat.INSTANCE.getDisplacementUnit() + ")");
        for (double percent = 0.0d; percent <= 1.0d; percent += 0.1d) {
            double axial = element.getEffectAt(DiagramType.AXIAL, percent);
            double shear = element.getEffectAt(DiagramType.SHEAR, percent);
            double moment = element.getEffectAt(DiagramType.MOMENT, percent);
            double slope = element.getEffectAt(DiagramType.SLOPE, percent);
            double deflection = element.getEffectAt(DiagramType.DEFLECTION, percent);
            // The dX column comes from getCoefficientAt, while the dY column comes from the
            // DEFLECTION effect.
            double dx = element.getCoefficientAt(percent);
            table.addCell(UnitFormat.INSTANCE.getOneDecimalFormat().format(percent) + "L");
            table.addCell(UnitFormat.INSTANCE.getForcePrecisionFormat().format(UnitFormat.INSTANCE.toForceUnit(axial)));
            table.addCell(UnitFormat.INSTANCE.getForcePrecisionFormat().format(UnitFormat.INSTANCE.toForceUnit(shear)));
            table.addCell(UnitFormat.INSTANCE.getForcePrecisionFormat().format(UnitFormat.INSTANCE.toMomentUnit(moment)));
            table.addCell(UnitFormat.INSTANCE.getRotationPrecisionFormat().format(slope));
            table.addCell(UnitFormat.INSTANCE.getDisplacementPrecisionFormat().format(UnitFormat.INSTANCE.toDisplacementUnit(dx)));
            table.addCell(UnitFormat.INSTANCE.getDisplacementPrecisionFormat().format(UnitFormat.INSTANCE.toDisplacementUnit(deflection)));
        }
        table.drawTable(doc, this.yCursor);
        this.yCursor -= table.getTableHeight() + 20;
    }

    /**
     * Skipped when the stash holds no node loads; otherwise the same measure-then-place pattern as
     * the other tables.
     */
    public final void writeNodePointLoads(PdfDocument doc) {
        if (UiHelper.getStash().getNodeLoads().size() == 0) {
            return;
        }
        PdfTable table = new PdfTable(3);
        table.addCell("Node");
        table.addCell("Magnitude (" + UnitFormat.INSTANCE.getForceUnit() + ")");
        table.addCell("Angle (deg)");
        for (NodeLoad nodeLoad : UiHelper.getStash().getNodeLoads()) {
            table.addCell(String.valueOf(nodeLoad.getNode().getId()));
            table.addCell(UnitFormat.INSTANCE.getForcePrecisionFormat().format(UnitFormat.INSTANCE.toForceUnit(nodeLoad.getLoad())));
            table.addCell(UnitFormat.INSTANCE.getThreeDecimalFormat().format(nodeLoad.getAngle()));
        }
        int tableHeight = table.getTableHeight() + 20;
        if (this.yCursor - tableHeight < 72) {
            startNewPage(doc);
        }
        doc.drawText(72, this.yCursor, 14, "Node Point Loads");
        this.yCursor -= 8;
        table.drawTable(doc, this.yCursor);
        this.yCursor -= table.getTableHeight() + 20;
    }

    public final void writeMemberPointLoads(PdfDocument doc) {
        if (UiHelper.getStash().getPointLoads().size() == 0) {
            return;
        }
        PdfTable table = new PdfTable(4);
        table.addCell("Member");
        table.addCell("Location (" + UnitFormat.INSTANCE.getLengthUnit() + ")");
        table.addCell("Magnitude (" + UnitFormat.INSTANCE.getForceUnit() + ")");
        table.addCell("Angle (deg)");
        for (PointLoad pointLoad : UiHelper.getStash().getPointLoads()) {
            table.addCell(pointLoad.findElement().getLabel());
            // Position is a fraction of the member length: 0.25 on a member 8 long gives a
            // location of 2 before unit conversion.
            table.addCell(UnitFormat.INSTANCE.getLengthPrecisionFormat().format(UnitFormat.INSTANCE.toLengthUnit(pointLoad.getPosition() * pointLoad.findElement().getLength())));
            table.addCell(UnitFormat.INSTANCE.getForcePrecisionFormat().format(UnitFormat.INSTANCE.toForceUnit(pointLoad.getLoad())));
            table.addCell(UnitFormat.INSTANCE.getThreeDecimalFormat().format(pointLoad.getAngle()));
        }
        int tableHeight = table.getTableHeight() + 20;
        if (this.yCursor - tableHeight < 72) {
            startNewPage(doc);
        }
        doc.drawText(72, this.yCursor, 14, "Member Point Loads");
        this.yCursor -= 8;
        table.drawTable(doc, this.yCursor);
        this.yCursor -= table.getTableHeight() + 20;
    }

    public final void writeDistributedLoads(PdfDocument doc) {
        if (UiHelper.getStash().getDistributedLoads().size() <= 0) {
            return;
        }
        PdfTable table = new PdfTable(5);
        table.addCell("Member");
        table.addCell("Start Location (" + UnitFormat.INSTANCE.getLengthUnit() + ")");
        table.addCell("Load Length (" + UnitFormat.INSTANCE.getLengthUnit() + ")");
        table.addCell("Start Value (" + UnitFormat.INSTANCE.getForcePerLengthUnit() + ")");
        table.addCell("End Value (" + UnitFormat.INSTANCE.getForcePerLengthUnit() + ")");
        for (DistributedLoad distributedLoad : UiHelper.getStash().getDistributedLoads()) {
            table.addCell(distributedLoad.getElement().getLabel());
            // Only the start is a fraction of the member length; the load length is converted as
            // stored, without scaling.
            table.addCell(UnitFormat.INSTANCE.getLengthPrecisionFormat().format(UnitFormat.INSTANCE.toLengthUnit(distributedLoad.getStartDistance() * distributedLoad.getElement().getLength())));
            table.addCell(UnitFormat.INSTANCE.getLengthPrecisionFormat().format(UnitFormat.INSTANCE.toLengthUnit(distributedLoad.getLength())));
            table.addCell(UnitFormat.INSTANCE.getForcePrecisionFormat().format(UnitFormat.INSTANCE.toForcePerLengthUnit(distributedLoad.getStartLoad())));
            table.addCell(UnitFormat.INSTANCE.getForcePrecisionFormat().format(UnitFormat.INSTANCE.toForcePerLengthUnit(distributedLoad.getEndLoad())));
        }
        int tableHeight = table.getTableHeight() + 20;
        if (this.yCursor - tableHeight < 72) {
            startNewPage(doc);
        }
        doc.drawText(72, this.yCursor, 14, "Distributed Loads");
        this.yCursor -= 8;
        table.drawTable(doc, this.yCursor);
        this.yCursor -= table.getTableHeight() + 20;
    }

    public final void writeMoments(PdfDocument doc) {
        if (UiHelper.getStash().getMoments().size() <= 0) {
            return;
        }
        PdfTable table = new PdfTable(3);
        table.addCell("Member");
        table.addCell("Location (" + UnitFormat.INSTANCE.getLengthUnit() + ")");
        table.addCell("Magnitude (" + UnitFormat.INSTANCE.getForceLengthUnit() + ")");
        for (Moment moment : UiHelper.getStash().getMoments()) {
            table.addCell(moment.findElement().getLabel());
            // Location is the moment's fractional position times the member length, as for point
            // loads.
            table.addCell(UnitFormat.INSTANCE.getLengthPrecisionFormat().format(UnitFormat.INSTANCE.toLengthUnit(moment.getPosition() * moment.findElement().getLength())));
            table.addCell(UnitFormat.INSTANCE.getForcePrecisionFormat().format(UnitFormat.INSTANCE.toMomentUnit(moment.getMagnitude())));
        }
        int tableHeight = table.getTableHeight() + 20;
        if (this.yCursor - tableHeight < 72) {
            startNewPage(doc);
        }
        doc.drawText(72, this.yCursor, 14, "Moments");
        this.yCursor -= 8;
        table.drawTable(doc, this.yCursor);
        this.yCursor -= table.getTableHeight() + 20;
    }

    /**
     * AsyncTask runs this on the main thread after doInBackground, so the dialog and toast can be
     * touched here.
     */
    @Override
    protected void onPostExecute(Boolean result) {
        showResult(result);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before doInBackground; the dialog stays up until showResult
        // dismisses it.
        this.progressDialog.setTitle(StringIds.textUpperT);
        this.progressDialog.setMessage("Generating Report, Please Wait...");
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.show();
    }

    @Override
    public void onProgressUpdate(String... values) {
        // A publishProgress call with no arguments leaves the current message in place.
        if (values.length == 0) {
            return;
        }
        this.progressDialog.setMessage(values[0]);
    }

    /**
     * Runs off the main thread, so all page drawing happens here and the dialog is only updated
     * through publishProgress.
     */
    @Override
    protected Boolean doInBackground(String... params) {
        // Pages are 595 by 842 units; the 770 start and 72 bottom margin in the writers are in
        // these units.
        PdfDocument doc = new PdfDocument(595, 842);
        doc.setFont("Type1", "Helvetica");
        publishProgress(new String[]{"Writing Nodes"});
        writeNodes(doc);
        publishProgress(new String[]{"Writing Sections"});
        writeSections(doc);
        publishProgress(new String[]{"Writing Members"});
        writeLineMembers(doc);
        publishProgress(new String[]{"Writing Supports"});
        writeSupports(doc);
        publishProgress(new String[]{"Writing Loads"});
        writeNodePointLoads(doc);
        writeMemberPointLoads(doc);
        writeDistributedLoads(doc);
        writeMoments(doc);
        publishProgress(new String[]{"Writing Frame Diagram"});
        // Called unconditionally, so the frame drawing page is present even when the model has no
        // frame members.
        writeFrameDiagram(doc);
        for (FrameMember frameElement : UiHelper.getStash().getFrames()) {
            publishProgress(new String[]{"Writing output for frame element " + frameElement.getLabel()});
            writeFrameElement(doc, frameElement);
        }
        publishProgress(new String[]{"Writing output for Truss elements"});
        writeTrussElements(doc);
        publishProgress(new String[]{"Saving File"});
        // The whole document is held as one string and written only after every section is drawn,
        // so a failure in any writer means no file is written.
        String stringResult = doc.asString();
        // False when writeToFile failed.
        return Boolean.valueOf(writeToFile(stringResult));
    }

    /**
     * Read from the stash on every call; the table writers call it for the header and for each
     * row, so the flag must not change while a report is being built.
     */
    public final boolean isTrussActive() {
        return UiHelper.getStash().isTrussActive();
    }

    /**
     * A failed write shows its toast and opens no viewer.
     */
    protected void showResult(Boolean result) {
        // Dismissed first on both paths so the dialog never stays up behind a toast.
        this.progressDialog.dismiss();
        if (!result) {
            Toast.makeText(this.context, "Report Export Failed!", 0).show();
            return;
        }
        Toast.makeText(this.context, "Report Exported!", 0).show();
        // Opens the written Uri for viewing with the PDF MIME type; the flags are added before the
        // activity is started.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addFlags(1);
        intent.addFlags(1073741824);
        intent.setDataAndType(this.fileUri, "application/pdf");
        this.context.startActivity(intent);
    }
}
