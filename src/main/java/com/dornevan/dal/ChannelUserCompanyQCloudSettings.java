/*
 * User-scoped settings entry that adds a channel in prefix slot 2. from reads a code of the form
 * code_userId_channel_name, so "CODE_5_3_Rest" yields code "CODE", user id 5, channel "3" and name
 * "Rest", and getCompareTitle shows it as "#3 - Rest".
 */
package com.dornevan.dal;

public class ChannelUserCompanyQCloudSettings extends UserCompanyQCloudSettings {
    private String mChannel;

    public ChannelUserCompanyQCloudSettings(String code, int userId, String channel, String name, String data, Long lastChangeEpoch) {
        super(code, userId, name, data, lastChangeEpoch);
        setChannel(channel);
    }

    public String getChannel() {
        return mChannel;
    }

    public void setChannel(String channel) {
        this.mChannel = channel;
        setPrefix(2, channel);
    }

    public String getCompareTitle() {
        return "#" + getChannel() + " - " + getName();
    }

    public static ChannelUserCompanyQCloudSettings from(QCloudSettings settings) throws IllegalArgumentException {
        String[] prefixes = settings.getCode().split("_");
        // String.split drops trailing empty parts, so "CODE_5_3_" has only three parts and is
        // rejected here.
        if (prefixes.length < 4)
            throw new IllegalArgumentException("Needs at least 3 prefixes");

        String code = prefixes[0];
        String channel;

        int userId;
        try {
            userId = Integer.parseInt(prefixes[1]);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Invalid prefix 1, userId");
        }
        channel = prefixes[2];

        try {
            // Only checks that the channel is numeric; the stored channel is the original text.
            Integer.parseInt(prefixes[2]);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Invalid prefix 2, channel number");
        }

        String name = "";
        // Parts after the channel are joined without underscores: "CODE_5_3_A_B" gives "AB".
        for (int i = 3, l = prefixes.length; i < l; i++) {
            name = name.concat(prefixes[i]);
        }
        return new ChannelUserCompanyQCloudSettings(code, userId, channel, name, settings.getData(), settings.getLastChangeEpoch());
    }
}
