/*
 * Callback that receives a request's raw string response or its RequestException.
 */
package ar.com.dorderio.mobile.network;

public interface RequestStringListener {

    void onResponse(String response);

    void onError(RequestException error);
}
