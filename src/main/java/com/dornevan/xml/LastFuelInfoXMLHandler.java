/*
 * Turns a stream of LastFuelInfo elements, whose fields arrive under one-letter child tags, into
 * LastFuelInfo objects appended to a caller-supplied list. startElement opens an object at each
 * LastFuelInfo tag. endMyElement looks up a column parser for each closing child tag and lets it
 * write the trimmed text into the object, storing the setter's return value back. The closing
 * LastFuelInfo tag appends the object and nulls it, so tags outside a LastFuelInfo are ignored.
 * The list is not cleared at document start, so entries are added to whatever it already holds.
 */
package com.dornevan.xml;

import com.dornevan.dal.LastFuelInfo;
import com.dornevan.utils.ObjectTypeParseUtils;
import com.dornevan.web.dal.WSParseColumnFactory;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class LastFuelInfoXMLHandler extends QuatenusDefaultHandler {

    /**
     * Non-null only between a LastFuelInfo start and its end; this also serves as the flag that
     * child tags are being collected.
     */
    private LastFuelInfo mLastFuelInfo = null;
    private List<LastFuelInfo> mList = null;
    /**
     * One factory per handler; it resolves tag names to column parsers.
     */
    private final ColumnsParseFactory mColumnsParseFactory;

    public LastFuelInfoXMLHandler(List<LastFuelInfo> list, QuatenusEncryptedResult encryptionResult) {
        super(encryptionResult);
        mList = list;
        mColumnsParseFactory = new ColumnsParseFactory();
    }

    @Override
    public void endMyElement(String namespaceURI, String localName, String qName) throws SAXException {
        if (mLastFuelInfo != null) {
            if (localName.equals("LastFuelInfo")) {
                mList.add(mLastFuelInfo);
                mLastFuelInfo = null;
            } else if (!valorActual.toString().equals("")) {
                // from is inherited from WSParseColumnFactory and may return null, which the check
                // below skips; tags the switch does not know get a no-op column instead.
                final WSParseColumnFactory.WSParseColumn<LastFuelInfo> column =
                        mColumnsParseFactory.from(localName);
                if (null != column) {
                    // The setters return a LastFuelInfo, so the result is stored back rather than
                    // discarded.
                    mLastFuelInfo = column.setColumn(mLastFuelInfo, getCurrentValueAsString());
                }
            }
        }
        // The buffer is cleared at every end and never at start, so text between a parent's start
        // and a child's start is buffered into the child's value. For example, a newline and
        // indent followed by 123 becomes 123 once getCurrentValueAsString trims it.
        valorActual.delete(0, valorActual.length());
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
        // An earlier LastFuelInfo that never closed is replaced here without being added.
        if (localName.equals("LastFuelInfo")) {
            mLastFuelInfo = new LastFuelInfo();
        }
    }

    /**
     * Maps each tag letter to an anonymous WSParseColumn whose setColumn converts the text through
     * ObjectTypeParseUtils and calls the matching LastFuelInfo setter.
     */
    private class ColumnsParseFactory extends WSParseColumnFactory {
        /**
         * Equals the number of tag constants below, a through j.
         */
        private static final int COLUMNS_COUNT = 10;

        private static final String DEVICE_ID = "a";
        private static final String LOCATION_ID = "b";
        private static final String LOCATION_EPOCH_UTC = "c";
        private static final String IGNITION_ON = "d";
        private static final String FUEL_LEVEL_PERCENTAGE = "e";
        private static final String FUEL_LEVEL = "f";
        private static final String FUEL_TRIP = "g";
        private static final String TOTAL_FUEL_USED = "h";
        private static final String TOTAL_FUEL_IDLE_USED = "i";
        private static final String INITIAL_LOCATION_ID = "j";

        public ColumnsParseFactory() {
            super(COLUMNS_COUNT);
        }

        /**
         * Tags outside the ten known letters fall through the switch to the final no-op column.
         */
        @Override
        protected WSParseColumn newFrom(String column) {
            switch (column) {
                case DEVICE_ID:
                    // Device id uses getAsInt and location id uses getAsLong, while the remaining
                    // columns go through the OrNull converters.
                    return new WSParseColumn<LastFuelInfo>(1, 0, DEVICE_ID) {
                        @Override
                        public LastFuelInfo setColumn(LastFuelInfo lastFuelInfo, String value) {
                            return lastFuelInfo.setDeviceId(ObjectTypeParseUtils.getAsInt(value));
                        }
                    };
                case LOCATION_ID:
                    return new WSParseColumn<LastFuelInfo>(1, 1, LOCATION_ID) {
                        @Override
                        public LastFuelInfo setColumn(LastFuelInfo lastFuelInfo, String value) {
                            return lastFuelInfo.setLocationId(ObjectTypeParseUtils.getAsLong(value));
                        }
                    };
                case LOCATION_EPOCH_UTC:
                    return new WSParseColumn<LastFuelInfo>(1, 2, LOCATION_EPOCH_UTC) {
                        @Override
                        public LastFuelInfo setColumn(LastFuelInfo lastFuelInfo, String value) {
                            return lastFuelInfo.setLocationDateEpochUTC(ObjectTypeParseUtils.getAsLongOrNull(value));
                        }
                    };
                case IGNITION_ON:
                    return new WSParseColumn<LastFuelInfo>(1, 4, IGNITION_ON) {
                        @Override
                        public LastFuelInfo setColumn(LastFuelInfo lastFuelInfo, String value) {
                            return lastFuelInfo.setIgnitionOn(ObjectTypeParseUtils.getAsBooleanOrNull(value));
                        }
                    };
                case FUEL_LEVEL_PERCENTAGE:
                    return new WSParseColumn<LastFuelInfo>(1, 8, FUEL_LEVEL_PERCENTAGE) {
                        @Override
                        public LastFuelInfo setColumn(LastFuelInfo lastFuelInfo, String value) {
                            return lastFuelInfo.setFuelLevelPercentage(ObjectTypeParseUtils.getAsDoubleOrNull(value));
                        }
                    };
                case FUEL_LEVEL:
                    return new WSParseColumn<LastFuelInfo>(1, 16, FUEL_LEVEL) {
                        @Override
                        public LastFuelInfo setColumn(LastFuelInfo lastFuelInfo, String value) {
                            return lastFuelInfo.setFuelLevel(ObjectTypeParseUtils.getAsDoubleOrNull(value));
                        }
                    };
                case FUEL_TRIP:
                    return new WSParseColumn<LastFuelInfo>(1, 32, FUEL_TRIP) {
                        @Override
                        public LastFuelInfo setColumn(LastFuelInfo lastFuelInfo, String value) {
                            return lastFuelInfo.setFuelTrip(ObjectTypeParseUtils.getAsDoubleOrNull(value));
                        }
                    };
                case TOTAL_FUEL_USED:
                    return new WSParseColumn<LastFuelInfo>(1, 64, TOTAL_FUEL_USED) {
                        @Override
                        public LastFuelInfo setColumn(LastFuelInfo lastFuelInfo, String value) {
                            return lastFuelInfo.setTotalFuelUsed(ObjectTypeParseUtils.getAsDoubleOrNull(value));
                        }
                    };
                case TOTAL_FUEL_IDLE_USED:
                    return new WSParseColumn<LastFuelInfo>(1, 128, TOTAL_FUEL_IDLE_USED) {
                        @Override
                        public LastFuelInfo setColumn(LastFuelInfo lastFuelInfo, String value) {
                            return lastFuelInfo.setTotalFuelIdleUsed(ObjectTypeParseUtils.getAsDoubleOrNull(value));
                        }
                    };
                case INITIAL_LOCATION_ID:
                    return new WSParseColumn<LastFuelInfo>(1, 256, INITIAL_LOCATION_ID) {
                        @Override
                        public LastFuelInfo setColumn(LastFuelInfo lastFuelInfo, String value) {
                            return lastFuelInfo.setInitialLocationId(ObjectTypeParseUtils.getAsLongOrNull(value));
                        }
                    };
            }
            // Built with zero in both numeric arguments and the unknown tag name; its setColumn
            // returns the object untouched, so unrecognised tags change nothing.
            return new WSParseColumn<LastFuelInfo>(0, 0, column) {
                @Override
                public LastFuelInfo setColumn(LastFuelInfo lastFuelInfo, String value) {
                    return lastFuelInfo;
                }
            };
        }
    }
}
