/*
 * Callback for requests that yield a list of entities, or an error.
 */
package ar.com.dorderio.mobile.network;

import java.util.List;

public interface RequestEntityListListener<T> {

    void onResponse(List<T> entities);

    void onError(RequestException error);
}
