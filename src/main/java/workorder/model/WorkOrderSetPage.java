/*
 * Holds an array of WorkOrderInfo entries with a request id as a Gson-mapped reply. toMap nests
 * the array under "WorkOrderSet." and adds the id, and the copy constructor deep-copies the array
 * through WorkOrderInfo's own copy constructor.
 */
package workorder.model;

import sdk.api.common.ApiModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class WorkOrderSetPage extends ApiModel {

    @Expose
    @SerializedName("WorkOrderSet")
    private WorkOrderInfo[] workOrderSet;

    @Expose
    @SerializedName("RequestId")
    private String requestId;

    public WorkOrderSetPage() {
    }

    /**
     * Returns the array reference itself, so edits to it change this object.
     */
    public WorkOrderInfo[] getWorkOrderSet() {
        return this.workOrderSet;
    }

    @Override
    public void toMap(HashMap<String, String> map, String prefix) {
        // With prefix "P." the array base is "P.WorkOrderSet." and the id key is "P.RequestId".
        putArrayParam(map, prefix + "WorkOrderSet.", this.workOrderSet);
        putSimpleParam(map, prefix + "RequestId", this.requestId);
    }

    public void setWorkOrderSet(WorkOrderInfo[] value) {
        this.workOrderSet = value;
    }

    public void setRequestId(String value) {
        this.requestId = value;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public WorkOrderSetPage(WorkOrderSetPage other) {
        if (other.workOrderSet != null) {
            // The copy keeps the source's length and order, and each element is a new
            // WorkOrderInfo.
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
