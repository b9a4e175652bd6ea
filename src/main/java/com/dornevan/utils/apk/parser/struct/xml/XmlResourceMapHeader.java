/*
 * A distinct ChunkHeader subtype that only forwards type, header size and total size to the base
 * constructor.
 */
package com.dornevan.utils.apk.parser.struct.xml;

import com.dornevan.utils.apk.parser.struct.ChunkHeader;

public class XmlResourceMapHeader extends ChunkHeader {
	public XmlResourceMapHeader(int type, int headerSize, long size) {
		super(type, headerSize, size);
	}
}
