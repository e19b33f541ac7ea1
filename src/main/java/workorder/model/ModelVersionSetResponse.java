/*
 * Wraps an array of ModelVersion entries and a request id as a Gson-mapped response. toMap hands
 * the array to putArrayParam and the id to putSimpleParam, and the copy constructor rebuilds the
 * array element by element.
 */
package workorder.model;

import sdk.api.common.ApiModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class ModelVersionSetResponse extends ApiModel {
    @Expose
    @SerializedName("ModelVersionSet")
    private ModelVersion[] modelVersionSet;

    @Expose
    @SerializedName("RequestId")
    private String requestId;

    public ModelVersionSetResponse() {
    }

    public String getRequestId() {
        return this.requestId;
    }

    @Override
    public void toMap(HashMap<String, String> map, String prefix) {
        // The prefix ends with a dot, for example "ModelVersionSet." when prefix is empty, so
        // putArrayParam receives a base for element keys. Scalar keys have no trailing dot.
        putArrayParam(map, prefix + "ModelVersionSet.", this.modelVersionSet);
        putSimpleParam(map, prefix + "RequestId", this.requestId);
    }

    public void setRequestId(String value) {
        this.requestId = value;
    }

    public void setModelVersionSet(ModelVersion[] value) {
        this.modelVersionSet = value;
    }

    public ModelVersion[] getModelVersionSet() {
        return this.modelVersionSet;
    }

    public ModelVersionSetResponse(ModelVersionSetResponse other) {
        if (other.modelVersionSet != null) {
            // The new array has the same length as other's, and each slot is filled through the
            // ModelVersion copy constructor, so the arrays share no element objects. An empty
            // array yields an empty copy.
            this.modelVersionSet = new ModelVersion[other.modelVersionSet.length];
            for (int i = 0; i < other.modelVersionSet.length; ++i) {
                this.modelVersionSet[i] = new ModelVersion(other.modelVersionSet[i]);
            }
        }
        if (other.requestId != null) {
            this.requestId = new String(other.requestId);
        }
    }
}
