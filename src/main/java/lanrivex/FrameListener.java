package lanrivex;

import frame_abroad.Frames.Frame;

public interface FrameListener {
    void onFrame(Frame frame);
}
