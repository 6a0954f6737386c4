/*
 * Opens the source as a file stream and the picked document's URI as an output stream through the
 * app context's content resolver. It then hands both streams to FileCopier.copy, which moves the
 * bytes and closes them.
 */
package app.colors;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileInputStream;

/**
 * Writes a local file into a document the user picked.
 */
public final class ExportWriter {

    private ExportWriter() {
    }

    /**
     * On any exception, such as a missing source file, it prints the stack trace and returns false.
     */
    public static boolean write(File source, DocumentFile destination) {
        try {
            // If the resolver gives a null output stream, copy throws when it writes or closes,
            // and the catch turns that into false.
            return FileCopier.copy(new FileInputStream(source), UiHelper.getAppContext().getContentResolver().openOutputStream(destination.getUri()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
