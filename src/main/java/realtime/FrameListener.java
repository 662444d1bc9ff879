/*
 * Callback that receives a Frame object from the codec package.
 */
package realtime;

import codec.FrameUtil.Frame;

public interface FrameListener {
    void onFrame(Frame frame);
}
