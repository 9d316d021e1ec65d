package com.zennolio.gamesdk.net.net;

/**
 * Superclass of BaseService. It holds nothing of its own: the requests go through
 * net.http.XxHttpUtils and okhttp3.OkHttpManger.
 */
public class HttpUtility {
}
