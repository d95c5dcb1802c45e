/*
 * Streams one file to another path in 8192-byte chunks, creating missing parent folders first.
 */
package files;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies a file byte for byte, making the destination's folders; throws when the copy fails. */
public class FileCopier {
    public Context context;

    public FileCopier(Context context) {
        this.context = context;
    }

    public void copy(String srcPath, String destPath) throws IOException {
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        // A folder that cannot be made stops the copy before either file is opened.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        // The source opens first, so a missing source throws before the destination is created or
        // truncated; both streams close even when a read or write fails.
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
