/*
 * A lazily created singleton. It reads plugin class names from an XML asset into a map keyed by
 * integer type, reads SDK settings from a properties asset, and creates plugins by reflection.
 * loadPluginInfo has to run before initPlugin, or every type is unconfigured and initPlugin
 * returns null. Failures are logged, not thrown: a broken plugin list keeps the entries read
 * before the error, and a missing properties file gives SDKParams built from empty properties.
 */
package com.belnotec.yegameSdk.yegame;

import android.app.Activity;
import android.content.Context;

import com.belnotec.yegameSdk.yegame.log.LogUtil;
import com.belnotec.yegameSdk.yegame.param.SDKParams;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 读取assets中的插件列表(plugin_config.xml)和SDK参数(developer_config.properties)，并创建插件
 * 插件类型：1 用户插件(IUser)，2 支付插件(IPay)
 */
public class PluginFactory {

    private static final String PLUGIN_CONFIG = "plugin_config.xml";
    private static final String DEVELOPER_CONFIG = "developer_config.properties";

    private static PluginFactory instance;

    /**
     * Maps plugin type to fully qualified class name; a later entry with the same type replaces an
     * earlier one.
     */
    private Map<Integer, String> supportedPlugins;

    private PluginFactory() {
        supportedPlugins = new HashMap<Integer, String>();
    }

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    /**
     * 读取插件列表：<plugin type="1" name="类名"/>
     */
    public void loadPluginInfo(Context context) {
        InputStream is = null;
        try {
            is = context.getAssets().open(PLUGIN_CONFIG);
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(is, "UTF-8");
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "plugin".equals(parser.getName())) {
                    String name = parser.getAttributeValue(null, "name");
                    String type = parser.getAttributeValue(null, "type");
                    // A missing or non-numeric type, or a missing name, throws here. The catch
                    // below then ends parsing at this entry, and earlier entries stay in the map.
                    supportedPlugins.put(Integer.parseInt(type.trim()), name.trim());
                    LogUtil.d("plugin loaded. type:" + type + " name:" + name);
                }
                event = parser.next();
            }
        } catch (Exception e) {
            LogUtil.e("load " + PLUGIN_CONFIG + " failed:" + e);
        } finally {
            // Closing in finally releases the asset stream on parse failures too.
            close(is);
        }
    }

    /**
     * 读取SDK参数；文件不存在时返回空参数
     */
    public SDKParams getSDKParams(Context context) {
        Properties properties = new Properties();
        InputStream is = null;
        try {
            is = context.getAssets().open(DEVELOPER_CONFIG);
            properties.load(is);
        } catch (Exception e) {
            LogUtil.e("load " + DEVELOPER_CONFIG + " failed:" + e);
        } finally {
            close(is);
        }
        // Always returns parameters, possibly empty, so callers get no null here.
        return new SDKParams(properties);
    }

    /**
     * 创建插件列表中该类型的插件，没有配置或创建失败时返回null
     */
    public Object initPlugin(int type) {
        String name = supportedPlugins.get(type);
        if (name == null) {
            LogUtil.e("plugin type " + type + " is not configured");
            return null;
        }
        try {
            Class<?> clazz = Class.forName(name);
            try {
                // Prefers a constructor taking Activity, passing chinaSDK's context. It falls back
                // to the no-argument constructor only when that constructor is absent.
                return clazz.getDeclaredConstructor(Activity.class).newInstance(chinaSDK.getInstance().getContext());
            } catch (NoSuchMethodException e) {
                return clazz.getDeclaredConstructor().newInstance();
            }
        } catch (Exception e) {
            // Any other failure, such as a missing class or a constructor that throws, is logged
            // and yields null.
            LogUtil.e("init plugin " + name + " failed:" + e);
            return null;
        }
    }

    private static void close(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (Exception ignored) {
            }
        }
    }
}
