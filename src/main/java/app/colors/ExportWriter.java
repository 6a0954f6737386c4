package app.colors;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;

/**
 * Writes a local file into a document the user picked.
 */
public final class ExportWriter {

    private ExportWriter() {
    }

    /**
     * Copies in 1024-byte chunks. On any exception, such as a missing source file, it prints the
     * stack trace and returns false.
     */
    public static boolean write(File source, DocumentFile destination) {
        try {
            FileInputStream inputStream = new FileInputStream(source);
            OutputStream outputStream = UiHelper.getAppContext().getContentResolver().openOutputStream(destination.getUri());
            byte[] buffer = new byte[1024];
            for (int read = inputStream.read(buffer); read > 0; read = inputStream.read(buffer)) {
                outputStream.write(buffer, 0, read);
            }
            inputStream.close();
            outputStream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
