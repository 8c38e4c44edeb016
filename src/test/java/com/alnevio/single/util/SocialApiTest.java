/*
 * Calls SocialApi's user and product endpoints against a local server and checks both the results
 * and what the server stored. Each call returns a ResultHolder whose code is 1 on success and 0 on
 * failure, along with a message and a data object to cast; editUser returns only a boolean. The
 * server starts once per class, and any test that stops it starts a new one in finally so later
 * tests and stopServer still have one. setUp adds product 101 before each test.
 */
package com.alnevio.single.util;

import static com.alnevio.single.SocialTestSupport.asset;
import static com.alnevio.single.SocialTestSupport.freshSession;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alnevio.single.constant.AppConfig;
import com.alnevio.single.domain.GameInfo;
import com.alnevio.single.domain.ResultHolder;
import com.alnevio.single.domain.UserInfo;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.social.SocialServer;

/** Profile and game over the social web API, as the init and profile-edit pages call it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class SocialApiTest {

    private static SocialServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SocialServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        freshSession(5);
        server.addProduct("101", "星际赛车", "http://files.cp.example/race.apk", "com.race");
    }

    @Test
    public void profileEditAndGameDetail() throws Exception {
        ResultHolder rh = SocialApi.getUserDetail(5);
        assertEquals(1, rh.getCode());
        UserInfo me = (UserInfo) rh.getData();
        assertEquals(5, me.getUserId());
        // After freshSession(5), user 5 comes back with an empty nickname.
        assertEquals("", me.getNickName());
        // The base URL must be the local server's host for the head URL checked further down to
        // match.
        assertEquals("http://social-service.example", AppConfig.urlPrefix);

        // A nickname with a word of sensitive.txt is refused before anything is sent.
        WordFilter.getInstance().loadWords();
        // loadWords must run before these checks; the first phrase contains a listed word and the
        // plain name does not.
        assertTrue(WordFilter.getInstance().containsSensitiveWord("我是官方客服"));
        assertFalse(WordFilter.getInstance().containsSensitiveWord("小明"));

        // Head from a bundled asset, then from a file.
        me.setNickName("小明");
        me.setArea("杭州");
        me.setHeadUrl("head_2.png");
        assertTrue(SocialApi.editUser(me));
        assertArrayEquals(asset("head_2.png"), server.files.get("/upload/5/head_2.png"));
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        // These bytes, with a CRLF and a dash line and not a real JPEG, show that the file is sent
        // byte for byte without decoding and comes through the upload intact.
        byte[] photoBytes = "not really a jpeg \r\n--- but bytes".getBytes("UTF-8");
        FileOutputStream out = new FileOutputStream(photo);
        out.write(photoBytes);
        out.close();
        me.setHeadUrl(photo.getPath());
        assertTrue(SocialApi.editUser(me));
        assertArrayEquals(photoBytes, server.files.get("/upload/5/photo.jpg"));

        UserInfo seen = (UserInfo) SocialApi.getUserFriendDetail(5).getData();
        assertEquals("小明", seen.getNickName());
        assertEquals("杭州", seen.getArea());
        // The stored head URL is urlPrefix plus the upload path of the latest photo.
        assertEquals("http://social-service.example/upload/5/photo.jpg", seen.getHeadUrl());

        GameInfo game = (GameInfo) SocialApi.getProductDetail("101").getData();
        assertEquals("星际赛车", game.getGameName());
        assertEquals("http://files.cp.example/race.apk", game.getDownloadUrl());
        assertFalse(SocialApi.isProductShielded());
        // Setting shield to 0 on product 101 turns isProductShielded true.
        server.products.get("101").put("shield", 0);
        assertTrue(SocialApi.isProductShielded());
    }

    /** No English or traditional Chinese strings ship: such a device gets the Chinese texts. */
    @Test
    @Config(qualifiers = "en-rUS")
    public void otherLocalesGetTheShippedTexts() throws Exception {
        // With the server down the request fails and the message comes from the app's strings;
        // under en-rUS the Chinese text still comes back.
        server.stop();
        try {
            assertEquals("获取数据失败，请稍后重试", SocialApi.getUserDetail(5).getMessage());
        } finally {
            server = SocialServer.start();
        }
    }

    @Test
    public void failuresGiveCodeZeroWithTheMessage() throws Exception {
        ResultHolder unknownUser = SocialApi.getUserFriendDetail(404);
        assertEquals(0, unknownUser.getCode());
        // The server's own error text comes back as the result message.
        assertEquals("no user 404", unknownUser.getMessage());
        assertEquals(0, SocialApi.getProductDetail("999").getCode());

        server.stop();
        try {
            ResultHolder down = SocialApi.getUserDetail(5);
            assertEquals(0, down.getCode());
            assertEquals("获取数据失败，请稍后重试", down.getMessage());
            UserInfo me = new UserInfo();
            me.setNickName("小明");
            me.setArea("");
            me.setSignature("");
            // editUser reports an unreachable server as false rather than throwing.
            assertFalse(SocialApi.editUser(me));
        } finally {
            server = SocialServer.start();
        }
    }
}
