/*
 * Strips the extension from a File's name: it keeps the text before the last dot, or the whole
 * name when there is no dot, so "a.tar.gz" gives "a.tar".
 */
package io.files;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

abstract class FileNamesKt {
    public static String nameWithoutExtension(File file) {
        Intrinsics.checkNotNullParameter(file, "<this>");
        String name = file.getName();
        Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
        // Cut the name at its last dot
        return StringsKt.substringBeforeLast(name, ".", name);
    }
}
