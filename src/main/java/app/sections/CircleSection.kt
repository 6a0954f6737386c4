/*
 * A solid circular section whose area and second moment are computed from the diameter each time
 * they are read. For diameter 0.2, area = π·0.04/4 ≈ 0.031416 and I = π·0.0016/64 ≈ 7.854e-5.
 */
package app.sections

import java.util.UUID

class CircleSection(
    id: String = UUID.randomUUID().toString(),
    name: String,
    val diameter: Double,
    elasticModulus: Double,
    unitWeight: Double,
    thermalCoefficient: Double
) : Section(id, name, elasticModulus, unitWeight, thermalCoefficient) {
    override val area: Double get() = Math.PI * diameter * diameter / 4
    override val momentOfInertia: Double get() = Math.PI * Math.pow(diameter, 4.0) / 64
    override val shape: SectionType get() = SectionType.CIRCLE
    /**
     * Stored as the diameter alone, for example "0.2".
     */
    override val dimensions: String get() = "$diameter"
}
