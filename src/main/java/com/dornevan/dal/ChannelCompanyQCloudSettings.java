/*
 * Company settings entry that also carries a channel, kept in prefix slot 2 beside the company id
 * in slot 1. from splits a code such as "CODE_42_7_Rest" into code "CODE", company id 42, channel
 * "7" and name "Rest", which getCompareTitle shows as "#7 - Rest".
 */
package com.dornevan.dal;

public class ChannelCompanyQCloudSettings extends CompanyQCloudSettings {
    private String mChannel;

    public ChannelCompanyQCloudSettings(String code, int companyId, String channel, String name, String data, Long lastChangeEpoch) {
        super(code, companyId, name, data, lastChangeEpoch);
        setChannel(channel);
    }

    public String getChannel() {
        return mChannel;
    }

    public void setChannel(String channel) {
        this.mChannel = channel;
        // Also passes the channel to setPrefix at slot 2, so the two stay in step.
        setPrefix(2, channel);
    }

    public String getCompareTitle() {
        return "#" + getChannel() + " - " + getName();
    }

    public static ChannelCompanyQCloudSettings from(QCloudSettings settings) throws IllegalArgumentException {
        String[] prefixes = settings.getCode().split("_");
        if (prefixes.length < 4)
            throw new IllegalArgumentException("Needs at least 3 prefixes");

        String code = prefixes[0];
        String channel;

        int companyId;
        try {
            companyId = Integer.parseInt(prefixes[1]);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Invalid prefix 1, companyId");
        }
        channel = prefixes[2];

        try {
            // The channel must parse as an int but is kept as its text, so "07" stays "07".
            Integer.parseInt(prefixes[2]);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Invalid prefix 2, channel number");
        }

        String name = "";
        // Parts from index 3 on are joined with no separator: "CODE_42_7_A_B" gives name "AB".
        for (int i = 3, l = prefixes.length; i < l; i++) {
            name = name.concat(prefixes[i]);
        }
        return new ChannelCompanyQCloudSettings(code, companyId, channel, name, settings.getData(), settings.getLastChangeEpoch());
    }
}
