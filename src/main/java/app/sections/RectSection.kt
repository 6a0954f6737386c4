/*
 * A solid rectangle: area = width × depth and I = width × depth³ / 12, the second moment about the
 * axis parallel to the width. For 0.3 × 0.5, the area is 0.15 and I = 0.3 × 0.125 / 12 = 0.003125.
 */
package app.sections

import java.util.UUID

class RectSection(
    id: String = UUID.randomUUID().toString(),
    name: String,
    val width: Double,
    val depth: Double,
    elasticModulus: Double,
    unitWeight: Double,
    thermalCoefficient: Double
) : Section(id, name, elasticModulus, unitWeight, thermalCoefficient) {
    override val area: Double get() = width * depth
    override val momentOfInertia: Double get() = width * depth * depth * depth / 12
    override val shape: SectionType get() = SectionType.RECT
    /**
     * Width comes first, for example "0.3,0.5".
     */
    override val dimensions: String get() = "$width,$depth"
}
