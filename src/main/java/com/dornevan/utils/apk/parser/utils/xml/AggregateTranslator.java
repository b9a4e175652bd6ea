package com.dornevan.utils.apk.parser.utils.xml;

import java.io.IOException;
import java.io.Writer;

/**
 * Executes a sequence of translators one after the other. Execution ends whenever the first translator consumes code
 * points from the input.
 */
class AggregateTranslator extends CharSequenceTranslator {

    private final CharSequenceTranslator[] translators;

    /**
     * Specify the translators to be used at creation time. Translators are stored in an array and invoked in the same
     * order they are added.
     * @param translators translator list
     */
    public AggregateTranslator(final CharSequenceTranslator... translators) {
        this.translators = translators;
    }

    @Override
    public int translate(CharSequence input, int index, Writer out) throws IOException {
        // Translators are tried in array order, so an earlier one that consumes input hides any
        // later one for that position.
        for (CharSequenceTranslator translator : translators) {
            int consumed = translator.translate(input, index, out);
            // A zero result means this translator declined the index, so the next one gets a try.
            if (consumed != 0) {
                return consumed;
            }
        }
        // Zero tells the caller that no translator handled this index.
        return 0;
    }
}
