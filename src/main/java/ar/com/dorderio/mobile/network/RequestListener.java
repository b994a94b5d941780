/*
 * Callback for requests whose success carries no data, only completion.
 */
package ar.com.dorderio.mobile.network;

public interface RequestListener {

    void onResponse();

    void onError(RequestException error);
}
