// Stand-in for Rong IM PhotoFragment: an image view that shows the photo when it is a file on the device (else the
// thumbnail, and a download error) and tells its download listener which.
package io.rong.imkit.tools;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class PhotoFragment extends Fragment {

    private PhotoDownloadListener listener;

    public interface PhotoDownloadListener {

        void onDownloaded(Uri uri);

        void onDownloadError();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new ImageView(getActivity());
    }

    public void initPhoto(Uri uri, Uri thumbUri, PhotoDownloadListener listener) {
        this.listener = listener;
        ImageView view = (ImageView) getView();
        // Only a photo stored as a local file is shown here; any other URI goes straight to the
        // thumbnail and onDownloadError, where Rong IM's fragment downloads a remote photo first.
        Drawable photo = Drawable.createFromPath(uri.getPath());
        if (photo != null) {
            view.setImageDrawable(photo);
            listener.onDownloaded(uri);
        } else {
            if (thumbUri != null) {
                view.setImageDrawable(Drawable.createFromPath(thumbUri.getPath()));
            }
            listener.onDownloadError();
        }
    }
}
