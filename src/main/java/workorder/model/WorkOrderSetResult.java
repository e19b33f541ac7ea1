/*
 * Carries an array of WorkOrderInfo entries plus a request id, which Gson maps under
 * "WorkOrderSet" and "RequestId". toMap flattens them, and the copy constructor deep-copies them.
 */
package workorder.model;

import sdk.api.common.ApiModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class WorkOrderSetResult extends ApiModel {
    @Expose
    @SerializedName("WorkOrderSet")
    private WorkOrderInfo[] workOrderSet;

    @Expose
    @SerializedName("RequestId")
    private String requestId;

    public WorkOrderSetResult() {
    }

    public WorkOrderInfo[] getWorkOrderSet() {
        return this.workOrderSet;
    }

    @Override
    public void toMap(HashMap<String, String> map, String prefix) {
        // The array goes to putArrayParam with a dot-terminated base, such as "WorkOrderSet." for
        // an empty prefix. The id goes to putSimpleParam.
        putArrayParam(map, prefix + "WorkOrderSet.", this.workOrderSet);
        putSimpleParam(map, prefix + "RequestId", this.requestId);
    }

    /**
     * Keeps the caller's array reference, and no copy is made.
     */
    public void setWorkOrderSet(WorkOrderInfo[] value) {
        this.workOrderSet = value;
    }

    public void setRequestId(String value) {
        this.requestId = value;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public WorkOrderSetResult(WorkOrderSetResult other) {
        if (other.workOrderSet != null) {
            // Builds a new array of equal length and copies each entry with new WorkOrderInfo, so
            // the result shares no entries with other. A null array stays null.
            this.workOrderSet = new WorkOrderInfo[other.workOrderSet.length];
            for (int i = 0; i < other.workOrderSet.length; ++i) {
                this.workOrderSet[i] = new WorkOrderInfo(other.workOrderSet[i]);
            }
        }
        if (other.requestId != null) {
            this.requestId = new String(other.requestId);
        }
    }
}
