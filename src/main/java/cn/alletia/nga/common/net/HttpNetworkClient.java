/*
 * Runs HTTP requests on a shared thread pool and orders waiting work by priority. Each submit call
 * wraps the request in a RequestTask, wraps that in a PriorityFutureTask carrying the priority,
 * and hands it to the executor, whose PriorityBlockingQueue sorts queued tasks through compareTo.
 * A running task picks POST or GET through HttpMethodIndex, sets headers and timeouts in
 * applyHeaders, sends the request through the one static HttpClient, reads a 200 body with
 * readBody, and lets the IRequest build the IResponse. The outcome goes to the callback when there
 * is one and is also the Future's value.
 */
package cn.alletia.nga.common.net;

import cn.alletia.nga.common.net.dto.IRequest;
import cn.alletia.nga.common.net.dto.IResponse;
import cn.alletia.nga.common.net.ssl.PinnedSocketFactory;
import cn.alletia.nga.common.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 基于Http协议的客户端消息通讯实现
 */
public final class HttpNetworkClient implements INetworkClient {
    /**
     * Created before httpClient is assigned; the constructor reads neither static field, so this
     * order works.
     */
    private static final INetworkClient INSTANCE;
    /**
     * Shared by every pool thread; the thread-safe connection manager below lets them use it at
     * the same time.
     */
    private static final HttpClient httpClient;

    static {
        INSTANCE = new HttpNetworkClient();

        HttpParams httpParams = new BasicHttpParams();
        // This timeout is the wait for a pooled connection; connect and read are also 30000 ms
        // unless a request sets its own in applyHeaders.
        ConnManagerParams.setTimeout(httpParams, 30000L);                     //超时设置
        HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
        HttpConnectionParams.setSoTimeout(httpParams, 30000);
        // At most 3 connections per route and 10 in all, so a fourth concurrent request to one
        // host waits up to 30000 ms for a free connection.
        ConnPerRouteBean connPerRoute = new ConnPerRouteBean(3);
        ConnManagerParams.setMaxConnectionsPerRoute(httpParams, connPerRoute);  //连接数
        ConnManagerParams.setMaxTotalConnections(httpParams, 10);
        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(httpParams, "UTF-8");               //设置编码
        // If the http.agent property is unset, string concatenation puts "null" inside the
        // brackets.
        HttpProtocolParams.setUserAgent(httpParams, "SiriusNetClient-[" + System.getProperty("http.agent") + "]");

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        try {
            // If the factory cannot be built, the error is only logged and no https scheme is
            // registered.
            schemeRegistry.register(new Scheme("https", new PinnedSocketFactory(new String[] { "5bb57c6eba668a35e6d0a5dcf427a7b195e8e6f3" }, 0L), 443));
        } catch (Exception e) {
            Logger.e("https config error", e.getMessage());
        }
        ClientConnectionManager cm = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
        httpClient = new DefaultHttpClient(cm, httpParams);
    }

    private final ExecutorService executor;
    /**
     * Holds only PriorityFutureTask instances, because the queue orders them by their own
     * compareTo.
     */
    private PriorityBlockingQueue<Runnable> queue;

    private HttpNetworkClient() {
        super();
        queue = new PriorityBlockingQueue<>(15);
        // A PriorityBlockingQueue is unbounded (15 is just its initial capacity), so offers never
        // fail and the executor stays at its 5 core threads, queueing the rest.
        executor = new ThreadPoolExecutor(5, 10, 180L, TimeUnit.SECONDS, queue);
    }

    public static INetworkClient getInstance() {
        return INSTANCE;
    }

    @Override
    public final Future<IResponse> submit(IRequest req) {
        return submit(req, Priority.Mid);
    }

    @Override
    public final Future<IResponse> submit(IRequest req, Priority priority) {
        // The task itself is the Future; get() yields the response, or an ExecutionException
        // wrapping what execute rethrew.
        PriorityFutureTask<IResponse> priorityFutureTask = new PriorityFutureTask<>(new RequestTask(req), priority);
        executor.execute(priorityFutureTask);
        return priorityFutureTask;
    }

    @Override
    public final void submit(IRequest req, Priority priority, INetworkCallBack callBack) {
        // The task is not returned, so with a null callBack a failure is only logged and kept in
        // this unreachable task.
        PriorityFutureTask<IResponse> priorityFutureTask = new PriorityFutureTask<>(new RequestTask(req, callBack), priority);
        executor.execute(priorityFutureTask);
    }

    @Override
    public final void submit(IRequest req, INetworkCallBack callBack) {
        submit(req, Priority.Mid, callBack);
    }

    static final class PriorityFutureTask<T> extends FutureTask<T> implements Comparable {

        private final Priority priority;

        public PriorityFutureTask(Callable<T> callable, Priority priority) {
            super(callable);
            this.priority = priority;
        }

        @Override
        public final int compareTo(Object obj) {
            PriorityFutureTask<T> target = (PriorityFutureTask<T>) obj;
            // Lower values sort first: High(1) against Low(3) gives -2, so High leaves the queue
            // first. Equal priorities give 0, and the queue keeps no submit order among them.
            return target == null ? 1 : this.priority.getValue() - target.priority.getValue();
        }
    }

