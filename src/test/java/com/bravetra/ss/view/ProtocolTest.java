/*
 * Checks the request layer against a local backend that Host boots before every test and stops
 * after it. The body codec is DES over URL-encoded JSON, and signing uses an MD5 helper. The tests
 * also check listener dispatch on the event bus, and a session that is stored in preferences,
 * renewed when stale and then resent. A failing reply must reach both the request callback and a
 * toast. Tests that need a session first wait for start-up to store one, then poll preferences or
 * the backend's logs until the effect shows.
 */
package com.bravetra.ss.view;

import com.alibaba.fastjson.JSON;
import com.bravetra.ss.view.bean.ReqBody;
import com.bravetra.ss.view.bean.http.EventLogRequest;
import com.bravetra.ss.view.event.EventBus;
import com.bravetra.ss.view.event.EventListener;
import com.bravetra.ss.view.request.EventLogApi;
import com.bravetra.ss.view.request.PasswordLoginRequest;
import com.bravetra.ss.view.utils.DesUtils;
import com.bravetra.ss.view.utils.DigestUtils;
import com.bravetra.ss.view.utils.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import server.BackendServer;
import server.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The request protocol (codec, sign, session renewal, failing states) and the event bus. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

    /**
     * A fresh Host for every test keeps sessions and logs from one test out of the next.
     */
    @Before
    public void boot() throws Exception {
        Host.boot();
    }

    @After
    public void end() {
        Host.end();
    }

    @Test
    public void bodyEncryptedByDesUtilsDecryptsToTheSameJsonAndSignIsLowerHexMd5() throws Exception {
        ReqBody<EventLogRequest> body = new ReqBody<>();
        EventLogRequest data = new EventLogRequest();
        data.setType("ssq");
        data.setObjId("社保");
        body.setData(data);
        // The wire form is built as JSON, then URL-encoded in UTF-8 so the Chinese object id
        // becomes ASCII, then DES-encrypted; the decrypt and decode below must give back the exact
        // JSON.
        String json = JSON.toJSONString(body);
        String wire = DesUtils.encrypt(URLEncoder.encode(json, "utf-8"));
        // If a plain field value shows through the cipher text, encryption was skipped.
        assertFalse(wire.contains("ssq"));
        assertEquals(json, URLDecoder.decode(DesUtils.decrypt(wire), "utf-8"));
        // The MD5 of "abc", which fixes the output format as 32 lowercase hex digits with no
        // separators.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DigestUtils.digestHex("abc".getBytes()));
    }

    @Test
    public void eventBusDeliversToTheListenerOfThatEventOnly() {
        // Each delivery is recorded as listener tag plus payload, in arrival order.
        final List<String> heard = new ArrayList<>();
        EventListener small = (event, d) -> heard.add("small:" + d);
        EventListener insurance = (event, d) -> heard.add("insurance:" + d);
        EventBus.getInstance().register("GOTO_SMALL", small);
        EventBus.getInstance().register("GOTO_INSURANCE", insurance);
        // Only this post, made while both listeners are registered, may arrive; the post after
        // unregistering must not, and the insurance listener must never fire, so the list ends as
        // exactly ["small:1"].
        EventBus.getInstance().post("GOTO_SMALL", 1);
        EventBus.getInstance().unregister("GOTO_SMALL", small);
        EventBus.getInstance().unregister("GOTO_INSURANCE", insurance);
        EventBus.getInstance().post("GOTO_SMALL", 2);
        assertEquals(1, heard.size());
        assertEquals("small:1", heard.get(0));
    }

    @Test
    public void startUpStoresTheNewSession() throws Exception {
        assertTrue(Host.waitFor(() -> !PrefsHelper.getString("session", "").isEmpty(), 5000));
    }

    @Test
    public void unknownSessionIsRenewedAndTheRequestResent() throws Exception {
        // Wait for the real session first, so that "stale" replaces a valid value rather than
        // filling an empty key.
        Host.waitFor(() -> !PrefsHelper.getString("session", "").isEmpty(), 5000);
        PrefsHelper.putString("session", "stale");
        // The request goes out with the stale session; the backend logging "emc|resent" plus a
        // new, non-empty stored session show that the reply caused a renewal and a resend.
        new EventLogApi(RuntimeEnvironment.getApplication(), null, false, "emc", "resent").startRequest();
        assertTrue(Host.waitFor(() -> BackendServer.eventLog().contains("emc|resent"), 5000));
        assertNotEquals("stale", PrefsHelper.getString("session", ""));
        assertFalse(PrefsHelper.getString("session", "").isEmpty());
    }

    @Test
    public void failingStateShowsTheServersMessage() throws Exception {
        Host.waitFor(() -> !PrefsHelper.getString("session", "").isEmpty(), 5000);
        // A one-element array lets the anonymous subclass hand the message back to this method.
        final String[] failure = new String[1];
        // The wrong password draws a failing state. This override does not call super, yet the
        // toast must still show the same text, so that toast is raised outside onBackFailure.
        new PasswordLoginRequest(RuntimeEnvironment.getApplication(), null, false, "kf001", "wrong") {
            @Override
            public void onBackFailure(String msg) {
                failure[0] = msg;
            }
        }.execute();
        assertTrue(Host.waitFor(() -> failure[0] != null, 5000));
        assertEquals("用户名或密码错误", failure[0]);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }
}
