/*
 * Tests the shared HttpNetworkClient against an in-process JDK HttpServer bound to a free loopback
 * port. Results come back either through the Future that submit returns or through an
 * INetworkCallBack; Recorder turns each callback into a queue entry that the test polls with a
 * timeout. The cases cover body and status handling, gzip decoding, connections coming back after
 * decode failures, and priority among queued tasks.
 */
package cn.alletia.nga.common.net;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.alletia.nga.common.net.INetworkClient.Priority;
import cn.alletia.nga.common.net.dto.BytesRequest;
import cn.alletia.nga.common.net.dto.HeaderRequest;
import cn.alletia.nga.common.net.dto.IRequest;
import cn.alletia.nga.common.net.dto.IResponse;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpNetworkClientTest {
    /**
     * A singleton, so its threads, queue and connections carry over from test to test.
     */
    private final INetworkClient client = HttpNetworkClient.getInstance();
    private HttpServer server;
    private String base;

    /** Puts "status:content" of each response, or the exception, in results. */
    static class Recorder implements INetworkCallBack {
        /**
         * Unbounded and thread-safe, so callback threads add while the test thread polls.
         */
        final BlockingQueue<Object> results = new LinkedBlockingQueue<>();

        @Override
        public void onResponse(IRequest request, IResponse res) {
            results.add(res.getStatusCode() + ":" + res.getStringContent());
        }

        @Override
        public void onException(Exception e) {
            results.add(e);
        }
    }

    @Before
    public void startServer() throws Exception {
        // Echoes the request body; /missing answers 404, /none 204, /gz a gzip-encoded "unzipped",
        // /notgz its body marked as gzip.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            // The request body is read in full first and becomes the response body, so "ping"
            // comes back as "ping".
            byte[] body = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath();
            if (path.equals("/notgz")) {
                // Only the header claims gzip; the body stays plain, so the client's decoding
                // fails.
                ex.getResponseHeaders().set("Content-Encoding", "gzip");
            }
            if (path.equals("/gz")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
                    gz.write("unzipped".getBytes(UTF_8));
                }
                body = out.toByteArray();
                ex.getResponseHeaders().set("Content-Encoding", "gzip");
            }
            // A length of -1 tells HttpServer there is no body; a GET with nothing sent reads 0
            // bytes and so answers without one, while "ping" gives length 4.
            ex.sendResponseHeaders(path.equals("/missing") ? 404 : path.equals("/none") ? 204 : 200,
                    body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        // A cached pool lets the server answer several requests at once rather than one after
        // another.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void givesTheBodyOf200AndOnlyTheStatusOtherwise() throws Exception {
        BytesRequest kept = new BytesRequest(base + "echo", IRequest.HttpMethod.POST, "ping".getBytes(UTF_8));
        // Without this the response drops its content before the future hands it back, as the next
        // assertion shows.
        kept.setAutoClose(false);
        IResponse res = client.submit(kept).get();
        assertEquals(200, res.getStatusCode());
        assertEquals("ping", res.getStringContent());
        // An auto-closing response has dropped its content by the time the future gives it.
        assertNull(client.submit(new BytesRequest(base + "echo", IRequest.HttpMethod.POST, "ping".getBytes(UTF_8)))
                .get().getStringContent());

        Recorder rec = new Recorder();
        // The status comes through but the content is null: the client hands over a body only on
        // 200.
        client.submit(new HeaderRequest(base + "missing", "ping".getBytes(UTF_8)), rec);
        assertEquals("404:null", rec.results.poll(10, SECONDS));
        client.submit(new BytesRequest(base + "none", IRequest.HttpMethod.GET, null), rec);
        assertEquals("204:null", rec.results.poll(10, SECONDS));
    }

    @Test
    public void aBodyThatFailsToDecodeGivesItsConnectionBack() throws Exception {
        Recorder rec = new Recorder();
        // More failures than the route's pool of three connections.
        for (int i = 0; i < 4; i++) {
            client.submit(new BytesRequest(base + "notgz", IRequest.HttpMethod.POST, "plain".getBytes(UTF_8)), rec);
            // Each decode failure reaches onException, not onResponse.
            assertTrue(rec.results.poll(10, SECONDS) instanceof Exception);
        }
        // This request can go through only if all four failed requests gave their connections
        // back.
        client.submit(new BytesRequest(base + "echo", IRequest.HttpMethod.POST, "ping".getBytes(UTF_8)), rec);
        assertEquals("200:ping", rec.results.poll(10, SECONDS));
    }

    @Test
    public void decodesAGzipBody() throws Exception {
        Recorder rec = new Recorder();
        client.submit(new BytesRequest(base + "gz", IRequest.HttpMethod.GET, null), rec);
        assertEquals("200:unzipped", rec.results.poll(10, SECONDS));
    }

    @Test
    public void aWaitingHighTaskRunsBeforeMidAndLow() throws Exception {
        // Five blocked callbacks hold the client's workers, so the next three submits must wait in
        // the queue.
        final CountDownLatch busy = new CountDownLatch(5);
        final Semaphore free = new Semaphore(0);
        Recorder blocker = new Recorder() {
            @Override
            public void onResponse(IRequest request, IResponse res) {
                busy.countDown();
                free.acquireUninterruptibly();
            }
        };
        try {
            for (int i = 0; i < 5; i++) {
                client.submit(new BytesRequest(base, IRequest.HttpMethod.GET, null), blocker);
            }
            assertTrue(busy.await(10, SECONDS));
            final Recorder order = new Recorder();
            // Submitted Low, then Mid, then High, so High coming back first shows order by
            // priority, not by arrival.
            for (final Priority p : new Priority[] {Priority.Low, Priority.Mid, Priority.High}) {
                client.submit(new BytesRequest(base, IRequest.HttpMethod.GET, null), p, new Recorder() {
                    @Override
                    public void onResponse(IRequest request, IResponse res) {
                        order.results.add(p);
                    }
                });
            }
            // One freed pool thread takes the queued tasks one at a time.
            free.release();
            assertEquals(Priority.High, order.results.poll(10, SECONDS));
            assertEquals(Priority.Mid, order.results.poll(10, SECONDS));
            assertEquals(Priority.Low, order.results.poll(10, SECONDS));
        } finally {
            // Frees every blocker even when an assert fails, so the shared client's workers are
            // not left stuck for later tests.
            free.release(5);
        }
    }
}
