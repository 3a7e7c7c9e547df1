/*
 * Forwards game events (launch, register, login, level-up, role creation, purchase, resume, pause,
 * exit) to the attribution SDK that matches the active channel key. applicationInit runs first: it
 * stores the Application and sets up the Baidu and UC SDKs from manifest meta-data. init then sets
 * up the chosen channel's SDK and finishes by calling onResume. Later events branch on
 * mPlatformChannel, which several methods refresh from the "channel_name" meta-data so that a
 * packaged value wins over what init received. Keys, flags and the stored Application and Context
 * are shared fields, so the order applicationInit, init, then events matters.
 */
package com.meldelin.plugin_core.proxy;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.iqiyi.qilin.trans.QiLinTrans;
import com.iqiyi.qilin.trans.TransParam;
import com.kwai.monitor.log.OAIDListener;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.meldelin.plugin_common_classes.PayParam;
import com.meldelin.plugin_common_classes.protocol.IReportProtocol;
import com.meldelin.plugin_core.MeldelinSdkApi;
import com.meldelin.plugin_core.utils.ChannelUtils;
import com.meldelin.plugin_core.utils.PreferenceUtil;
import com.meldelin.plugin_core.utils.SDKTools;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportProxyImpl implements IReportProtocol {

    /**
     * These are the channel keys compared against mPlatformChannel and against init's
     * platformChannel argument; each key selects one SDK branch.
     */
    public String juliang = "juliang";
    public String asgardstudio = "asgardstudio";
    public String gdt = "gdt";
    public String kuaishou = "kuaishou";
    public String baidu = "baidu";
    public String uc = "uc";
    public String iqy = "iqy";

    private Application mApplication;
    private Context mContext;
    private String mBaiduActionId;
    private String ucAppid, ucAppname;
    /**
     * isUpload starts true and no method here changes it. login, onPause and onGDTResume return
     * early whenever it is false.
     */
    private boolean isUpload = true;
    /**
     * onGDTApplication sets isOnApplicationCreate once GDTAction is initialised, and onGDTResume
     * sets isOnResume once it passes its guards. Together they let onGDTApplication trigger
     * START_APP at most once per instance.
     */
    private boolean isOnApplicationCreate = false;
    private boolean isOnResume = false;
    private String TAG = "zw_host_report:";
    public String mPlatformChannel = "";
    public String mChannelId = "";
    /**
     * The device id is filled lazily from the "zw_udid" preference in init and is used only as the
     * iqy fallback identifier.
     */
    private String mUdid = "";

    @Override
    public void applicationInit(Application application) {
        mApplication = application;
        mChannelId = ChannelUtils.getFinalChannel(application);
        Log.i("gameSDK", TAG + " applicationInit===========" + mChannelId);
        // Baidu is set up only when "baidu_actionId" meta-data exists. Its value must parse as a
        // decimal long, or Long.parseLong throws and the rest of applicationInit (UC and gdt)
        // never runs.
        mBaiduActionId = SDKTools.getMetaData(application, "baidu_actionId");
        if (!TextUtils.isEmpty(mBaiduActionId)) {
            BaiduAction.enableClip(false);
            BaiduAction.setPrintLog(true);
            BaiduAction.init(application, Long.parseLong(SDKTools.getMetaData(application, "baidu_actionId")),
                    SDKTools.getMetaData(application, "baidu_actionkey"));
            // On API 23 and below, BaiduAction is told directly that READ_PHONE_STATE is granted,
            // using request code 1024, without any real permission request.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                BaiduAction.onRequestPermissionsResult(1024, new String[]
                        {Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
            }
        }

        // The UC keys are kept in fields. register, pay, exit and onLaunchApp skip every Gism call
        // unless both keys are non-empty.
        ucAppid = SDKTools.getMetaData(application, "uc_appid");
        ucAppname = SDKTools.getMetaData(application, "uc_appname");
        if (!TextUtils.isEmpty(ucAppid) && !TextUtils.isEmpty(ucAppname)) {
            GismSDK.debug();
            GismSDK.init(GismConfig.newBuilder(application)
                    .appID(ucAppid)
                    .appName(ucAppname)
                    .appChannel(mChannelId)
                    .build());
        }

        // For gdt this stage only logs. GDTAction.init happens later in onGDTApplication, when
        // init receives the gdt channel.
        String gdt_actionId = SDKTools.getMetaData(application, "gdt_actionId");
        String gdt_actionkey = SDKTools.getMetaData(application, "gdt_actionkey");
        if (!TextUtils.isEmpty(gdt_actionId)) {
            Log.i("gameSDK", "gdt init");
        }
    }

    @Override
    public void init(Context context, String platformChannel, String channelId) {
        Log.i("gameSDK", " 上报init=================ReportProxyImpl");
        // mUdid is read only while it is empty, so repeated init calls keep the first non-empty
        // value.
        if (TextUtils.isEmpty(mUdid)) {
            mUdid = PreferenceUtil.getString(context, "zw_udid");
        }

        // Meta-data overrides the argument for mPlatformChannel. With no meta-data, a null
        // argument is stored as the string "null" by the concatenation. The SDK branches below
        // still dispatch on the argument, not on mPlatformChannel.
        String pChannel = SDKTools.getMetaData(context, "channel_name");
        if (!TextUtils.isEmpty(pChannel)) {
            mPlatformChannel = pChannel;
        } else {
            mPlatformChannel = "" + platformChannel; //临时通渠做法
        }

        mChannelId = channelId;

        Log.i("gameSDK", " uploadmanager init " + mPlatformChannel + " channel =" + mChannelId);
        // An empty or null platformChannel skips every SDK setup and also the trailing onResume
        // call.
        if (!TextUtils.isEmpty(platformChannel)) {
            if (platformChannel.equals(kuaishou)) {
                TurboConfig config = TurboConfig.TurboConfigBuilder.create(context)
                        .setAppId(SDKTools.getMetaData(context, "kuaishou_appid")) //在快手平台申请的appId,必填,每个应用唯一值
                        .setAppName(SDKTools.getMetaData(context, "kuaishou_appname")) //应用名称,必填,如"抖音极速版"
                        .setAppChannel(mChannelId)  //应用所属的渠道,必填,如"wandoujia"
                        .setEnableDebug(true) //sdk启动时的日志开关。默认关闭。该方法仅适用于调试阶段，发布前务必删除该行或将参数设置为false
                        .build();
                TurboAgent.init(config);

                //注意，快手上报只有在激活后才能收到回传，请一定要使用此接口上报激活
                TurboAgent.onAppActive();

                //初始化后，监听OAID更新事件
                TurboAgent.registerOAIDListener(context, new OAIDListener() {
                    @Override
                    public void OnOAIDValid(String oaid) {
                        Log.i("gameSDK", "the kuaishou oaid is:" + oaid);
                    }
                });
            } else if (platformChannel.equals(gdt)) {
                // This needs mApplication from applicationInit. mContext is only set by onResume,
                // which init calls after this branch, so on a first init onGDTResume receives
                // whatever mContext held before, possibly null.
                onGDTApplication(mApplication);
            } else if (platformChannel.equals(juliang)) {
                // context must be an Activity here, because AppLog.init receives it cast to
                // Activity; any other Context throws ClassCastException before setTtId runs.
                String appId = SDKTools.getMetaData(context, "juliang_appid"); //申请的 AppID
                Log.i("gameSDK", " juliang:" + appId);
                InitConfig config = new InitConfig(appId, mChannelId); //参数二：开发者在平台自行创建的渠道，应用的分发渠道，请避免包含中文。查看渠道号占位说明。
                config.setUriConfig(0); //设置接口域名，切换中国内地，海外（新加坡，弗吉尼亚，新加坡和中国内地），俄罗斯，默认是中国内地
                config.setAutoStart(true); //是否由 SDK 初始化启动数据上传，默认 true
                config.setAutoTrackEnabled(true); //设置全埋点，可以上报无数据请求接口，默认即可
                config.setEnablePlay(true); //发布版本请设置为 false，测试版本配置为 true
                config.setLogEnable(true); //控制台输出 app_log 开关，正式版本发布时，需设置为 false
                config.setMacEnable(false); //是否采集设备 MAC 地址，根据隐私策略设置
                config.setAndroidIdEnabled(false); //是否采集设备 ANDROID ID，根据隐私策略设置
                /**
                 * 日志打印
                 * 注：请谨慎处理此日志。（日志中包含设备唯一标识码和device_id）
                 */
                config.setLogger(new ILogger() { //设置log日志
                    @Override
                    public void log(String msg, Throwable throwable) {
                        Log.i("gamesdk", "juliang:" + msg);
                        //可以通过 Bytedance Analytics 和 Byteview 相关工具查看数据是否上报成功
                    }
                });
                /**
                 * 初始化SDK，配置数据上传相关参数
                 * @param applicationContext ApplicationContext 必填，android ApplicationContext 全局上下文不能为 null
                 * @param initConfig         InitConfig 必填，各项选填参数设置
                 * @param extraActivity      Activity 选填，建议传入主Activity，这样release模式下log日志不输出
                 */

                AppLog.init(context, config, (Activity) context);
                Log.i("gameSDK", "juliang: init success");
                // When the OAID loads, AppLog is initialised again with the same config and the
                // ids are pushed to the plugin again; a null OAID only logs. Together with the
                // immediate setTtId call below, the plugin receives ids twice: right after init
                // and after the OAID arrives.
                AppLog.setOaidObserver(new IOaidObserver() { //设置 OAID 监听
                    @Override
                    public void onOaidLoaded(Oaid oaid) {
                        if (oaid != null) {
                            Log.i("gameSDK", "juliang:aoid=" + oaid.id);
                            AppLog.init(context, config);
                            setTtId();
                        } else {
                            Log.i("gameSDK", "aoid is null");
                        }
                    }
                });
                setTtId();
            } else if (platformChannel.equals(baidu)) {
                // This depends on mBaiduActionId from applicationInit; without it the baidu
                // channel does nothing. The OAID is passed only when MeldelinSdkApi already holds
                // one, and READ_PHONE_STATE is reported as granted with request code 100.
                if (!TextUtils.isEmpty(mBaiduActionId)) {
                    BaiduAction.setPrivacyStatus(1);
                    BaiduAction.enableClip(true);
                    Log.i("gameSDK", "百度初始化：");
                    if (!TextUtils.isEmpty(MeldelinSdkApi.mOaid)) {
                        BaiduAction.setOaid(MeldelinSdkApi.mOaid);
                    }
                    BaiduAction.onRequestPermissionsResult(100, new String[]
                            {Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
                }

            } else if (platformChannel.equals(iqy)) {
                // 设备标识优先用 OAID，其次本地保存的 udid，都没有时生成 UUID
                String deviceId = "";
                if (!TextUtils.isEmpty(MeldelinSdkApi.mOaid)) {
                    deviceId = MeldelinSdkApi.mOaid;
                } else if (!TextUtils.isEmpty(mUdid)) {
                    deviceId = mUdid;
                } else {
                    deviceId = SDKTools.creatUUID(context);
                }

                Log.i("gameSDKiqy", deviceId);
                try {
                    QiLinTrans.setDebug(TransParam.LogLevel.LOG_DEBUG, true, "");

                    String appid = SDKTools.getMetaData(context, "aiqiyi_appid");
                    // substring(7) drops the first seven characters of the meta-data value; for
                    // example "abcdefg123" gives "123". A shorter or missing value throws, the
                    // catch below swallows it, and QiLinTrans stays uninitialised.
                    String iqyAppid = appid.substring(7);
                    QiLinTrans.init(context, iqyAppid, mChannelId, deviceId);
                    Log.i("gameSD", "uploadmanager init iqy appid=" + iqyAppid + " channel = " + mChannelId + " deviceid=" + deviceId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (platformChannel.equals(uc)) {
                // The UC launch event goes through onLaunchApp, which checks the UC keys itself.
                onLaunchApp(context);
            }

            // This runs for every non-empty channel, including a value that matched no branch
            // above.
            onResume(context);
        }
    }

    @Override
    public void register(Context context) {
        Log.i("gameSDK", " uploadmanager register 1 : " + mPlatformChannel);
        // The channel is refreshed from meta-data before dispatching. If both the meta-data and
        // the stored channel are empty, nothing is reported.
        String pChannel = SDKTools.getMetaData(context, "channel_name");
        if (!TextUtils.isEmpty(pChannel)) {
            mPlatformChannel = pChannel;
        }

        Log.i("gameSDK", " uploadmanager register 2 : " + mPlatformChannel);
        if (!TextUtils.isEmpty(mPlatformChannel)) {
            // This kuaishou check stands apart from the chain below, but because the keys differ,
            // at most one branch reports.
            if (mPlatformChannel.equals(kuaishou)) {
                TurboAgent.onRegister();  //用户注册时sdk数据上报
                Log.i("gameSDK", "uploadmanager register " + kuaishou);
            }

            if (mPlatformChannel.equals(gdt)) {
                ActionUtils.onRegister("REGISTER", true);//用户注册回传
                Log.i("gameSDK", "uploadmanager register " + gdt);
            } else if (mPlatformChannel.equals(juliang)) {
                GameReportHelper.onEventRegister("platform", true);
                Log.i("gameSDK", "uploadmanager register jrtt");
            } else if (mPlatformChannel.equals(baidu)) {
                BaiduAction.logAction("REGISTER");
                Log.i("gameSDK", "uploadmanager register bd");
            } else if (mPlatformChannel.equals(uc)) {
                // UC register events need both keys loaded by applicationInit.
                if (!TextUtils.isEmpty(ucAppid) && !TextUtils.isEmpty(ucAppname)) {
                    GismSDK.onEvent(GismEventBuilder.onRegisterEvent().isRegisterSuccess(true).registerType("fast").build());
                    Log.i("gameSDK", " uc register");
                }
            } else if (mPlatformChannel.equals(iqy)) {
                QiLinTrans.uploadTrans("register");
                Log.i("gameSDK", "uploadmanager register " + iqy);
            }
        }
    }

    @Override
    public void login(Context context) {
        Log.i("gameSDK", TAG + " 登陆：isUpload = " + isUpload);
        if (!isUpload) {
            return;
        }

        String pChannel = SDKTools.getMetaData(context, "channel_name");
        if (!TextUtils.isEmpty(pChannel)) {
            mPlatformChannel = pChannel;
        }

        // mPlatformChannel starts as "" and is only ever assigned non-null values in this class,
        // so equals is safe to call without a null check. kuaishou and uc have no login branch.
        Log.i("gameSDK", " uploadmanager login:" + mPlatformChannel);
        if (mPlatformChannel.equals(gdt)) {
            ActionUtils.onLogin("LOGIN", true);//登录
            Log.i("gameSDK", "uploadmanager LOGIN gdt");
        } else if (mPlatformChannel.equals(juliang)) {
            Log.i("gameSDK", AppLog.getSsid() + "======:getSsid");
            Log.i("gameSDK", AppLog.getDid() + "======:getDid");
            Log.i("gameSDK", AppLog.getIid() + "======:getIid");
            GameReportHelper.onEventLogin("login", true);
        } else if (mPlatformChannel.equals(baidu)) {
            BaiduAction.logAction("LOGIN");//登录
            Log.i("gameSDK", "uploadmanager LOGIN bd");
        } else if (mPlatformChannel.equals(iqy)) {
            QiLinTrans.uploadTrans("login");
            Log.i("gameSDK", "uploadmanager login " + iqy);
        }
    }

    @Override
    public void levelUplevelUp(String type, String serverID, String serverName,
                               String roleID, String roleName, String roleLV,
                               String payLevel, String extendstr) {
        // Level-up and role events use the stored channel without re-reading meta-data, and only
        // gdt and juliang report. roleLV must be an integer string; otherwise parseInt throws and
        // the event is dropped silently.
        if (gdt.equals(mPlatformChannel)) {
            try {
                ActionUtils.onUpdateLevel(Integer.parseInt(roleLV));
            } catch (Exception e) {
            }
            Log.i("gameSDK", "uploadmanager levelUplevelUp gdt" + roleLV);
        } else if (juliang.equals(mPlatformChannel)) {
            try {
                GameReportHelper.onEventUpdateLevel(Integer.parseInt(roleLV));
            } catch (Exception e) {
            }
            Log.i("gameSDK", "uploadmanager levelUplevelUp jrtt" + roleLV);
        }
    }

    @Override
    public void createRole(String type, String serverID, String serverName,
                           String roleID, String roleName, String roleLV,
                           String payLevel, String extendstr) {
        // A failure inside either reporting call is swallowed, so a bad roleName never reaches the
        // caller.
        if (gdt.equals(mPlatformChannel)) {
            try {
                ActionUtils.onCreateRole(roleName);
            } catch (Exception e) {
            }
            Log.i("gameSDK", "uploadmanager createRole " + gdt + roleName);
        } else if (juliang.equals(mPlatformChannel)) {
            try {
                GameReportHelper.onEventCreateGameRole(roleName);
            } catch (Exception e) {
            }
            Log.i("gameSDK", "uploadmanager createRole jrtt" + roleName);
        }
    }

    @Override
    public void pay(PayParam payParams, Context context) {
        Log.i("gameSDK", "report pay origin channel:" + mPlatformChannel);
        String pChannel = SDKTools.getMetaData(context, "channel_name");
        if (!TextUtils.isEmpty(pChannel)) {
            mPlatformChannel = pChannel;
        }

        if (!TextUtils.isEmpty(mPlatformChannel)) {
            // Float.parseFloat sits outside any try block, so a null or non-numeric price throws
            // out of pay. Each SDK gets the amount in its own form. For "6.5": kuaishou gets 6.5,
            // gdt gets 650, juliang 6, baidu 650.0, uc 6.5, and iqy the string "6.5".
            float price = Float.parseFloat(payParams.getPrice());
            Log.i("gameSDK", "reportProxy pay " + mPlatformChannel + price);
            if (mPlatformChannel.equals(kuaishou)) {
                TurboAgent.onPay(Double.parseDouble(payParams.getPrice()));
            }

            if (mPlatformChannel.equals(gdt)) {
                Log.i("gameSDK", " upload " + payParams);
                // gdt receives the amount times 100, rounded: "6.5" becomes Math.round(650.0f),
                // which is 650.
                ActionUtils.onPurchase("PURCHASE", payParams.getGoodsName(), payParams.getGoodsID(), 1, "platform", "CNY", Math.round(price * 100), true);
            } else if (mPlatformChannel.equals(juliang)) {
                // The (int) cast truncates toward zero, so "6.5" reports 6 and "0.99" reports 0.
                GameReportHelper.onEventPurchase("gift", payParams.getGoodsName(), payParams.getGoodsID(), 1, "platform", "rmb", true, (int) price);
            } else if (mPlatformChannel.equals(baidu)) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    // The value is a float times 100 with no rounding, so "6.5" is stored as
                    // 650.0.
                    jsonObject.put("purchase_money", price * 100);
                    BaiduAction.logAction("PURCHASE", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (mPlatformChannel.equals(uc)) {
                if (!TextUtils.isEmpty(ucAppid) && !TextUtils.isEmpty(ucAppname)) {
                    GismSDK.onEvent(GismEventBuilder.onPayEvent().isPaySuccess(true).payAmount(price).contentName(payParams.getGoodsName()).build());
                    Log.i("gameSDK", TAG + " uc pay " + payParams.getPrice());
                }
            } else if (mPlatformChannel.equals(iqy)) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("money", payParams.getPrice());
                    QiLinTrans.uploadTrans("purchase", jsonObject);
                    Log.i("gameSDK", "uploadmanager pay iqy , money= " + payParams.getPrice());
                } catch (Exception e) {
                }
            }
            Log.i("gameSDK", " uploadmanager pay +" + payParams.getPrice());
        }
    }

    @Override
    public void exit() {
        Log.i("gameSDK", TAG + " uploadmanager onExit");
        // exit uses the stored channel without refreshing it from meta-data, and only uc and iqy
        // react.
        if (mPlatformChannel.equals(uc)) {
            if (!TextUtils.isEmpty(ucAppid) && !TextUtils.isEmpty(ucAppname)) {
                GismSDK.onExitApp();
                Log.i("gameSDK", TAG + " uc exit");
            }
        } else if (mPlatformChannel.equals(iqy)) {
            QiLinTrans.onDestroy();
            Log.i("gameSDK", "uploadmanager exit " + iqy);
        }
    }

    @Override
    public void onResume(Context context) {
        Log.i("gameSDK", " 上报onResume=================");
        // A null context is ignored completely: neither mContext nor the channel is updated.
        if (context != null) {
            mContext = context;
            String pChannel = SDKTools.getMetaData(context, "channel_name");
            if (!TextUtils.isEmpty(pChannel)) {
                mPlatformChannel = pChannel;
            }

            if (mPlatformChannel != null) {
                // The kuaishou branch casts to Activity, so that channel needs an Activity here.
                if (mPlatformChannel.equals(kuaishou)) {
                    TurboAgent.onPageResume((Activity) context);
                }

                if (mPlatformChannel.equals(juliang)) {
                    AppLog.onResume(context);
                }

                if (mPlatformChannel.equals(iqy)) {
                    QiLinTrans.onResume();
                    Log.i("gameSDK", "QiLinTransLog uploadmanager onResume " + iqy);
                }
            }
        }

    }

    @Override
    public void onPause(Context context) {
        if (!isUpload) {
            return;
        }
        Log.i("gameSDK", " onPause=================ReportProxyImpl");
        String pChannel = SDKTools.getMetaData(context, "channel_name");
        if (!TextUtils.isEmpty(pChannel)) {
            mPlatformChannel = pChannel;
        }

        if (!TextUtils.isEmpty(mPlatformChannel)) {
            // As in onResume, kuaishou needs an Activity context, and gdt takes no action on
            // pause.
            if (mPlatformChannel.equals(kuaishou)) {
                TurboAgent.onPagePause((Activity) context); //此方法需要在支持页面生命周期的回调才能获取到准确数据
            }

            if (mPlatformChannel.equals(gdt)) {

            } else if (mPlatformChannel.equals(juliang)) {
                AppLog.onPause(context);
            }
        }
    }

    @Override
    public void onLaunchApp(Context context) {
        Log.i("gameSDK", TAG + " onLaunchApp channel= " + mPlatformChannel);
        // This depends only on the UC keys, not on the channel, so any caller with UC meta-data
        // reports a launch.
        if (!TextUtils.isEmpty(ucAppid) && !TextUtils.isEmpty(ucAppname)) {
            GismSDK.onLaunchApp();
            Log.i("gameSDK", "uc onLaunchApp");
        }
    }

    /**
     * gdt application
     *
     * @param application
     */
    private void onGDTApplication(Application application) {
        Log.i("MergeSDK", TAG + " applicationInit=========== gdt");
        String gdt_actionId = SDKTools.getMetaData(application, "gdt_actionId");
        String gdt_actionkey = SDKTools.getMetaData(application, "gdt_actionkey");
        if (!TextUtils.isEmpty(gdt_actionId)) {
            // mChannelId here is the value init assigned just before dispatching.
            GDTAction.init(application, gdt_actionId, gdt_actionkey, mChannelId);
            Log.i("MergeSDK", TAG + " gdt channel=" + mChannelId);
            isOnApplicationCreate = true;
            // If onGDTResume has already passed its guards, START_APP is not triggered again.
            if (!isOnResume) {
                onGDTResume(mContext);
            }
        }
    }

    //gdt resume
    public void onGDTResume(Context context) {
        // This returns until onGDTApplication has initialised GDTAction. isOnResume is set even
        // when the channel is not gdt, and that still stops onGDTApplication from calling again.
        if (!isUpload || !isOnApplicationCreate) {
            return;
        }
        isOnResume = true;

        // START_APP depends on the stored channel, which meta-data may have overridden, not on the
        // argument init dispatched on.
        if (mPlatformChannel.equals(gdt)) {
            GDTAction.logAction("START_APP");
            Log.i("gameSDK", TAG + " gdt_action=========== START_APP");
        }
    }

    /**
     * baidu permission
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("MergeSDK", "UploadInfoManager:" + "onRequestPermissionsResult");
        // This reads mApplication, so applicationInit must have run first. The meta-data is
        // re-read on each call instead of using mBaiduActionId.
        if (!TextUtils.isEmpty(SDKTools.getMetaData(mApplication, "baidu_actionId"))) {
            BaiduAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Passes the juliang ids to a static setTtId(String, String, String) on com.gartatia.SdkInner,
     * loaded via MeldelinSdkApi.mDexClassLoader. Any failure is printed and swallowed.
     */
    public static void setTtId() {
        // The ids are read from AppLog at call time, so each call forwards whatever values AppLog
        // holds at that moment.
        String iId = AppLog.getIid();
        String dId = AppLog.getDid();
        String ssId = AppLog.getSsid();

        Log.i("gameSDK", "juliang:头条设备id= iId=" + iId + " dId=" + dId + " ssId=" + ssId);

        // 通过插件的类加载器把设备id传给 com.gartatia.SdkInner
        try {
            // Passing true for initialize runs the class's static initialiser on first load.
            // invoke gets a null target because setTtId is static.
            Class cls = Class.forName("com.gartatia.SdkInner", true, MeldelinSdkApi.mDexClassLoader);
            Method method = cls.getMethod("setTtId", String.class, String.class, String.class);
            method.invoke(null, iId, dId, ssId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
