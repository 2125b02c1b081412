/*
 * Common base for frames: subclasses set the header and produce the bytes, and the getters widen
 * header bytes to int.
 */
package app.model;

public abstract class AbstractFrame {

    protected FrameHeader header;

    public final int getTotal()
    {
        return (int)this.header.count;
    }

    public final int getIndex()
    {
        return (int)this.header.index;
    }

    public abstract byte[] toBytes();
}
