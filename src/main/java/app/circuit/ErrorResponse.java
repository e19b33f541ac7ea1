/*
 * Gson mapping of an error reply: an "Error" object holding message and code, plus a "RequestId"
 * string, each field marked @Expose.
 */
package app.circuit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ErrorResponse {
  @SerializedName("Error")
  @Expose
  public ErrorDetail error;

  @SerializedName("RequestId")
  @Expose
  public String requestId;

  class ErrorDetail {
    @SerializedName("Message")
    @Expose
    public String message;

    @SerializedName("Code")
    @Expose
    public String code;
  }
}
