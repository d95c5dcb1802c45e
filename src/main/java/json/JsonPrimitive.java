/*
 * JSON scalar holding a non-null Boolean, Number or String. Its getters convert between these, and
 * its equality compares numbers by value across boxed types.
 */
package json;

import com.google.gson.internal.LazilyParsedNumber;

import java.math.BigInteger;
import java.util.Objects;

public final class JsonPrimitive extends JsonElement
{
	public final Object value;

	public JsonPrimitive(Boolean bool)
	{
		Objects.requireNonNull(bool);
		value = bool;
	}

	public JsonPrimitive(Number number)
	{
		Objects.requireNonNull(number);
		value = number;
	}

	public JsonPrimitive(String string)
	{
		Objects.requireNonNull(string);
		value = string;
	}

	public boolean getAsBoolean()
	{
		// Non-Boolean values go through Boolean.parseBoolean, so only the text "true" in any
		// letter case gives true, and the number 1 gives false.
		return value instanceof Boolean ? (Boolean)value : Boolean.parseBoolean(getAsString());
	}

	public Number getAsNumber()
	{
		// String values are wrapped in LazilyParsedNumber, which parses on demand, so a
		// non-numeric string fails only when a numeric value is read from it.
		return value instanceof String ? new LazilyParsedNumber((String)value) : (Number)value;
	}

	@Override public String getAsString()
	{
		if( value instanceof Number )
		{
			return getAsNumber().toString();
		}
		else if( value instanceof Boolean )
		{
			return ((Boolean)value).toString();
		}
		else
		{
			return (String)value;
		}
	}

	public long getAsLong()
	{
		return value instanceof Number ? getAsNumber().longValue() : Long.parseLong(getAsString());
	}

	public static boolean isIntegral(JsonPrimitive primitive)
	{
		if( primitive.value instanceof Number )
		{
			Number num = (Number)primitive.value;
			// LazilyParsedNumber is not in this list, and strings return false below, so a numeric
			// string never counts as integral.
			return num instanceof BigInteger || num instanceof Long || num instanceof Integer || num instanceof Short || num instanceof Byte;
		}
		return false;
	}

	@Override public boolean equals(Object obj)
	{
		if( this == obj )
		{
			return true;
		}
		if( obj == null )
		{
			return false;
		}
		if( getClass() != obj.getClass() )
		{
			return false;
		}

		JsonPrimitive other = (JsonPrimitive)obj;
		if( value == null )
		{
			return other.value == null;
		}

		// Integral pairs compare as long, so Integer 5 equals Long 5. Other number pairs compare
		// as double, with NaN equal to NaN. A String "5" never equals the number 5.
		if( isIntegral(this) && isIntegral(other) )
		{
			return getAsNumber().longValue() == other.getAsNumber().longValue();
		}
		else if( value instanceof Number && other.value instanceof Number )
		{
			double a = getAsNumber().doubleValue();
			double b = other.getAsNumber().doubleValue();
			return a == b || Double.isNaN(a) && Double.isNaN(b);
		}
		else
		{
			return value.equals(other.value);
		}
	}

	@Override public int hashCode()
	{
		if( value == null )
		{
			return 31;
		}

		long value;
		if( isIntegral(this) )
		{
			value = getAsNumber().longValue();
		}
		else
		{
			if( !(this.value instanceof Number) )
			{
				return this.value.hashCode();
			}
			value = Double.doubleToLongBits(getAsNumber().doubleValue());
		}
		// Folds the 64-bit value into an int, so Integer 1 and Long 1 both hash to 1, as equals
		// requires.
		return (int)(value ^ (value >>> 32));
	}
}
