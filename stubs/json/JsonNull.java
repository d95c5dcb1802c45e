// Stand-in for Gson's JsonNull, missing from the first commit's copy of the Gson tree model (json/): the JSON null.
package json;

public final class JsonNull extends JsonElement {
    public static final JsonNull INSTANCE = new JsonNull();
}
