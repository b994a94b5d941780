/*
 * Opens NewsDetailActivity for articles from the test server's news data and checks what it
 * builds: the header texts, one body view per shown body part, the media pager with its indicator,
 * the share intent, and the YouTube player that takes the pager's place while playing. Tests that
 * need other data edit news.json through TestSupport.useEditedData before opening, and tearDown
 * points the app back at the shared server. Playback states are read after settle(), which runs
 * the main looper a second further so the play button's animations finish.
 */
package ar.com.dorderio.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.format.DateUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import ar.com.dorderio.mobile.R;
import ar.com.dorderio.mobile.TestSupport;
import ar.com.dorderio.mobile.TestWebApi;
import ar.com.dorderio.mobile.view.ScriptView;

import com.google.android.youtube.player.StandInYouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.viewpagerindicator.CirclePageIndicator;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.OffsetDateTime;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    /**
     * Replaced by each call to open(), so text() and the asserts always read the last opened
     * screen.
     */
    private NewsDetailActivity activity;

    @After
    public void tearDown() {
        // Stops any server started by useEditedData and points webapi.server back at the shared
        // one.
        TestSupport.restoreWebApi();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Waits for either a filled title or a visible error view, since a failed load, such as the
     * 404 for an unknown id, never fills the title.
     */
    private void open(String newsId) {
        TestWebApi.server();
        activity = Robolectric.buildActivity(NewsDetailActivity.class,
                NewsDetailActivity.newIntent(RuntimeEnvironment.getApplication(), newsId)).setup().get();
        TestWebApi.waitFor("detail", () -> !text(R.id.news_detail_title).isEmpty()
                || activity.findViewById(R.id.content_error).getVisibility() == View.VISIBLE);
    }

    /** Runs the looper a second on, for the play button's animations. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * The player and pager containers are exclusive: one VISIBLE, the other GONE.
     */
    private void assertPlayerInThePagersPlace(boolean player) {
        assertEquals(player ? View.VISIBLE : View.GONE,
                activity.findViewById(R.id.news_detail_player_container).getVisibility());
        assertEquals(player ? View.GONE : View.VISIBLE,
                activity.findViewById(R.id.news_detail_pager_container).getVisibility());
    }

    @Test
    public void showsTheArticleWithItsBodyAndMediaAndSharesTheLink() {
        open("1001");
        assertEquals("Buen Día", text(R.id.news_detail_program));
        // The expected date is built with the same DateUtils call at minute resolution from the
        // current time, so it holds on whatever day the test runs.
        long published = OffsetDateTime.parse("2024-05-20T21:00:00-03:00").toInstant().toEpochMilli();
        assertEquals(DateUtils.getRelativeTimeSpanString(published, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString(), text(R.id.news_detail_date));
        assertEquals("El pronóstico anticipa una semana templada", text(R.id.news_detail_title));
        assertEquals("Clima: lo que hay que saber.", text(R.id.news_detail_subtitle));

        // text, image, script, (jwplayer: not shown), text
        LinearLayout body = activity.findViewById(R.id.bodyContainer);
        assertEquals(4, body.getChildCount());
        assertEquals("El pronóstico anticipa una semana templada. Primer párrafo de la nota 1001.",
                ((TextView) body.getChildAt(0)).getText().toString().trim());
        assertTrue(body.getChildAt(1) instanceof ImageView);
        assertEquals("https://twitter.com",
                shadowOf((ScriptView) body.getChildAt(2)).getLastLoadDataWithBaseURL().baseUrl);
        assertEquals("Cierre de la nota 1001.", ((TextView) body.getChildAt(3)).getText().toString().trim());

        // the pager's dots: image, YouTube video, JWPlayer video
        CirclePageIndicator indicator = activity.findViewById(R.id.news_detail_pager_indicator);
        assertEquals(3, indicator.getCount());
        // The indicator starts on page 0, the image.
        assertEquals(0, indicator.getCurrentPage());

        // clickMenuItem returns true only when the share item is handled; the share chooser is the
        // next started activity.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_share));
        assertEquals("https://www.tvchannel.example/noticias/1001",
                TestSupport.sharedText(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void aYouTubePagePlaysInThePlayerInThePagersPlace() {
        open("1001");
        ViewPager pager = activity.findViewById(R.id.news_detail_pager);
        View play = activity.findViewById(R.id.news_detail_play_button);
        StandInYouTubePlayer player = ((YouTubePlayerSupportFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.news_detail_player_container)).getStandInPlayer();

        // Page 1 is the YouTube video: selecting it cues "yt000001001" without playing and shows
        // the play button.
        pager.setCurrentItem(1);
        settle();
        assertEquals(1, ((CirclePageIndicator) activity.findViewById(R.id.news_detail_pager_indicator)).getCurrentPage());
        assertEquals("yt000001001", player.getCuedVideoId());
        assertEquals(View.VISIBLE, play.getVisibility());

        // Tapping play starts the cued video and swaps the player in for the pager.
        play.performClick();
        settle();
        assertTrue(player.isPlaying());
        assertPlayerInThePagersPlace(true);

        // When the video ends the pager comes back.
        player.endVideo();
        settle();
        assertPlayerInThePagersPlace(false);

        // Leaving page 1 and coming back cues the video again; pausing it then also brings back
        // the pager and the play button.
        pager.setCurrentItem(2);
        pager.setCurrentItem(1);
        settle();
        play.performClick();
        settle();
        player.pause();
        settle();
        assertPlayerInThePagersPlace(false);
        assertEquals(View.VISIBLE, play.getVisibility());

        // a JWPlayer video (type 1) is no YouTube page: no play button
        pager.setCurrentItem(2);
        settle();
        assertEquals(View.GONE, play.getVisibility());
    }

    @Test
    public void aYouTubeVideoOnTheFirstPageCanBePlayed() throws Exception {
        // Removing article 1004's first media object, its image, makes its YouTube video page 0,
        // so the play button must show without any page change.
        TestSupport.useEditedData("news.json", news -> {
            for (JsonElement article : news.getAsJsonArray()) {
                if (article.getAsJsonObject().get("id").getAsInt() == 1004) {
                    article.getAsJsonObject().getAsJsonArray("mediaObjects").remove(0); // the image
                }
            }
            return news;
        });
        open("1004");
        settle();
        View play = activity.findViewById(R.id.news_detail_play_button);
        assertEquals(View.VISIBLE, play.getVisibility());

        play.performClick();
        settle();
        // The player fragment is looked up after the click, as the container holds it once
        // playback starts.
        StandInYouTubePlayer player = ((YouTubePlayerSupportFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.news_detail_player_container)).getStandInPlayer();
        assertEquals("yt000001004", player.getCuedVideoId());
        assertTrue(player.isPlaying());
    }

    @Test
    public void showsTheRawDateWhenUnparseableAPlainScriptAsWrittenAndTheErrorViewForAnUnknownArticle() throws Exception {
        // A script with "%" and "#", the characters the base64 check below guards.
        String script = "<p>Hasta 50% menos en la #FeriaDelLibro</p>";
        TestSupport.useEditedData("news.json", news -> {
            for (JsonElement article : news.getAsJsonArray()) {
                if (article.getAsJsonObject().get("id").getAsInt() == 1002) {
                    // An unparseable publication date is shown as written.
                    article.getAsJsonObject().addProperty("publicationDate", "ayer a la tarde");
                    // The script is appended to the end of article 1002's body, where it becomes
                    // the body container's child at index 3.
                    article.getAsJsonObject().getAsJsonArray("body").add(JsonParser.parseString(
                            "{\"type\":\"script\",\"content\":{\"html\":\"" + script + "\"}}"));
                }
            }
            return news;
        });
        open("1002");
        assertEquals("ayer a la tarde", text(R.id.news_detail_date));
        // the WebView reads base64 data as it is; plain data would take "%" and "#" as URL syntax
        LinearLayout body = activity.findViewById(R.id.bodyContainer);
        ShadowWebView.LoadData data = shadowOf((ScriptView) body.getChildAt(3)).getLastLoadData();
        assertEquals("base64", data.encoding);
        assertEquals(script, new String(Base64.decode(data.data, Base64.DEFAULT), StandardCharsets.UTF_8));
        assertEquals(View.GONE, activity.findViewById(R.id.content_error).getVisibility());

        // Opening again builds a new activity in the field; open() returns once the error view is
        // visible, as no title ever arrives.
        open("999999"); // no such article: 404
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_error).getVisibility());
    }
}
