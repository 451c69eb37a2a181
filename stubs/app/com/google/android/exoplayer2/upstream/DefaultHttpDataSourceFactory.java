/*
 * Stand-in for com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory of ExoPlayer 2's
 * old API, which no served ExoPlayer version has: the HTTP source settings, here only the user
 * agent the stand-in player sends when it fetches the stream.
 */
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSourceFactory {

    private final String userAgent;

    public DefaultHttpDataSourceFactory(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
