package com.symerex.client.sys.paint;

import com.symerex.client.sys.ArrayFiller;

/**
 * One queued decode of an ImageDecoderThread: the byte range and the sink for the result.
 */
final class DecodeRequest {
    final byte[] data;
    final int offset;
    final int length;
    final ArrayFiller sink;
    DecodeRequest(ImageDecoderThread thread, byte[] data, int offset, int length,
                  ArrayFiller sink) {
        this.data=data;
        this.offset=offset;
        this.length=length;
        this.sink=sink;
    }
}
