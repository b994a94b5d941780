package ar.com.dorderio.mobile;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

/**
 * The application Robolectric starts for each test (it takes "Test" + the manifest's class): each
 * test begins as a fresh process would, without EventBus subscribers left by the activities of an
 * earlier test.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        try {
            Field defaultInstance = EventBus.class.getDeclaredField("defaultInstance");
            defaultInstance.setAccessible(true);
            defaultInstance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        super.onCreate();
    }
}
