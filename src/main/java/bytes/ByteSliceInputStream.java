/*
 * Exposes a region of a byte array as a JavaMail SharedInputStream. Positions and substream bounds
 * count from the region's start, and substreams read the same array.
 */
package bytes;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.mail.internet.SharedInputStream;

public class ByteSliceInputStream extends ByteArrayInputStream implements SharedInputStream {
    protected int offset;

    public ByteSliceInputStream(byte[] bytes) {
        super(bytes);
        offset = 0;
    }

    public ByteSliceInputStream(byte[] bytes, int off, int len) {
        super(bytes, off, len);
        offset = off;
    }

    @Override
    public long getPosition() {
        return pos - offset;
    }

    @Override
    public InputStream newStream(long from, long to) {
        if (from < 0)
            throw new IllegalArgumentException("start < 0");
        // -1 means up to the end of this stream; with offset 10, from 5 and to 20, the new stream
        // starts at index 15 with length 15.
        if (to == -1) to = count - offset;
        return new ByteSliceInputStream(buf, offset + (int) from, (int) (to - from));
    }
}
