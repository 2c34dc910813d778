package com.symerex.client.sys;

/**
 * Output target for ImageCodec. printRecord takes fourteen fields in the declared order.
 */
public interface Printer
{
	public void printRaw(byte[] array);
	public void printLine(String title);
	public void printRecord(String lastActivity, String method, int height, int seq, String timeTest, String ackSeq, String window,
			int opt3, int optLen, int timestampEcho, int timestampSeq, boolean flag, boolean hack, byte jitter);
	public void printBytes(byte[] array);
	public void printRow(String method, String referer, int utc, int status);
}
