// Stand-in for the obfuscated Gson TypeAdapters (field V = JSON_ELEMENT) that json/JsonElement.toString uses: writes a tree of the json/ copy as JSON text.
package json;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

public final class TypeAdapters {
    public static final ElementAdapter V = new ElementAdapter();

    public static final class ElementAdapter {
        public void write(g9.c_2 writer, JsonElement element) throws IOException {
            write(writer.out, element);
        }

        private void write(Writer out, JsonElement element) throws IOException {
            if (element == null || element instanceof JsonNull) {
                out.write("null");
            } else if (element instanceof JsonPrimitive) {
                Object value = ((JsonPrimitive) element).value;
                if (value instanceof String) {
                    string(out, (String) value);
                } else {
                    out.write(String.valueOf(value));
                }
            } else if (element instanceof JsonArray) {
                out.write('[');
                String sep = "";
                for (JsonElement e : ((JsonArray) element).elements) {
                    out.write(sep);
                    write(out, e);
                    sep = ",";
                }
                out.write(']');
            } else {
                out.write('{');
                String sep = "";
                for (Map.Entry<String, JsonElement> e : ((JsonObject) element).entrySet()) {
                    out.write(sep);
                    string(out, e.getKey());
                    out.write(':');
                    write(out, e.getValue());
                    sep = ",";
                }
                out.write('}');
            }
        }

        private static void string(Writer out, String s) throws IOException {
            out.write('"');
            for (char c : s.toCharArray()) {
                if (c == '"' || c == '\\') {
                    out.write('\\');
                    out.write(c);
                } else if (c < 0x20) {
                    out.write(String.format("\\u%04x", (int) c));
                } else {
                    out.write(c);
                }
            }
            out.write('"');
        }
    }
}
