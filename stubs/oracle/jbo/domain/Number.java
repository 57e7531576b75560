/*
 * Holds a BigDecimal and compares any other number by parsing its toString text, so equals and
 * hashCode ignore scale and 2.50 matches 2.5.
 */
package oracle.jbo.domain;

import java.math.BigDecimal;

/**
 * Stand-in for the Oracle ADF runtime (ADF Business Components' domains): an Oracle NUMBER. It holds
 * a BigDecimal, prints as the database does (6, 2.5) and compares by value.
 */
public class Number extends java.lang.Number implements Comparable<java.lang.Number> {
    private final BigDecimal value;

    public Number(long value) {
        this.value = BigDecimal.valueOf(value);
    }

    public Number(double value) {
        this.value = BigDecimal.valueOf(value);
    }

    public Number(String value) {
        this.value = new BigDecimal(value.trim());
    }

    public BigDecimal getBigDecimalValue() {
        return value;
    }

    @Override
    public int intValue() {
        return value.intValue();
    }

    @Override
    public long longValue() {
        return value.longValue();
    }

    @Override
    public float floatValue() {
        return value.floatValue();
    }

    @Override
    public double doubleValue() {
        return value.doubleValue();
    }

    public int compareTo(java.lang.Number other) {
        return value.compareTo(new BigDecimal(other.toString()));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Number && compareTo((Number) other) == 0;
    }

    @Override
    public int hashCode() {
        return value.stripTrailingZeros().hashCode();
    }

    @Override
    public String toString() {
        return value.stripTrailingZeros().toPlainString();
    }
}
