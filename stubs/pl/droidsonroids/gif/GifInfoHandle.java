// Stand-in for the GIF library's native decoder handle: it records the speed factor it is given.
package pl.droidsonroids.gif;

public final class GifInfoHandle {
    public final GifInfoHandle a = this;
    public float speedFactor = 1f;

    public static void setSpeedFactor(GifInfoHandle handle, float factor) {
        handle.speedFactor = factor;
    }
}
