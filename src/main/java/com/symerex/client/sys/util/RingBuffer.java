package com.symerex.client.sys.util;

import java.io.IOException;

/**
 * Implements a ring buffer that keeps already read data for a while, so that a reader can
 * seek back to data that is still inside the buffer.
 */
public class RingBuffer {
    /**
     * Index where to read the next byte or next group of bytes
     */
    protected int readIndex = 0;
    /**
     * Index where to write the next byte or next group of bytes
     */
    protected int writeIndex = 0;
    /**
     * Size of the ring buffer in bytes
     */
    protected int size = 0;
    /**
     * Number of valid bytes in the ring buffer
     */
    protected int numBytes = 0;
    /**
     * Number of bytes already read
     */
    protected int numReadBytes = 0;
    /**
     * 'absolute' position of the first byte in the stream  since the beginning
     * this is needed to support seeking for example
     */
    protected long firstSourceByte = 0;
    /**
     * This is index of the 'absolute' first byte in the ring buffer
     */
    protected long firstSourceByteIndex = 0;
    /**
     * 'absolute' position of the last byte in the stream since the beginning
     * this is needed to support seeking for example
     */
    protected long lastSourceByte = 0;
    /**
     * Array for the bytes itself
     */
    protected byte[] buffer;

    /**
     * Capacity is fixed here; all indices wrap at buffer.length, which equals size.
     */
    public RingBuffer( int size ) {
        this.buffer = new byte[size];
        this.size = size;
    }

    /**
     * Discards up to <code>numDiscardBytes</code> already read bytes to free space.
     * @param numDiscardBytes number of bytes to be discarded from the ring buffer
     */
    private synchronized void discardData( int numDiscardBytes ) {
        // Only bytes that were already read can be dropped, so unread data is never lost. When
        // fewer read bytes exist than requested, less space is freed than asked for, and callers
        // must check getSpaceLeft again.
        if( this.numReadBytes >= numDiscardBytes) {
            this.numBytes -= numDiscardBytes;
            this.numReadBytes -= numDiscardBytes;
            this.firstSourceByteIndex += numDiscardBytes;
            this.firstSourceByte += numDiscardBytes;
        } else {
            this.numBytes -= this.numReadBytes;
            this.firstSourceByteIndex += this.numReadBytes;
            this.firstSourceByte += this.numReadBytes;
            this.numReadBytes = 0;
        }

        // Moves the index of the oldest byte back by one buffer length once it reaches size.
        if (this.firstSourceByteIndex >= this.size) {
            this.firstSourceByteIndex -= this.size;
        }
    }

    /**
     * Resets the RingBuffer
     */
    public synchronized void clear( long firstSourceByte) {
        // Empties the buffer and restarts absolute positions at firstSourceByte; first equal to
        // last marks an empty range.
        this.readIndex = 0;
        this.writeIndex = 0;
        this.numBytes = 0;
        this.numReadBytes = 0;
        this.firstSourceByte = firstSourceByte;
        this.firstSourceByteIndex = 0;
        this.lastSourceByte = firstSourceByte;
    }

    /**
     * Returns the number of bytes available for READING. Can be Zero.
     * @return number of bytes available for reading
     */
    public synchronized int getAvailable() {
        return this.numBytes - this.numReadBytes;
    }

