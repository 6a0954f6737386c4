/*
 * Shared base for section shapes. Material values are constructor properties, while area, second
 * moment, shape and stored dimensions are abstract and come from each subclass. Java-style getters
 * return the same properties under other names, and a companion holds a fallback section.
 */
package app.sections

/**
 * Cross-section of a member. E is in Pa, the unit weight in kN/m³ (self-weight per length is
 * unitWeight × 1000 × area), and the thermal coefficient is kept as entered. Area and second
 * moment come from the subclass.
 */
abstract class Section(
    val id: String,
    val name: String,
    val elasticModulus: Double,
    val unitWeight: Double,
    val thermalCoefficient: Double
) {
    abstract val area: Double
    abstract val momentOfInertia: Double
    abstract val shape: SectionType

    /**
     * The sizes stored in the sections table: "width,depth", "diameter" or "".
     */
    abstract val dimensions: String

    // The names the Java callers read.
    fun getUuid(): String = id
    fun getLabel(): String = name
    fun getModulus(): Double = elasticModulus
    fun getInertia(): Double = momentOfInertia
    /**
     * Returns the unit weight under this name.
     */
    fun getDensity(): Double = unitWeight

    companion object {
        /**
         * The section of members whose section id matches none in the list. Its name is reserved.
         */
        val default: Section = CustomSection("0", "DEFAULT", 2e11, 1e-4, 0.05, 0.0, 0.0)
    }
}
