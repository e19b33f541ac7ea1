/*
 * Describes one configurable option of a work order. It covers the option's name and key, a
 * standard with extra standard info, and how input is taken (input type, value type, compare type,
 * hint and info). It also holds a set of allowed values as OptionValueItem entries and the chosen
 * option value. Gson maps every field by its @SerializedName, toMap flattens them into prefixed
 * parameters with the value set nested, and the copy constructor deep-copies all eleven fields. No
 * setter validates or relates fields, so nothing here checks that optionValue appears in
 * optionValueSet.
 */
package workorder.model;

import sdk.api.common.ApiModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class WorkOrderOption extends ApiModel {

    @Expose
    @SerializedName("OptionName")
    private String optionName;

    @Expose
    @SerializedName("Standard")
    private String standard;
    
    @Expose
    @SerializedName("StandardInfo")
    private String standardInfo;

    @Expose
    @SerializedName("OptionKey")
    private String optionKey;

    @Expose
    @SerializedName("InputType")
    private String inputType;
    
    @Expose
    @SerializedName("ValueType")
    private String valueType;

    @Expose
    @SerializedName("CompareType")
    private String compareType;

    /**
     * Array of allowed-value entries that may be null, empty or any length. The getter and setter
     * hand out and store the array reference itself, so changes made through it are seen by this
     * object.
     */
    @Expose
    @SerializedName("OptionValueSet")
    private OptionValueItem[] optionValueSet;
    
    @Expose
    @SerializedName("InputHint")
    private String inputHint;
    
    @Expose
    @SerializedName("InputInfo")
    private String inputInfo;

    @Expose
    @SerializedName("OptionValue")
    private String optionValue;
    

    public WorkOrderOption() {
    }

    public void setOptionKey(String value) {
        this.optionKey = value;
    }

    public void setOptionValue(String value) {
        this.optionValue = value;
    }

    public String getStandard() {
        return this.standard;
    }

    public void setOptionName(String value) {
        this.optionName = value;
    }

    public String getInputHint() {
        return this.inputHint;
    }

    @Override
    public void toMap(HashMap<String, String> map, String prefix) {
        // Keys follow field declaration order. With prefix "Opt." the first key is
        // "Opt.OptionName" and the last is "Opt.OptionValue".
        putSimpleParam(map, prefix + "OptionName", this.optionName);
        putSimpleParam(map, prefix + "Standard", this.standard);
        putSimpleParam(map, prefix + "StandardInfo", this.standardInfo);
        putSimpleParam(map, prefix + "OptionKey", this.optionKey);
        putSimpleParam(map, prefix + "InputType", this.inputType);
        putSimpleParam(map, prefix + "ValueType", this.valueType);
        putSimpleParam(map, prefix + "CompareType", this.compareType);
        // This is the only array field, so its key gets a trailing dot, as "Opt.OptionValueSet."
        // for prefix "Opt.", and putArrayParam builds element keys under it. Every other field
        // goes through putSimpleParam.
        putArrayParam(map, prefix + "OptionValueSet.", this.optionValueSet);
        putSimpleParam(map, prefix + "InputHint", this.inputHint);
        putSimpleParam(map, prefix + "InputInfo", this.inputInfo);
        putSimpleParam(map, prefix + "OptionValue", this.optionValue);
    }

    public String getInputType() {
        return this.inputType;
    }

    public void setInputHint(String value) {
        this.inputHint = value;
    }

    public String getOptionKey() {
        return this.optionKey;
    }

    public String getInputInfo() {
        return this.inputInfo;
    }

    /**
     * Returns the stored array, not a copy. Use the copy constructor to get an independent
     * instance.
     */
    public OptionValueItem[] getOptionValueSet() {
        return this.optionValueSet;
    }

    public void setStandard(String value) {
        this.standard = value;
    }

    public String getCompareType() {
        return this.compareType;
    }

    /**
     * Stores the given array reference as is, so a later change to that array by the caller also
     * changes this option.
     */
    public void setOptionValueSet(OptionValueItem[] value) {
        this.optionValueSet = value;
    }

    public void setInputInfo(String value) {
        this.inputInfo = value;
    }

    public String getValueType() {
        return this.valueType;
    }

    public String getOptionName() {
        return this.optionName;
    }

    public void setCompareType(String value) {
        this.compareType = value;
    }

    public void setInputType(String value) {
        this.inputType = value;
    }

    public void setValueType(String value) {
        this.valueType = value;
    }

    public void setStandardInfo(String value) {
        this.standardInfo = value;
    }

    public String getOptionValue() {
        return this.optionValue;
    }

	public String getStandardInfo() {
		return standardInfo;
	}

	public WorkOrderOption(WorkOrderOption other) {
        // Every string field is copied only when non-null, so null stays null. The other argument
        // must be non-null.
        if (other.optionName != null) {
            this.optionName = new String(other.optionName);
        }
        if (other.standard != null) {
            this.standard = new String(other.standard);
        }
        if (other.standardInfo != null) {
            this.standardInfo = new String(other.standardInfo);
        }
        if (other.optionKey != null) {
            this.optionKey = new String(other.optionKey);
        }
        if (other.inputType != null) {
            this.inputType = new String(other.inputType);
        }
        if (other.valueType != null) {
            this.valueType = new String(other.valueType);
        }
        if (other.compareType != null) {
            this.compareType = new String(other.compareType);
        }
        if (other.optionValueSet != null) {
            // Allocates an array of the same length and fills each slot with a new OptionValueItem
            // built from the matching source entry, so the copy shares no entries with other. An
            // empty source gives an empty array.
            this.optionValueSet = new OptionValueItem[other.optionValueSet.length];
            for (int i = 0; i < other.optionValueSet.length; ++i) {
                this.optionValueSet[i] = new OptionValueItem(other.optionValueSet[i]);
            }
        }
        if (other.inputHint != null) {
            this.inputHint = new String(other.inputHint);
        }
        if (other.inputInfo != null) {
            this.inputInfo = new String(other.inputInfo);
        }
        if (other.optionValue != null) {
            this.optionValue = new String(other.optionValue);
        }
    }
}
