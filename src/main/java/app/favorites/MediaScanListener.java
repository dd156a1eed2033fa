/*
 * Receives media-scanner completion callbacks and does nothing with them; the constructor takes a
 * viewer port and stores nothing.
 */
package app.favorites;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.selratra.hdwallpapers.ImageViewerPort;

public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    public MediaScanListener(ImageViewerPort imageViewerPort) { }

    @Override public void onScanCompleted(String path, Uri uri) { }
}
