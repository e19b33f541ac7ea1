/*
 * Holds a single order id that Gson reads and writes under "OrderId" and that toMap flattens as
 * prefix plus "OrderId". The copy constructor duplicates it only when non-null.
 */
package workorder.model;

import sdk.api.common.ApiModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class OrderIdRequest extends ApiModel {

    @Expose
    @SerializedName("OrderId")
    private String orderId;

    public OrderIdRequest() {
    }

    public void setOrderId(String value) {
        this.orderId = value;
    }

    @Override
    public void toMap(HashMap<String, String> map, String prefix) {
        putSimpleParam(map, prefix + "OrderId", this.orderId);
    }

    public String getOrderId() {
        return this.orderId;
    }

    public OrderIdRequest(OrderIdRequest other) {
        if (other.orderId != null) {
            this.orderId = new String(other.orderId);
        }
    }
}
