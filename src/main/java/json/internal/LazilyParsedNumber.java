/*
 * Holds a number as its original text and parses it again on every accessor call. Equality and
 * hash code use the text, so "1" and "1.0" are different numbers.
 */
package json.internal;

import java.math.BigDecimal;

public final class LazilyParsedNumber extends Number {

    public final String value;

    /**
     * Creates an instance from the specified string unparsed representation of a number.
     */
    public LazilyParsedNumber(String value) {
        this.value = value;
    }

    @Override
    public int intValue() {
        // Tries int, then long narrowed to int, then BigDecimal. For example, "3000000000" fails
        // as an int but becomes -1294967296 through the long cast, and "1.5" falls through to
        // BigDecimal, giving 1. Text that is not a number makes BigDecimal throw
        // NumberFormatException.
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
        }
        try {
            return (int) Long.parseLong(value);
        } catch (NumberFormatException nfe) {
        }
        return new BigDecimal(value).intValue();
    }

    @Override
    public long longValue() {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
        }
        // Decimal or out-of-range text such as "2.9" reaches here and is cut down by BigDecimal,
        // giving 2.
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

    /**
     * Serializes this number as a BigDecimal.
     */
    private Object writeReplace() {
        // Java serialization writes a BigDecimal in place of this object.
        return new BigDecimal(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof LazilyParsedNumber) {
            LazilyParsedNumber other = (LazilyParsedNumber) obj;
            return this.value == other.value || this.value.equals(other.value);
        }
        return false;
    }
}
