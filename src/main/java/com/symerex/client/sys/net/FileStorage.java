/*
 * Backs FileConnection with java.io. File handles are RandomAccessFile objects used for reading,
 * writing, seeking and truncation, and directory handles are File objects used for listing.
 * openRead and openWrite create file handles and openFile creates directory handles. Each
 * handle-taking method casts to the type its opener produced, so passing the other kind fails with
 * ClassCastException.
 */
package com.symerex.client.sys.net;

import com.symerex.client.sys.ConnectionCallbacks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Vector;

public final class FileStorage extends FileConnection {

	public FileStorage(int pol, String uri, int attribs, ConnectionCallbacks listener) {
		super(pol, uri, attribs, listener);
	}

	@Override
	protected final int readBytes(Object handle, byte[] buf, int offset, int length) throws
			IOException {
		RandomAccessFile file = (RandomAccessFile) handle;
		return file.read(buf, offset, length);
	}

	@Override
	protected final long seekTo(Object handle, long offset, int whence) throws IOException {
		RandomAccessFile file = (RandomAccessFile) handle;
		// SEEK_END and SEEK_CUR turn the relative offset into an absolute one, e.g. SEEK_END with
		// offset -4 on a 100-byte file targets 96.
		switch (whence) {
		case SEEK_END:
			offset += file.length();
			break;
		case SEEK_CUR:
			offset += file.getFilePointer();
			break;
		}
		// Negative targets clamp to 0. For example, whence SEEK_CUR at position 10 with offset -25
		// seeks to 0. Any other whence is an absolute seek.
		if (offset < 0) offset = 0;
		file.seek(offset);
		return offset;
	}

	@Override
	protected final Object openFile(String uri) throws IOException {
		File f = new File(uri);
		// Only directories open here; regular files go through openRead or openWrite.
		if (!f.isDirectory()) throw new IOException("not a directory");
		return f;
	}

	@Override
	protected final String resolveEntry(String path, String relative) {
		String child = relative;
		File f = new File(path + "/" + child);
		// Returns the relative name unchanged, and only when it names an existing directory under
		// path; otherwise it returns null.
		if (!f.isDirectory()) return null;
		return child;
	}

	@Override
	protected final Enumeration listEntries(Object handle) {
		File[] files = ((File) handle).listFiles();
		Vector v = new Vector(files.length);
		for (int i = 0; i < files.length; i++)
			v.add(files[i].getName());
		return v.elements();
	}

	@Override
	protected final Object openRead(String uri) throws FileNotFoundException {
		File f = new File(uri);
		// A missing file yields null rather than FileNotFoundException.
		return f.exists() ? new RandomAccessFile(uri, "r") : null;
	}

	@Override
	protected final void writeBytes(Object handle, byte[] buf, int offset, int length) {
		RandomAccessFile file = (RandomAccessFile) handle;

		try {
			file.write(buf, offset, length);
		} catch (IOException e) {
			// Write errors are passed to reportError and not thrown, so the caller is not
			// interrupted.
			reportError(e.getMessage());
		}
	}

	@Override
	protected final String[][] listDetails(Object handle) {
		File[] files = ((File) handle).listFiles();
		String[][] ret = new String[files.length][];
		for (int i = 0; i < files.length; i++) {
			// Each row holds the name, the size in bytes, "file" or "dir", and the last-modified
			// time in milliseconds since the epoch, all as strings.
			ret[i] = new String[] {
					files[i].getName(),
					String.valueOf(files[i].length()),
					files[i].isFile() ? "file" : "dir",
					String.valueOf(files[i].lastModified()) };
		}
		return ret;
	}

	@Override
	protected final Object openWrite(String uri) throws FileNotFoundException {
		// Mode "rw" creates the file if it is absent and keeps any existing content;
		// truncateHandle empties it.
		return new RandomAccessFile(uri, "rw");
	}

	@Override
	protected final void truncateHandle(Object handle) throws IOException {
		((RandomAccessFile) handle).setLength(0);
	}

	@Override
	protected final String[] listNames() {
		File[] roots = File.listRoots();
		String[] ret = new String[roots.length];
		for (int i = 0; i < roots.length; i++)
			ret[i] = roots[i].getAbsolutePath();
		return ret;
	}

	@Override
	protected final void closeHandle(Object handle) throws IOException {
		((RandomAccessFile) handle).close();
	}

	@Override
	final void deleteFile(String uri) throws IOException {
		File delFile = new File(uri);
		boolean deleted = delFile.delete();
		if (!deleted) throw new IOException("delete failed");
	}

	@Override
	protected final long getLength(Object handle) throws IOException {
		return ((RandomAccessFile) handle).length();
	}

	@Override
	final void makeDir(String uri) throws IOException {
		File dir = new File(uri);
		boolean created = dir.mkdir();
		// A directory that already exists counts as success.
		if (!created && !dir.exists()) throw new IOException("Failed to create dir");
	}

	@Override
	final void removeDir(String uri) {
		// The result of delete is ignored here, unlike in deleteFile.
		new File(uri).delete();
	}
}
