package com.symerex.client.sys;

import java.io.IOException;

/**
 * File access that reports results through a FileListener; availableSpace may throw IOException.
 */
public interface FileSystem
{
	String[] listFiles(FileListener listener);
	ByteSlice openFile(String name, FileListener listener);
	void clear(FileListener listener);
	void writeFile(String name, ByteSlice data, FileListener listener);
	int availableSpace() throws IOException;
	long fileSize(String name) throws IOException;
}
