/*
 * Provides DefaultBuilder, a concrete ContentFragment.Builder parameterized with itself.
 */
package app.model;

public final class DialogBuilders {

    public static final class DefaultBuilder extends ContentFragment.Builder<DefaultBuilder> {
    }

}
