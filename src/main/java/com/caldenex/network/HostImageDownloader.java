package com.caldenex.network;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

/** Image loader downloader that sends image URLs through the host setting (HostConfig.resolve). */
public class HostImageDownloader extends BaseImageDownloader {

    public HostImageDownloader(Context context) {
        super(context);
    }

    @Override
    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        return super.getStreamFromNetwork(HostConfig.resolve(imageUri), extra);
    }
}
