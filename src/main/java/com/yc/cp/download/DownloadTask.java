/*
 * Downloads one URL into a file through an HTTP session, writing first to a partial file next to
 * the target and renaming it to the target once the stream ends. A task gets a session and request
 * headers from prepare and is then scheduled. The manager runs the session, which reports back
 * through onResponse; on code 200 that sets state 2 and copies the body to disk in saveStream.
 * Errors from the session or from the copy loop go to handleError, which builds a new session and
 * requeues the task until the retry limit is reached. Every state change goes to the manager and
 * to an optional listener.
 */
package com.yc.cp.download;

import android.content.Context;

import com.yc.cp.http.HttpResponse;
import com.yc.cp.http.HttpSession;
import com.yc.cp.http.ResponseHandler;
import com.yc.cp.http.UrlSource;
import com.yc.cp.res.BufferedRandomAccessFile;
import com.yc.cp.res.Config;
import com.yc.cp.res.Logger;
import com.yc.cp.res.StringDecoder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class DownloadTask implements ResponseHandler {
    private String url;
    private HttpResponse connection;
    private File targetFile;
    private DownloadListener listener;
    /**
     * State codes used here: 0 is new or enqueued, 1 is waiting after schedule or restart, 2 is
     * streaming, 4 is finished, 5 is failed once retries run out, and retry also accepts 3.
     * totalLength stays -1 until it is read from the response headers.
     */
    private int state, retryCount, resumeMode, totalLength, bytesDownloaded;
    private long startTime;
    private String name,contentType,path;
    private DownloadManager manager;
    private BufferedInputStream bufferedStream;
    private Object tag;
    /**
     * handleError compares before incrementing, so the counts 0 to 29 each restart the task (30
     * restarts) and the 31st consecutive error sets state 5.
     */
    private int maxRetries = 30;

    /**
     * Rebuilds a task from a saved config, restoring progress, state and metadata. Unlike the
     * public constructor it does not call prepare.
     */
    DownloadTask(final Context context, final DownloadConfig config) {
        this.connection = new HttpSession(context, new UrlSource(config.url));
        this.manager = DownloadManager.getInstance();
        this.url = config.url;
        this.targetFile = new File(config.filePath);
        this.bytesDownloaded = config.bytesDownloaded;
        this.totalLength = config.totalLength;
        this.state = config.state;
        this.contentType = config.contentType;
        this.name = config.name;
        this.resumeMode = config.resumeMode;
        this.path=config.path;
        this.startTime = config.startTime;
    }
    /**
     * A new task starts in state 0 with an unknown length of -1. prepare then attaches this task
     * as the response handler and sets headers for the resume mode.
     */
    public DownloadTask(final String url, final File targetFile, final int resumeMode) {
        this.targetFile = targetFile;
        this.url = url;
        this.connection = new HttpSession(DownloadManager.getInstance().context, new UrlSource(url));
        this.totalLength = -1;
        this.state = 0;
        this.resumeMode = resumeMode;
        this.startTime = System.currentTimeMillis();
        this.prepare();
    }
    private void saveStream(final InputStream inputStream) {
        // The session is captured locally so the finally block closes this session, even if
        // handleError has already swapped in a new one through restart.
        final HttpResponse connection = this.connection;
        BufferedRandomAccessFile randomAccessFile = null;
        try {
            // getLocalLength uses the same suffix, so a resume measures exactly the bytes written
            // here.
            final File partFile = new File(this.targetFile.getAbsolutePath() + StringDecoder.decode(""));
            final File parentFile = partFile.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            randomAccessFile = new BufferedRandomAccessFile(partFile, StringDecoder.decode(""));
            // Resuming: check the response headers against the partial file before appending to it
            if (this.resumeMode == 1) {
                // If the header check fails, resume is switched off before throwing. The retry
                // that follows then goes through prepare with mode 0, which sends the
                // full-download header and resets bytesDownloaded to 0.
                if (!StringDecoder.decode("").equalsIgnoreCase(this.connection.getHeaders().get(StringDecoder.decode("")))) {
                    this.resumeMode = 0;
                    throw new RuntimeException(Config.RESUME_UNSUPPORTED);
                }
                final String s = this.connection.getHeaders().get(StringDecoder.decode(""));
                if (s != null) {
                    // Parses the integer that starts at index 6 of the header value, up to the
                    // first separator, as the start offset. For example, a start of 1000 with a
                    // 1000-byte partial file passes, and writing seeks to offset 1000. Any
                    // mismatch throws and leads to a retry.
                    if (Integer.valueOf(s.substring(6).split(StringDecoder.decode(""))[0]).intValue() != randomAccessFile.length()) {
                        throw new RuntimeException(Config.LENGTH_MISMATCH);
                    }
                    randomAccessFile.seek(randomAccessFile.length());
                }
            }
            // 409600 bytes is 400 KiB, the same size given to the BufferedInputStream in
            // onResponse.
            final byte[] buffer = new byte[409600];
            int read = 0;
            // The loop runs only while state stays 2. If another caller changes the state, copying
            // stops after the current chunk and the partial file is kept for a later resume.
            while (this.state == 2) {
                read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                randomAccessFile.write(buffer, 0, read);
                this.bytesDownloaded += read;
                if (this.listener != null) {
                    // The listener receives the size of this chunk, not the running total held in
                    // bytesDownloaded.
                    this.listener.onProgress(this, read);
                }
            }
            // read is -1 only when the loop ended at end of stream. If it stopped on a state
            // change, read holds the last chunk size (or 0 if the loop never ran), so no rename
            // happens.
            if (read == -1) {
                randomAccessFile.close();
                partFile.renameTo(this.targetFile);
                this.setState(4);
                Logger.log(StringDecoder.decode("") + System.currentTimeMillis());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            this.handleError(ex);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                    if (randomAccessFile != null) {
                        randomAccessFile.close();
                    }
                } catch (IOException ex2) {
                    ex2.printStackTrace();
                }
            }
            connection.close();
        }
    }

    private void handleError(final Exception ex) {
        // The counter is reset only when retries are exhausted, so it carries over between
        // restarts.
        if (this.retryCount++ < this.maxRetries) {
            this.restart();
            return;
        }
        this.retryCount = 0;
        this.setState(5);
    }
    private void prepare() {
        this.connection.setResponseHandler(this);
        if (this.resumeMode == 1) {
            // In resume mode the progress counter starts at the partial file's size, and that size
            // is embedded in the request header.
            final long localLength = this.getLocalLength();
            this.bytesDownloaded = (int) localLength;
            this.connection.getRequest().setHeader(StringDecoder.decode(""), StringDecoder.decode("") + localLength + StringDecoder.decode(""));
            Logger.log(StringDecoder.decode("") + System.currentTimeMillis());
            Logger.log(StringDecoder.decode("") + this.getName());
        } else {
            this.bytesDownloaded = 0;
            this.connection.getRequest().setHeader(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        this.manager = DownloadManager.getInstance();
    }

    /**
     * A new session is needed because saveStream's finally block closes the old one. resetRequest
     * and prepare both set headers, and then the task goes back to the manager in state 1.
     */
    private void restart() {
        this.connection = new HttpSession(DownloadManager.getInstance().context, new UrlSource(this.url));
        this.resetRequest();
        this.prepare();
        this.setState(1);
        this.manager.requeue(this);
    }

    /**
     * Rewrites the request headers on the current session. It mirrors prepare's resume branch, so
     * bytesDownloaded again starts from the partial file's length or from 0.
     */
    private void resetRequest() {
        if (this.connection != null) {
            this.connection.getRequest().setHeader(StringDecoder.decode(""), StringDecoder.decode(""));
            this.connection.getRequest().setHeader(StringDecoder.decode(""), StringDecoder.decode(""));
            this.connection.getRequest().setHeader(StringDecoder.decode(""), StringDecoder.decode(""));
            if (this.resumeMode == 1) {
                final long localLength = this.getLocalLength();
                this.bytesDownloaded = (int) localLength;
                this.connection.getRequest().setHeader(StringDecoder.decode(""), StringDecoder.decode("") + localLength + StringDecoder.decode(""));
            } else {
                this.connection.getRequest().setHeader(StringDecoder.decode(""), StringDecoder.decode(""));
                this.bytesDownloaded = 0;
            }
            this.connection.getRequest().setHeader(StringDecoder.decode(""), StringDecoder.decode(""));
            this.connection.getRequest().setHeader(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    public String getPath(){
        return this.path;
    }
    /**
     * Does nothing if the state is unchanged. For 4 when canFinish holds, or 5 when canRetry
     * holds, it calls enqueue instead of update. That nested setState(0) reaches the listener
     * first, then the listener gets 4 or 5 even though the task's state is then 0.
     */
    void setState(final int state) {
        if (state != this.state) {
            this.state = state;
            if ((state == 4 && this.manager.canFinish()) || (state == 5 && this.manager.canRetry())) {
                this.enqueue();
            } else {
                this.manager.update(this);
            }
            if (this.listener != null) {
                this.listener.onStateChanged(this, state);
            }
        }
    }

    public void setListener(final DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(final HttpResponse httpResponse, final int code) {
        switch (this.state) {
            case 1:
            case 2: {
                switch (code) {
                    case -4:
                    case -3: {
                        this.handleError(httpResponse.getException());
                        return;
                    }
                    case -2: {
                        return;
                    }
                    case 200: {
                        this.setState(2);
                        this.bufferedStream = new BufferedInputStream(httpResponse.getInputStream(), 409600);
                        // Clearing the cached length makes getTotalLength parse this response's
                        // headers instead of keeping a value restored from config.
                        this.totalLength = -1;
                        this.totalLength = this.getTotalLength();

                        this.saveStream(this.bufferedStream);
                        return;
                    }
                    default: {
                        httpResponse.close();
                        return;
                    }
                }
            }
        }
    }

    public void setTag(final Object tag) {
        this.tag = tag;
    }

    public void setName(final String name) {
        this.name = name;
    }
    public HttpResponse getConnection() {
        return this.connection;
    }
    public File getTargetFile() {
        return this.targetFile;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void schedule() {
        // An existing target file is treated as done without any network request.
        if (this.fileExists()) {
            this.setState(4);
        } else {
            switch (this.state) {
                case 0: {
                    // Only a task in state 0 is added. An equal task already known to the manager
                    // blocks the add unless the manager no longer contains it or that task has
                    // finished or failed.
                    final DownloadTask existing = this.manager.findTask(this);
                    if (existing == null) {
                        this.bytesDownloaded = 0;
                        this.setState(1);
                        this.manager.add(this);
                    } else if ((!this.manager.contains(this) || existing.state == 4 || existing.state == 5) && this.targetFile != null) {
                        this.setState(1);
                        this.manager.add(this);
                    }
                }
            }
        }
    }

    @Override
    public boolean equals(final Object o) {
        boolean equal = false;
        if (o instanceof DownloadTask) {
            final DownloadTask downloadTask = (DownloadTask) o;
            final String url = this.getUrl();
            if (url != null && this.targetFile != null && url.equals(downloadTask.getUrl()) && this.targetFile.equals(downloadTask.getTargetFile())) {
                equal = true;
            }
        }
        return equal;
    }
    public void retry() {
        // Only states 5 and 3 restart the task. The empty default means that falling through has
        // no further effect.
        switch (this.state) {
            case 5:
            case 3: {
                this.restart();
            }
            default: {
            }
        }
    }
    public void enqueue() {
        // The task moves to state 0 and is handed to the manager to start.
        this.setState(0);
        this.manager.start(this);
    }

    public int getState() {
        return this.state;
    }

    public int getTotalLength() {
        if (this.connection == null) {
            return this.totalLength;
        }
        // The length is read once from the headers of a 200 response, taking the text after the
        // last separator and trimming it, and then cached. It stays -1 if the header is absent.
        if (this.totalLength == -1 && this.connection.getResponseCode() == 200) {
            final Map headers = this.connection.getHeaders();
            String s = null;
            if (headers != null) {
                s = (String) headers.get(StringDecoder.decode(""));
                if (s != null) {
                    this.totalLength = Integer.valueOf(s.substring(s.lastIndexOf(StringDecoder.decode("")) + 1).trim());
                }
            }
        }
        return this.totalLength;
    }

    public int getBytesDownloaded() {
        return this.bytesDownloaded;
    }

    public String getContentType() {
        // The content type is cached after the first successful read, so later calls do not touch
        // the session.
        if (this.contentType == null && this.connection.getResponseCode() == 200) {
            final Map headers = this.connection.getHeaders();
            if (headers != null) {
                this.contentType = (String) headers.get(StringDecoder.decode(""));
            }
        }
        return this.contentType;
    }

    public String getName() {
        return this.name;
    }
    public int getResumeMode() {
        return this.resumeMode;
    }

    public String getUrl() {
        return this.url;
    }

    public Object getTag() {
        return this.tag;
    }

    public long getLocalLength() {
        // Returns 0 when no partial file exists, which makes a resume start from the beginning.
        final File file = new File(this.targetFile.getAbsoluteFile() + StringDecoder.decode(""));
        return (file.exists() && file.isFile()) ? file.length() : 0L;
    }

    public boolean fileExists() {
        return this.targetFile != null && this.targetFile.exists();
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + this.getUrl() + StringDecoder.decode("") + this.targetFile + StringDecoder.decode("") + this.state + StringDecoder.decode("") + this.bytesDownloaded + StringDecoder.decode("") + this.totalLength + StringDecoder.decode("");
    }
}
