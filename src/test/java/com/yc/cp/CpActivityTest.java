/*
 * Drives CpActivity under Robolectric against a local FileServer that the helpers first fill by
 * HTTP PUT, then checks the screen, the DownloadManager tasks and the files the downloads leave.
 * setUp clears DownloadManager's static instance so each test starts with a fresh manager.
 * tearDown shuts the manager's executor down and waits for it, so no download of one test keeps
 * sending state changes into the next test's counter. Helpers build the launch Intent from a task
 * id and paths, find views by class or exact text, and locate target files through ResourceUtil.
 * Task state 1 is asserted for a download still running and 5 for one that has ended failed.
 */
package com.yc.cp;

import static com.zz.sdk.layout.Screens.all;
import static com.zz.sdk.layout.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yc.cp.download.DownloadListener;
import com.yc.cp.download.DownloadManager;
import com.yc.cp.download.DownloadTask;
import com.yc.cp.res.Config;
import com.yc.cp.res.ResourceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stub.files.FileServer;

/** The download module as CpActivity starts it, against the stand-in file server. */
@RunWith(RobolectricTestRunner.class)
public class CpActivityTest {
    private FileServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Clearing the singleton through reflection gives each test a manager with only its own
        // tasks, so getTasks().get(0) and get(1) below refer to tasks this test started.
        Field instance = DownloadManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The host name given here is the one url() puts into every download URL, with getPort()
        // supplying the port.
        server = new FileServer("files.cp.example");
        app = RuntimeEnvironment.getApplication();
    }

    /** Lets the test's downloads end before the next test counts messages. */
    @After
    public void tearDown() throws Exception {
        Field executor = DownloadManager.class.getDeclaredField("executor");
        executor.setAccessible(true);
        ExecutorService downloads = (ExecutorService) executor.get(DownloadManager.getInstance());
        // shutdown lets queued and running downloads finish; awaitTermination fails the test if
        // they have not ended within 20 seconds.
        downloads.shutdown();
        assertTrue(downloads.awaitTermination(20, TimeUnit.SECONDS));
        // The server is closed only after the downloads have ended, so none loses its connection
        // while the test still counts on it.
        server.close();
    }

    private String url(String path) {
        // The path is appended as given, so callers pass it with its leading slash.
        return "http://files.cp.example:" + server.getPort() + path;
    }

    /**
     * Stores body at path on the server by PUT; any response other than 201 fails the test before
     * an activity starts.
     */
    private void upload(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url(path)).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        // Closing the stream completes the request body before getResponseCode reads the reply.
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(201, c.getResponseCode());
    }

    /**
     * The key extra is "task" plus the id, so id 7 gives task7, the same key the tests write into
     * the cp_downloaded preferences; with itemPath null no urls extra is put and the screen starts
     * only the main download.
     */
    private Intent task(int id, String path, String itemPath) {
        Intent intent = new Intent(app, CpActivity.class)
                .putExtra("id", id).putExtra("url", url(path)).putExtra("key", "task" + id)
                .putExtra("title", "Spring Festival pack").putExtra("subtitle", "New maps and music")
                .putExtra("icon", android.R.drawable.sym_def_app_icon).putExtra("showProgress", true);
        return itemPath == null ? intent : intent.putExtra("urls", url(itemPath));
    }

    private static Activity start(Intent intent) {
        // setup() drives the activity through create, start and resume, so its views exist when
        // this returns.
        return Robolectric.buildActivity(CpActivity.class, intent).setup().get();
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView t : all(root, TextView.class)) texts.add(t.getText().toString());
        return texts;
    }

    private static TextView find(View root, String text) {
        // The first exact match wins; null means no TextView shows that text, which the tests use
        // to prove a row or button is gone.
        for (TextView t : all(root, TextView.class)) if (t.getText().toString().equals(text)) return t;
        return null;
    }

    private static <T extends View> T first(View v, Class<T> type) {
        // Throws if the tree holds no view of that type rather than returning null.
        return all(v, type).get(0);
    }

    private File target(int id, String name) {
        return ResourceUtil.getTargetFile(app, name, id);
    }

    private static DownloadTask main() {
        // Index 0 is the first task the manager holds, which after setUp's reset is the first task
        // this test started.
        return DownloadManager.getInstance().getTasks().get(0);
    }

    private static AtomicInteger countMessages() {
        AtomicInteger messages = new AtomicInteger();
        // Messages are counted only as the main looper processes them, so a test reading the count
        // must let that looper run.
        TaskCallback.registerHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.incrementAndGet();
            }
        });
        return messages;
    }

    /**
     * Records each state a DownloadTask reports and the task that reported it last; progress calls
     * are ignored.
     */
    static class Recorder implements DownloadListener {
        /**
         * Synchronized because the test reads and clears this list while download threads may
         * still add to it.
         */
        final List<Integer> states = Collections.synchronizedList(new ArrayList<>());
        DownloadTask task;

        @Override
        public void onStateChanged(DownloadTask task, int state) {
            // Overwritten on each call, so it holds the task of the latest state change.
            this.task = task;
            states.add(state);
        }

        @Override
        public void onProgress(DownloadTask task, long bytesRead) {
        }
    }

    /** The task screen; the main and item URLs are fetched from the stand-in,
     *  the write fails (hidden file mode), so each task is fetched 31 times and ends failed with no file, every
     *  state change reaching TaskCallback's handlers; then the confirm dialog whose OK re-runs the state check. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void taskScreenThenConfirmDialogRechecksState() throws Exception {
        upload("/main.bin", "main file");
        upload("/item.bin", "item file");
        // The counting handler is registered before the start so no state change of the new tasks
        // is missed.
        AtomicInteger messages = countMessages();
        // Id 7 with an item path yields two tasks, the main file and one item, as the size check
        // below asserts.
        Activity activity = start(task(7, "/main.bin", "/item.bin"));
        View content = activity.findViewById(android.R.id.content);
        List<String> texts = texts(content);
        System.out.println("CpActivity screen: " + texts);
        // containsAll ignores order and extra texts; Items: 1 follows from the single urls extra.
        assertTrue(texts.containsAll(List.of("Spring Festival pack", "New maps and music", "Items: 1", "Share", "Delete", "Remove")));

        // Measuring and laying out the decor at a fixed 480 by 800 before drawing gives the saved
        // PNG that size; the NATIVE graphics mode lets the bitmap hold real pixels.
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/cp-task.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // No dialog right after the start: it appears only once the main looper has run for 400 ms
        // of clock.
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // While the confirm dialog is up, the task list stays invisible.
        assertEquals(View.INVISIBLE, first(content, com.yc.cp.ui.TaskListView.class).getVisibility());

        // Waits for 126 state changes across the two tasks, the total once both have ended, so the
        // states and GET counts below are final.
        await(() -> messages.get() == 126);
        List<DownloadTask> tasks = DownloadManager.getInstance().getTasks();
        for (DownloadTask t : tasks) {
            System.out.println("task " + t.getUrl() + ": state " + t.getState() + " after " + server.gets(new URL(t.getUrl()).getPath()) + " GETs");
        }
        System.out.println(messages.get() + " state changes reached TaskCallback");
        assertEquals(2, tasks.size());
        for (DownloadTask t : tasks) assertEquals(5, t.getState());
        // Each URL was fetched 31 times before its task ended.
        assertEquals(31, server.gets("/main.bin"));
        assertEquals(31, server.gets("/item.bin"));
        // Neither the main file nor the first item's file, named by index 0 plus ITEM_FILE_SUFFIX,
        // exists after the failures.
        assertFalse(target(7, Config.MAIN_FILE_NAME).exists());
        assertFalse(target(7, "0" + Config.ITEM_FILE_SUFFIX).exists());

        // the start's own check may already have seen the failed state, so the file put in place now tells the re-check
        assertTrue(target(7, Config.MAIN_FILE_NAME).createNewFile());
        // Clicking OK dismisses the dialog and runs the state check again; idling the main looper
        // lets both take effect before the asserts.
        find(dialog.getWindow().getDecorView(), "OK").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The re-check now finds the created main file, so the screen shows MSG_FILE_EXISTS.
        assertNotNull(find(content, Config.MSG_FILE_EXISTS));
    }

    /** Item titles pushed to the task fill the screen's list. */
    @Test
    public void pushedItemsFillTheList() throws Exception {
        Activity activity = start(task(7, "/main.bin", null));
        // The broadcast reaches the receiver only when the main looper is idled, hence the idle
        // before the list is read.
        app.sendBroadcast(new Intent(CpReceiver.ACTION).putExtra("items", new String[] {"Map pack", "Soundtrack"}));
        shadowOf(Looper.getMainLooper()).idle();
        // The first ListView is the item list; its adapter returns the pushed titles themselves as
        // items, in pushed order.
        ListView list = first(activity.findViewById(android.R.id.content), ListView.class);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Map pack", list.getAdapter().getItem(0));
        assertEquals("Soundtrack", list.getAdapter().getItem(1));
    }

    /** The Share button starts a chooser sending the task's URL. */
    @Test
    public void shareButtonStartsChooserWithTaskUrl() throws Exception {
        Activity activity = start(task(7, "/main.bin", null));
        find(activity.findViewById(android.R.id.content), Config.SHARE_TITLE).performClick();
        // No idling is needed: the click starts the chooser at once and the shadow records it as
        // the next started activity.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Config.SHARE_TITLE, chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the ACTION_SEND intent, whose text is the main URL.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(url("/main.bin"), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The task's row counts down to full progress; Remove drops the row and keeps the file;
     *  Delete drops the row, the file and the task's downloaded flag. */
    @Test
    public void itemRowCountsDownRemovesAndDeletes() throws Exception {
        // The main file and the task7 downloaded flag are both in place before the start, so the
        // screen shows a finished task and asks for nothing, as the zero request count at the end
        // confirms.
        File file = target(7, Config.MAIN_FILE_NAME);
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        app.getSharedPreferences("cp_downloaded", Context.MODE_PRIVATE).edit().putBoolean("task7", true).commit();

        View content = start(task(7, "/main.bin", null)).findViewById(android.R.id.content);
        // The row is the parent of its Remove button, and its first ProgressBar is the one that
        // counts.
        View row = (View) find(content, "Remove").getParent();
        ProgressBar progress = first(row, ProgressBar.class);
        // Three seconds of clock on the main looper let the row's progress reach 100.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(100, progress.getProgress());
        find(row, "Remove").performClick();
        assertNull(find(content, "Remove"));
        assertTrue(file.exists());

        // A second start brings the row back, since Remove left both the file and the flag.
        content = start(task(7, "/main.bin", null)).findViewById(android.R.id.content);
        find(content, "Delete").performClick();
        assertNull(find(content, "Delete"));
        // Delete, unlike Remove, deletes the target file and clears the task7 flag.
        assertFalse(file.exists());
        assertFalse(ResourceUtil.isDownloaded(app, "task7"));
        assertEquals(0, server.requests.size());
    }

    /** startTask on a running task hands it the new listener and tag and replays its state;
     *  retry() restarts a failed task and does nothing to a running one. */
    @Test
    public void startTaskReattachesRunningTaskAndRetryRestartsFailed() throws Exception {
        // missing.bin is never uploaded; after its first GET the task still reports state 1, so it
        // counts as running.
        start(task(7, "/missing.bin", null));
        await(() -> server.gets("/missing.bin") == 1);
        DownloadTask running = main();
        assertEquals(1, running.getState());

        // A new task object with the same URL and target file, which the manager matches to the
        // running one.
        DownloadTask again = new DownloadTask(url("/missing.bin"), target(7, Config.MAIN_FILE_NAME), 0);
        again.setTag(3);
        Recorder recorder = new Recorder();
        // No second download starts: the running task gets recorder and tag 3 and replays its
        // current state 1 once.
        NetworkUtil.startTask(app, again, recorder);
        assertSame(running, recorder.task);
        assertEquals(List.of(1), recorder.states);
        assertEquals(3, running.getTag());
        assertSame(running, DownloadManager.getInstance().findTask(again));
        // retry on a running task sends no new GET, so the count stays at 1.
        running.retry();
        assertEquals(1, server.gets("/missing.bin"));

        upload("/main.bin", "main file");
        start(task(8, "/main.bin", null));
        // Task 8 sits at index 1, after task 7's single task.
        DownloadTask failed = DownloadManager.getInstance().getTasks().get(1);
        await(() -> failed.getState() == 5);
        // The listener is attached only after the first failure and the states are cleared, so
        // recorder sees just the retry's changes.
        failed.setListener(recorder);
        recorder.states.clear();
        failed.retry();
        await(() -> failed.getState() == 5);
        // 62 is two runs of 31 GETs, the first run and the retry.
        assertEquals(62, server.gets("/main.bin"));
        // The retry reports 1 first, then 2 once per GET for 31 in all, and ends on 5.
        assertEquals(Integer.valueOf(1), recorder.states.get(0));
        assertEquals(31, Collections.frequency(recorder.states, 2));
        assertEquals(Integer.valueOf(5), recorder.states.get(recorder.states.size() - 1));
    }

    /** The state check: the downloaded flag comes before an existing file, which comes before the task's state;
     *  an existing file is not fetched again. */
    @Test
    public void stateCheckShowsDownloadedBeforeFileExists() throws Exception {
        File file = target(7, Config.MAIN_FILE_NAME);
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        View content = start(task(7, "/main.bin", null)).findViewById(android.R.id.content);
        // With only the file present, the check shows MSG_FILE_EXISTS without fetching.
        assertNotNull(find(content, Config.MSG_FILE_EXISTS));

        // Setting the flag while the file still exists makes the screen show
        // MSG_ALREADY_DOWNLOADED, so the flag is checked first.
        app.getSharedPreferences("cp_downloaded", Context.MODE_PRIVATE).edit().putBoolean("task7", true).commit();
        content = start(task(7, "/main.bin", null)).findViewById(android.R.id.content);
        assertNotNull(find(content, Config.MSG_ALREADY_DOWNLOADED));
        // Neither start sent a request to the server.
        assertEquals(0, server.requests.size());
    }
}
