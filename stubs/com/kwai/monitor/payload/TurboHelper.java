// Stand-in for the Kuaishou (Turbo) payload reader: the channel the Kuaishou packer writes into
// the APK Signing Block under its own id, read with ChannelReader; null when the APK has none.
package com.kwai.monitor.payload;

import android.content.Context;

import com.leon.channel.reader.ChannelReader;

import java.io.File;
import java.nio.charset.StandardCharsets;

public class TurboHelper {
    /** Id of the Kuaishou channel pair in the APK Signing Block. */
    public static final int KUAISHOU_BLOCK_ID = 0x6b776169;

    public static String getChannel(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        byte[] value = apk == null ? null : ChannelReader.getBlockValue(new File(apk), KUAISHOU_BLOCK_ID);
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }
}
