/*
 * Checks that Gson maps the Error and RequestId JSON fields into ErrorResponse. It also checks
 * that every ErrorCode and ServiceErrorCode constant is named as its value upper-cased, and that
 * each ServiceErrorCode value equals the ErrorCode value of the same name.
 */
package app.circuit;

import static org.junit.Assert.*;

import api.error.codes.ErrorCode;
import app.errors.ServiceErrorCode;
import com.google.gson.Gson;
import org.junit.Test;

public class ErrorResponseTest {
  static void mixed(String name, String v) {
    // Locale.ROOT keeps the result independent of the JVM's default locale.
    assertEquals(name, v.toUpperCase(java.util.Locale.ROOT));
    assertNotEquals(name, v);
  }

  @Test
  public void readsErrorAndCodes() {
    ErrorResponse r = new Gson().fromJson(
        "{\"Error\":{\"Message\":\"m\",\"Code\":\"AuthFailure\"},\"RequestId\":\"r\"}",
        ErrorResponse.class);
    assertEquals("m", r.error.message);
    assertEquals(ErrorCode.AUTHFAILURE.getValue(), r.error.code);
    assertEquals("r", r.requestId);
    assertEquals("ResourceNotFound", ServiceErrorCode.RESOURCENOTFOUND.getCode());
    for (ErrorCode c : ErrorCode.values()) mixed(c.name(), c.getValue());
    for (ServiceErrorCode c : ServiceErrorCode.values()) {
      mixed(c.name(), c.getCode());
      assertEquals(ErrorCode.valueOf(c.name()).getValue(), c.getCode());
    }
  }
}
