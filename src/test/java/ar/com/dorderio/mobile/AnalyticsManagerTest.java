/*
 * Checks the analytics events the app logs while the user moves between screens and plays video.
 * Each test starts the live section through LiveScreen, reaches other screens by drawer taps,
 * extra activities or fragment transactions, and then waits until the AnalyticsManager log tag
 * holds the expected event name with its property map. Activities opened beside the main one go
 * into a list, so that teardown closes them before LiveScreen resets the shared player, tracker
 * and server state.
 */
package ar.com.dorderio.mobile;

import android.content.Intent;
import android.provider.Settings;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import ar.com.dorderio.mobile.activity.MainActivity;
import ar.com.dorderio.mobile.activity.NewsDetailActivity;
import ar.com.dorderio.mobile.activity.ProgramActivity;
import ar.com.dorderio.mobile.fragment.NewsFragment;
import ar.com.dorderio.mobile.fragment.ProgramsFragment;
import ar.com.dorderio.mobile.fragment.media.MediaExoPlayerFragment;
import ar.com.dorderio.mobile.network.api.model.Program;

import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {

    /**
     * The live MainActivity of the current test; LiveScreen.reset closes it unless it is already
     * destroyed.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Extra activities built by a test; LiveScreen.reset does not close these, so teardown does.
     */
    private final List<ActivityController<?>> others = new ArrayList<>();

    @After
    public void tearDown() {
        // Closes the extra activities first, so none of them is still running when reset releases
        // the shared player.
        others.forEach(other -> other.pause().stop().destroy());
        LiveScreen.reset(controller);
    }

    /**
     * Waits through TestWebApi.waitFor, which runs the main looper and fails after ten seconds. It
     * matches with contains, so any logged message that includes the whole expected text passes,
     * even one logged earlier in the test.
     */
    private static void assertTracked(String event) {
        TestWebApi.waitFor(event, () -> LiveScreen.logs("AnalyticsManager").contains(event));
    }

    @Test
    public void eachScreenTracksItsPageView() {
        controller = LiveScreen.start();
        MainActivity activity = controller.get();
        // The live screen is what MainActivity shows at start, so its page view needs no
        // navigation.
        assertTracked("page_view Pantalla VIVO {url=https://www.tvchannel.example}");
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_guide, 0);
        // The drawer tap replaces the live screen with the guide, whose page view carries the
        // guide's address.
        assertTracked("page_view Pantalla GRILLA {url=https://www.canalejemplo.example/contenidos/grilla.html}");

        // A Program with only a title is enough; that title comes back as the programa property.
        Program program = new Program();
        program.setTitle("Sobremesa");
        // setup() takes the activity through create, start and resume, so it has logged its page
        // view by the time the wait begins.
        others.add(Robolectric.buildActivity(ProgramActivity.class, new Intent(activity, ProgramActivity.class)
                .putExtra(ProgramActivity.EXTRA_PROGRAM, program)).setup());
        assertTracked("page_view Pantalla Programa {programa=Sobremesa, url=https://www.tv-channel.example/contenidos/programas.html}");

        // Opens article 1001; the expected noticia value must match the title the app loads for
        // that id.
        others.add(Robolectric.buildActivity(NewsDetailActivity.class, NewsDetailActivity.newIntent(activity, "1001")).setup());
        assertTracked("page_view Pantalla Noticia {noticia=El pronóstico anticipa una semana templada,"
                + " url=https://www.tvchannel.example/noticias/1001}");

        // commitNow attaches the fragment synchronously, before the wait starts.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.main_container, new NewsFragment()).commitNow();
        assertTracked("page_view Pantalla #ENAMERICA {url=https://www.tvchannel.example/contenidos/noticias.html}");
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.main_container, new ProgramsFragment()).commitNow();
        assertTracked("page_view Pantalla PROGRAMAS {url=https://www.channel.example/contenidos/programas.html}");
    }

    @Test
    public void liveVideoCastAndAdPeriodsAreTrackedWithTheStreamProperties() {
        controller = LiveScreen.start();
        MainActivity activity = controller.get();
        // A device always has an ANDROID_ID; the cast content id is made from it.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // The properties every live video event shares: the stream address, the title taken from
        // the cover text the screen shows now, so the check follows whatever is on air, and
        // live=true.
        String properties = " {videoURL=https://live.tvchannel.example/hls/canal/playlist.m3u8, videoTitle="
                + ((TextView) activity.findViewById(R.id.live_now_cover_title)).getText() + ", live=true}";
        LiveScreen.play(activity);
        assertTracked("video_start" + properties);

        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // The first tap starts casting and local playback stops, so both cast_start and video_stop
        // are expected with the same properties.
        menu.performIdentifierAction(R.id.media_route_menu_item, 0);
        assertTracked("cast_start" + properties);
        assertTracked("video_stop" + properties);
        // A second tap on the same item ends casting.
        menu.performIdentifierAction(R.id.media_route_menu_item, 0);
        assertTracked("cast_stop" + properties);

        // IMA's stream manager sends ad periods; the stand-in never loads one, so they are sent here.
        MediaExoPlayerFragment player = (MediaExoPlayerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.main_container).getChildFragmentManager()
                .findFragmentById(R.id.live_now_player_container);
        // Each lambda implements AdEvent's only method, getType, and so acts as an event of that
        // type.
        player.onAdEvent(() -> AdEvent.AdEventType.AD_PERIOD_STARTED);
        player.onAdEvent(() -> AdEvent.AdEventType.AD_PERIOD_ENDED);
        // Ad period events carry no properties, hence the empty map.
        assertTracked("ad_period_started {}");
        assertTracked("ad_period_ended {}");

        // an article's video is no live video: it isn't named after the program on air
        ActivityController<NewsDetailActivity> news = Robolectric.buildActivity(NewsDetailActivity.class,
                NewsDetailActivity.newIntent(activity, "1001")).setup();
        others.add(news);
        // The pager must have all three pages before the test switches to page 1.
        TestWebApi.waitFor("article", () -> ((ViewPager) news.get().findViewById(R.id.news_detail_pager)).getAdapter().getCount() == 3);
        ((ViewPager) news.get().findViewById(R.id.news_detail_pager)).setCurrentItem(1);
        // Lets the page change settle before play is tapped.
        LiveScreen.idle(1000);
        news.get().findViewById(R.id.news_detail_play_button).performClick();
        LiveScreen.idle(1000);
        // The article's video is tracked with its own address and the article title as newsTitle,
        // with no videoTitle and no live flag.
        assertTracked("video_start {videoURL=https://www.youtube.com/watch?v=yt000001001,"
                + " newsTitle=El pronóstico anticipa una semana templada}");
    }
}
