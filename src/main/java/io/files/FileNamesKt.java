package io.files;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

import v1.e_2;

abstract class FileNamesKt extends FileBase {
    /**
     * Uses only the file's own name, so parent directories never affect the result.
     */
    public static String nameWithoutExtension(File file) {
        Intrinsics.e(file, "<this>");
        String name = file.getName();
        Intrinsics.d(name, "getName(...)");
        // Cut the name at its last dot
        return e_2.I(name, ".", null, 2, null);
    }
}
