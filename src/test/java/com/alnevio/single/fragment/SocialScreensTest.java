/*
 * Runs the SDK's screens end to end under Robolectric with native graphics. The host opens
 * InitFragment through BaseFragment.startPageWithBundle, and each page hands over by starting
 * SocialActivity with the next fragment's class name as an extra, which next checks and launches.
 * setUp and tearDown reset the singletons and start and stop the stub chat and social servers.
 * Tests seed users, a game and files on the social stub, and use peer clients to create scores,
 * friendships and requests. Results come back on network threads and are posted to the paused main
 * looper, so tests wait with waitFor, lay windows out by hand so list rows exist, and click with a
 * pause.
 */
package com.alnevio.single.fragment;

import static com.alnevio.single.SocialTestSupport.asset;
import static com.alnevio.single.SocialTestSupport.peer;
import static com.alnevio.single.SocialTestSupport.recorder;
import static com.alnevio.single.SocialTestSupport.resetSingletons;
import static com.alnevio.single.SocialTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevio.activity.BaseActivity;
import com.alnevio.activity.SocialActivity;
import com.alnevio.correspondence.ChatManager;
import com.alnevio.correspondence.config.AppConstants;
import com.alnevio.service.SocialService;
import com.alnevio.single.context.SdkSession;
import com.alnevio.single.extendlib.correspondence.ConnectManager;
import com.alnevio.single.widget.AvatarPickerDialog;
import com.alnevio.single.widget.FriendRequestView;
import com.alnevio.single.widget.InviteItemView;
import com.alnevio.single.widget.InviteListItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ZXIN.GameType;
import ZXIN.IDTYPE;
import ZXIN.IdInfo;
import ZXIN.UserGameDetailData;

import stub.chat.ChatServer;
import stub.social.SocialServer;

