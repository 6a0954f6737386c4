package colors

import app.colors.UiHelper

/**
 * The text as a number, read as UiHelper.parseDoubleLocale reads it.
 */
fun String.parseDoubleLocale(): Double = UiHelper.parseDoubleLocale(this)
