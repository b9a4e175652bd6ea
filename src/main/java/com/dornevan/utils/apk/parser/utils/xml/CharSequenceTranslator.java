package com.dornevan.utils.apk.parser.utils.xml;

import java.io.IOException;
import java.io.Writer;

/**
 * Translates text one code point position at a time (for example to escape XML).
 */
public abstract class CharSequenceTranslator {

    /**
     * Translates the input from index on into out.
     *
     * @return the number of code points consumed, 0 when this translator does not handle the
     * position
     */
    public abstract int translate(CharSequence input, int index, Writer out) throws IOException;
}
