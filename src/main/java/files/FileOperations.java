/*
 * Provides a small file-system abstraction for opening read, write and read-write streams,
 * deleting, checking, sizing and renaming files, and emptying directories. DEFAULT implements it
 * with java.io.File and the Streams helpers. Its write-opening methods create missing parent
 * directories after a first failure and retry once. Its deletion treats an already-absent file as
 * success.
 */
package files;

import stream.ReadStream;
import stream.Streams;
import stream.WriteStream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public interface FileOperations
{
	// Implementation backed by java.io.File
	static final FileOperations DEFAULT = new FileOperations() {

		@Override
		public ReadStream openForRead(File file) throws FileNotFoundException {
			return Streams.openRead(file);
		}

		@Override
		public WriteStream openForWrite(File file) throws FileNotFoundException {
			// A FileNotFoundException from the retry is not caught and reaches the caller.
			try
			{
				return Streams.openWrite(file);
			}
			catch(FileNotFoundException e)
			{
				// Retry once after creating the missing parent directories
				file.getParentFile().mkdirs();
				return Streams.openWrite(file);
			}
		}

		@Override
		public WriteStream openForReadWrite(File file) throws FileNotFoundException {
			try
			{
				return Streams.openReadWrite(file);
			}
			catch(FileNotFoundException e)
			{
				// Same single directory creation and retry as openForWrite, for a stream opened
				// for both reading and writing.
				file.getParentFile().mkdirs();
				return Streams.openReadWrite(file);
			}
		}

		@Override
		public void delete(File file) throws IOException {
			// Throws only when the delete failed and the file is still there, so deleting a file
			// that is already absent succeeds silently.
			if(!file.delete() && file.exists())
			{
				throw new IOException(strings_abroad.TextDecoder.decode(new byte[] { }, "") + file);
			}
		}

		@Override
		public boolean exists(File file) {
			return file.exists();
		}

		@Override
		public long size(File file) {
			return file.length();
		}

		@Override
		public void rename(File from, File to) throws IOException {
			// Any existing destination is removed first; if that removal fails the IOException is
			// thrown before the rename is tried.
			delete(to);
			if(!from.renameTo(to))
			{
				throw new IOException(strings_abroad.TextDecoder.decode(new byte[] { }, "") + from + strings_abroad.TextDecoder.decode(new byte[] { }, "") + to);
			}
		}

		@Override
		public void deleteContents(File dir) throws IOException {
			File[] files = dir.listFiles();
			// listFiles returns null when dir is not a directory or cannot be listed.
			if(files == null)
			{
				throw new IOException(strings_abroad.TextDecoder.decode(new byte[] { }, "") + dir);
			}
			for(File file : files)
			{
				// Subdirectories are emptied recursively before their own delete, because a
				// non-empty directory cannot be deleted; dir itself is kept.
				if(file.isDirectory())
				{
					deleteContents(file);
				}
				// The first failure ends the loop, and entries deleted before it stay deleted.
				if(!file.delete())
				{
					throw new IOException(strings_abroad.TextDecoder.decode(new byte[] { }, "") + file);
				}
			}

		}
	};

	public ReadStream openForRead(File file) throws FileNotFoundException;

	public WriteStream openForWrite(File file) throws FileNotFoundException;

	public WriteStream openForReadWrite(File file) throws FileNotFoundException;

	public void delete(File file) throws IOException;

	public boolean exists(File file);

	public long size(File file);

	public void rename(File from, File to) throws IOException;

	public void deleteContents(File file) throws IOException;
}
