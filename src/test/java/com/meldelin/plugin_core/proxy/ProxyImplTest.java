/*
 * Robolectric tests of the services the host gives the channel plugin through ProxyImpl, reached
 * as MeldelinSdkApi.mProxyImpl once Game.loggedIn has run. Each call that opens a page is checked
 * on the intent popped from the application's shadow, then that intent is built into the real
 * activity and the URL its mWebView loaded is read back. The pay test follows sdkPay through
 * H5PayActivity to the result the scripts receive through Cocos2dxLuaJavaBridge. PayTask.paid is
 * static, so it is reset after each test.
 */
package com.meldelin.plugin_core.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.belnotec.yegameSdk.SHGameSDK;
import com.belnotec.yegameSdk.yegame.param.PayParams;
import com.meldelin.plugin_core.MeldelinSdkApi;
import com.meldelin.plugin_core.pay.H5PayActivity;
import com.meldelin.plugin_core.sohot.SobotMainActivity;
import com.meldelin.plugin_core.ui.MeldelinWebViewActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.plugin.PluginWrapper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import testsupport.FreshStart;
import testsupport.Game;

/** The services the host hands the channel plugin through ISdkProtocol (ProxyImpl). */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshStart.class)
public class ProxyImplTest {

    @After
    public void unpaid() {
        PayTask.paid = false;
    }

    private static Intent started() {
        // Pops the next started activity, so each call consumes one intent and gives null when
        // none is left.
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String loadedUrl(Activity page) {
        // Reads the private mWebView field by reflection, so renaming that field breaks these
        // tests.
        return shadowOf((WebView) ReflectionHelpers.getField(page, "mWebView")).getLastLoadedUrl();
    }

    @Test
    public void pagesInstallAndToastForThePlugin() throws Exception {
        Game.loggedIn();
        ProxyImpl host = MeldelinSdkApi.mProxyImpl;
        Activity game = (Activity) PluginWrapper.getContext();

        host.startWebViewActivity(game, "http://127.0.0.1:18480/agreement/user");
        Intent web = started();
        assertEquals(MeldelinWebViewActivity.class.getName(), web.getComponent().getClassName());
        // Building the activity from the intent proves the URL reaches the WebView unchanged.
        assertEquals("http://127.0.0.1:18480/agreement/user",
                loadedUrl(Robolectric.buildActivity(MeldelinWebViewActivity.class, web).setup().get()));

        host.startSobotActivity(game, "http://127.0.0.1:18480/kefu");
        Intent kefu = started();
        // The customer service URL travels in the "kefu_url" extra.
        assertEquals("http://127.0.0.1:18480/kefu", kefu.getStringExtra("kefu_url"));
        assertEquals("http://127.0.0.1:18480/kefu",
                loadedUrl(Robolectric.buildActivity(SobotMainActivity.class, kefu).setup().get()));

        File apk = new File(game.getCacheDir(), "game.apk");
        // A two-byte file is enough, since only the path and the resulting intent are checked.
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[] {'P', 'K'});
        }
        host.installApk(game, "md5", new File(game.getCacheDir(), "missing.apk").getPath());
        Game.idle();
        // A path with no file behind it starts nothing.
        assertNull(started());
        host.installApk(game, "md5", apk.getPath());
        Game.idle();
        Intent install = started();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is shared through the app's FileProvider, whose authority is the package name
        // plus ".fileprovider", with the cache directory mapped to the cache path segment.
        assertEquals("content://com.altarel.mirlaunchtest_miniclient_nhhj.fileprovider/cache/game.apk",
                install.getData().toString());

        host.showToast("去绑定手机");
        assertEquals("去绑定手机", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void h5PayPageReportsTheAlipayResultToTheScripts() {
        Game.loggedIn();
        PayParams order = new PayParams();
        order.setProductID("g1");
        order.setProductName("gold");
        order.setPrice(6);
        order.setBuyNum(1);
        order.setOrderID("cp9");
        order.setPayNotifyUrl("http://127.0.0.1:18480/h5pay");
        SHGameSDK.getInstance().sdkPay(order, true);
        Game.idle();

        Intent h5 = started();
        assertEquals(H5PayActivity.class.getName(), h5.getComponent().getClassName());
        // The pay page posts its form, and the form begins with the order id, product name and
        // price in that order.
        assertEquals("post", h5.getStringExtra("method"));
        assertTrue(h5.getStringExtra("postdata").startsWith("out_trade_no=cp9&subject=gold&total_amount=6&"));
        H5PayActivity page = Robolectric.buildActivity(H5PayActivity.class, h5).setup().get();
        WebView view = ReflectionHelpers.getField(page, "mWebView");

        // The cashier page sends the browser on to Alipay's H5 cashier, which the Alipay SDK takes over.
        PayTask.paid = true;
        // With paid set, the cashier URL handed to the page's WebViewClient completes the payment
        // through the Alipay SDK class.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://mclient.alipay.com/cashier?order=cp9");
        Game.settle(300);
        // Code 0 in the last received call reports success to the scripts, and the pay page then
        // finishes.
        assertEquals("IAPWrapper.onPayResult(org.cocos2dx.plugin.IAPSh, 0, \"支付成功\")",
                Cocos2dxLuaJavaBridge.received.get(Cocos2dxLuaJavaBridge.received.size() - 1));
        assertTrue(page.isFinishing());
    }
}
