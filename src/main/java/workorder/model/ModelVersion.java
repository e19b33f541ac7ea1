/*
 * Holds one device model and version pair. Gson reads and writes it as DevModel and Version, and
 * toMap flattens it into request parameters under the caller's prefix. The copy constructor
 * duplicates both strings and leaves absent ones null.
 */
package workorder.model;

import sdk.api.common.ApiModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * One entry of ModelVersionSet: a device model and its version.
 */
public class ModelVersion extends ApiModel {
    @Expose
    @SerializedName("DevModel")
    private String devModel;

    @Expose
    @SerializedName("Version")
    private String version;

    public ModelVersion() {
    }

    @Override
    public void toMap(HashMap<String, String> map, String prefix) {
        // With prefix "ModelVersionSet.0." the keys become ModelVersionSet.0.DevModel and
        // ModelVersionSet.0.Version. A null field adds no key at all.
        putSimpleParam(map, prefix + "DevModel", this.devModel);
        putSimpleParam(map, prefix + "Version", this.version);
    }

    public String getDevModel() {
        return this.devModel;
    }

    public void setDevModel(String value) {
        this.devModel = value;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    public ModelVersion(ModelVersion other) {
        if (other.devModel != null) {
            this.devModel = new String(other.devModel);
        }
        if (other.version != null) {
            this.version = new String(other.version);
        }
    }
}
