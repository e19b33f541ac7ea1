/*
 * Pairs an option's display name with its value. Gson maps them as OptionName and OptionValue, and
 * toMap writes them as request parameters under a prefix. The copy constructor gives an object
 * with fresh string copies.
 */
package workorder.model;

import sdk.api.common.ApiModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * One choice of a WorkOrderOption: its display name and its value.
 */
public class OptionValueItem extends ApiModel {
    @Expose
    @SerializedName("OptionName")
    private String optionName;

    @Expose
    @SerializedName("OptionValue")
    private String optionValue;

    public OptionValueItem() {
    }

    @Override
    public void toMap(HashMap<String, String> map, String prefix) {
        // For prefix "Options.2." this writes Options.2.OptionName and Options.2.OptionValue. A
        // null field is left out rather than written as the text "null".
        putSimpleParam(map, prefix + "OptionName", this.optionName);
        putSimpleParam(map, prefix + "OptionValue", this.optionValue);
    }

    public String getOptionName() {
        return this.optionName;
    }

    public void setOptionName(String value) {
        this.optionName = value;
    }

    public String getOptionValue() {
        return this.optionValue;
    }

    public void setOptionValue(String value) {
        this.optionValue = value;
    }

    /**
     * other must not be null. Fields that are null in other stay null here.
     */
    public OptionValueItem(OptionValueItem other) {
        if (other.optionName != null) {
            this.optionName = new String(other.optionName);
        }
        if (other.optionValue != null) {
            this.optionValue = new String(other.optionValue);
        }
    }
}
