/*
 * Holds the three values of a binary resource chunk header, set once in the constructor.
 */
package com.dornevan.utils.apk.parser.struct;

/**
 * Header of a chunk of a binary Android resource file: its type, the size of the header and the
 * size of the whole chunk, in bytes.
 */
public class ChunkHeader {

    protected final int chunkType;
    protected final int headerSize;
    /**
     * A long, so chunk sizes above Integer.MAX_VALUE still fit.
     */
    protected final long chunkSize;

    public ChunkHeader(int chunkType, int headerSize, long chunkSize) {
        this.chunkType = chunkType;
        this.headerSize = headerSize;
        this.chunkSize = chunkSize;
    }
}
