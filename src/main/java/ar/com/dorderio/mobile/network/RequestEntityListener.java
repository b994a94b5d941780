package ar.com.dorderio.mobile.network;

/**
 * Callback for requests that return one parsed entity.
 */
public interface RequestEntityListener<T> {

    void onResponse(T t);

    void onError(RequestException error);
}
