package app.circuit.http;

import ILiL.LIl1Lu4e28;
import ILiL.Li;
import ILiL.LliL_2;
import ILiL.Lu4e28u4e28lIIu4e28II;
import ILiL.l1IllL;
import ILiL.liii1u4e28iu4e28i;
import ILiL.u4e28IiL;
import ILiL.u4e28u4e28L1;

import com.app.circuit.exception.ApiException;

import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class HttpClient {
  /**
   * Every instance builds its client from this one static base.
   */
  private static final Li sharedClient = new Li();

  private Li client;

  public HttpClient(Integer connecTimeout, Integer readTimeout, Integer writeTimeout) {
    // Timeouts are in seconds, and a null argument throws NullPointerException when unboxed.
    client = sharedClient.lI1ilLLl()
        .iiIlLlIIl(connecTimeout.intValue(), TimeUnit.SECONDS)
        .L1ll1il(readTimeout.intValue(), TimeUnit.SECONDS)
        .iilI(writeTimeout.intValue(), TimeUnit.SECONDS)
        .ILiL();
  }

  public Object getClient() {
    return (Object) this.client;
  }

  public void setClient(Object client) {
    // Anything other than an Li instance throws ClassCastException.
    this.client = (Li) client;
  }

  public void setProxy(Proxy proxy) {
    // Each setter replaces the client with one derived from the current one. A reference taken
    // earlier from getClient does not change.
    this.client = this.client.lI1ilLLl().丨Ii丨L丨(proxy).ILiL();
  }

  public void addInterceptor(u4e28IiL interceptor) {
    this.client = this.client.lI1ilLLl().l丨(interceptor).ILiL();
  }

  public void setConnectionPool(LliL_2 connectionPool) {
    this.client = this.client.lI1ilLLl().liI丨1(connectionPool).ILiL();
  }

  public u4e28u4e28L1 getWithHeaders(String url, l1IllL headers)
      throws ApiException, IOException {
    LIl1Lu4e28 request;
    try {
      request = new LIl1Lu4e28.iiLlu4e2811LI_2()
          .Li(url)
          .I丨IL11(headers)
          .ILII丨1丨()
          .LliL();
    } catch (IllegalArgumentException e) {
      // Bad input while building the request becomes an ApiException whose message is the
      // exception class name, a dash, then the original message.
      throw new ApiException(e.getClass().getName() + "-" + e.getMessage());
    }

    return this.execute2(request);
  }

  public u4e28u4e28L1 get(String url)
      throws ApiException, IOException {
    LIl1Lu4e28 request;
    try {
      request = new LIl1Lu4e28.iiLlu4e2811LI_2().Li(url).ILII丨1丨().LliL();
    } catch (IllegalArgumentException e) {
      throw new ApiException(e.getClass().getName() + "-" + e.getMessage());
    }
    return this.execute2(request);
  }

  public u4e28u4e28L1 postForm(String url, String body)
      throws ApiException, IOException {
    // Form posts always send this content type and no extra headers.
    Lu4e28u4e28lIIu4e28II mediaType = Lu4e28u4e28lIIu4e28II.LiliIlll("application/x-www-form-urlencoded");
    LIl1Lu4e28 request;
    try {
      request = new LIl1Lu4e28.iiLlu4e2811LI_2()
          .Li(url)
          .i丨(liii1u4e28iu4e28i.create(mediaType, body))
          .LliL();
    } catch (IllegalArgumentException e) {
      throw new ApiException(e.getClass().getName() + "-" + e.getMessage());
    }

    return this.execute2(request);
  }

  public u4e28u4e28L1 post(String url, String body, l1IllL headers)
      throws ApiException, IOException {
    // The media type is taken from the caller's Content-Type header.
    Lu4e28u4e28lIIu4e28II mediaType = Lu4e28u4e28lIIu4e28II.LiliIlll(headers.l丨("Content-Type"));
    LIl1Lu4e28 request;
    try {
      request = new LIl1Lu4e28.iiLlu4e2811LI_2()
          .Li(url)
          .i丨(liii1u4e28iu4e28i.create(mediaType, body))
          .I丨IL11(headers)
          .LliL();
    } catch (IllegalArgumentException e) {
      throw new ApiException(e.getClass().getName() + "-" + e.getMessage());
    }

    return this.execute2(request);
  }

  public u4e28u4e28L1 postBytes(String url, byte[] sealedData, l1IllL headers)
      throws ApiException, IOException {
    Lu4e28u4e28lIIu4e28II mediaType = Lu4e28u4e28lIIu4e28II.LiliIlll(headers.l丨("Content-Type"));
    LIl1Lu4e28 request;
    try {
      request = new LIl1Lu4e28.iiLlu4e2811LI_2()
          .Li(url)
          .i丨(liii1u4e28iu4e28i.create(mediaType, sealedData))
          .I丨IL11(headers)
          .LliL();
    } catch (IllegalArgumentException e) {
      throw new ApiException(e.getClass().getName() + "-" + e.getMessage());
    }

    return this.execute2(request);
  }

  public u4e28u4e28L1 execute2(LIl1Lu4e28 request)
      throws IOException {
    // IOException from execution passes through unwrapped. Only request-building errors become
    // ApiException.
    return this.client.iiLl丨11LI(request).execute();
  }

  @Deprecated
  public void setSocketFactory(SSLSocketFactory sslSocketFactory) {
    this.client = this.client.lI1ilLLl().I1i丨丨(sslSocketFactory).ILiL();
  }

  public void setSslSocketFactory(SSLSocketFactory sslSocketFactory,
      X509TrustManager trustManager) {
    this.client = this.client.lI1ilLLl().i1l丨1(sslSocketFactory, trustManager).ILiL();
  }

  public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
    this.client = this.client.lI1ilLLl().i1Iil(hostnameVerifier).ILiL();
  }
}
