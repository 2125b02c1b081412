/*
 * Marker type for decoded replies handed to FrameDecoder listeners; it declares no methods.
 */
package app.model;

public interface Command {
}
