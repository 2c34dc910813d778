package com.symerex.client.sys;

/**
 * Parses a header and body from byte ranges and reports to a Printer.
 */
public interface ImageCodec
{
	void setSink(Printer printer);

	void encodeTo(byte[] data, int offset, int length, Printer printer);

	void decodeTo(byte[] data, int offset, int length, Printer printer);
}
