/*
 * Checks that each section shape derives its area and second moment of inertia from its
 * dimensions, and that the shape code and dimension text it stores map back to the same shape
 * through the SectionType companion lookups.
 */
package app.sections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class SectionTest {

    @Test
    public void propertiesComeFromTheDimensions() {
        Section rect = new RectSection("r", "R", 0.3, 0.5, 2e11, 25.0, 1.2e-5);
        // Area is 0.3 × 0.5 = 0.15. Inertia cubes the second dimension: 0.5³ = 0.125, so it is 0.3
        // × 0.125 / 12.
        assertEquals(0.15, rect.getArea(), 1e-12);
        assertEquals(0.3 * 0.125 / 12, rect.getInertia(), 1e-12);
        Section circle = new CircleSection("c", "C", 0.2, 2e11, 78.5, 1.2e-5);
        // Diameter 0.2 gives d² = 0.04 for the area π d²/4, and d⁴ = 0.0016 for the inertia π
        // d⁴/64.
        assertEquals(Math.PI * 0.04 / 4, circle.getArea(), 1e-12);
        assertEquals(Math.PI * 0.0016 / 64, circle.getInertia(), 1e-12);
        Section custom = new CustomSection("u", "U", 2e11, 3e-4, 0.07, 0.0, 0.0);
        // Zero tolerance: a custom section returns the inertia (3e-4) and area (0.07) it was
        // given, unchanged.
        assertEquals(0.07, custom.getArea(), 0.0);
        assertEquals(3e-4, custom.getInertia(), 0.0);
    }

    /** The shape code and dimensions written to the sections table read back to the same shape. */
    @Test
    public void storedShapeCodeReadsBack() {
        Section rect = new RectSection("r", "R", 0.3, 0.5, 2e11, 25.0, 0.0);
        assertSame(SectionType.RECT, SectionType.Companion.fromName(rect.getShape().getCode()));
        // The dimensions are joined by a comma in constructor order.
        assertEquals("0.3,0.5", rect.getDimensions());
        Section circle = new CircleSection("c", "C", 0.2, 2e11, 0.0, 0.0);
        assertSame(SectionType.CIRCLE, SectionType.Companion.fromName(circle.getShape().getCode()));
        assertEquals(0.2, Double.parseDouble(circle.getDimensions()), 0.0);
        // The migrations write an empty shape.
        assertSame(SectionType.CUSTOM, SectionType.Companion.fromName(""));
        assertSame(SectionType.CIRCLE, SectionType.Companion.fromString("Circular"));
    }
}
