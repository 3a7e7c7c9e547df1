/*
 * Installs an APK from a path, deletes it later, and launches an installed app found by its label.
 * install records the file in the static gameFile, and rmoveInstalledFile deletes whatever file
 * the last install call set. The actual install is posted to a Handler, so ApkUtils.install runs
 * on that Handler's thread and not the caller's.
 */
package com.meldelin.plugin_core.utils.install;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.text.TextUtils;

import com.meldelin.plugin_core.utils.ApkUtils;
import com.meldelin.plugin_core.utils.LogUtil;

import java.io.File;
import java.util.List;

public class InstallUtils {

    /**
     * Created when the class loads, bound to that thread's Looper; the loading thread must have
     * one or the constructor throws.
     */
    private static Handler mHandler = new Handler();

    public static File gameFile;

    /**
     * arcMD5
     * 安装包MD5
     * arcPath
     * 安装包所在路径
     * context
     * 上下文
     * */
    public static boolean install(String arcMD5,String arcPath,final Context context) {
        boolean flag = false;
        // Assigned even when the path does not exist, which is why rmoveInstalledFile checks
        // existence again.
        gameFile = new File(arcPath);
        try {
            if(gameFile.exists()){
                final File file = gameFile;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ApkUtils.install(context, file);
                    }
                });
                // True means only that the install was posted, not that it finished or succeeded.
                flag = true;
            }
        } catch (Exception e) {}
        return flag;
    }
    
    /*
     * 删除安装包文件
     */
    public static void rmoveInstalledFile(Context context){
        if(gameFile != null && gameFile.exists()){
        	LogUtil.d("删除安装包文件： " + gameFile.getPath());
            gameFile.delete();//删除apk文件
        }
    }
    
    /**
     * 打开应用
     * @param activity
     * @param packageName 应用名称
     */
    public static void openApp(final Activity activity,String packageName){
    	//判断应用是否已经安装
    	String packageName_real = "";
        List<PackageInfo> apps = activity.getPackageManager().getInstalledPackages(0);
        if(apps != null && !apps.isEmpty()){
	        for (int i = 0; i < apps.size(); i++) {
	        	// Matches the display label, not the package name; when several apps share the
	        	// label, the last one in the list wins.
	        	if(packageName.equals(apps.get(i).applicationInfo.loadLabel(activity.getPackageManager()).toString())){
	        		packageName_real = apps.get(i).applicationInfo.packageName;
	        	}
			}
	        if(!TextUtils.isEmpty(packageName_real)){
	        	//直接打开应用
	        	final Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName_real);
	        	if(intent != null){
	                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                    // Started on the UI thread, so openApp may be called from any thread.
	                    activity.runOnUiThread(new Runnable() {
						public void run() {
							activity.startActivity(intent);
						}
					});
	        	}
	        }
        }
    }
}
