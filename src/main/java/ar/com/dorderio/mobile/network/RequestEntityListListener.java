package ar.com.dorderio.mobile.network;

import java.util.List;

/**
 * Callback for requests that return a list of parsed entities.
 */
public interface RequestEntityListListener<T> {

    void onResponse(List<T> Ts);

    void onError(RequestException error);
}
