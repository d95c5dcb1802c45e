/*
 * Base type for a small JSON tree. Its getAs methods check the runtime subclass before casting and
 * throw IllegalStateException with the element's JSON text on a mismatch. getAsString throws
 * UnsupportedOperationException carrying the class name unless a subclass overrides it.
 */
package json;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;

public abstract class JsonElement
{
	public JsonArray getAsJsonArray()
	{
		if( !(this instanceof JsonArray) )
		{
			throw new IllegalStateException("Not a JSON Array: " + this);
		}
		return (JsonArray)this;
	}

	public JsonObject getAsJsonObject()
	{
		if( !(this instanceof JsonObject) )
		{
			throw new IllegalStateException("Not a JSON Object: " + this);
		}
		return (JsonObject)this;
	}

	public JsonPrimitive getAsJsonPrimitive()
	{
		if( !(this instanceof JsonPrimitive) )
		{
			throw new IllegalStateException("Not a JSON Primitive: " + this);
		}
		return (JsonPrimitive)this;
	}

	public String getAsString()
	{
		throw new UnsupportedOperationException(getClass().getSimpleName());
	}

	@Override public String toString()
	{
		try
		{
			StringWriter stringWriter = new StringWriter();
			JsonWriter jsonWriter = new JsonWriter(stringWriter);
			jsonWriter.setLenient(true);
			// The element is written through TypeAdapters.V into a lenient JsonWriter over a
			// StringWriter. StringWriter does not throw IOException, so the catch turns one into
			// an AssertionError.
			TypeAdapters.V.write(jsonWriter, this);
			return stringWriter.toString();
		}
		catch( IOException e )
		{
			throw new AssertionError(e);
		}
	}
}
