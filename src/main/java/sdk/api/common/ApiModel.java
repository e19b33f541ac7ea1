package sdk.api.common;

import java.util.HashMap;

/**
 * Base of the work-order models: each model flattens itself into a map of request parameters.
 */
public abstract class ApiModel {

    public abstract void toMap(HashMap<String, String> map, String prefix);

    /**
     * Writes value under key; a null value writes nothing.
     */
    protected <V> void putSimpleParam(HashMap<String, String> map, String key, V value) {
        if (value != null) {
            map.put(key, String.valueOf(value));
        }
    }

    /**
     * Writes element i of a model array under key + i + "." and of a plain array under key + i;
     * a null array writes nothing.
     */
    protected <V> void putArrayParam(HashMap<String, String> map, String prefix, V[] array) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length; i++) {
            V value = array[i];
            if (value instanceof ApiModel) {
                ((ApiModel) value).toMap(map, prefix + i + ".");
            } else {
                putSimpleParam(map, prefix + i, value);
            }
        }
    }
}
