// Working replacement for the channel-reading library (com.leon.channel) that ChannelUtils uses:
// reads an APK's channel from the APK Signing Block (an id-value pair, "V2") or from the zip
// End Of Central Directory comment ("V1"). Written from the zip and APK Signing Block formats.
package com.leon.channel.reader;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class ChannelReader {
    /** Id of the id-value pair that holds the channel (UTF-8) in the APK Signing Block. */
    public static final int CHANNEL_BLOCK_ID = 0x6368616e;

    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_SIZE = 22;
    private static final byte[] SIG_BLOCK_MAGIC = "APK Sig Block 42".getBytes(StandardCharsets.US_ASCII);

    /** The channel pair of the APK Signing Block, or null when there is none. */
    public static String getChannelByV2(File apk) {
        byte[] value = getBlockValue(apk, CHANNEL_BLOCK_ID);
        return value == null || value.length == 0 ? null : new String(value, StandardCharsets.UTF_8);
    }

    /** The zip comment (UTF-8, trimmed), or null when it is empty or the file is no zip. */
    public static String getChannelByV1(File apk) {
        try (RandomAccessFile f = new RandomAccessFile(apk, "r")) {
            long eocd = findEocd(f);
            if (eocd < 0) {
                return null;
            }
            byte[] comment = read(f, eocd + EOCD_SIZE, (int) (f.length() - eocd - EOCD_SIZE));
            String channel = new String(comment, StandardCharsets.UTF_8).trim();
            return channel.isEmpty() ? null : channel;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * The value of the id-value pair with this id in the APK Signing Block, or null. The block
     * ends right before the central directory: size (uint64), pairs (uint64 length, uint32 id,
     * value), size again, magic "APK Sig Block 42"; all little-endian.
     */
    public static byte[] getBlockValue(File apk, int id) {
        try (RandomAccessFile f = new RandomAccessFile(apk, "r")) {
            long eocd = findEocd(f);
            if (eocd < 0) {
                return null;
            }
            long cdOffset = le(read(f, eocd + 16, 4)).getInt() & 0xffffffffL;
            if (cdOffset < 32 || cdOffset > eocd) {
                return null;
            }
            ByteBuffer footer = le(read(f, cdOffset - 24, 24));
            long blockSize = footer.getLong();
            byte[] magic = new byte[16];
            footer.get(magic);
            if (!Arrays.equals(magic, SIG_BLOCK_MAGIC) || blockSize < 24 || blockSize > cdOffset - 8) {
                return null;
            }
            long start = cdOffset - blockSize - 8;
            ByteBuffer block = le(read(f, start, (int) (blockSize + 8)));
            if (block.getLong() != blockSize) {
                return null;
            }
            block.limit(block.capacity() - 24);
            while (block.remaining() >= 12) {
                long len = block.getLong();
                if (len < 4 || len > block.remaining()) {
                    return null;
                }
                int pairId = block.getInt();
                byte[] value = new byte[(int) (len - 4)];
                block.get(value);
                if (pairId == id) {
                    return value;
                }
            }
            return null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Offset of the End Of Central Directory record: the last signature whose comment length reaches the file end. */
    private static long findEocd(RandomAccessFile f) throws IOException {
        long length = f.length();
        if (length < EOCD_SIZE) {
            return -1;
        }
        int tail = (int) Math.min(length, EOCD_SIZE + 0xffff);
        ByteBuffer buf = le(read(f, length - tail, tail));
        for (int i = tail - EOCD_SIZE; i >= 0; i--) {
            if (buf.getInt(i) == EOCD_SIGNATURE && (buf.getShort(i + 20) & 0xffff) == tail - EOCD_SIZE - i) {
                return length - tail + i;
            }
        }
        return -1;
    }

    private static byte[] read(RandomAccessFile f, long offset, int size) throws IOException {
        byte[] b = new byte[size];
        f.seek(offset);
        f.readFully(b);
        return b;
    }

    private static ByteBuffer le(byte[] b) {
        return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
    }
}
