/*
 * Builds the channel-specific SDK classes by reflection. getModelPName picks a JSON config by the
 * switch status in ZSGameSDK's init info and turns its init, login, pay, submit and application
 * entries into class names. getApplicationInterface then instantiates the application class
 * through a Context constructor. Missing classes, missing constructors and bad JSON are printed
 * and yield null rather than an exception, so callers must check for null.
 */
package com.selrenix.zssuper.protocol.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.selrenix.zssuper.protocol.model.ZSModeBean;
import com.selrenix.zssuper.protocol.model.ZSModel;
import com.selrenix.zssuper.protocol.model.icallback.IApplication;
import com.selrenix.zssuper.protocol.sdk.ZSGameConfiguration;
import com.selrenix.zssuper.protocol.sdk.ZSGameSDK;

import java.lang.reflect.Constructor;

import org.json.JSONException;
import org.json.JSONObject;

public class ZSUtils {

    /**
     * 通过Full package name 获取class的对象（使用Activity参数的构造方法）
     *
     * @param context         context
     * @param fullPackageName 全包名
     * @param tag             未使用
     * @return 反射的Object
     */
    public static Object getObjectByFullPackageName(Context context, String fullPackageName, boolean tag) {

        Object obj = null;

        // Only a constructor declared with exactly an Activity parameter is matched. A context
        // that is not an Activity makes newInstance throw IllegalArgumentException, which is
        // caught and leaves null.
        if (context != null && !TextUtils.isEmpty(fullPackageName)) {
            Class<?> activityClass;

            try {
                activityClass = Class.forName(fullPackageName);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return obj;
            }

            try {
                Constructor<?> construct = activityClass
                        .getDeclaredConstructor(Activity.class);

                if (construct != null) {
                    obj = construct.newInstance(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return obj;
    }

    public static Object getObjectByFullPackageName(Context context, String fullPackageName) {

        Object obj = null;

        // Unlike the Activity overload, a null context is allowed here and is passed on to the
        // constructor.
        if (!TextUtils.isEmpty(fullPackageName)) {
            Class<?> activityClass;

            try {
                activityClass = Class.forName(fullPackageName);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return obj;
            }

            try {
                // getDeclaredConstructor throws NoSuchMethodException when no such constructor
                // exists. That, and any exception from the constructor itself, ends in the catch
                // and returns null.
                Constructor<?> construct = activityClass
                        .getDeclaredConstructor(Context.class);

                if (construct != null) {
                    obj = construct.newInstance(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return obj;
    }

    /**
     * 获取 Application 实现接口
     *
     * @return IApplication
     */
    public static IApplication getApplicationInterface(Context context) {

        ZSModeBean modelPName = getModelPName();
        if (modelPName == null) {
            return null;
        }
        // The cast throws ClassCastException if the named class does not implement IApplication.
        // An empty application entry returns null.
        return (IApplication) getObjectByFullPackageName(context, modelPName.getApplication());
    }

    public static ZSModeBean getModelPName() {
        ZSModeBean modeBean = null;
        String s ;
        // Any status other than 0 or 2, for example 1, takes the default config and also
        // overwrites the shared channel id and key with the switch values from init info.
        int switch_status = ZSGameSDK.getInstance().getInitInfo().getSwitch_status();
        if (switch_status == 0) {
            s = ZSModel.getChannelConfig();
        } else if (switch_status == 2) {
            s = ZSModel.getSwitchPayConfig();
        } else {
            s = ZSModel.getDefaultConfig();
            // getConfiguration may hand back a fresh object, so the edited one is stored again
            // with setConfiguration.
            ZSGameConfiguration configBean = ZSGameManager.getInstance().getConfiguration();
            configBean.setChannelId(ZSGameSDK.getInstance().getInitInfo().getSwitch_channel_id());
            configBean.setChannelKey(ZSGameSDK.getInstance().getInitInfo().getSwitch_channel_key());
            ZSGameManager.getInstance().setConfiguration(configBean);
        }

        ZSLog.w("zsgame", "s : "+s);

        try {
            JSONObject jsonObject = new JSONObject(s);

            // optString yields an empty string for an absent key, so a config that lacks, for
            // example, pay still builds a bean with an empty pay class name.
            String init = jsonObject.optString("init");
            String login = jsonObject.optString("login");
            String pay = jsonObject.optString("pay");
            String submit = jsonObject.optString("submit");
            String application = jsonObject.optString("application");

            modeBean = new ZSModeBean(init, login, pay, submit, application);
        } catch (JSONException e) {
            ZSLog.w("zsgame", "e : "+e.getMessage());
            e.printStackTrace();
        }

        return modeBean;
    }

}
