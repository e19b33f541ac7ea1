/*
 * Holds a reply carrying the current collect flag and a request id. Gson maps it through the
 * serialized names, toMap flattens it into string parameters, and the copy constructor makes a
 * deep copy.
 */
package workorder.model;

import sdk.api.common.ApiModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class CollectFlagResponse extends ApiModel {
    @Expose
    @SerializedName("CurrentCollectFlag")
    private Boolean currentCollectFlag;

    @Expose
    @SerializedName("RequestId")
    private String requestId;

    public CollectFlagResponse() {
    }

    public String getRequestId() {
        return this.requestId;
    }

    @Override
    public void toMap(HashMap<String, String> map, String prefix) {
        // Keys are prefix plus field name, so with prefix "A." the flag goes under
        // "A.CurrentCollectFlag". The Boolean is passed boxed and may be null.
        putSimpleParam(map, prefix + "CurrentCollectFlag", this.currentCollectFlag);
        putSimpleParam(map, prefix + "RequestId", this.requestId);
    }

    public void setRequestId(String value) {
        this.requestId = value;
    }

    public void setCurrentCollectFlag(Boolean value) {
        this.currentCollectFlag = value;
    }

    public Boolean getCurrentCollectFlag() {
        return this.currentCollectFlag;
    }

    public CollectFlagResponse(CollectFlagResponse other) {
        // Null fields stay null in the copy, and non-null ones get new wrapper objects, so the
        // copy shares no field instance with other. The other argument must itself be non-null.
        if (other.currentCollectFlag != null) {
            this.currentCollectFlag = new Boolean(other.currentCollectFlag);
        }
        if (other.requestId != null) {
            this.requestId = new String(other.requestId);
        }
    }
}
