/*
 * Supplies an ordered list of frames; implementations build it from different inputs.
 */
package app.model;

import java.util.List;

public interface FrameSource {
    List<AbstractFrame> getFrames();
}