    /**
     * Waits until at least <code>numBytes</code> bytes are available for reading.
     * @param numBytes number of bytes, the function should wait, until is available
     * @return current available bytes
     */
    public int getAvailable( int numBytes ) {
        // Checks again inside the lock before waiting. An interrupt keeps the interrupt status and
        // returns the current count, which may be below numBytes; there is no timeout.
        while( getAvailable() < numBytes  ) {
            synchronized( this ) {
                try {
                    if( getAvailable() < numBytes ) {
                        this.wait();
                    }
                } catch( InterruptedException e ) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    return getAvailable();
                }
            }
        }
        return getAvailable();
    }

    /**
     * Returns the absolute position of the oldest / first source byte in the stream, this is used to support seeking
     * even if only a part of the stream is in the ring buffer.
     * @return absolute position of the first byte
     */
    public synchronized long getFirstSourceByte() {
        return this.firstSourceByte;
    }

    /**
     * Returns the 'absolute' position of the newest / last source byte in the stream, this is used to support seeking
     * even if only a part of the stream is in the ring buffer.
     * @return position of the last source byte
     */
    public synchronized long getLastSourceByte() {
        return this.lastSourceByte;
    }

    /**
     * Returns the number of valid bytes in the buffer
     * @return number of valid bytes in the buffer
     */
    public synchronized int getSize() {
        return this.numBytes;
    }

    /**
     * Returns how much space is left for writing further bytes without discarding already written bytes.
     * Returns 0 if the buffer is full.
     * @return space left in buffer
     */
    public synchronized int getSpaceLeft() {
        return this.size - this.numBytes;
    }

    /**
     * Check, if a byte from absolute position <code>position</code> is inside ring buffer yet
     * if found inside ring buffer, it return the corresponding index in ring buffer so
     * it can be read with seek( <index>, 0).
     * @param position absolute byte position in the stream
     * @return index of searched element
     */
    public synchronized int inBuffer( long position ) {
        // -1 means the position is not held: the buffer is empty or the position lies outside
        // first..last.
        int result = -1;

        if( (this.numBytes > 0) && (position >= this.firstSourceByte) && (position <= this.lastSourceByte) ) {
            long skipSteps = position - this.firstSourceByte;
            long index = this.firstSourceByteIndex + skipSteps;

            // Example: size 100, oldest byte at index 50 with absolute position 1000; position
            // 1070 gives index 120, which maps to 20.
            result = (int)((index >= this.size) ? index - this.size : index);
        }
        return result;
    }

    /**
     * Reads one byte and advances the 'readCount' pointer by one step
     * @return next byte from ring buffer
     */
    public synchronized int read() throws IOException {
        // Blocks until unread data exists; an interrupt becomes an IOException.
        while (getAvailable() <= 0) {
            try {
                this.wait();
            } catch (InterruptedException e) {
                throw new IOException("Blocking read operation interrupted.");
            }
        }

        // Masking returns 0..255 rather than a signed byte.
        int result = (int) (this.buffer[this.readIndex] & 0xFF);

        this.readIndex++;
        if (this.readIndex == this.buffer.length) {
            this.readIndex = 0;
        }

        this.numReadBytes++;

        // Wakes writers waiting for space as well as other waiters.
        notifyAll();

        return result;
    }

    /**
     * Reads up to <code>outBuffer.length</code> bytes, blocking until at least one byte is available
     * @param outBuffer buffer to store the read bytes
     * @return number of read bytes
     */
    public synchronized int read(byte[] outBuffer) throws IOException {
        // Same blocking and partial-read rules as the three-argument form.
        return(this.read(outBuffer, 0, outBuffer.length));
    }

    /**
     * Reads up to <code>length</code> bytes, blocking until at least one byte is available
     * @param outBuffer buffer to store the read bytes
     * @param offset the start offset in outBuffer at which the data is written.
     * @param length the maximal number of bytes to read.
     * @return number of read bytes
     * @throws IOException
     */
    public synchronized int read(byte[] outBuffer, int offset, int length ) throws IOException {
        // Waits for at least one byte even when length is 0, and returns fewer than length bytes
        // when less is available.
        int resultRead = 0;

        while (true) {
            resultRead = getAvailable();
            if (resultRead > 0) {
                // we can read some data
                break;
            }

            try {
                this.wait();
            } catch (Exception e) {
                throw new IOException("Blocking read operation interrupted.");
            }
        }

        // limit to maximum available data
        resultRead = Math.min(length, resultRead);

        // determine if we have to wrap on reads
        boolean wrap = this.readIndex + resultRead >= this.buffer.length;

        // determine how much data to read
        int usePart1 = wrap ? (this.buffer.length - this.readIndex) : resultRead;
        // Example: buffer length 100, readIndex 90, 15 bytes: 10 come from the end, 5 from the
        // start, and readIndex becomes 5. Reaching the end exactly leaves usePart2 at 0 and
        // readIndex at 0.
        int usePart2 = wrap ? resultRead - usePart1 : 0;

        System.arraycopy(this.buffer, this.readIndex, outBuffer, offset, usePart1);

        // set new location for next read data
        if (wrap) {
            System.arraycopy(this.buffer, 0, outBuffer, offset + usePart1, usePart2);
            this.readIndex = usePart2;
        } else {
            this.readIndex += resultRead;

            // we might be at the end
            if (this.readIndex == this.buffer.length) {
                this.readIndex = 0;
            }
        }

        // Counting read bytes here is what lets discardData reclaim them later.
        this.numReadBytes += resultRead;
        notifyAll();

        return resultRead;
    }

    /**
     * Set the read pointer for next read
     * @param usePart1 new read pointer
     * @param usePart2 number of bytes to add to the count of read bytes
     */
    public synchronized void seek( int usePart1, long usePart2 ) {
        // No range check: usePart1 must be a valid buffer index, such as one from inBuffer, and
        // usePart2 is added to the read count as is, narrowed to int.
        this.readIndex = usePart1;
        this.numReadBytes += usePart2;        
    }

    /**
     * Writes one byte into the ring buffer.
     * @param value
     * @throws IOException
     */
    public synchronized void write(int value) throws IOException {
        boolean writeNeeded = false;

        while (!writeNeeded) {
            int available = getSpaceLeft();
            // A full buffer first drops one already read byte; if nothing has been read yet, the
            // writer waits for a reader.
            if (available == 0) {
                // clean up one byte to get one free
                this.discardData(1);
                available = getSpaceLeft();
            }

            if (available > 0) {
                // add byte to the ring buffer
                buffer[this.writeIndex] = (byte) (0xFF & (value));

                this.writeIndex++;
                this.numBytes++;
                if (this.writeIndex == this.buffer.length) {
                    this.writeIndex = 0;
                }

                // update stats
                this.lastSourceByte++;
                if (this.numBytes > this.size) {
                    this.firstSourceByte++;
                }

                // notify anyone interested
                notifyAll();

                // byte was written
                writeNeeded = true;
            } else {
                try {
                    // Blocks until a reader frees space; an interrupt becomes an IOException.
                    this.wait();
                } catch (Exception e) {
                    throw new IOException("Waiting for available space in buffer interrupted.");
                }
            }
        }
    }

    /**
     * Writes all bytes of <code>inBuffer</code> into the ring buffer.
     * @param inBuffer
     * @throws IOException
     */
    public synchronized void write(byte[] inBuffer) throws IOException {
        // Writes the whole array, blocking as the three-argument form does.
        this.write(inBuffer, 0, inBuffer.length );
    }

    /**
     * Writes byte[] into the ring buffer and update the last and first byte.
     * If necessary discard previously written data to get room for the new data.
     * @param inBuffer
     * @param offset
     * @param count
     * @throws IOException
     */
    public synchronized void write(byte[] inBuffer, int offset, int count) throws IOException {
        // write until all bytes have been written
        while( count > 0 ) {
            // Tries to free exactly the missing room by dropping read bytes; if there are not
            // enough, only part of the data is written in this pass.
            int available = this.getSpaceLeft();
            if( available < count ) {
                this.discardData( count - available );
                available = this.getSpaceLeft();
            }

            // add next new part of data
            if( available > 0 ) {
                // If there is more space available as the input buffer has bytes
                // we can write all the data in a single write. Otherwise we have
                // to go in multiple writes.
                int bytesToWrite = Math.min( count,  available );
    
                // determine if we have to wrap around
                boolean wrap = (this.writeIndex + bytesToWrite) >= this.buffer.length;
    
                // determine how much data to write
                int usePart1 = wrap ? (this.buffer.length - this.writeIndex) : bytesToWrite;
                // Example: buffer length 100, writeIndex 95, 12 bytes: 5 go to the end, 7 to the
                // start, and writeIndex becomes 7.
                int usePart2 = wrap ? bytesToWrite - usePart1 : 0;
    
                // and copy the data
                System.arraycopy( inBuffer, offset, this.buffer, this.writeIndex, usePart1);
                if (usePart2 > 0) {
                    System.arraycopy(inBuffer, offset + usePart1, this.buffer, 0, usePart2);
                    this.writeIndex = usePart2;
                } else {
                    this.writeIndex += bytesToWrite;
                }
    
                // reset the pointer if necessary
                if (this.writeIndex == this.buffer.length) {
                    this.writeIndex = 0;
                }

                offset += bytesToWrite;
                count -= bytesToWrite;

                // update status
                this.numBytes += bytesToWrite;
                // lastSourceByte advances by every byte ever written, so it stays an absolute
                // stream position.
                this.lastSourceByte += bytesToWrite;
    
                if( this.numBytes > this.size ) {
                    // this is like shifting the first byte pointer
                    this.firstSourceByte += bytesToWrite;
                }

                // Wakes readers blocked on an empty buffer.
                notifyAll();
            } else {
                try {
                    // Blocks until a reader frees space; there is no timeout.
                    this.wait();
                } catch (Exception e) {
                    throw new IOException("Waiting for available space in buffer interrupted.");
                }
            }
        }
    }
};
