/*
 * Starts the stub server with an announcement text and loads UserSh. It then checks getAnnounce
 * against a served page, an empty address, a missing page and an address with no protocol.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import testsupport.Game;

/** UserSh.getAnnounce reads the announcement's content from the address the scripts give. */
@RunWith(RobolectricTestRunner.class)
public class UserShAnnounceTest {

    @After
    public void clear() {
        // The announcement lives in the server's static state, so it is reset for later tests.
        StubServer.setAnnouncement("");
    }

    @Test
    public void contentOfTheAnnouncementElseEmptyOrTheFailure() {
        StubServer.start();
        StubServer.setAnnouncement("维护公告：今晚 22:00 停服");
        Game.startMir2();
        UserSh user = (UserSh) PluginWrapper.initPlugin("org.cocos2dx.plugin.UserSh");

        assertEquals("维护公告：今晚 22:00 停服", user.getAnnounce("http://127.0.0.1:18480/announce"));
        assertEquals("", user.getAnnounce(""));
        assertEquals("", user.getAnnounce("http://127.0.0.1:18480/no-such-page"));
        // A malformed address returns the exception's text in place of the content.
        assertEquals("java.net.MalformedURLException: no protocol: 127.0.0.1:18480/announce",
                user.getAnnounce("127.0.0.1:18480/announce"));
    }
}
