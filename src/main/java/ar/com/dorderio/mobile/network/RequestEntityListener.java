/*
 * Callback for requests that yield one entity of type T, or an error.
 */
package ar.com.dorderio.mobile.network;

public interface RequestEntityListener<T> {

    void onResponse(T entity);

    void onError(RequestException error);
}