/** The social screens as the host game opens them, against the chat and social web API stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SocialScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private SocialServer social;
    private ChatServer chat;
    private final List<ChatManager> peers = new ArrayList<ChatManager>();
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        // InitFragment.loadThread is static, so it is cleared here together with the singletons
        // before each test.
        InitFragment.loadThread = null;
        social = SocialServer.start();
        chat = new ChatServer(AppConstants.releaseHost, AppConstants.releasePort);
    }

    @After
    public void tearDown() throws Exception {
        for (ChatManager peer : peers) {
            peer.reset();
        }
        resetSingletons();
        chat.close();
        social.stop();
    }

    /** What the host game does: opens the init page for its user. */
    SocialActivity openFor(int userId) {
        Bundle args = new Bundle();
        if (userId > 0) {
            // For userId 0 the bundle has no userId key at all, which is the case where the init
            // page closes.
            args.putInt("userId", userId);
        }
        BaseFragment.startPageWithBundle(app, InitFragment.class, args);
        // startPageWithBundle starts an activity from the application, and next reads that intent
        // and runs it.
        return next(InitFragment.class);
    }

    /** The SDK page the last step started, checked to be of the given class. */
    Intent started(Class page) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so each started page is checked
        // once, in start order.
        assertEquals(page.getName(), intent.getStringExtra(SocialActivity.EXTRA_FRAGMENT_CLASS));
        return intent;
    }

    /** Runs the SDK page the last step started, checking which page it is. */
    SocialActivity next(Class page) {
        // setup runs create, start and resume, so the page fragment is attached and its views
        // exist.
        return Robolectric.buildActivity(SocialActivity.class, started(page)).setup().get();
    }

    static Fragment page(SocialActivity activity) {
        // SocialActivity places its page in android.R.id.content.
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** The user's first visit: a blank profile, so the profile page opens. */
    SocialActivity openProfile(int userId) throws Exception {
        SocialActivity init = openFor(userId);
        // The init page finishes itself after starting the next page, so isFinishing signals that
        // routing is done.
        waitFor("init done", () -> init.isFinishing());
        return next(EditInfoFragment.class);
    }

    private void toast(String text) throws Exception {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Clicks after a pause, so the SDK's double-click guard lets it through. */
    static void click(View v) throws InterruptedException {
        Thread.sleep(650);
        assertTrue(v.performClick());
        // Idling runs what the click posted to the main thread, so its effects are visible when
        // click returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The init page's retry dialog (not its progress dialog) that shows after the one given. */
    private static AlertDialog retryDialog(AlertDialog previous) throws Exception {
        waitFor("retry dialog", () -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // ProgressDialog is a subclass of AlertDialog, so the instanceof test skips the init
            // page's progress dialog. Excluding previous skips the retry dialog of an earlier
            // open, and isShowing skips dialogs already dismissed.
            return d != null && d != previous && !(d instanceof ProgressDialog) && d.isShowing();
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Lays the window out now, so list rows exist for the data that came in. */
    static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        DisplayMetrics m = activity.getResources().getDisplayMetrics();
        // Exact specs at the screen's pixel size let each ListView create rows for its adapter
        // data without a real frame being drawn.
        decor.measure(View.MeasureSpec.makeMeasureSpec(m.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(m.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, m.widthPixels, m.heightPixels);
    }

    /** The text of the row view tagged "txt" + user id, or null while there is none. */
    private static String rowName(Activity activity, ListView list, long userId) {
        layout(activity);
        // Row name views are tagged "txt" plus the user id, and avatars "img" plus the id, so rows
        // are found by user rather than by position.
        TextView name = (TextView) list.findViewWithTag("txt" + userId);
        return name == null ? null : name.getText().toString();
    }

    private static Button rowButton(ListView list, long userId) {
        // The tagged name view sits two levels below its InviteListItemView row, so two getParent
        // calls reach the row.
        return ((InviteListItemView) list.findViewWithTag("txt" + userId).getParent().getParent()).getInviteButton();
    }

    private static FriendRequestView request(ListView list, String message) {
        // Only the children laid out at this moment are searched, and each is cast to
        // FriendRequestView.
        for (int i = 0; i < list.getChildCount(); i++) {
            FriendRequestView row = (FriendRequestView) list.getChildAt(i);
            if (message.equals(row.getMessageText().getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no request " + message);
    }

    private void await(String event) throws Exception {
        waitFor(event, () -> events.contains(event));
    }

    /** The game 星际赛车 (101) and its players 阿强 (1002), 小红 (1003), 大刘 (1004) and 老王 (1005). */
    void seedPlayers() throws Exception {
        social.addProduct("101", "星际赛车", "https://files.cp.example/race.apk", "");
        social.addUser(1002, "阿强", "/upload/1002/q.png");
        // 1002's head is served as the bundled head_1.png, which the friend rank test compares
        // pixel by pixel with the avatar shown.
        social.files.put("/upload/1002/q.png", asset("head_1.png"));
        social.addUser(1003, "小红", "");
        social.addUser(1004, "大刘", "");
        social.addUser(1005, "老王", "");
    }

    /**
     * User 1001 (小明) opens the SDK with a complete profile: the rank page's intent is next, the
     * service it started logs in when the network comes.
     */
    private void loggedInWithPlayers() throws Exception {
        seedPlayers();
        // 1001 has both a nickname and a head path, so the init page routes to the rank page.
        social.addUser(1001, "小明", "/upload/1001/me.png");
        SocialActivity init = openFor(1001);
        waitFor("init done", () -> init.isFinishing());
        play();
    }

    /**
     * The service the init page started logs in; 阿强 becomes a friend, 小红 and 大刘 play the same
     * game, 老王 another one; 大刘 sends a friend request.
     */
    void play() throws Exception {
        // The init page only started SocialService; building it and sending a start command runs
        // it under Robolectric.
        Robolectric.buildService(SocialService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ConnectManager manager = ConnectManager.getInstance();
        // Login counts as done once the chat manager exists and its client reports a connection.
        waitFor("login", () -> manager.getChatManager() != null && manager.getChatManager().checkClientConnect());
        ChatManager qiang = peer(events, peers, 1002, "101", 900);
        peer(events, peers, 1003, "101", 100);
        ChatManager liu = peer(events, peers, 1004, "101", 50);
        // 1005 plays game 202, so it is absent from lists limited to game 101.
        peer(events, peers, 1005, "202", 70);
        manager.inviteFriend(1002, 1, recorder(events, "invited 1002"));
        await("invited 1002");
        qiang.addFriend(1002, 1001, 1, recorder(events, "friends"));
        await("friends");
        liu.inViteFriend(1004, 1001, "101", 1, recorder(events, "request"));
        await("request");
        // Three messages: 1001's log of the invite to 1002, 1002's agreement, and 1004's request.
        waitFor("request in inbox", () -> manager.getMessages().size() == 3);
    }

    @Test
    public void initRoutesByProfileRetriesAfterAFailedLoadAndClosesWithoutUser() throws Exception {
        // With no user, the page shows a failure toast and finishes.
        SocialActivity noUser = openFor(0);
        assertEquals("初始化社交数据失败", ShadowToast.getTextOfLatestToast());
        assertTrue(noUser.isFinishing());

        // The game is not known yet: loading fails and the retry dialog shows; cancel closes.
        SocialActivity failed = openFor(1001);
        // Game 101 is not on the social stub yet, so loading fails.
        AlertDialog dialog = retryDialog(null);
        assertEquals("重试", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The negative button closes the init page.
        click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(failed.isFinishing());

        // Retry after the game appears loads again; the blank profile goes to the profile page.
        SocialActivity retried = openFor(1001);
        // Passing the first dialog makes only the new init page's retry dialog match.
        AlertDialog again = retryDialog(dialog);
        // The game is added before the retry click, so the second load succeeds.
        social.addProduct("101", "星际赛车", "http://files.cp.example/race.apk", "");
        click(again.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("profile page", () -> retried.isFinishing());
        next(EditInfoFragment.class);
        // The init page also started SocialService. The social stub recorded a game time for 1001
        // while the init page was loading.
        assertEquals(SocialService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(social.lastGameTimes.containsKey(1001));

        // A complete profile of another user goes to the rank page.
        social.addUser(1002, "阿强", "/upload/1002/a.png");
        // 1002 was added with a non-empty head path, so its profile counts as complete.
        SocialActivity complete = openFor(1002);
        waitFor("rank page", () -> complete.isFinishing());
        next(RankCastFragment.class);
    }

    @Test
    public void profileRefusesBadInputAndSavesANameWithAPickedPicture() throws Exception {
        social.addProduct("101", "星际赛车", "http://files.cp.example/race.apk", "");
        SocialActivity activity = openProfile(1001);
        // The profile page opens its picker dialog straight away.
        AvatarPickerDialog dialog = (AvatarPickerDialog) ShadowDialog.getLatestDialog();
        EditText nick = dialog.getNickInput();
        click(dialog.getConfirmButton());
        toast("请输入昵称");
        // Thirteen characters, one over the 12 allowed.
        nick.setText("一二三四五六七八九十一二三");
        click(dialog.getConfirmButton());
        toast("昵称不能超过12个字");
        nick.setText("小明");
        click(dialog.getConfirmButton());
        // The checks run in order: empty nickname, then length, then a missing head picture.
        toast("请选择头像");

        // A bundled head from the grid, then a sensitive nickname: refused before any upload.
        GridView grid = dialog.getHeadGrid();
        // The grid holds four bundled heads. After a click on cell 2, the dialog shows that same
        // Bitmap object, so assertSame checks identity.
        assertEquals(4, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(2, null, grid);
        grid.performItemClick(cell, 2, 2);
        assertSame(((BitmapDrawable) ((ImageView) cell).getDrawable()).getBitmap(),
                ((BitmapDrawable) dialog.getHeadImage().getDrawable()).getBitmap());
        nick.setText("大笨蛋");
        click(dialog.getConfirmButton());
        toast("昵称含有敏感词，请修改");
        // The nickname on the social stub is still empty, so the refused name was never saved.
        assertEquals("", social.users.get(1001).getString("nickName"));

        // Upload: the picker asks for a picture, crops it, and the page shows and keeps its file.
        click(dialog.getUploadButton());
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick result carries a media content URI, after which the page starts a crop request.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // A 250×250 magenta bitmap is returned as the crop's "data" extra. The pixel at its
        // centre, 125 and 125, is checked within a tolerance, not for exact equality.
        Bitmap picture = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.MAGENTA);
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        int shown = ((BitmapDrawable) dialog.getHeadImage().getDrawable()).getBitmap().getPixel(125, 125);
        assertTrue(Color.red(shown) > 240 && Color.green(shown) < 16 && Color.blue(shown) > 240);

        nick.setText("小明");
        click(dialog.getConfirmButton());
        // Saving finishes the profile page and starts the rank page.
        waitFor("saved", () -> activity.isFinishing());
        started(RankCastFragment.class);
        JSONObject user = social.users.get(1001);
        assertEquals("小明", user.getString("nickName"));
        byte[] head = social.files.get(user.getString("head"));
        // The stored file begins with 0xFF 0xD8, the JPEG start-of-image marker.
        assertEquals(0xFF, head[0] & 0xFF);
        assertEquals(0xD8, head[1] & 0xFF);
        // The session's user info carries the new nickname as well.
        assertEquals("小明", SdkSession.getInstance().getUserInfo().getNickName());
    }

    @Test
    public void rankTabsShowFriendsAllPlayersWithInviteStateAndTheRequestInbox() throws Exception {
        loggedInWithPlayers();
        SocialActivity activity = next(RankCastFragment.class);
        RankCastFragment host = (RankCastFragment) page(activity);
        FragmentManager fm = activity.getSupportFragmentManager();

        // Friend rank: 阿强 900 then me; my rank is drawn as number.png and the digit image.
        FriendRankFragment friends = (FriendRankFragment) fm.findFragmentByTag("android:switcher:123:0");
        // Both rows must exist. rowName lays the window out on each poll, so rows for newly
        // arrived data are created.
        waitFor("friend names", () -> "阿强".equals(rowName(activity, friends.rankList, 1002))
                && "小明".equals(rowName(activity, friends.rankList, 1001)));
        assertEquals(2, friends.rankAdapter.getCount());
        Spanned myRank = (Spanned) friends.myRankView.getText();
        assertEquals(" 2", myRank.toString());
        assertEquals(2, myRank.getSpans(0, myRank.length(), ImageSpan.class).length);
        // The reference is the pixel at 30 and 30 of the decoded asset. The avatar loads
        // asynchronously, so waitFor polls until the shown image matches.
        int head = BitmapFactory.decodeByteArray(asset("head_1.png"), 0, asset("head_1.png").length).getPixel(30, 30);
        ImageView avatar = (ImageView) friends.rankList.findViewWithTag("img1002");
        waitFor("friend's avatar", () -> ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(30, 30) == head);
        // The view with id 12 on the friend page opens the invite pages, as the started
        // DownLoadCastFragment shows.
        click(friends.getView().findViewById(12));
        started(DownLoadCastFragment.class);

        // All-server rank: an invite button only on players who are neither me nor friends.
        AllServerRankFragment all = (AllServerRankFragment) fm.findFragmentByTag("android:switcher:123:1");
        waitFor("all-server rows", () -> rowName(activity, all.rankListView, 1004) != null);
        // Four rows: 1001 to 1004, the players of game 101. 1005's score was posted for game 202.
        assertEquals(4, all.rankAdapter.getCount());
        assertEquals(View.GONE, rowButton(all.rankListView, 1001).getVisibility());
        assertEquals(View.GONE, rowButton(all.rankListView, 1002).getVisibility());
        assertEquals(View.VISIBLE, rowButton(all.rankListView, 1004).getVisibility());
        Button invite = rowButton(all.rankListView, 1003);
        assertEquals("邀请", invite.getText().toString());
        click(invite);
        // The null test on rowName lays the window out and keeps rowButton from failing while the
        // row is missing.
        waitFor("invited", () -> "已邀请".equals(rowName(activity, all.rankListView, 1003) == null ? null
                : rowButton(all.rankListView, 1003).getText().toString()));

        // Requests inbox: shown, its requests are read; 大刘's is agreed; "experience" opens the
        // game's download page.
        assertTrue(ConnectManager.getInstance().getUnreadCount() > 0);
        // The tab tagged Integer 2 opens the requests inbox. Selecting it clears the unread count.
        click(host.rootLayout.findViewWithTag(Integer.valueOf(2)));
        assertEquals(0, ConnectManager.getInstance().getUnreadCount());
        FriendRequestFragment inbox = (FriendRequestFragment) fm.findFragmentByTag("android:switcher:123:2");
        ListView requests = (ListView) inbox.rootLayout.getChildAt(0);
        waitFor("requests", () -> {
            layout(activity);
            // Four rows: the three from play plus the log of the invite to 1003 just sent.
            return requests.getChildCount() == 4;
        });
        FriendRequestView request = request(requests, "大刘邀请你一起玩星际赛车");
        assertEquals("好友请求", request.getTitleText().getText().toString());
        assertEquals(View.VISIBLE, request.getRefuseButton().getVisibility());
        // On sent-invite log rows the whole button row is hidden.
        assertEquals(View.GONE, request(requests, "你向小红发送了好友邀请").getButtonRow().getVisibility());
        click(request.getAgreeButton());
        toast("操作成功");
        layout(activity);
        request = request(requests, "大刘邀请你一起玩星际赛车");
        // After agreeing, the row's agree button reads "已同意" and the refuse button is gone.
        assertEquals("已同意", request.getAgreeButton().getText().toString());
        assertEquals(View.GONE, request.getRefuseButton().getVisibility());
        click(request.getExperienceButton());
        waitFor("download page", () -> shadowOf(app).peekNextStartedActivity() != null);
        // The intent data is the download address of game 101 given in seedPlayers.
        assertEquals("https://files.cp.example/race.apk", shadowOf(app).getNextStartedActivity().getDataString());

        // A friend rank result on the network thread changes the rows on the UI thread only.
        HashMap score = new HashMap();
        score.put("1.0", 100L);
        UserGameDetailData[] one = {new UserGameDetailData(new IdInfo(1003, IDTYPE.IDSOLO, "0"), "101", GameType.SOLO, 0, score, null, null)};
        int shown = friends.rankAdapter.getCount();
        // The callback is called on a plain thread. Right after join the adapter count is
        // unchanged, and it drops to the single entry for 1003 only after the main looper runs.
        Thread result = new Thread(() -> new FriendRankListCallback(friends).onSuccessed(one, 1, 1));
        result.start();
        result.join();
        assertEquals(shown, friends.rankAdapter.getCount());
        waitFor("new friend rank", () -> friends.rankAdapter.getCount() == 1);

        // Back closes the page.
        click(host.backButton);
        assertTrue(activity.isFinishing());
    }

    /** The phone's contacts as the contacts provider gives them: name and number columns. */
    public static class Contacts extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        /**
         * Rows follow whatever projection the caller asks for, assuming two columns: name, then
         * number. The second contact has an empty number.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"张三", "13800000000"});
            cursor.addRow(new Object[]{"无号码", ""});
            return cursor;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void inviteTabsInviteSameGameAndAllPlayersAndTextContacts() throws Exception {
        // The provider is registered under ContactsContract.AUTHORITY, so the contacts tab's
        // queries reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        loggedInWithPlayers();
        SocialActivity rank = next(RankCastFragment.class);
        FragmentManager rankPages = rank.getSupportFragmentManager();
        AllServerRankFragment allRank = (AllServerRankFragment) rankPages.findFragmentByTag("android:switcher:123:1");
        // The rank page's all-server list must have 1003's row before it can be checked for the
        // invite state at the end.
        waitFor("all-server rank", () -> rowName(rank, allRank.rankListView, 1003) != null);
        click(rankPages.findFragmentByTag("android:switcher:123:0").getView().findViewById(12));
        SocialActivity activity = next(DownLoadCastFragment.class);
        FragmentManager fm = activity.getSupportFragmentManager();

        // Same game: the players of this game who are not friends yet.
        SameGameInviteFragment sameGame = (SameGameInviteFragment) fm.findFragmentByTag("android:switcher:123:0");
        waitFor("same-game players", () -> "大刘".equals(rowName(activity, sameGame.friendListView, 1004))
                && "小红".equals(rowName(activity, sameGame.friendListView, 1003)));
        // Two players: 1003 and 1004. 1002 is already a friend, and 1005 plays another game.
        assertEquals(2, sameGame.friendAdapter.getCount());

        // All server: every game's players; an invite flags the row and the rank page's row.
        AllServerInviteFragment all = (AllServerInviteFragment) fm.findFragmentByTag("android:switcher:123:1");
        waitFor("all players", () -> "老王".equals(rowName(activity, all.friendListView, 1005)));
        // Three players: 1003, 1004 and 1005, that is, everyone except 1001 and its friend 1002.
        assertEquals(3, all.friendAdapter.getCount());
        // The row is recycled for 老王 before the answer comes: 小红, whom the tap invited, is marked.
        Button inviteXiaohong = rowButton(all.friendListView, 1003);
        Thread.sleep(650);
        assertTrue(inviteXiaohong.performClick());
        // The tag is changed right after the tap. The assertions below show the result is applied
        // to the user taken at tap time, not to the button's current tag.
        inviteXiaohong.setTag(1005);
        toast("邀请已发送");
        layout(activity);
        assertEquals("已邀请", rowButton(all.friendListView, 1003).getText().toString());
        assertEquals("邀请", rowButton(all.friendListView, 1005).getText().toString());
        // The rank page, in the other still-open activity, marks 1003 as invited as well.
        waitFor("rank row told", () -> "已邀请".equals(rowName(rank, allRank.rankListView, 1003) == null ? null
                : rowButton(allRank.rankListView, 1003).getText().toString()));

        // Contacts with a number, each with a button that writes them an SMS invitation.
        DownLoadCastFragment host = (DownLoadCastFragment) page(activity);
        // The tab views are siblings of the one tagged Integer 1, and child 2 is the contacts tab.
        ViewGroup tabs = (ViewGroup) host.rootLayout.findViewWithTag(Integer.valueOf(1)).getParent();
        click(tabs.getChildAt(2));
        ContactInvteFragment contacts = (ContactInvteFragment) fm.findFragmentByTag("android:switcher:123:2");
        // The contact list is the second child of the page root.
        ListView contactList = (ListView) contacts.rootLayout.getChildAt(1);
        waitFor("contacts", () -> {
            layout(activity);
            // Only one row: the contact with an empty number is left out.
            return contactList.getChildCount() == 1;
        });
        InviteItemView contact = (InviteItemView) contactList.getChildAt(0);
        assertEquals("张三", contact.getNameText().getText().toString());
        assertEquals("13800000000", contact.getSubtitleText().getText().toString());
        click(contact.getInviteButton());
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000000", sms.getDataString());
        // The SMS body is the invite text for game 101 followed by its download address.
        assertEquals("邀请你一起玩星际赛车 https://files.cp.example/race.apk", sms.getStringExtra("sms_body"));

        // Loading again: the adapter's lists change on the UI thread, before the list is told.
        Thread reload = new ContactInviteLoadThread(contacts);
        reload.start();
        reload.join();
        assertEquals(1, contacts.contactAdapter.getCount());
        // Two rows, not one as shown before, because the reload adds the contact with an empty
        // number back to the adapter.
        waitFor("contacts reloaded", () -> contacts.contactAdapter.getCount() == 2);

        // finishAll finishes every SDK activity still open, here both the invite page and the rank
        // page.
        BaseActivity.finishAll();
        assertTrue(activity.isFinishing() && rank.isFinishing());
    }
}
