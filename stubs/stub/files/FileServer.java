/*
 * Stands in for the content (file) server the download module com.yc.cp fetches a task's files from.
 * PUT /path stores the request body under that path; GET /path answers 200 with the stored bytes,
 * 404 when nothing was stored there. Listens on a free port of the address its host name resolves to.
 * Request headers are read leniently: the module sends a header line with an empty name (": "), which
 * the JDK's HttpServer refuses.
 */
package stub.files;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileServer implements Runnable, Closeable {
    private final ServerSocket server;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Each request served, as "METHOD /path". */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    public FileServer(String host) throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByName(host));
        Thread thread = new Thread(this, "file-server");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** Number of GETs served for a path. */
    public int gets(String path) {
        return Collections.frequency(new ArrayList<>(requests), "GET " + path);
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                serve(socket);
            } catch (IOException | RuntimeException e) {
                // closed, or a broken request: go on with the next one
            }
        }
    }

    private void serve(Socket socket) throws IOException {
        InputStream in = new BufferedInputStream(socket.getInputStream());
        String[] request = readLine(in).split(" ");
        int length = 0;
        for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
            int colon = line.indexOf(':');
            if (colon >= 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
                length = Integer.parseInt(line.substring(colon + 1).trim());
            }
        }
        requests.add(request[0] + " " + request[1]);
        OutputStream out = socket.getOutputStream();
        if (request[0].equals("PUT")) {
            files.put(request[1], in.readNBytes(length));
            reply(out, "201 Created", new byte[0]);
        } else {
            byte[] body = files.get(request[1]);
            reply(out, body == null ? "404 Not Found" : "200 OK", body == null ? new byte[0] : body);
        }
    }

    private static void reply(OutputStream out, String status, byte[] body) throws IOException {
        out.write(("HTTP/1.1 " + status + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c == -1) throw new IOException("connection closed");
            if (c != '\r') line.write(c);
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
