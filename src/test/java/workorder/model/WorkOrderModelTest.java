/*
 * Checks the API models three ways. Each model read by Gson from JSON must flatten through toMap
 * to the same "P."-prefixed keys and string values as the JSON tree does. A copy made with its
 * copy constructor must flatten the same way. Changing an element of a nested array in the copy
 * must leave the original unchanged. check returns the expected map so a test can also spot-check
 * single keys.
 */
package workorder.model;

import static org.junit.Assert.*;

import com.google.gson.*;
import java.util.*;
import java.util.function.Consumer;
import org.junit.Test;
import sdk.api.common.ApiModel;

public class WorkOrderModelTest {
  /**
   * Two work orders, the second holding only OrderId. The names and values are unquoted, which
   * Gson accepts in its lenient parsing.
   */
  static final String WO = "{OrderId:o1,WorkOrderFamily:f,WorkOrderName:n,WorkOrderType:t,"
      + "WorkOrderDescription:d,CollectFlag:true,SlaMessage:s},{OrderId:o2}";

  /**
   * Non-array values are stored as strings under prefix plus key. Each array element recurses with
   * a "key.index." prefix counted from 0, so OrderId of the first WorkOrderSet entry becomes
   * "P.WorkOrderSet.0.OrderId" and CollectFlag true becomes "true".
   */
  static void flat(JsonObject o, String p, Map<String, String> m) {
    for (Map.Entry<String, JsonElement> x : o.entrySet()) {
      if (!x.getValue().isJsonArray()) m.put(p + x.getKey(), x.getValue().getAsString());
      else for (int i = 0; i < x.getValue().getAsJsonArray().size(); i++)
        flat(x.getValue().getAsJsonArray().get(i).getAsJsonObject(), p + x.getKey() + "." + i + ".", m);
    }
  }

  static Map<String, String> map(ApiModel a) {
    HashMap<String, String> m = new HashMap<>();
    a.toMap(m, "P.");
    return m;
  }

  static <T extends ApiModel> Map<String, String> check(Class<T> c, String json, Consumer<T> edit) throws Exception {
    Map<String, String> want = new HashMap<>();
    flat(JsonParser.parseString(json).getAsJsonObject(), "P.", want);
    T o = new Gson().fromJson(json, c);
    assertEquals(want, map(o));
    // Needs a public constructor taking an instance of the same class.
    T copy = c.getConstructor(c).newInstance(o);
    assertEquals(want, map(copy));
    if (edit != null) {
      edit.accept(copy);
      // The first assert shows the edit reached the copy. The second shows the original's nested
      // array was not shared with it.
      assertNotEquals(want, map(copy));
      assertEquals(want, map(o));
    }
    return want;
  }

  @Test
  public void readsFlattensAndCopiesDeeply() throws Exception {
    Map<String, String> m = check(WorkOrderListResponse.class,
        "{TotalCount:2,WorkOrderSet:[" + WO + "],RequestId:r}",
        x -> x.getWorkOrderSet()[0].setOrderId("z"));
    // The returned map comes from the JSON, so it keeps "o1" even though the copy's first OrderId
    // was set to "z".
    assertEquals("o1", m.get("P.WorkOrderSet.0.OrderId"));
    check(WorkOrderSetPage.class, "{WorkOrderSet:[" + WO + "],RequestId:r}",
        x -> x.getWorkOrderSet()[1].setSlaMessage("z"));
    check(WorkOrderSetResult.class, "{WorkOrderSet:[" + WO + "],RequestId:r}",
        x -> x.getWorkOrderSet()[0].setCollectFlag(false));
    check(ModelVersionSetResponse.class, "{ModelVersionSet:[{DevModel:d,Version:v}],RequestId:r}",
        x -> x.getModelVersionSet()[0].setVersion("z"));
    m = check(WorkOrderOption.class, "{OptionName:a,Standard:b,StandardInfo:c,OptionKey:d,"
        + "InputType:e,ValueType:f,CompareType:g,OptionValueSet:[{OptionName:h,OptionValue:i},"
        + "{OptionValue:j}],InputHint:k,InputInfo:l,OptionValue:m}",
        x -> x.getOptionValueSet()[1].setOptionValue("z"));
    assertEquals("j", m.get("P.OptionValueSet.1.OptionValue"));
    // Models without nested arrays pass no edit, so only parsing, flattening and copying are
    // checked.
    check(CollectFlagResponse.class, "{CurrentCollectFlag:false,RequestId:r}", null);
    check(DevModelVersion.class, "{DevModel:a,Version:b,RequestId:c}", null);
    check(CustomerDeviceInfo.class, "{CustomerName:a,DeviceType:b,CampusName:c,Remark:d}", null);
    check(OrderIdRequest.class, "{OrderId:a}", null);
  }
}
