/*
 * Turns raw magnetic-stripe track strings into a CardReadInfo. Each track is parsed by its own
 * holder class whose fields start as empty strings, so a track that does not match leaves them
 * empty. Track 1 supplies the card number, names, expiry, service code and first extra data, while
 * tracks 2 and 3 add only their extra data. The card number's prefix decides which CardReadInfo
 * class is built.
 */
package com.dornevan.dal;

import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CardReading {
    private static class Track1 {
        private String cardNumber;
        private String name;
        private String lastName;
        private String expirationDate;
        private String serviceCode;
        private String extraData;

        public Track1(String track) {
            cardNumber = "";
            name = "";
            lastName = "";
            expirationDate = "";
            serviceCode = "";
            extraData = "";

            // Parse track1
            Pattern p = Pattern.compile("^%?B([0-9]{1,19})\\^([^\\^]{2,26})\\^([0-9]{4}|\\^)([0-9]{3}|\\^)([^\\?]*)\\??$");
            // The anchors make find match the whole track: optional '%', 'B', 1 to 19 digits, '^',
            // a 2 to 26 character name, '^', four expiry digits or a lone '^', three service-code
            // digits or a lone '^', then everything up to an optional '?'. "%B1234^AB/CD^^^XYZ?"
            // gives "1234", "AB/CD", "^", "^" and "XYZ".
            Matcher matcher = p.matcher(track);
            if (matcher.find()) {
                String wholeName;

                if (matcher.groupCount() >= 1) {
                    cardNumber = matcher.group(1);
                    Log.d("MagneticCardRead", "parseTrack1: cardNumber length: " + cardNumber.length());
                }
                if (matcher.groupCount() >= 2) {
                    wholeName = matcher.group(2);
                    Log.d("MagneticCardRead", "parseTrack1: name length: " + wholeName.length());

                    // If the user name is not properly entered, assign the user name to the last name and nothing else
                    String [] nameParts = wholeName.split("/");
                    // The name reads as last/first: "AB/CD" gives last name "AB" and name "CD",
                    // parts after the second are dropped, and a name made only of '/' splits into
                    // no parts and leaves both empty; spaces are kept here and trimmed by
                    // getFullName.
                    if(nameParts.length > 0) {
                        this.lastName = nameParts[0];
                        if(nameParts.length > 1)
                            this.name = nameParts[1];
                    }
                }
                if (matcher.groupCount() >= 3) {
                    expirationDate = matcher.group(3);
                    Log.d("MagneticCardRead", "parseTrack1: expDate length: " + expirationDate.length());
                }
                if (matcher.groupCount() >= 4) {
                    serviceCode = matcher.group(4);
                    Log.d("MagneticCardRead", "parseTrack1: srvCode: " + serviceCode);
                }
                if (matcher.groupCount() >= 5) {
                    extraData = matcher.group(5);
                    // The extra data carries the PIN check value, so only its length is logged
                    Log.d("MagneticCardRead", "parseTrack1: extraData length: " + extraData.length());
                }
            }
        }

        public String getCardNumber() {
            return cardNumber;
        }

        public String getName() {
            return name;
        }

        public String getLastName() {
            return lastName;
        }

        public String getExpirationDate() {
            return expirationDate;
        }

        public String getServiceCode() {
            return serviceCode;
        }

        public String getExtraData() {
            return extraData;
        }
    }

    private static class Track2 {
        private String cardNumber;
        private String expirationDate;
        private String serviceCode;
        private String extraData;

        public Track2(String track) {
            cardNumber = "";
            expirationDate = "";
            serviceCode = "";
            extraData = "";

            // Parse track2
            Pattern p = Pattern.compile("^\\;?([0-9]{1,19})\\=([0-9]{4}|\\=)([0-9]{3}|\\=)([^\\?]*)\\??$");
            // Same layout as track 1 without the name: optional ';', 1 to 19 digits, '=', four
            // expiry digits or '=', three service-code digits or '=', and the rest up to an
            // optional '?'; ";1234===XYZ?" gives "1234", "=", "=" and "XYZ".
            Matcher matcher = p.matcher(track);
            if (matcher.find()) {
                if (matcher.groupCount() >= 1) {
                    cardNumber = matcher.group(1);
                    Log.d("MagneticCardRead", "parseTrack2: cardNumber length: " + cardNumber.length());
                }
                if (matcher.groupCount() >= 2) {
                    expirationDate = matcher.group(2);
                    Log.d("MagneticCardRead", "parseTrack2: expDate length: " + expirationDate.length());
                }
                if (matcher.groupCount() >= 3) {
                    serviceCode = matcher.group(3);
                    Log.d("MagneticCardRead", "parseTrack2: srvCode: " + serviceCode);
                }
                if (matcher.groupCount() >= 4) {
                    extraData = matcher.group(4);
                    Log.d("MagneticCardRead", "parseTrack2: extraData length: " + extraData.length());
                }
            }
        }

        public String getCardNumber() {
            return cardNumber;
        }

        public String getExpirationDate() {
            return expirationDate;
        }

        public String getServiceCode() {
            return serviceCode;
        }

        public String getExtraData() {
            return extraData;
        }
    }

    private static class Track3 {
        private String extraData;

        public Track3(String track) {
            extraData = "";

            // Track 3 is not parsed: the whole string, or an empty one for null, becomes the extra
            // data.
            if (track != null) {
                extraData = track;
                Log.d("MagneticCardRead", "parseTrack3: extraData length: " + extraData.length());
            }
        }

        public String getExtraData() {
            return extraData;
        }
    }


    private static Track1 parseTrack1(String track) {
        return new Track1(track);
    }

    private static Track2 parseTrack2(String track) {
        return new Track2(track);
    }

    private static Track3 parseTrack3(String track) {
        return new Track3(track);
    }

    /**
     * Returns null when track 1 yields no card number, without looking at tracks 2 and 3.
     */
    public static CardReadInfo fromTracks(String track1, String track2, String track3) {
        CardReadInfo result = null;
        Track1 t1 = parseTrack1(track1);
        if (t1.getCardNumber() != null && t1.getCardNumber().length() > 0) {
            Track2 t2 = parseTrack2(track2);
            Track3 t3 = parseTrack3(track3);

            // Numbers starting with this prefix build a CardReadInfoAngolaCitizen (type 1000), all
            // others the generic type 0. Extra1, extra2 and extra3 get the extra data of tracks 1,
            // 2 and 3 in that order.
            if(t1.getCardNumber().startsWith("60908100"))
                result = new CardReadInfoAngolaCitizen(t1.getCardNumber(), t1.getName(), t1.getLastName(), t1.getExpirationDate(), t1.getServiceCode(), t1.getExtraData(), t2.getExtraData(), t3.getExtraData());
            else
                result = new CardReadInfo(t1.getCardNumber(), t1.getName(), t1.getLastName(), t1.getExpirationDate(), t1.getServiceCode(), t1.getExtraData(), t2.getExtraData(), t3.getExtraData());
        }
        return result;
    }

    public static CardReadInfo fromQRCode(String qrData) {
        return null;
    }

}
