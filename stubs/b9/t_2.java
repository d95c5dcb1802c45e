// Stand-in for Gson's internal LazilyParsedNumber (obfuscated b9.t_2): a number parsed from its text when read.
package b9;

import java.math.BigDecimal;

public final class t_2 extends Number {
    private final String value;

    public t_2(String value) {
        this.value = value;
    }

    @Override
    public int intValue() {
        return new BigDecimal(value).intValue();
    }

    @Override
    public long longValue() {
        return new BigDecimal(value).longValue();
    }

    @Override
    public float floatValue() {
        return Float.parseFloat(value);
    }

    @Override
    public double doubleValue() {
        return Double.parseDouble(value);
    }

    @Override
    public String toString() {
        return value;
    }
}
