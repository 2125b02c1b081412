/*
 * Declares a callback with no arguments and no result, run through execute.
 */
package app.model;

public interface ActionCallback {
    void execute();
}
