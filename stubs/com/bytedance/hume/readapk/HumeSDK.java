// Stand-in for the Bytedance (juliang) Hume channel reader: the channel the Hume packer writes
// into the APK Signing Block under its own id, read with ChannelReader; null when the APK has none.
package com.bytedance.hume.readapk;

import android.content.Context;

import com.leon.channel.reader.ChannelReader;

import java.io.File;
import java.nio.charset.StandardCharsets;

public class HumeSDK {
    /** Id of the Hume channel pair in the APK Signing Block. */
    public static final int HUME_BLOCK_ID = 0x68756d65;

    public static String getChannel(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        byte[] value = apk == null ? null : ChannelReader.getBlockValue(new File(apk), HUME_BLOCK_ID);
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }
}
