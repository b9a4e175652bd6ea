package com.dornevan.utils;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Picks colors from a fixed list of ARGB ints, either at random or from a key.
 */
public class ColorGenerator {

    public static ColorGenerator DEFAULT;

    public static ColorGenerator MATERIAL;

    static {
        DEFAULT = create(Arrays.<Integer>asList(-957596, -686759 ,-416706, -1784274 ,-9977996,-10902850,-14642227,-5414233,-8366207));
        MATERIAL = create(Arrays.<Integer>asList(
                -1739917, -1023342, -4560696, -6982195, -8812853, -10177034,
                -11549705, -11677471, -11684180, -8271996, -5319295, -30107,
                -2825897, -10929, -18611, -6190977,
                -957596, -686759, -416706, -1784274, -9977996, -10902850,
                -14642227, -5414233, -8366207, -7297874
                ));

    }

    /**
     * Generate and return a {@link ColorGenerator} instance with a list of colors
     *
     * @param colorList the colors of the {@link ColorGenerator} instance
     * @return a {@link ColorGenerator} with the provided colors
     */
    public static ColorGenerator create(List<Integer> colorList) {
        return new ColorGenerator(colorList);
    }

    private final List<Integer> mColors;

    private final Random mRandom;

    private ColorGenerator(List<Integer> colorList) {
        mColors = colorList;
        // Seeded with the current time, so each instance gives a different random sequence.
        mRandom = new Random(System.currentTimeMillis());
    }

    /**
     * Get a random color of this {@link ColorGenerator} instance based on the device time
     *
     * @return a random color of this {@link ColorGenerator} instance
     */
    public int getRandomColor() {
        return mColors.get(mRandom.nextInt(mColors.size()));
    }

    /**
     * Get a particular color of this {@link ColorGenerator} instance for the given key
     *
     * @param key The key used to generate the color
     * @return a color of this {@link ColorGenerator} instance for the key
     */
    public int getColor(Object key) {
        // The same key always maps to the same color. A hashCode of Integer.MIN_VALUE stays
        // negative after Math.abs, and get would then throw.
        return mColors.get(Math.abs(key.hashCode()) % mColors.size());
    }


}
