/*
 * Adds an OrderId to the fields inherited from WorkOrderDetail. toMap writes OrderId under the
 * prefix, then lets the parent write its keys under the same prefix. The copy constructor copies
 * the parent's part before its own.
 */
package workorder.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * A work order's detail fields plus its OrderId.
 */
public class WorkOrderInfo extends WorkOrderDetail {
    @Expose
    @SerializedName("OrderId")
    private String orderId;

    public WorkOrderInfo() {
    }

    @Override
    public void toMap(HashMap<String, String> map, String prefix) {
        putSimpleParam(map, prefix + "OrderId", this.orderId);
        super.toMap(map, prefix);
    }

    public String getOrderId() {
        return this.orderId;
    }

    public void setOrderId(String value) {
        this.orderId = value;
    }

    public WorkOrderInfo(WorkOrderInfo other) {
        super(other);
        if (other.orderId != null) {
            this.orderId = new String(other.orderId);
        }
    }
}
