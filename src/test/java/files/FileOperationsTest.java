/*
 * Exercises FileOperations.DEFAULT inside a JUnit temporary folder. It checks writing through
 * missing parent folders, appending, truncating, renaming over an existing file, deleting twice,
 * and emptying a directory tree while keeping the directory.
 */
package files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileOperationsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final FileOperations fs = FileOperations.DEFAULT;

    /**
     * Takes ownership of the stream and closes it after writing the UTF-8 bytes, so every write is
     * complete before the next size or read check.
     */
    private void write(OutputStream out, String text) throws IOException {
        try (OutputStream o = out) {
            o.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void writeCreatesFoldersThenReadAppendRenameAndDelete() throws IOException {
        File file = new File(tmp.getRoot(), "a/b/c.txt");
        write(fs.openForWrite(file), "one");
        // openForReadWrite appends: after "one" (3 bytes) the file holds "onetwo" (6 bytes),
        // instead of "two" overwriting the start.
        write(fs.openForReadWrite(file), "two");
        assertEquals(6, fs.size(file));
        try (InputStream in = fs.openForRead(file)) {
            assertArrayEquals("onetwo".getBytes(StandardCharsets.UTF_8), in.readAllBytes());
        }
        // openForWrite truncates: the 6-byte file becomes the 3 bytes of "new".
        write(fs.openForWrite(file), "new");
        assertEquals(3, fs.size(file));

        File target = new File(tmp.getRoot(), "a/target.txt");
        write(fs.openForWrite(target), "old");
        // The target already holds "old". Afterwards it has the 3 bytes moved from file, so rename
        // replaces an existing target.
        fs.rename(file, target);
        assertFalse(fs.exists(file));
        assertEquals(3, fs.size(target));

        fs.delete(target);
        // A second delete of a file that is already gone must not throw.
        fs.delete(target);
        assertFalse(fs.exists(target));
    }

    @Test
    public void deleteContentsEmptiesATreeAndRefusesAPlainFile() throws IOException {
        File dir = tmp.newFolder("d");
        write(fs.openForWrite(new File(dir, "x/y/z.txt")), "z");
        write(fs.openForWrite(new File(dir, "top.txt")), "t");
        fs.deleteContents(dir);
        assertTrue(dir.isDirectory());
        assertEquals(0, dir.listFiles().length);
        File plain = tmp.newFile("plain.txt");
        // deleteContents on a regular file fails with IOException instead of quietly doing
        // nothing.
        assertThrows(IOException.class, () -> fs.deleteContents(plain));
    }
}
