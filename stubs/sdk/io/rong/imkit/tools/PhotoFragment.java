// Stand-in for Rong IM PhotoFragment: an empty image view that keeps its download listener.
package io.rong.imkit.tools;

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
    }
}
