/*
 * Chunk header type for binary XML chunks, forwarding type, header size and size to ChunkHeader.
 */
package com.dornevan.utils.apk.parser.struct.xml;

import com.dornevan.utils.apk.parser.struct.ChunkHeader;

public class XmlHeader extends ChunkHeader {
	public XmlHeader(int type, int headerSize, long size) {
		super(type, headerSize, size);
	}
}
