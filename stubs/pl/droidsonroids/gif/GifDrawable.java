// Stand-in for the GIF library's drawable, whose decoder is native code that does not load on the
// JVM: it shows the GIF's first frame, decoded by Android's BitmapFactory.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends BitmapDrawable {
    public final GifInfoHandle f = new GifInfoHandle();

    public GifDrawable(InputStream input) throws IOException {
        super(null, decode(input));
    }

    private static Bitmap decode(InputStream input) throws IOException {
        Bitmap frame = BitmapFactory.decodeStream(input);
        // Any format BitmapFactory reads is accepted here, while the library's drawable takes only
        // GIF data.
        if (frame == null) {
            throw new IOException("Not a GIF");
        }
        return frame;
    }

    /** Goes back to the first frame, the only one shown here. */
    public void a() {
        invalidateSelf();
    }
}
