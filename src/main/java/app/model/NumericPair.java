/*
 * An immutable pair of Double values built through a Builder whose public fields default to zero,
 * so an untouched Builder yields (0.0, 0.0).
 */
package app.model;

public final class NumericPair {
    public final Double first;
    public final Double second;

    private NumericPair(Builder builder) {
        first = builder.first;
        second = builder.second;
    }

    public static final class Builder {
        public Double first = 0D;
        public Double second = 0D;

        public Builder() {}

        public NumericPair build() {
            return new NumericPair(this);
        }
    }
}
