/*
 * Runs a loopback HttpServer that echoes each request as method and URI, Content-Type, the X-A
 * header and the body, joined by bars. Against that echo it checks what each HttpClient method
 * sends, that client settings reach the underlying OkHttpClient, and that a bad URL becomes an
 * ApiException. An absent header appears as null in the echoed line.
 */
package app.circuit.http;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import com.app.circuit.exception.ApiException;
import com.sun.net.httpserver.HttpServer;
import java.net.*;
import javax.net.ssl.*;
import okhttp3.*;
import org.junit.*;
import org.junit.function.ThrowingRunnable;

public class HttpClientTest {
  static HttpServer srv;
  static String url;
  HttpClient hc = new HttpClient(5, 5, 5);
  Headers json = Headers.of("Content-Type", "application/json", "X-A", "h");

  @BeforeClass
  public static void start() throws Exception {
    // Port 0 lets the system pick a free port, and the URL is built from the bound address once
    // the server has started.
    srv = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    srv.createContext("/", x -> {
      byte[] b = (x.getRequestMethod() + " " + x.getRequestURI() + "|"
          + x.getRequestHeaders().getFirst("Content-Type") + "|"
          + x.getRequestHeaders().getFirst("X-A") + "|"
          + new String(x.getRequestBody().readAllBytes(), UTF_8)).getBytes(UTF_8);
      x.sendResponseHeaders(200, b.length);
      x.getResponseBody().write(b);
      x.close();
    });
    srv.start();
    url = "http://127.0.0.1:" + srv.getAddress().getPort() + "/p";
  }

  static String body(Response r) throws Exception {
    // Closing the Response releases its connection back to the pool.
    try (r) {
      return r.body().string();
    }
  }

  @Test
  public void gets() throws Exception {
    assertEquals("GET /p|null|null|", body(hc.get(url)));
    assertEquals("GET /p|null|h|", body(hc.getWithHeaders(url, Headers.of("X-A", "h"))));
  }

  @Test
  public void posts() throws Exception {
    // For String bodies the echoed type gains "; charset=utf-8", whether it comes from postForm or
    // from the JSON header. The byte body keeps its octet-stream type unchanged.
    assertEquals("POST /p|application/x-www-form-urlencoded; charset=utf-8|null|a=1",
        body(hc.postForm(url, "a=1")));
    assertEquals("POST /p|application/json; charset=utf-8|h|{}", body(hc.post(url, "{}", json)));
    Headers oct = Headers.of("Content-Type", "application/octet-stream");
    assertEquals("POST /p|application/octet-stream|null|ab",
        body(hc.postBytes(url, "ab".getBytes(UTF_8), oct)));
  }

  @Test
  public void settingsApplyAndAccumulate() throws Exception {
    ConnectionPool pool = new ConnectionPool();
    hc.setConnectionPool(pool);
    hc.addInterceptor(c -> c.proceed(c.request().newBuilder().header("X-A", "i").build()));
    // The HTTP proxy is the echo server itself, so the request for upstream.invalid reaches it
    // with the absolute URI in the request line.
    hc.setProxy(new Proxy(Proxy.Type.HTTP, srv.getAddress()));
    TrustManagerFactory f = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    f.init((java.security.KeyStore) null);
    X509TrustManager tm = (X509TrustManager) f.getTrustManagers()[0];
    SSLSocketFactory sf = SSLContext.getDefault().getSocketFactory();
    hc.setSslSocketFactory(sf, tm);
    HostnameVerifier hv = (h, s) -> true;
    hc.setHostnameVerifier(hv);
    OkHttpClient c = (OkHttpClient) hc.getClient();
    assertSame(sf, c.sslSocketFactory());
    assertSame(tm, c.x509TrustManager());
    assertSame(hv, c.hostnameVerifier());
    // Settings accumulate: the echo shows X-A rewritten to i by the interceptor, and the pool then
    // holds the one connection made to the proxy.
    assertEquals("GET http://upstream.invalid/q|null|i|", body(hc.get("http://upstream.invalid/q")));
    assertEquals(1, pool.connectionCount());
  }

  @Test
  public void malformedUrlBecomesApiException() {
    // Every method wraps the IllegalArgumentException from URL parsing in an ApiException. Its
    // message is the exception class name, a dash, then the original message.
    String msg = "java.lang.IllegalArgumentException-"
        + "Expected URL scheme 'http' or 'https' but no scheme was found for x";
    for (ThrowingRunnable r : new ThrowingRunnable[] {() -> hc.get("x"),
        () -> hc.getWithHeaders("x", json), () -> hc.postForm("x", ""),
        () -> hc.post("x", "", json), () -> hc.postBytes("x", new byte[0], json)}) {
      assertEquals(msg, assertThrows(ApiException.class, r).getMessage());
    }
  }
}
