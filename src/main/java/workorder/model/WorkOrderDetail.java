/*
 * Describes one work order by family, name, type, description, a collect flag and an SLA message.
 * Gson maps each field to the JSON name in @SerializedName, toMap writes all six into a flat
 * string map under the given prefix, and the copy constructor yields an independent instance. The
 * setters and getters do no validation and can be called in any order, so any field may still be
 * null when toMap or the copy constructor runs.
 */
package workorder.model;

import sdk.api.common.ApiModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class WorkOrderDetail extends ApiModel {
    @Expose
    @SerializedName("WorkOrderFamily")
    private String workOrderFamily;

    @Expose
    @SerializedName("WorkOrderName")
    private String workOrderName;

    @Expose
    @SerializedName("WorkOrderType")
    private String workOrderType;

    @Expose
    @SerializedName("WorkOrderDescription")
    private String workOrderDescription;

    @Expose
    @SerializedName("CollectFlag")
    private Boolean collectFlag;

    @Expose
    @SerializedName("SlaMessage")
    private String slaMessage;

    public WorkOrderDetail() {
    }

    public void setWorkOrderDescription(String value) {
        this.workOrderDescription = value;
    }

    public String getSlaMessage() {
        return this.slaMessage;
    }

    @Override
    public void toMap(HashMap<String, String> map, String prefix) {
        // Fields are written in declaration order. With prefix "Detail." the keys run from
        // "Detail.WorkOrderFamily" to "Detail.SlaMessage".
        putSimpleParam(map, prefix + "WorkOrderFamily", this.workOrderFamily);
        putSimpleParam(map, prefix + "WorkOrderName", this.workOrderName);
        putSimpleParam(map, prefix + "WorkOrderType", this.workOrderType);
        putSimpleParam(map, prefix + "WorkOrderDescription", this.workOrderDescription);
        // collectFlag is the only non-String field here and is passed as a Boolean, possibly null.
        putSimpleParam(map, prefix + "CollectFlag", this.collectFlag);
        putSimpleParam(map, prefix + "SlaMessage", this.slaMessage);
    }

    public String getWorkOrderFamily() {
        return this.workOrderFamily;
    }

    public String getWorkOrderName() {
        return this.workOrderName;
    }

    public String getWorkOrderDescription() {
        return this.workOrderDescription;
    }

    public void setSlaMessage(String value) {
        this.slaMessage = value;
    }

    public Boolean getCollectFlag() {
        return this.collectFlag;
    }

    public void setWorkOrderName(String value) {
        this.workOrderName = value;
    }

    public String getWorkOrderType() {
        return this.workOrderType;
    }

    public void setWorkOrderType(String value) {
        this.workOrderType = value;
    }

    public void setCollectFlag(Boolean value) {
        this.collectFlag = value;
    }

    public void setWorkOrderFamily(String value) {
        this.workOrderFamily = value;
    }

    public WorkOrderDetail(WorkOrderDetail other) {
        // Each non-null field is copied into a new object and each null stays null. A null other
        // throws NullPointerException at this first access.
        if (other.workOrderFamily != null) {
            this.workOrderFamily = new String(other.workOrderFamily);
        }
        if (other.workOrderName != null) {
            this.workOrderName = new String(other.workOrderName);
        }
        if (other.workOrderType != null) {
            this.workOrderType = new String(other.workOrderType);
        }
        if (other.workOrderDescription != null) {
            this.workOrderDescription = new String(other.workOrderDescription);
        }
        if (other.collectFlag != null) {
            this.collectFlag = new Boolean(other.collectFlag);
        }
        if (other.slaMessage != null) {
            this.slaMessage = new String(other.slaMessage);
        }
    }
}
