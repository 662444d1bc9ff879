/*
 * Each opener wraps a FileInputStream or FileOutputStream and throws FileNotFoundException when
 * the file cannot be opened. openWrite truncates an existing file, while openReadWrite only
 * appends despite its name.
 */
package stream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/** Opens file streams: read, write from the start, and write appending to what the file holds. */
public class Streams {
    public static ReadStream openRead(File file) throws FileNotFoundException {
        return new ReadStream(new FileInputStream(file));
    }

    public static WriteStream openWrite(File file) throws FileNotFoundException {
        return new WriteStream(new FileOutputStream(file));
    }

    public static WriteStream openReadWrite(File file) throws FileNotFoundException {
        return new WriteStream(new FileOutputStream(file, true));
    }
}
