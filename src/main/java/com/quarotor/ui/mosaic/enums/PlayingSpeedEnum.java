/*
 * Lists the playback speeds in the order a speed button steps through them, wrapping from _6X back
 * to _1X. Each speed pairs a display label with a base value. getSpeed scales that value by 1000,
 * and the value falls as the label rises.
 */
package com.quarotor.ui.mosaic.enums;

public enum PlayingSpeedEnum {

    _1X(15, "1x") {
        @Override
        public PlayingSpeedEnum next() {
            return _2X;
        }
    },

    _2X(12, "2x") {
        @Override
        public PlayingSpeedEnum next() {
            return _3X;
        }
    },

    _3X(6, "3x") {
        @Override
        public PlayingSpeedEnum next() {
            return _4X;
        }
    },

    _4X(3, "4x") {
        @Override
        public PlayingSpeedEnum next() {
            return _5X;
        }
    },

    _5X(2, "5x") {
        @Override
        public PlayingSpeedEnum next() {
            return _6X;
        }
    },

    _6X(1, "6x") {
        @Override
        public PlayingSpeedEnum next() {
            return _1X;
        }
    };

    private final int mSpeed;
    private final String mText;

    PlayingSpeedEnum(int speed, String text) {
        mSpeed = speed;
        mText = text;
    }

    /**
     * Returns the stored value times 1000. For example, _1X gives 15000, _3X gives 6000 and _6X
     * gives 1000, so a higher label means a smaller number.
     */
    public int getSpeed() {
        return mSpeed * 1000;
    }

    public String getName() {
        return mText;
    }

    public abstract PlayingSpeedEnum next();
}
