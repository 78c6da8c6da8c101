/*
 * Tests the game shell's resource cache by calling the WebView client's shouldInterceptRequest
 * directly, as the WebView would for each resource. A local HttpServer acts as the file host: it
 * counts hits and echoes each request's path and query as the body, so a cached answer shows which
 * URL was downloaded. A null answer means the WebView loads the URL itself. A new version answers
 * null while a background download runs, and tests wait on the cache's "count" log lines before
 * asking again.
 */
package com.alvovel.plugin.Tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.alvovel.txd.MainActivity;
import com.alvovel.zjxj.BuildConfig;
import com.fensatia.gamesdk.SdkTest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** G8: the game shell's resource cache, asked as the WebView asks, through its client's shouldInterceptRequest. */
public class CacheTest extends SdkTest {
    /**
     * Used as base_cdn_url in the OBB manifest; servesFromObb shows that requests under it are
     * answered from the archive's PreLoading entries.
     */
    private static final String CDN = "http://assets.example/zjft/Preloading/jh/";
    private HttpServer files;
    /**
     * Requests the server received; the first test uses it to show that unversioned and php URLs
     * did not reach the server through the cache.
     */
    private final AtomicInteger hits = new AtomicInteger();
    /**
     * Written by the test thread and read on the server's thread, hence volatile; 404 makes every
     * later download fail.
     */
    private volatile int status = 200;
    private MainActivity a;

    /** The cache's singletons outlive a test; a tiny server stands for the game's file host. */
    @Before
    public void freshCache() throws Exception {
        // getObbDir lies on external storage, which Robolectric needs registered before
        // servesFromObb can write the archive there.
        ShadowEnvironment.addExternalDir("sdcard"); // the OBB dir is on external storage
        // Setting each static, non-final reference field to null drops instances left by an
        // earlier test; Field.set would throw on final fields and primitives, so they are skipped.
        for (Class<?> c : new Class<?>[]{BYCacheManager.class, BYPreloadingManager.class, BYTools.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.getType().isPrimitive()) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // Port 0 lets the system pick a free port, which file() reads back; backlog 0 uses the
        // default.
        files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Echoing the URI means a cached body such as /g/main.js?v=1 proves which version was
        // downloaded.
        files.createContext("/g/", ex -> {
            hits.incrementAndGet();
            byte[] body = ex.getRequestURI().toString().getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
        files.start();
    }

    @After
    public void stopFiles() {
        files.stop(0);
    }

    private String file(String name) {
        return "http://127.0.0.1:" + files.getAddress().getPort() + "/g/" + name;
    }

    /**
     * A minimal subresource GET with no headers; the answer is what the WebView would get, and
     * null means it goes to the network itself.
     */
    private WebResourceResponse serve(String url) {
        return shadowOf(a.mWebView).getWebViewClient().shouldInterceptRequest(a.mWebView, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        });
    }

    /**
     * Mime type and content in one string, so a single assertEquals checks both.
     */
    private static String body(WebResourceResponse r) throws IOException {
        return r.getMimeType() + " " + new String(r.getData().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Waits until n version changes have been recorded (each downloaded file logs "count<N>"). */
    private static void awaitFetched(int n) {
        // n counts all downloads so far, not new ones, and relies on ShadowLog keeping every line
        // of the test.
        await(() -> ShadowLog.getLogsForTag(BY_CONSTANTS.BY_CACHE_TAG).stream().filter(l -> l.msg.startsWith("count")).count() >= n);
    }

    private void start() {
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The APK's PreLoading files are served; no query, php: network; ?v= files cached on disk, a new version fetched again;
     *  a version the host does not have leaves the cached one as it was. */
    @Test
    public void servesPreloadedAndVersionedFiles() throws Exception {
        start();
        // The game URL itself is answered from the APK's PreLoading/index.html.
        assertEquals("text/html " + new String(a.getAssets().open("PreLoading/index.html").readAllBytes(), StandardCharsets.UTF_8),
                body(serve(BuildConfig.gameUrl)));
        // Without ?v=, and for php, the cache answers null and downloads nothing: hits is only 2
        // below.
        assertNull(serve(file("main.js")));
        assertNull(serve(file("api.php?v=1")));
        // A new version answers null while it downloads; the next ask is served from disk.
        assertNull(serve(file("main.js?v=1")));
        awaitFetched(1);
        assertEquals("application/x-javascript /g/main.js?v=1", body(serve(file("main.js?v=1"))));
        assertNull(serve(file("main.js?v=2")));
        awaitFetched(2);
        assertEquals("application/x-javascript /g/main.js?v=2", body(serve(file("main.js?v=2"))));
        assertEquals(2, hits.get());
        // A failed download of v=3 still counts a hit, and the cached v=2 stays as it was.
        status = 404;
        assertNull(serve(file("main.js?v=3")));
        await(() -> hits.get() == 3);
        assertEquals("application/x-javascript /g/main.js?v=2", body(serve(file("main.js?v=2"))));
    }

    /** The version list is written 10 s after the first change, or at once after more than 20. */
    @Test
    public void writesVersionListsInBatches() throws Exception {
        start();
        File list = new File(a.getCacheDir(), "jsCache/jsCache.txt");
        serve(file("main.js?v=1"));
        awaitFetched(1);
        // After one download the list exists but is empty; readAllBytes would throw if it were
        // missing.
        assertEquals("", new String(Files.readAllBytes(list.toPath())));
        // Advancing the main looper's clock by 10 s runs the delayed write of the pending entry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, Files.readAllLines(list.toPath()).size());
        // Before each of the 21 new files the list still has one line; the 21st pending change
        // passes 20 and writes all 22 lines with no clock advance.
        for (int i = 1; i <= 21; i++) {
            assertEquals(1, lines(list));
            serve(file("f" + i + ".js?v=1"));
            // i + 1 because main.js?v=1 already logged the first count.
            awaitFetched(i + 1);
        }
        await(() -> lines(list) == 22);
    }

    /**
     * Returns -1 while the file can't be read, so await keeps polling instead of failing.
     */
    private static int lines(File f) {
        try {
            return Files.readAllLines(f.toPath()).size();
        } catch (IOException e) {
            return -1;
        }
    }

    /** With main.<versionCode>.<package>.obb present, its manifest and files are used instead of the APK's. */
    @Test
    public void servesFromObb() throws Exception {
        File obb = new File(RuntimeEnvironment.getApplication().getObbDir(),
                "main." + BuildConfig.VERSION_CODE + "." + BuildConfig.APPLICATION_ID + ".obb");
        // The OBB dir may not exist yet.
        obb.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
            // Entries sit under PreLoading/ as in the APK's assets; the manifest names CDN as the
            // base URL and lists index.html.
            String[][] entries = {{"agent_fileVersion.json", "{'base_cdn_url':'" + CDN + "','game_res':{'index.html':'2'}}"},
                    {"index.html", "obb game"}, {"img/a.png", "png bytes"}};
            for (String[] e : entries) {
                zip.putNextEntry(new ZipEntry("PreLoading/" + e[0]));
                zip.write(e[1].getBytes(StandardCharsets.UTF_8));
            }
        }
        start();
        assertEquals("text/html obb game", body(serve(BuildConfig.gameUrl)));
        // A file under the manifest's base URL is read from img/a.png in the archive and typed
        // image/png.
        assertEquals("image/png png bytes", body(serve(CDN + "img/a.png?v=3")));
    }
}
