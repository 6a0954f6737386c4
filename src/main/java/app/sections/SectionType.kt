/*
 * Each shape carries a stored code and a display label, and the companion maps either one back to
 * an entry, with a fallback when nothing matches.
 */
package app.sections

/**
 * code is what the sections table stores; label is the entry of the section type list.
 */
enum class SectionType(val code: String, val label: String) {
    RECT("RECT", "Rectangular"),
    CIRCLE("CIRCLE", "Circular"),
    CUSTOM("CUSTOM", "Custom");

    companion object {
        /**
         * Any other code, such as the "" that the migrations write, is CUSTOM.
         */
        fun fromName(code: String?): SectionType = entries.firstOrNull { it.code == code } ?: CUSTOM

        /**
         * Matches the label ignoring case, so "circular" gives CIRCLE; an unknown label gives
         * RECT, unlike fromName, which falls back to CUSTOM.
         */
        fun fromString(label: String): SectionType = entries.firstOrNull { it.label.equals(label, true) } ?: RECT
    }
}
