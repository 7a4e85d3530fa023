// Stand-in for the Facebook SDK's ShareDialog (com.facebook.share.widget): starts the Facebook app's
// share screen for a result, which the registered callback gets through the CallbackManager.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;

public class ShareDialog {
    private static final int REQUEST_CODE = 7001;

    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
        callbackManager.register(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                // An OK result always gives success with an empty result and never reads the
                // returned intent, whereas the SDK reads the share's outcome from that data.
                if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Sharer.Result());
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                }
            }
        });
    }

    public void show(SharePhotoContent content) {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        for (SharePhoto photo : content.getPhotos()) {
            if (photo.getBitmap() == null) {
                throw new FacebookException("A photo to share has no bitmap");
            }
            bitmaps.add(photo.getBitmap());
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setPackage("com.facebook.katana").setType("image/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, bitmaps);
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(new FacebookException(e.getMessage()));
            }
        }
    }
}
