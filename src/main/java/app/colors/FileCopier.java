/*
 * Copies bytes between streams. The public method opens a document's URI for reading through the
 * app context's content resolver and a local file for writing. The static copy moves the bytes and
 * returns true whenever it finishes. Failures arrive as exceptions, which the public wrappers turn
 * into false.
 */
package app.colors;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a picked document into a local file.
 */
public final class FileCopier {
    /**
     * The single shared instance; the constructor is private.
     */
    public static final FileCopier INSTANCE = new FileCopier();

    private FileCopier() {
    }

    /**
     * Creates or overwrites the destination. On any exception, such as an unreadable document, it
     * prints the stack trace and returns false.
     */
    public final boolean copy(DocumentFile source, File destination) {
        try {
            return copy(UiHelper.getAppContext().getContentResolver().openInputStream(source.getUri()), new FileOutputStream(destination));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies in 1024-byte chunks and closes both streams; UiHelper.copyFile and ExportWriter copy
     * through it too.
     */
    static boolean copy(InputStream inputStream, OutputStream outputStream) throws java.io.IOException {
        byte[] buffer = new byte[1024];
        // read returns -1 at the end of the stream, and with a non-empty buffer it never returns
        // 0, so the loop ends only there. A 2500-byte file is written as chunks of 1024, 1024 and
        // 452 bytes.
        for (int read = inputStream.read(buffer); read > 0; read = inputStream.read(buffer)) {
            outputStream.write(buffer, 0, read);
        }
        inputStream.close();
        outputStream.close();
        return true;
    }
}
