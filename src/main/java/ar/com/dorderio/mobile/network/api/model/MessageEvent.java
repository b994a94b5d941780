package ar.com.dorderio.mobile.network.api.model;

/**
 * EventBus message between the player screens; the message is one of the constants below.
 */
public class MessageEvent {

    public static final String PIP_DESTROYED = "pip_destroyed";
    public static final String PIP_RESTORED = "pip_restored";
    public static final String UPDATE_PIP_CONTROLS = "update_pip_controls";
    public static final String STARTING_CAST = "starting_cast";

    private final String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
