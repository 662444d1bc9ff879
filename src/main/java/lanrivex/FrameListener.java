package lanrivex;

import MelraRex.FrameUtil.Frame;

public interface FrameListener {
    void onFrame(Frame frame);
}
