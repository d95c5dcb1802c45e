/*
 * JSON object node backed by Gson's LinkedTreeMap, which keeps members in insertion order;
 * equality and hash come from that map.
 */
package json;

import com.google.gson.internal.LinkedTreeMap;

import java.util.Map;
import java.util.Set;

public final class JsonObject extends JsonElement
{
	public final LinkedTreeMap<String, JsonElement> members = new LinkedTreeMap<>();

	public boolean has(String memberName)
	{
		return members.containsKey(memberName);
	}

	@Override public boolean equals(Object o)
	{
		return o == this || o instanceof JsonObject && ((JsonObject)o).members.equals(members);
	}

	@Override public int hashCode()
	{
		return members.hashCode();
	}

	public void add(String memberName, JsonElement member)
	{
		// A null member is stored as JsonNull.INSTANCE, and adding a name that already exists
		// replaces its earlier value.
		if( member == null )
		{
			member = JsonNull.INSTANCE;
		}
		members.put(memberName, member);
	}

	public Set<Map.Entry<String, JsonElement>> entrySet()
	{
		return members.entrySet();
	}
}
