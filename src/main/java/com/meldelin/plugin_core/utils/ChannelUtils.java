/*
 * Works out the app's distribution channel string. getFinalChannel takes the local_gid meta-data
 * first. Only when that is empty does it use the kuaishou_appname, juliang_appid and gdt_actionId
 * meta-data to choose one channel reader: TurboHelper, HumeSDK, or ChannelReader over the
 * installed APK. When none of those applies, it falls back to getLogicChannel, which scans the
 * APK's META-INF entries. Channel text found in entry names is checked by checkChannel and
 * isNumeric, which is where the sentinels "10000" (nothing found) and "-10000" (conflicting or
 * non-numeric) come from.
 */
package com.meldelin.plugin_core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.hume.readapk.HumeSDK;
import com.kwai.monitor.payload.TurboHelper;
import com.leon.channel.reader.ChannelReader;

import java.io.File;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtils {

    /**
     * 优先使用AndroidManifest.xml中声明的local_gid metaData
     * 为空时依次尝试快手、巨量、广点通渠道，最后使用逻辑渠道
     *
     * @param context
     * @return
     */
    public static String getFinalChannel(Context context) {
        String localgid = SDKTools.getMetaData(context, PreferenceKeyUtil.Meta_local_gid);
        if (TextUtils.isEmpty(localgid)) {
            String juliangappid = SDKTools.getMetaData(context, PreferenceKeyUtil.Meta_juliang_appid);
            String gdtappid = SDKTools.getMetaData(context, PreferenceKeyUtil.Meta_gdt_actionId);
            String ksappid = SDKTools.getMetaData(context, PreferenceKeyUtil.Meta_kuaishou_appname);
            if (!TextUtils.isEmpty(ksappid) && !TextUtils.isEmpty(TurboHelper.getChannel(context))) {
                localgid = TurboHelper.getChannel(context);
            } else if (!TextUtils.isEmpty(juliangappid) && !TextUtils.isEmpty(getJuliangChannel(context))) {
                localgid = getJuliangChannel(context);
            } else if (!TextUtils.isEmpty(gdtappid) && !TextUtils.isEmpty(getGDTChannel(getApkPath(context)))) {
                localgid = getGDTChannel(getApkPath(context));
            } else {
                // With this prefix, entries such as META-INF/u8channel_123 count as logic-channel
                // markers.
                localgid = getLogicChannel(context, "u8channel_");
            }
        }
        return localgid;
    }
    /**
     * Scans every entry of the installed APK once and collects a channel from two kinds of
     * META-INF marker entries, then reconciles them. Returns "10000" when neither kind is found or
     * when the APK cannot be opened.
     */
    public static String getLogicChannel(Context context, String prefix) {
        String channel = "10000";
        String channel1 = null;
        String channel2 = null;
        ZipFile apkFile = null;
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            // If opening the APK as a zip throws, the catch leaves both channels null, so the
            // default "10000" is returned.
            apkFile = new ZipFile(applicationInfo.sourceDir);
            Enumeration<?> entries = apkFile.entries();
            // If several entries of the same kind match, the later one in zip order overwrites the
            // earlier value.
            while (entries.hasMoreElements()) {
                ZipEntry zipEntryName = ((ZipEntry) entries.nextElement());
                String name = zipEntryName.getName();
                if (name.startsWith("META-INF/@&#^%")) {
                    //gsdk
                    String[] split = name.split("_");
                    if (split != null && split.length >= 2) {
                        // Takes everything after the first underscore, including any further
                        // underscores.
                        String substring = name.substring(split[0].length() + 1);

                        // The decoded text must itself have the form text_digits, because
                        // checkChannel applies the same underscore split to it.
                        channel1 = checkChannel(new String(Base64.decode(substring)));
                        Log.d("gameSDK channel", channel1);
                    }
                } else if (name.startsWith("META-INF/" + prefix)) {
                    //logic
                    channel2 = checkChannel(name);
                    Log.d("gameSDK channel", channel2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (apkFile != null) {
                try {
                    apkFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // 两处渠道都存在时必须一致，否则视为无效渠道；只有一处时用这一处
        if (channel1 != null && channel2 != null) {
            // Example: "123" and "123" give "123", while "123" and "456" give "-10000".
            if (channel1.equalsIgnoreCase(channel2)) {
                channel = channel1;
            } else {
                channel = "-10000";
            }
        } else if (channel1 != null || channel2 != null) {
            // An empty string from checkChannel counts as present here, so "" can be returned
            // instead of "10000".
            channel = channel1 != null ? channel1 : channel2;
        }
        Log.e("gameSDK","" + channel);
        return channel;
    }
    /**
     * Returns the part after the first underscore when it is all digits, and "-10000" when it is
     * not. Returns "" when the input is empty or has nothing after an underscore. Example:
     * "META-INF/u8channel_123" gives "123", but "META-INF/u8channel_1_2" gives "-10000" because
     * "1_2" is not numeric.
     */
    private static String checkChannel(String ret) {
        String channel = "";
        if (!TextUtils.isEmpty(ret)) {
            String[] split = ret.split("_");
            if (split != null && split.length >= 2) {
                String substring = ret.substring(split[0].length() + 1);
                if (isNumeric(substring)) {
                    channel = substring;
                } else {
                    channel = "-10000";
                }
            }
        }
        return channel;
    }

    /**
     * 巨量渠道识别码
     * 未获取到或为默认值bytedance_hume时，使用逻辑渠道
     *
     * @param context
     * @return
     */
    public static String getJuliangChannel(Context context) {
        String juliangchannel = HumeSDK.getChannel(context);
        if (TextUtils.isEmpty(juliangchannel)) {
            juliangchannel = getLogicChannel(context, "u8channel_");
        } else {
            // equals is case-sensitive, so only this exact default string triggers the fallback.
            if (juliangchannel.equals("bytedance_hume")) {
                juliangchannel = getLogicChannel(context, "u8channel_");
            }
        }
        return juliangchannel;
    }

    //广点通渠道识别码
    public static String getGDTChannel(String apkPath) {
        Log.i("gameSDK", "getGDTChannel1");
        File apk = new File(apkPath);
        //先通过V2获取，获取不到再通过V1
        return getChannel(apk);
    }
    public static String getChannel(File apkFile) {
        String channel = ChannelReader.getChannelByV2(apkFile);
        // Only null triggers the V1 attempt, so an empty string from the V2 read is returned as
        // is; if both reads return null, the result is null.
        if (channel == null) {
            channel = ChannelReader.getChannelByV1(apkFile);
        }
        return channel;
    }

    /**
     * Returns null when ApplicationInfo is missing or when reading it throws.
     */
    public static String getApkPath(Context context) {
        String apkPath = null;

        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo == null) {
                return apkPath;
            }
            apkPath = applicationInfo.sourceDir;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return apkPath;
    }

    /**
     * 判断该字符串是不是全部是由数字组成的
     *
     * @return
     */
    public static boolean isNumeric(String str) {
        // Because the pattern uses *, the empty string matches and returns true; signs, spaces and
        // decimal points give false, for example "-1" or "1.0".
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

}
