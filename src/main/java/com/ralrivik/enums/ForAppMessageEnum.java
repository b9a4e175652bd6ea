/*
 * Routes push message text to a fixed set of Android apps by lowercase tags inside the text, and
 * strips those tags before the text is stored. Each constant pairs a tag with a package name, and
 * several constants share a tag so one tag can address several builds.
 */
package com.ralrivik.enums;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Tags must stay lowercase, because isMessageForApplication lowercases only the message text
 * before it matches.
 */
public enum ForAppMessageEnum {
    MyFleet(1, "@formyfleet", "com.dornevan.myfleet"),
    MyCar(2, "@formycar", "com.dornevan.mycar"),
    NosFollow(3, "@fornosfollow", "com.nos.follow.car.plus"),
    MyTeam(4, "@formyteam", "com.qmxteam"),
    MyTag(5, "@formytag", "com.dornevan.mytag"),
    MyInstaller(6, "@formyinstaller", "com.dornevan.myinstaller"),
    MyCheckpoint(7, "@formycheckpoint", "com.qmxmycheckpoint"),
    PrintServer(8, "@forprintserver", "com.dornevan.printserver"),
    MyDocs(9, "@formydocs", "com.dornevan.mydocs.collector"),
    MyDocs_Buap(10, "@formydocs", "com.dornevan.mydocs.collector.buap"),
    TV(11, "@fortv", "com.dornevan.tv"),
    TV_Buap(12, "@fortv", "com.dornevan.tv.buap"),
    Launcher(13, "@forlauncher", "com.dornevan.launcher"),
    Launcher_Nos(14, "@forlauncher", "com.nos.follow.launcher"),
    Launcher_Buap(15, "@forlauncher", "com.dornevan.buap.launcher"),
    Launcher_Snf_Center(16, "@forlauncher", "com.dornevan.snfcenter.launcher");

    private final int id;
    private final String tag;
    private final String packageName;

    ForAppMessageEnum(int id, String tag, String packageName) {
        this.id = id;
        this.tag = tag;
        this.packageName = packageName;
    }

    public static boolean isMessageForApplication(Context context, String messageText) {
        boolean rst = true;

        if (!TextUtils.isEmpty(messageText)) {
            Set<String> packages = new HashSet<>();

            for (ForAppMessageEnum enumItem : ForAppMessageEnum.values()) {
                if (messageText.toLowerCase(Locale.ROOT).contains(enumItem.tag)) {
                    packages.add(enumItem.packageName);
                }
            }

            if (!packages.isEmpty() && !packages.contains(context.getPackageName())) {
                rst = false;
            }
        }

        return rst;
    }

    public static String excludeTags(String messageText) {
        String rst = messageText;

        if (!TextUtils.isEmpty(messageText)) {
            ForAppMessageEnum[] enums = ForAppMessageEnum.values();
            for (ForAppMessageEnum enumItem : enums) {
                // Each tag is compiled as a case-insensitive regex, and tags hold only '@' and
                // letters, so they match literally. "Hi @ForTV there" becomes "Hi  there": the
                // inner double space stays and only the ends are trimmed.
                rst = Pattern.compile("(?i)" + enumItem.tag).matcher(rst).replaceAll("");
            }

            rst = rst.trim();
        }

        return rst;
    }
}
