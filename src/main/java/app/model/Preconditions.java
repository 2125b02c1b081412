package app.model;

public final class Preconditions {

    /**
     * Ensures that {@code obj} is a non-null reference. This should be used within constructors for instance.
     *
     * @return the given instance if the check succeeded
     * @throws java.lang.NullPointerException if {@code obj} is <b>null</b>
     */
    public static <T> T checkNotNull(T obj) {
        // Returning obj lets callers check and assign in one expression, as requireView does.
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }

}
