/*
 * Full-screen photo viewer that hosts the PhotoFragment from io.rong.imkit. It reads the photo and
 * thumbnail Uris from the intent extras "photo" and "thumbnail" and hands them to the fragment.
 * The download listener keeps the local Uri on success or shows a toast on failure.
 */
package com.bravetra.ss.view.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.bravetra.ss.view.R;
import com.bravetra.ss.view.ui.BaseActivity;

import io.rong.imkit.tools.PhotoFragment;

/**
 * 图片查看页面。
 */
public class PhotoActivity extends BaseActivity{

    Uri photoUri;

    /**
     * Set only when the fragment reports a finished download; it stays null before that or after
     * an error.
     */
    Uri downloadedUri;

    PhotoFragment photoFragment;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.de_ac_photo);

        photoFragment = (PhotoFragment) getSupportFragmentManager().findFragmentById(R.id.photo_fragment);

        Uri uri = getIntent().getParcelableExtra("photo");

        Uri thum = getIntent().getParcelableExtra("thumbnail");
        photoUri = uri;

        // Without a photo Uri the fragment is never initialised and the screen shows only the
        // layout.
        if (photoUri != null) {
            photoFragment.initPhoto(uri, thum, new PhotoFragment.PhotoDownloadListener() {
                @Override
                public void onDownloaded(Uri path) {
                    downloadedUri = path;
                }

                @Override
                public void onDownloadError() {
                    Toast.makeText(PhotoActivity.this, R.string.rc_notice_download_fail, Toast.LENGTH_SHORT).show();

                }
            });
        }



    }

}
