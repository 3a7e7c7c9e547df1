/*
 * Static helpers for small file jobs: writing and reading a whole file as a string, copying a file
 * or a stream into a file, computing and comparing MD5 digests, and deleting a file. The reading
 * and writing methods catch and print their exceptions and then return "", false, null or nothing,
 * so a failure looks like an empty result. getMd5ByFile lets FileNotFoundException reach its
 * caller, and compareMd5 turns it into false. The public methods never create parent directories,
 * so those must already exist.
 */
package com.meldelin.plugin_core.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p> 文件相关操作工具类：写入、读取 </p>
 */
public class FileUtils {

    /**
     * Replaces any existing content: createNewFile does nothing when the file exists, and
     * FileOutputStream opened without append truncates it. The text is encoded with the platform
     * default charset.
     */
    public static void saveInfoInFile(String path, String saveData) {
        try {
            //生成File对象
            File file = new File(path);
            //创建新文件
            file.createNewFile();
            //创建FOS对象(文件输出流对象)
            FileOutputStream fos = new FileOutputStream(file);
            //把文字转化成字节数组
            byte[] bytes = saveData.getBytes();
            //文件输出流写入文件
            fos.write(bytes);
            //关闭文件输出流
            fos.close();
            Log.d("gamesdk", "saveInfoInFile:" + saveData);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * 读取文件内的内容
     */
    public static String readSaveFileStr(String path) {
        // Returns "" when the file is missing or when any read fails.
        String readStr="";
        try {
            File saveFile = new File(path);
            // 如果该文件存在
            if (saveFile.exists()) {
                //创建文件输入流
                FileInputStream fis = new FileInputStream(path);
                //创建字节数组
                byte[] buffer = new byte[1024];
                int len = 0;
                //创建存放读取到的文件的缓存容器
                ByteArrayOutputStream sb = new ByteArrayOutputStream();
                //将读取到的文件
                while ((len = fis.read(buffer)) > 0) { //len可能会小于buffer.length，所以就不能把整个buffer数组数据全部转化成字符串，不然会出现读取不到数据
                    sb.write(buffer, 0, len);
                }
                Log.d("msg", "readSaveFile: \n" + sb.toString());
                // toString decodes with the default charset, which matches how saveInfoInFile
                // encodes the text.
                readStr=sb.toString();
                fis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return readStr;
    }

    /**
     * Replaces the target's existing content, because the output stream is opened without append.
     */
    public static void copyFile(File sourceFile, File targetFile) {
        try {
            // 新建文件输入流
            FileInputStream input = new FileInputStream(sourceFile);

            // 新建文件输出流
            FileOutputStream output = new FileOutputStream(targetFile);

            // 缓冲数组
            byte[] b = new byte[1024];
            int len = 0;
            while ((len = input.read(b)) != -1) {
                output.write(b, 0, len);
            }
            // 刷新输出流
            output.flush();
            // 关闭流
            output.close();
            input.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 将输入流内容拷贝到目标文件
     * @param inputStream
     * @param tagetFile
     */
    public static void copyFile(InputStream inputStream, String tagetFile) {
        // After a successful copy, this also closes the caller's inputStream, so the stream cannot
        // be used again.
        try {
            File file = new File(tagetFile);
            if (!file.exists()) file.createNewFile();
            FileOutputStream output = new FileOutputStream(file);
            // 缓冲数组
            byte[] b = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(b)) != -1) {
                output.write(b, 0, len);
            }
            // 刷新输出流
            output.flush();
            // 关闭流
            output.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when both digests are non-empty and equal; a missing file or a failed
     * digest gives false.
     */
    public static boolean compareMd5(File firstFile, File secondFile) {
        try {
            String firstMd5 = getMd5ByFile(firstFile);
            String secondMd5 = getMd5ByFile(secondFile);
            LogUtil.d("compareMd5 firstMd5=" + firstMd5 + ",secondMd5=" + secondMd5);
            if (!TextUtils.isEmpty(firstMd5) && !TextUtils.isEmpty(secondMd5)) {
                if (firstMd5.equals(secondMd5)) {
                    return true;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

     /**
      * The stream is opened before the try, so FileNotFoundException reaches the caller, while any
      * later error returns null.
      */
     public static String getMd5ByFile(File file) throws FileNotFoundException {
        String value = null;
        FileInputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[1024];
            int len;
            MessageDigest digest = MessageDigest.getInstance("MD5");
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            // Signum 1 treats the digest as a positive number, and %032x pads with leading zeros.
            // For example, a digest whose first byte is 0x0a prints as "0a…" rather than losing
            // the zero, so the result is always 32 hex characters.
            BigInteger bigInt = new BigInteger(1, digest.digest());
            value = String.format("%032x", bigInt);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }

    /**
     * Does nothing when the path doesn't exist; a directory is removed only if File.delete allows
     * it, which means it must be empty.
     */
    public static void deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    private void saveMessageToSDCard(Context context,String message) {
        String FILE_NAME = "message";
        String FILE_NAME_SUFFIX = ".trace";
        String PATH;//路径
        String mTime = null;//时间
        // Prefers the app's external cache and falls back to the internal cache directory when the
        // external one is unavailable.
        if (context.getExternalCacheDir()!=null){
            PATH = context.getExternalCacheDir().getPath() + File.separator +FILE_NAME+File.separator;
        }else {
            PATH = context.getCacheDir().getAbsolutePath() + File.separator + FILE_NAME+File.separator;
        }
        //创建目录
        File dir = new File(PATH);
        if (!dir.exists())dir.mkdirs();
        long mCurrent = System.currentTimeMillis();
        // File names carry the time to the second, and FileWriter does not append, so two calls in
        // the same second write the same file and the later call replaces the earlier one.
        mTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(mCurrent));
        //以当前时间创建log文件
        File file = new File(PATH + FILE_NAME+mTime+ FILE_NAME_SUFFIX);
        try {
            PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file)));
            /**导出手机信息 及错误信息*/
            pw.println("android版本号：" + Build.VERSION.RELEASE);
            pw.println("android版本号API：" + Build.VERSION.SDK_INT);
            pw.println("手机制造商:" + Build.MANUFACTURER);
            pw.println("手机型号：" + Build.MODEL);
            pw.println("message："+message);
            pw.close();
        } catch (Exception e) {

        }
    }
}
