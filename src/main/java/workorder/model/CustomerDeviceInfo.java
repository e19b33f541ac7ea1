/*
 * Carries four text fields about a customer's device: customer, device type, campus and remark.
 * Gson reads and writes them under the names in @SerializedName, toMap flattens them into prefixed
 * string parameters, and the copy constructor duplicates them field by field. Getters and setters
 * are plain field access with no checks, so any field may be null or empty.
 */
package workorder.model;

import sdk.api.common.ApiModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class CustomerDeviceInfo extends ApiModel {
    @Expose
    @SerializedName("CustomerName")
    private String customerName;

    @Expose
    @SerializedName("DeviceType")
    private String deviceType;

    @Expose
    @SerializedName("CampusName")
    private String campusName;

    @Expose
    @SerializedName("Remark")
    private String remark;

    public CustomerDeviceInfo() {
    }

    public String getCustomerName() {
        return this.customerName;
    }

    @Override
    public void toMap(HashMap<String, String> map, String prefix) {
        // Every key is prefix plus the serialized name, written in field order. For example,
        // prefix "Info." gives keys from "Info.CustomerName" through "Info.Remark".
        putSimpleParam(map, prefix + "CustomerName", this.customerName);
        putSimpleParam(map, prefix + "DeviceType", this.deviceType);
        putSimpleParam(map, prefix + "CampusName", this.campusName);
        putSimpleParam(map, prefix + "Remark", this.remark);
    }

    public String getRemark() {
        return this.remark;
    }

    public void setCampusName(String value) {
        this.campusName = value;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public void setRemark(String value) {
        this.remark = value;
    }

    public String getCampusName() {
        return this.campusName;
    }

    public void setCustomerName(String value) {
        this.customerName = value;
    }

    public void setDeviceType(String value) {
        this.deviceType = value;
    }

    public CustomerDeviceInfo(CustomerDeviceInfo other) {
        // Each field is copied only when non-null, so nulls stay null. The other argument must not
        // be null.
        if (other.customerName != null) {
            this.customerName = new String(other.customerName);
        }
        if (other.deviceType != null) {
            this.deviceType = new String(other.deviceType);
        }
        if (other.campusName != null) {
            this.campusName = new String(other.campusName);
        }
        if (other.remark != null) {
            this.remark = new String(other.remark);
        }
    }
}
