// Stand-in for the maker's helper library sweetedge, which no registry serves.
package sweetedge.picture;

import android.content.Context;
import android.media.MediaScannerConnection;

public class PGalleryUpdate {

    public static void UpdatewithMediaScanner(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
