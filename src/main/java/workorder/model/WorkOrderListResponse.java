/*
 * Models a list reply: a total count, the array of WorkOrder items carried in this reply, and a
 * request id. Gson fills it by the serialized names, toMap flattens it with the array nested under
 * "WorkOrderSet.", and the copy constructor deep-copies the array.
 */
package workorder.model;

import sdk.api.common.ApiModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class WorkOrderListResponse extends ApiModel {
    @Expose
    @SerializedName("TotalCount")
    private Long totalCount;

    @Expose
    @SerializedName("WorkOrderSet")
    private WorkOrder[] workOrderSet;

    @Expose
    @SerializedName("RequestId")
    private String requestId;

    public WorkOrderListResponse() {
    }

    public Long getTotalCount() {
        return this.totalCount;
    }

    @Override
    public void toMap(HashMap<String, String> map, String prefix) {
        // totalCount is written as its own value and is not checked against workOrderSet.length,
        // so the two can differ.
        putSimpleParam(map, prefix + "TotalCount", this.totalCount);
        putArrayParam(map, prefix + "WorkOrderSet.", this.workOrderSet);
        putSimpleParam(map, prefix + "RequestId", this.requestId);
    }

    public void setRequestId(String value) {
        this.requestId = value;
    }

    public void setTotalCount(Long value) {
        this.totalCount = value;
    }

    public WorkOrder[] getWorkOrderSet() {
        return this.workOrderSet;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public void setWorkOrderSet(WorkOrder[] value) {
        this.workOrderSet = value;
    }

    public WorkOrderListResponse(WorkOrderListResponse other) {
        if (other.totalCount != null) {
            // new Long unboxes and reboxes the count, giving a separate Long with the same value.
            this.totalCount = new Long(other.totalCount);
        }
        if (other.workOrderSet != null) {
            // Copies element by element through the WorkOrder copy constructor, keeping the same
            // order and length.
            this.workOrderSet = new WorkOrder[other.workOrderSet.length];
            for (int i = 0; i < other.workOrderSet.length; ++i) {
                this.workOrderSet[i] = new WorkOrder(other.workOrderSet[i]);
            }
        }
        if (other.requestId != null) {
            this.requestId = new String(other.requestId);
        }
    }
}
