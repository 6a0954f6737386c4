package app.colors;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Copies a picked document into a local file.
 */
public final class FileCopier {
    public static final FileCopier INSTANCE = new FileCopier();

    private FileCopier() {
    }

    /**
     * Copies in 1024-byte chunks and creates or overwrites the destination. On any exception, such
     * as an unreadable document, it prints the stack trace and returns false.
     */
    public final boolean copy(DocumentFile source, File destination) {
        try {
            InputStream inputStream = UiHelper.getAppContext().getContentResolver().openInputStream(source.getUri());
            FileOutputStream fileOutputStream = new FileOutputStream(destination);
            byte[] buffer = new byte[1024];
            for (int read = inputStream.read(buffer); read > 0; read = inputStream.read(buffer)) {
                fileOutputStream.write(buffer, 0, read);
            }
            inputStream.close();
            fileOutputStream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
