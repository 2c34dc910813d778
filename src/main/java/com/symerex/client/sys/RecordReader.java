package com.symerex.client.sys;

/**
 * Parses a header and body from byte ranges and reports to a Printer.
 */
public interface RecordReader
{
	void read(Printer printer);

	void readHeader(byte[] data, int offset, int length, Printer printer);

	void readBody(byte[] data, int offset, int length, Printer printer);
}
