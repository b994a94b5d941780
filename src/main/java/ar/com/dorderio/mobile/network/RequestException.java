package ar.com.dorderio.mobile.network;

import com.android.volley.VolleyError;

/**
 * Error handed to the request listeners. It wraps the VolleyError, parse exception or message
 * that made the request fail, and getMessage() is never null.
 */
public class RequestException extends Exception {

    public RequestException(String message) {
        super(message);
    }

    public RequestException(VolleyError error) {
        super(describe(error), error);
    }

    public RequestException(Exception exception) {
        super(exception.getMessage() != null ? exception.getMessage() : exception.toString(), exception);
    }

    /**
     * Volley errors for HTTP error statuses carry no message, so the status code is used instead.
     */
    private static String describe(VolleyError error) {
        if (error.getMessage() != null) {
            return error.getMessage();
        }
        if (error.networkResponse != null) {
            return error.getClass().getSimpleName() + ": HTTP " + error.networkResponse.statusCode;
        }
        return error.getClass().getSimpleName();
    }
}
