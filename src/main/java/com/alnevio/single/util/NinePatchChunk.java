/*
 * Parses the serialized nine-patch chunk a Bitmap carries into stretch divisions, colors and
 * content padding. fromBytes reads a header of count bytes, skipped ints and padding, then the
 * division and color arrays in that order, rejecting odd or zero division counts.
 */
package com.alnevio.single.util;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 九宫格图片的chunk数据
 */
class NinePatchChunk {

    public int[] xDivs;
    public int[] yDivs;
    public int[] colors;
    public Rect padding = new Rect();

    /**
     * Deserialize a byte array into a NinePatchChunk.
     *
     * @param data The array of bytes.
     * @return NinePatchChunk, or null if the data was not deserialized.
     */
    public static NinePatchChunk fromBytes(byte[] data) {
        NinePatchChunk chunk = null;

        // Ints are read in the device's native byte order.
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
        // A zero first byte means the chunk was never deserialized, and null is returned.
        int wasDeserialized = buffer.get();
        if (wasDeserialized == 0) {
            return chunk;
        } else {
            chunk = new NinePatchChunk();
        }

        // Each count is a single signed byte, so a byte above 127 reads as negative and creating
        // the array throws NegativeArraySizeException.
        chunk.xDivs = new int[buffer.get()];
        chunk.yDivs = new int[buffer.get()];
        chunk.colors = new int[buffer.get()];

        // Only the division counts are checked; the color count may be any size.
        validateDivCount(chunk.xDivs.length);
        validateDivCount(chunk.yDivs.length);

        // Two ints are read and discarded to reach the padding.
        buffer.getInt();
        buffer.getInt();

        // Padding is stored as left, right, top, bottom, not in Rect's constructor order of left,
        // top, right, bottom.
        chunk.padding.left = buffer.getInt();
        chunk.padding.right = buffer.getInt();
        chunk.padding.top = buffer.getInt();
        chunk.padding.bottom = buffer.getInt();

        // One more int is skipped before the arrays begin.
        buffer.getInt();

        readInts(chunk.xDivs, buffer);
        readInts(chunk.yDivs, buffer);
        readInts(chunk.colors, buffer);

        return chunk;
    }

    private static void validateDivCount(int count) {
        // Counts must be nonzero and even: 4 passes, 0 fails, and 3 fails because its low bit is
        // set.
        if (count == 0 || (count & 0x1) != 0) {
            throw new RuntimeException("invalid nine-patch: " + count);
        }
    }

    private static void readInts(int[] dst, ByteBuffer src) {
        // Fills dst in order, four bytes per value; a buffer that runs short throws
        // BufferUnderflowException.
        for (int i = 0, N = dst.length; i < N; i++) {
            dst[i] = src.getInt();
        }
    }
}
