/*
 * The README's example: two ChatManager clients log in to the chat stand-in (started here on a free
 * port of 127.0.0.1); one sends a text, the other prints it, and both stop once the sender has its result.
 */
package stub.chat;

import com.alnevio.correspondence.ChatManager;
import com.alnevio.correspondence.interfaces.OnLoginListener;
import com.alnevio.correspondence.interfaces.OnSendMsgResultListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ChatExample {

    public static void main(String[] args) throws Exception {
        ChatServer server = new ChatServer("127.0.0.1", 0);
        ChatManager alice = login(server, 1001);
        ChatManager bob = login(server, 1002);

        CountDownLatch done = new CountDownLatch(2);
        bob.registerOnMessageListener((id, groupId, fromId, text, time) -> {
            System.out.println("1002 received from " + fromId + ": " + text);
            done.countDown();
        });
        alice.sendMsg(1001, 1002, "hello from 1001", new OnSendMsgResultListener() {
            public void onSuccessed(long serverTime) {
                System.out.println("1001 sent, server time " + serverTime);
                done.countDown();
            }

            public void onFailed(String error) {
                System.out.println("1001 send failed: " + error);
                done.countDown();
            }
        });
        // 1002's text and 1001's own result
        done.await(20, TimeUnit.SECONDS);
        alice.reset();
        bob.reset();
        server.close();
    }

    private static ChatManager login(ChatServer server, long userId) throws InterruptedException {
        ChatManager manager = new ChatManager();
        manager.setServerHostPort("127.0.0.1", server.getPort());
        CountDownLatch done = new CountDownLatch(1);
        manager.login("imei", "model", "brand", userId, "user" + userId, "", "secret", null, new OnLoginListener() {
            public void onLoginSuccessed() {
                System.out.println(userId + " logged in");
                done.countDown();
            }

            public void onLoginFailed(String error, boolean needRetry) {
                System.out.println(userId + " login failed: " + error);
                done.countDown();
            }
        });
        done.await(15, TimeUnit.SECONDS);
        return manager;
    }
}
