/*
 * Shows one zoomable image from a URL inside a pager page and closes the viewer when the image is
 * tapped. The one-arg constructor stores the URL in the arguments bundle. onCreateView inflates
 * the layout and wires the TouchImageView. onActivityCreated then reads the URL back and hands it,
 * the view and the display options to Universal Image Loader. That order matters because the image
 * view must already exist when loading starts. A tap reaches the host only when it is a
 * PhotoViewActivity.
 */
package com.sz9091.android.ggphysics.activity.photoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sz9091.android.ggphysics.BaseApplication;
import com.sz9091.android.ggphysics.R;
import com.sz9091.android.ggphysics.touchimageview.TouchImageView;
import com.sz9091.android.ggphysics.util.log.LogUtil;

/**
 * <b>功能描述：</b>图片的fragment <br/>
 *
 */
@SuppressLint("ValidFragment")
public class PhotoFragment extends Fragment {
    /**
     * Set from getActivity() in onCreateView; the tap listener uses it to reach the host activity.
     */
    Context context;
    TouchImageView gimgView;
    /**
     * Starts empty, so a fragment that has neither the URL constructor nor arguments still passes
     * a non-null string to the loader.
     */
    String imageUrl = "";
    /**
     * Null when the fragment was built through the no-arg constructor; onActivityCreated fills
     * this and displayImageOptions in that case.
     */
    ImageLoader imageLoader;
    DisplayImageOptions displayImageOptions;

    /**
     * 构造函数.
     */
    public PhotoFragment() {
    }

    /**
     * This constructor sets the URL and keeps it in the arguments, from which a fragment that the
     * system re-creates through the no-arg constructor reads it back. The loader and options it
     * sets are fetched again in onActivityCreated if they are still null.
     */
    public PhotoFragment(String imageUrl) {
        this.imageUrl = imageUrl;
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl", imageUrl);
        setArguments(bundle);
        this.imageLoader = ImageLoader.getInstance();
        this.displayImageOptions = BaseApplication.getDefaultDisplayOptions();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.photofragment, null);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        gimgView = view.findViewById(R.id.gimgView);
        // Limits pinch zoom to four times the fitted size.
        gimgView.setMaxZoom(4f);
        gimgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // An instanceof check is false for null and for any other host, so in those cases
                // a tap does nothing.
                if (context instanceof PhotoViewActivity) {
                    PhotoViewActivity activity = (PhotoViewActivity) context;
                    activity.onClickBack();

                }
            }
        });
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments take priority over the field; after the system re-creates the fragment,
        // they are the only place the URL survives.
        if (null != getArguments()) {
            imageUrl = getArguments().getString("imageUrl");
        }
        String orgImageUrl = this.imageUrl;
        LogUtil.d("jife", "orgImageUrl" + orgImageUrl);
        if (null == imageLoader) {
            imageLoader = ImageLoader.getInstance();
        }

        if (null == displayImageOptions) {
            displayImageOptions = BaseApplication.getDefaultDisplayOptions();
        }

        // gimgView was assigned in onCreateView, which the fragment lifecycle runs before
        // onActivityCreated.
        imageLoader.displayImage(orgImageUrl, gimgView, displayImageOptions);
    }
}
