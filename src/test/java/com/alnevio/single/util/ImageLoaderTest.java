/*
 * Checks the image loader against bundled assets, a local HTTP server and the external-storage
 * cache. The server starts once per class, and its files map decides what a requested path
 * returns. Each test starts a fresh session and uses the ImageLoader singleton. Loads report
 * through one callback that records "start" and then either "none" or the hex of the bitmap's
 * centre pixel, so a test waits on the event count and compares the list. Colours are compared
 * only at the centre pixel.
 */
package com.alnevio.single.util;

import static com.alnevio.single.SocialTestSupport.asset;
import static com.alnevio.single.SocialTestSupport.freshSession;
import static com.alnevio.single.SocialTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Environment;

import com.alnevio.single.constant.SdkConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import stub.social.SocialServer;

/** Skin drawables from assets, and avatars downloaded into the memory and SD-card caches. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

    /**
     * The ARGB value expected at the centre of head_1.png when it comes back through the loader.
     */
    private static final int HEAD_1_BLUE = 0xFF1E88E5;
    private static SocialServer server;
    /**
     * Grows by two entries per load (start, then the result), so the result of the nth load sits
     * at index 2n-1.
     */
    private final List<Object> events = new ArrayList<Object>();
    private final ImageLoadCallback callback = new ImageLoadCallback() {
        public void onLoadStart() {
            events.add("start");
        }

        public void onLoadComplete(Bitmap bitmap) {
            // A null bitmap is recorded as "none" and a decoded one as the lowercase hex of its
            // centre ARGB value, e.g. "ff1e88e5" for HEAD_1_BLUE.
            events.add(bitmap == null ? "none" : Integer.toHexString(centre(bitmap)));
        }
    };
    private Application app;
    private ImageLoader loader;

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
        // Starts each test from a fresh session built with argument 5, then takes the singleton
        // loader.
        freshSession(5);
        app = RuntimeEnvironment.getApplication();
        loader = ImageLoader.getInstance();
    }

    private static int centre(Bitmap b) {
        // Integer division picks the middle pixel; for a 200x200 bitmap that is (100, 100).
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static int centre(Drawable d) {
        // Anything other than a BitmapDrawable throws ClassCastException here, which also fails
        // the test.
        return centre(((BitmapDrawable) d).getBitmap());
    }

    /** A picked picture still over the limit at JPEG quality 0 comes back at quality 0. */
    @Test
    public void compressionStopsAtQualityZero() {
        // Opaque random noise from the fixed seed 7 is meant to stay over 1 KB even at quality 0;
        // width 200 shows the picture still came back, not null or scaled.
        int[] noise = new int[200 * 200];
        Random random = new Random(7);
        for (int i = 0; i < noise.length; i++) {
            // OR-ing in 0xFF000000 makes each pixel opaque, so only the 24 colour bits are random.
            noise[i] = 0xFF000000 | random.nextInt(0x1000000);
        }
        Bitmap picture = Bitmap.createBitmap(noise, 200, 200, Bitmap.Config.ARGB_8888);
        assertEquals(200, BitmapUtils.compressToKb(picture, 1).getWidth());
    }

    @Test
    public void assetDrawablesPlainNinePatchAndStates() throws Exception {
        assertEquals(0xFFB0B0B0, centre(loader.getDrawable(app, "image_loading.png")));
        int ninePatches = 0;
        // Every .9.png under social_res/drawable must load as a NinePatchDrawable; the count of 4
        // also catches an asset being added or dropped.
        for (String name : app.getAssets().list("social_res/drawable")) {
            if (name.endsWith(".9.png")) {
                assertTrue(name, loader.getDrawable(app, name) instanceof NinePatchDrawable);
                ninePatches++;
            }
        }
        assertEquals(4, ninePatches);
        // A missing asset gives null rather than an exception.
        assertNull(loader.getDrawable(app, "no_such_image.png"));

        StateListDrawable button = loader.createStateDrawable(app, "btn_invite_default.png", "btn_invite_pressed.png");
        // state_enabled alone selects the default image and adding state_pressed selects the
        // pressed one; the two are told apart by their different centre colours.
        button.setState(new int[]{android.R.attr.state_enabled});
        assertEquals(0xFF2E7D32, centre(button.getCurrent()));
        button.setState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled});
        assertEquals(0xFF1B5E20, centre(button.getCurrent()));
    }

    @Test
    public void remoteImageGoesToMemoryAndSdCardThenLoadsAsLocalFile() throws Exception {
        // Marks external storage as mounted so the loader writes to the SD-card cache that the
        // checks below read.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server.files.put("/img/a1.png", asset("head_1.png"));
        String url = "http://social-service.example/img/a1.png";
        loader.displayBitmap(url, callback);
        waitFor("download", () -> events.size() == 2);
        assertEquals(Arrays.asList("start", Integer.toHexString(HEAD_1_BLUE)), events);
        assertTrue(loader.isCached(url));
        // The cache file lies under SdkConfig.imageCacheDir, named by FileUtil.toSafeFileName from
        // the full URL, and must hold the served bytes exactly, not a re-encoded bitmap.
        File onCard = new File(SdkConfig.imageCacheDir + FileUtil.toSafeFileName(url));
        assertArrayEquals(asset("head_1.png"), Files.readAllBytes(onCard.toPath()));

        // Loading the cache file by its local path must decode to the same centre colour; that
        // load's two events are at indexes 2 and 3.
        loader.displayBitmap(onCard.getPath(), callback);
        waitFor("local file", () -> events.size() == 4);
        assertEquals(Integer.toHexString(HEAD_1_BLUE), events.get(3));

        // A name with no extension is reported as a failed load.
        loader.displayBitmap("http://social-service.example/img/a1", callback);
        waitFor("failure", () -> events.size() == 6);
        assertEquals(Arrays.asList("start", "none"), events.subList(4, 6));
    }
}
