/*
 * Pins the generated ids of a few resources to fixed numbers and checks the app name, so a change
 * in resource linking that renumbers ids fails this test.
 */
package ar.com.dorderio.mobile;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void resourcesLinkAndKeepTheirOriginalIds() {
        assertEquals(2131362481, R.id.toolbar);
        assertEquals(2131558429, R.layout.activity_main);
        assertEquals(2131689472, R.menu.activity_main_drawer);
        assertEquals(2131951643, R.string.about);
        assertEquals(2132017162, R.style.AppTheme);
        assertEquals(2131231166, R.drawable.ic_play);
        assertEquals("Canal Ejemplo", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
