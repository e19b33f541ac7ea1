/*
 * Wraps an OkHttpClient that starts as a copy of one static shared client and is replaced by a
 * rebuilt copy whenever a setter runs, so each setter keeps earlier settings and must run before
 * the requests meant to use it. The request helpers build GET or POST requests, turn OkHttp's
 * IllegalArgumentException from a bad URL or header into ApiException, and pass the request to
 * execute, which runs it synchronously on the current client.
 */
package app.circuit.http;

import okhttp3.ConnectionPool;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.app.circuit.exception.ApiException;

import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class HttpClient {
  /**
   * Clients derived from this one through newBuilder share its connection pool and dispatcher,
   * unless setConnectionPool replaces the pool.
   */
  private static final OkHttpClient sharedClient = new OkHttpClient();

  private OkHttpClient client;

  /**
   * All three timeouts are in seconds, and a null argument fails with NullPointerException on
   * intValue.
   */
  public HttpClient(Integer connecTimeout, Integer readTimeout, Integer writeTimeout) {
    client = sharedClient.newBuilder()
        .connectTimeout(connecTimeout.intValue(), TimeUnit.SECONDS)
        .readTimeout(readTimeout.intValue(), TimeUnit.SECONDS)
        .writeTimeout(writeTimeout.intValue(), TimeUnit.SECONDS)
        .build();
  }

  /**
   * Declared as Object, so callers must cast the result to OkHttpClient.
   */
  public Object getClient() {
    return this.client;
  }

  public void setClient(Object client) {
    // Anything other than an OkHttpClient throws ClassCastException.
    this.client = (OkHttpClient) client;
  }

  public void setProxy(Proxy proxy) {
    this.client = this.client.newBuilder().proxy(proxy).build();
  }

  /**
   * Each call appends to the interceptors already present, so adding the same interceptor twice
   * runs it twice.
   */
  public void addInterceptor(Interceptor interceptor) {
    this.client = this.client.newBuilder().addInterceptor(interceptor).build();
  }

  public void setConnectionPool(ConnectionPool connectionPool) {
    this.client = this.client.newBuilder().connectionPool(connectionPool).build();
  }

  public Response getWithHeaders(String url, Headers headers)
      throws ApiException, IOException {
    Request request;
    try {
      request = new Request.Builder()
          .url(url)
          .headers(headers)
          .get()
          .build();
    } catch (IllegalArgumentException e) {
      // The message joins the exception class name and its message with a dash, e.g.
      // "java.lang.IllegalArgumentException-" followed by OkHttp's text.
      throw new ApiException(e.getClass().getName() + "-" + e.getMessage());
    }

    return this.execute(request);
  }

  public Response get(String url)
      throws ApiException, IOException {
    Request request;
    try {
      request = new Request.Builder().url(url).get().build();
    } catch (IllegalArgumentException e) {
      throw new ApiException(e.getClass().getName() + "-" + e.getMessage());
    }
    return this.execute(request);
  }

  public Response postForm(String url, String body)
      throws ApiException, IOException {
    // Form bodies always get this media type, and no custom headers can be sent with them.
    MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
    Request request;
    try {
      request = new Request.Builder()
          .url(url)
          .post(RequestBody.create(mediaType, body))
          .build();
    } catch (IllegalArgumentException e) {
      throw new ApiException(e.getClass().getName() + "-" + e.getMessage());
    }

    return this.execute(request);
  }

  public Response post(String url, String body, Headers headers)
      throws ApiException, IOException {
    // The body's media type is parsed from the caller's own Content-Type header, so the body and
    // the header agree.
    MediaType mediaType = MediaType.parse(headers.get("Content-Type"));
    Request request;
    try {
      request = new Request.Builder()
          .url(url)
          .post(RequestBody.create(mediaType, body))
          .headers(headers)
          .build();
    } catch (IllegalArgumentException e) {
      throw new ApiException(e.getClass().getName() + "-" + e.getMessage());
    }

    return this.execute(request);
  }

  public Response postBytes(String url, byte[] sealedData, Headers headers)
      throws ApiException, IOException {
    // The bytes are sent as given; the media type again comes from the Content-Type header.
    MediaType mediaType = MediaType.parse(headers.get("Content-Type"));
    Request request;
    try {
      request = new Request.Builder()
          .url(url)
          .post(RequestBody.create(mediaType, sealedData))
          .headers(headers)
          .build();
    } catch (IllegalArgumentException e) {
      throw new ApiException(e.getClass().getName() + "-" + e.getMessage());
    }

    return this.execute(request);
  }

  /**
   * Blocks until the response arrives or a timeout fires; network IOException is passed through
   * unwrapped, unlike the request-building errors above.
   */
  public Response execute(Request request)
      throws IOException {
    return this.client.newCall(request).execute();
  }

  /**
   * Superseded by setSslSocketFactory, which takes the trust manager explicitly.
   */
  @Deprecated
  public void setSocketFactory(SSLSocketFactory sslSocketFactory) {
    this.client = this.client.newBuilder().sslSocketFactory(sslSocketFactory).build();
  }

  public void setSslSocketFactory(SSLSocketFactory sslSocketFactory,
      X509TrustManager trustManager) {
    this.client = this.client.newBuilder().sslSocketFactory(sslSocketFactory, trustManager).build();
  }

  public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
    this.client = this.client.newBuilder().hostnameVerifier(hostnameVerifier).build();
  }
}
