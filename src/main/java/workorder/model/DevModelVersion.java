/*
 * Pairs a device model with a version string, plus a request id, as a Gson-mapped model. toMap
 * writes the three values as prefixed parameters, and the copy constructor makes an independent
 * copy.
 */
package workorder.model;

import sdk.api.common.ApiModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class DevModelVersion extends ApiModel {
    @Expose
    @SerializedName("DevModel")
    private String devModel;

    @Expose
    @SerializedName("Version")
    private String version;

    @Expose
    @SerializedName("RequestId")
    private String requestId;

    public DevModelVersion() {
    }

    public String getRequestId() {
        return this.requestId;
    }

    @Override
    public void toMap(HashMap<String, String> map, String prefix) {
        // The key names match the @SerializedName values, so the flattened map and the JSON form
        // use the same field names. Each name is joined onto prefix with no separator.
        putSimpleParam(map, prefix + "DevModel", this.devModel);
        putSimpleParam(map, prefix + "Version", this.version);
        putSimpleParam(map, prefix + "RequestId", this.requestId);
    }

    public void setDevModel(String value) {
        this.devModel = value;
    }

    public void setRequestId(String value) {
        this.requestId = value;
    }

    public String getVersion() {
        return this.version;
    }

    public String getDevModel() {
        return this.devModel;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    public DevModelVersion(DevModelVersion other) {
        // Each field is null-checked so an absent value stays absent in the copy, instead of
        // throwing from new String(null).
        if (other.devModel != null) {
            this.devModel = new String(other.devModel);
        }
        if (other.version != null) {
            this.version = new String(other.version);
        }
        if (other.requestId != null) {
            this.requestId = new String(other.requestId);
        }
    }
}
