package app.task.io;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {
    @NonNull
    public static byte[] readBytes(@NonNull InputStream is) throws IOException {
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            copy(is, baos);
            return baos.toByteArray();
        } finally {
            // The Closeable cast picks the overload that closes without flushing.
            closeQuietly((Closeable) baos);
        }
    }

    /**
     * Unlike readBytes, this closes the input even when reading fails.
     */
    @NonNull
    public static byte[] readBytesAndClose(@NonNull InputStream is) throws IOException {
        try {
            return readBytes(is);
        } finally {
            closeQuietly(is);
        }
    }

    /**
     * Copies stream data from in to out until EOF is reached.  Neither stream
     * is closed.  Uses a default buffer size of 1k.
     *
     * @param in The {@link InputStream} to read from
     * @param out The {@link OutputStream} to write to
     *
     * @throws IOException if a problem occurs
     */
    public static void copy(@NonNull InputStream in, @NonNull OutputStream out)
            throws IOException {
        final int size = 1024;
        final byte[] buf = new byte[size];
        while (true) {
            int count = in.read(buf, 0, buf.length);
            if (count == -1) {
                break;
            }
            // A read of zero bytes is skipped, and the loop keeps going until read returns -1.
            if (count != 0) {
                out.write(buf, 0, count);
            }
        }
    }

    /**
     * Null-safe stream closer.
     *
     * @param os The maybe-null-closeable object to close.
     */
    public static void closeQuietly(@Nullable OutputStream os) {
        // Flushes before closing so buffered bytes are written. Any IOException is printed, not
        // thrown.
        if (os != null) {
            try {
                try {
                    os.flush();
                } finally {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void closeQuietly(@Nullable Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
