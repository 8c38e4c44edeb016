package com.alnevio.correspondence.config;

/**
 * Settings of the chat client. ChatManager's setters and the login write several of them at run
 * time.
 */
public class AppConstants {

    public static boolean debugLog = false;

    public static boolean verboseLog = false;

    public static boolean debug = false;

    public static String releaseHost = "social-service.example";

    public static int releasePort = 7020;

    public static int debugPort = 7021;

    /** Address the next login connects to. */
    public static String host = releaseHost;

    public static int port = releasePort;

    /** Root of the received files. */
    public static String cachePath;

    /** Head of every request: "ZzXxKkJj" and the user id, written before login. */
    public static byte[] loginHeader;

    public static byte[] ENCODE_TYPE1_KEY = "chat-key-type-01".getBytes();

    public static byte[] ENCODE_TYPE2_KEY = "chat-key-type-02".getBytes();

    /** Key the client encrypts with; it sends encodeType 2. */
    public static byte[] key = ENCODE_TYPE2_KEY;

    public static String[] picTypes = {"jpg", "jpeg", "png", "gif", "bmp"};

    public static String[] pttTypes = {"amr", "mp3", "wav", "aac"};
}
