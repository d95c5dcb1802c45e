// Stand-in for Gson's JsonArray, missing from the first commit's copy of the Gson tree model (json/): a list of elements.
package json;

import java.util.ArrayList;
import java.util.List;

public final class JsonArray extends JsonElement {
    public final List<JsonElement> elements = new ArrayList<>();

    public void add(JsonElement element) {
        elements.add(element == null ? JsonNull.INSTANCE : element);
    }
}
