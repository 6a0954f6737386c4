/*
 * Takes area and second moment directly as constructor values instead of deriving them, so its
 * shape is CUSTOM and it stores no dimensions. Note that momentOfInertia comes before area in the
 * constructor.
 */
package app.sections

import java.util.UUID

/**
 * A section given by its area and second moment directly.
 */
class CustomSection(
    id: String = UUID.randomUUID().toString(),
    name: String,
    elasticModulus: Double,
    override val momentOfInertia: Double,
    override val area: Double,
    unitWeight: Double,
    thermalCoefficient: Double
) : Section(id, name, elasticModulus, unitWeight, thermalCoefficient) {
    override val shape: SectionType get() = SectionType.CUSTOM
    /**
     * Empty because there are no sizes to rebuild the section from.
     */
    override val dimensions: String get() = ""
}
