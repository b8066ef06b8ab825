/*
 * File-system helpers for deleting trees, creating directories, joining paths, reading and writing
 * whole files, and listing a tree. delete, deleteRecursively and deleteDirectory call one another
 * so that a directory's children are removed before the directory itself. writeToFile relies on
 * delete and createParentDirs to clear the target and prepare its folder before copying. Failures
 * surface as IOException rather than as boolean results.
 */
package app.task.io;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.task.io.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public final class FileUtils {

    public static void delete(@NonNull final String pathname) throws IOException {
        File file = new File(pathname);
        deleteRecursively(file);
    }

    public static void createParentDirs(File file) throws IOException {
        if (file == null)
            return;

        File parent = file.getParentFile();
        if (parent == null)
            return;

        // A parent that already exists as a directory is left alone. If creating it fails, mkdirs
        // throws.
        mkdirs( parent.getPath() );
    }

    public static boolean isSeparator(char ch) {
        // A backslash counts as a separator on every platform, so joinPath treats "\b" and "/b"
        // alike.
        return ch == File.separatorChar || ch == '\\';
    }

    public static void deleteDirectory(File file) throws IOException {
        if (! file.exists())
            return;

        if (! file.isDirectory())
            throw new IOException(String.format("\"%s\" is not folder", file.getAbsoluteFile()));

        String[] names = file.list();
        if (names != null) {
            for (String name : names) {
                // Each child goes back through delete, so subfolders are emptied recursively
                // before this folder's own delete, which would fail on a non-empty folder.
                delete(joinPath(file.getAbsolutePath(), name));
            }
        }

        if (! file.delete())
            throw new IOException(String.format("delete \"%s\" failed", file.getAbsoluteFile()));
    }

    @NonNull
    public static byte[] readFileBytes(@NonNull String pathname) throws IOException {
        File file = new File(pathname);

        if (! file.exists())
            throw new IOException(String.format("\"%s\" not exists", pathname));

        if (! file.canRead())
            throw new IOException(String.format("\"%s\" not readable", pathname));

        InputStream is = null;
        try {
            is = new FileInputStream(file);
            return StreamUtils.readBytes(is);
        } finally {
            StreamUtils.closeQuietly(is);
        }
    }

    public static void deleteRecursively(@NonNull File file) throws IOException {
        if (! file.exists())
            return;

        if (! file.isDirectory()) {
            deleteFile(file);
        } else {
            deleteDirectory(file);
        }
    }

    public static void mkdirs(String pathname) throws IOException {
        File dir = new File(pathname);

        // If the path already exists as a regular file, the directory cannot be created and the
        // method throws.
        if (! dir.exists() || ! dir.isDirectory()) {
            if (! dir.mkdirs())
                throw new IOException(String.format("mkdirs for \"%s\" failed", dir));
        }
    }

    // Appends each non-blank part, inserting a separator only where needed.
    @NonNull
    public static String joinPath(@NonNull String mPath, String... paths) {
        StringBuilder path = new StringBuilder(mPath);
        for (String item : paths) {
            item = item.trim();

            if (TextUtils.isEmpty(item))
                continue;

            // Only one leading separator is removed, so "//b" becomes "/b". For example,
            // joinPath("/a/", " /b", "c") gives "/a/b/c": no separator is added after the trailing
            // "/", but one is added before "c".
            if (isSeparator(item.charAt(0)))
                item = item.substring(1);

            if (TextUtils.isEmpty(item))
                continue;

            // This reads the last character of the path, so mPath must be non-empty whenever a
            // non-blank part follows it.
            if (! isSeparator(path.charAt(path.length() - 1)))
                path.append(File.separatorChar);
            path.append(item);
        }

        return path.toString();
    }

    public static void deleteFile(@NonNull File file) throws IOException {
        if (! file.exists() || file.isDirectory())
            return;

        if (! file.delete())
            throw new IOException(String.format("delete \"%s\" failed", file.getAbsoluteFile()));
    }

    public static void writeToFile(@NonNull InputStream is, @NonNull String targetPath) throws IOException {
        OutputStream os = null;
        try {
            // Deleting first removes any existing file, or whole folder, at the target path. The
            // input stream is not closed here and stays with the caller.
            FileUtils.delete(targetPath);
            FileUtils.createParentDirs(new File(targetPath));

            os = new FileOutputStream(targetPath);
            StreamUtils.copy(is, os);
        } finally {
            StreamUtils.closeQuietly(os);
        }
    }

    public static void writeToFile(@NonNull byte[] data, @NonNull String targetPath) throws IOException {
        ByteArrayInputStream buffer = null;
        try {
            buffer = new ByteArrayInputStream(data);
            writeToFile(buffer, targetPath);
        } finally {
            StreamUtils.closeQuietly(buffer);
        }
    }

    // Collects every file under root into files and every folder into dirs, depth first.
    public static void gather(@NonNull File root, @NonNull List<File> files, @NonNull List<File> dirs) {
        File[] children = root.listFiles();
        // listFiles gives null for a non-folder or on an I/O error, so such a root adds nothing to
        // either list.
        if (children == null)
            return;

        for (File child : children) {
            // The walk is pre-order: each folder is added to dirs before its contents, so dirs
            // always lists a parent ahead of its children.
            if (child.isDirectory()) {
                dirs.add(child);
                gather(child, files, dirs);
            } else {
                files.add(child);
            }
        }
    }
}
