/*
 * Stand-in for com.google.android.exoplayer2.source.ExtractorMediaSource of ExoPlayer 2's old API,
 * which no served ExoPlayer version has: a single stream at a URI, fetched with the given HTTP
 * settings. The stand-in player reads the URI and the user agent from it.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

public final class ExtractorMediaSource implements MediaSource {

    /**
     * Listener for load errors; the stand-in reports none, so it is never called.
     */
    public interface EventListener {
    }

    private final Uri uri;
    private final DefaultHttpDataSourceFactory dataSourceFactory;

    public ExtractorMediaSource(Uri uri, DefaultHttpDataSourceFactory dataSourceFactory,
                                DefaultExtractorsFactory extractorsFactory, Handler eventHandler,
                                EventListener eventListener) {
        // The extractors factory, handler and listener are ignored in this stub; the real source
        // uses them.
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    public Uri getUri() {
        return uri;
    }

    public DefaultHttpDataSourceFactory getDataSourceFactory() {
        return dataSourceFactory;
    }
}