    static final class RequestTask implements Callable {
        private IRequest request;
        private INetworkCallBack callback;

        public RequestTask(IRequest request, INetworkCallBack callback) {
            this.request = request;
            this.callback = callback;
        }

        public RequestTask(IRequest request) {
            this(request, null);
        }

        @Override
        public final Object call() {
            // The raw Callable returns Object, so the typed result of execute is passed through as
            // is.
            return this.execute();
        }

        private IResponse execute() {
            HttpRequestBase hdRequest = null;
            IResponse response = null;
            try {
                if (this.request != null) {
                    // The method constant minus one indexes the two-slot table, and its value
                    // picks the case; an index outside the table throws and lands in the catch
                    // below.
                    switch (HttpMethodIndex.methodIndex[request.getMethod() - 1]) {
                        case 1:
                            HttpPost post = new HttpPost(request.getUrlWithParas());
                            hdRequest = post;
                            applyHeaders(hdRequest);
                            byte[] pd = request.getPostData();
                            // With null or empty post data no entity is attached.
                            if (pd != null && pd.length > 0) {
                                ByteArrayEntity byteArray = new ByteArrayEntity(pd);
                                post.setEntity(byteArray);
                            }
                            break;
                        case 2:
                            hdRequest = new HttpGet(request.getUrlWithParas());
                            applyHeaders(hdRequest);
                            break;
                    }
                }
                // Blocks this pool thread until a response arrives or a timeout fires.
                HttpResponse res = httpClient.execute(hdRequest);
                // Null for any status but 200; initResponse still gets the status code.
                byte[] content = readBody(res);
                if (this.request != null) {
                    response = this.request.initResponse(hdRequest, content, res.getStatusLine().getStatusCode());
                }
                if (this.callback != null) {
                    // An exception thrown by onResponse is caught below and reported again through
                    // onException.
                    this.callback.onResponse(request, response);
                }
            } catch (Exception e) {
                Logger.e("NetworkClientException", e.getMessage());
                if (this.callback != null) {
                    this.callback.onException(e);
                } else {
                    // Without a callback the exception escapes call(), so the Future's get()
                    // throws it wrapped in ExecutionException.
                    throw rethrow(e);
                }
            } finally {
                if (null != response) {
                    // Runs on success and on failure, so close() is called before the response
                    // reaches the Future's caller.
                    response.close();
                }
            }
            return response;
        }

        private byte[] readBody(HttpResponse res) {
            InputStream in_stream = null;
            try {
                // Only a 200 body is read; other statuses close the stream, if they have a body, and
                // yield null.
                if (200 == res.getStatusLine().getStatusCode()) {
                    in_stream = res.getEntity().getContent();
                    Header contentEncoding = res.getEntity().getContentEncoding();
                    // Matches any Content-Encoding containing "gzip", which applyHeaders asks for.
                    if (contentEncoding != null && contentEncoding.getValue().contains("gzip")) {
                        in_stream = new GZIPInputStream(in_stream);
                    }
                    ByteArrayOutputStream net_buf = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len;
                    // read returns -1 at end of stream, which ends the loop.
                    while ((len = in_stream.read(buffer)) > 0) {
                        net_buf.write(buffer, 0, len);
                    }
                    in_stream.close();
                    return net_buf.toByteArray();
                } else if (res.getEntity() != null) {
                    res.getEntity().getContent().close();
                }
            } catch (Throwable throwable) {
                // Closing the stream hands its pooled connection back. The error is rethrown
                // unchecked; the catch in execute then reports it.
                if (in_stream != null) {
                    try {
                        in_stream.close();
                    } catch (IOException ignored) {
                    }
                }
                throw rethrow(throwable);
            }
            // Reached only for a non-200 status.
            return null;
        }

        private void applyHeaders(HttpRequestBase request) {
            // Inside this method, request is the outgoing HTTP request and this.request is the
            // IRequest it is built from.
            Iterator<Map.Entry<String, String>> i = this.request.getHeaders().entrySet().iterator();
            Map.Entry<String, String> head;
            while (i.hasNext()) {
                head = i.next();
                request.setHeader(head.getKey(), head.getValue());
            }
            // setHeader replaces any User-Agent the IRequest supplied.
            request.setHeader("User-Agent", "SiriusNetClient-[" + System.getProperty("http.agent") + "]");
            // addHeader appends, so an Accept-Encoding from the IRequest stays next to this one.
            request.addHeader("Accept-Encoding", "gzip");
            HttpParams httpParams = request.getParams();
            if (httpParams == null) {
                httpParams = new BasicHttpParams();
            }
            // Zero or negative timeouts are skipped; unset values then come from the client's
            // 30000 ms settings.
            if (this.request.getConnectionTimeOut() > 0) {
                HttpConnectionParams.setConnectionTimeout(httpParams, this.request.getConnectionTimeOut());
            }
            if (this.request.getSocketTimeOut() > 0) {
                HttpConnectionParams.setSoTimeout(httpParams, this.request.getSocketTimeOut());
            }
            request.setParams(httpParams);
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // Generic erasure turns the cast into a no-op and T is inferred as an unchecked type,
            // so the original exception is thrown without a throws clause; the RuntimeException
            // return type only lets callers write throw rethrow(e).
            throw (T) thrown;
        }
    }
}
