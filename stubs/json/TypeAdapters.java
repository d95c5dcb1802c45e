// Stand-in for Gson's TypeAdapters (its field V = JSON_ELEMENT) as json/JsonElement.toString names it: Gson's own adapter writes Gson's JsonElement, so this one writes a tree of the json/ copy through Gson's JsonWriter.
package json;

import com.google.gson.stream.JsonWriter;
import java.io.IOException;
import java.util.Map;

public final class TypeAdapters {
    public static final ElementAdapter V = new ElementAdapter();

    public static final class ElementAdapter {
        public void write(JsonWriter out, JsonElement element) throws IOException {
            if (element == null || element instanceof JsonNull) {
                out.nullValue();
            } else if (element instanceof JsonPrimitive) {
                Object value = ((JsonPrimitive) element).value;
                if (value instanceof String) {
                    out.value((String) value);
                } else if (value instanceof Boolean) {
                    out.value((boolean) (Boolean) value);
                } else {
                    out.value((Number) value);
                }
            } else if (element instanceof JsonArray) {
                out.beginArray();
                for (JsonElement e : ((JsonArray) element).elements) {
                    write(out, e);
                }
                out.endArray();
            } else {
                out.beginObject();
                for (Map.Entry<String, JsonElement> e : ((JsonObject) element).entrySet()) {
                    out.name(e.getKey());
                    write(out, e.getValue());
                }
                out.endObject();
            }
        }
    }
}
