/*
 * Calls the app's API clients the way the screens do and checks the models each one builds from
 * the WebApiServer's answers, plus the error raised for malformed ones. Clients answer
 * asynchronously through listeners, so every call gets a Got holder and the test blocks in await
 * until a callback has arrived. Tests can swap what a path returns, or the streaming type;
 * tearDown puts the defaults back after each test.
 */
package ar.com.dorderio.mobile.network.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import ar.com.dorderio.mobile.TestWebApi;
import ar.com.dorderio.mobile.network.RequestEntityListListener;
import ar.com.dorderio.mobile.network.RequestEntityListener;
import ar.com.dorderio.mobile.network.RequestException;
import ar.com.dorderio.mobile.network.RequestListener;
import ar.com.dorderio.mobile.network.api.model.BodyItem;
import ar.com.dorderio.mobile.network.api.model.GuideDayItem;
import ar.com.dorderio.mobile.network.api.model.GuideItem;
import ar.com.dorderio.mobile.network.api.model.MediaItem;
import ar.com.dorderio.mobile.network.api.model.News;
import ar.com.dorderio.mobile.network.api.model.Program;
import ar.com.dorderio.mobile.network.api.model.Streaming;
import ar.com.dorderio.mobile.network.api.model.TrackingStreamingInfo;

import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import webapi.WebApiServer;

/** The app's API clients against the stand-in web API, called the way the screens call them. */
@RunWith(RobolectricTestRunner.class)
public class WebApiClientsTest {

    /**
     * The news listing path; tests override its answer to get an empty listing or a malformed one.
     */
    private static final String NEWS_PATH = "/2.0/public/articles/page/243";
    /**
     * The live-now path; tests override its answer to control which program is on air.
     */
    private static final String LIVE_NOW_PATH = "/adjuntos/209/grilla/grilla.json";
    /**
     * The thumbnail the live-now client is expected to use when the current program's group
     * matches no program.
     */
    private static final String DEFAULT_THUMB = "https://i.ytimg.com/vi/PmM1GGNkFB8/maxresdefault.jpg";

    /**
     * The server's fixed answers, streaming type and tracked bodies are state that tests change,
     * hence the resets in tearDown.
     */
    private final WebApiServer server = TestWebApi.server();
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        server.clearFixedAnswers();
        // Returns the streaming type to the "hls" default that streamingPlainAndEdge expects
        // first.
        server.setStreamingType("hls");
        server.clearTrackedBodies();
    }

    /** Keeps what a client hands back; answered once onResponse or onError has come. */
    static final class Got<T> implements RequestEntityListener<T>, RequestEntityListListener<T> {
        T value;
        List<T> list;
        RequestException error;
        boolean answered;

        @Override public void onResponse(T t) { value = t; answered = true; }
        @Override public void onResponse(List<T> ts) { list = ts; answered = true; }
        @Override public void onError(RequestException e) { error = e; answered = true; }

        Got<T> await() {
            // Returns this so several holders can be awaited inline, as in the loop over three
            // requests.
            TestWebApi.waitFor("an answer", () -> answered);
            return this;
        }
    }

    private static List<String> ids(List<News> news) {
        List<String> ids = new ArrayList<>();
        for (News n : news) {
            ids.add(n.getId());
        }
        return ids;
    }

    @Test
    public void newsPagesAskPageAndSizeAndNameTheProgram() {
        Got<News> first = new Got<>();
        // With no size argument, page 1 comes back with 20 articles.
        new NewsApiClient().getNews(context, 1, first);   // as NewsFragment asks page 1
        first.await();
        assertNull(first.error);
        assertEquals(20, first.list.size());
        assertEquals("1001", first.list.get(0).getId());
        assertEquals("Buen Día", first.list.get(0).getProgramName());   // the group of type 16
        assertEquals("1007", first.list.get(6).getId());
        assertNull(first.list.get(6).getProgramName());                 // no group of type 16

        Got<News> second = new Got<>();
        // Size 10, page 2 gives ids 1011 to 1020, which shows that both page and size reach the
        // request.
        new NewsApiClient().getNews(context, 10, 2, second);
        second.await();
        assertEquals("1011", second.list.get(0).getId());
        assertEquals("1020", second.list.get(9).getId());
        assertEquals(10, second.list.size());
    }

    @Test
    public void newsListingWithoutArticlesIsEmptyAndAMalformedOneIsAnError() {
        // A listing object without a newsArticles array gives an empty list, not an error.
        server.setFixedAnswer(NEWS_PATH, "{\"243\":{\"page\":1}}");
        Got<News> missing = new Got<>();
        new NewsApiClient().getNews(context, 1, missing);
        missing.await();
        assertNull(missing.error);
        assertTrue(missing.list.isEmpty());

        // An article without its "groups" breaks the format.
        server.setFixedAnswer(NEWS_PATH, "{\"243\":{\"newsArticles\":[{\"id\":1,\"title\":\"x\"}]}}");
        Got<News> invalid = new Got<>();
        new NewsApiClient().getNews(context, 1, invalid);
        invalid.await();
        // The format error arrives through onError, and no list is delivered at all.
        assertEquals("Invalid response format", invalid.error.getMessage());
        assertNull(invalid.list);
    }

    @Test
    public void anAnswerWithoutItsArticlesOrBodyIsOnlyAnError() {
        // "{}" is set as the answer for a group's articles, for an article and for the programs
        // page; each client must report "Invalid response format" rather than return an empty
        // result.
        for (String path : List.of("/2.0/public/articles/groups/302", "/2.0/public/articles/1001",
                "/2.0/public/articles/page/248")) {
            server.setFixedAnswer(path, "{}");
        }
        Got<News> programNews = new Got<>();
        new NewsApiClient().getProgramNews(context, "302", 3, 2, programNews);
        Got<News> detail = new Got<>();
        new NewsApiClient().getNewsDetail(context, "1001", detail);
        Got<Program> programs = new Got<>();
        new ProgramsApiClient().getPrograms(context, programs);
        // All three requests start before any await, so they are in flight together; each must end
        // with an error and neither a value nor a list.
        for (Got<?> got : List.of(programNews.await(), detail.await(), programs.await())) {
            assertEquals("Invalid response format", got.error.getMessage());
            assertNull(got.value);
            assertNull(got.list);
        }
    }

    @Test
    public void programNewsAreThatGroupsArticlesPaged() {
        Got<News> got = new Got<>();
        // Group 302, size 3, page 2 gives three articles of that group only, named after the
        // group's program.
        new NewsApiClient().getProgramNews(context, "302", 3, 2, got);
        got.await();
        assertNull(got.error);
        assertEquals(List.of("1014", "1018", "1022"), ids(got.list));
        assertEquals("Noticiero Central", got.list.get(0).getProgramName());
    }

    @Test
    public void articleDetailCarriesBodyMediaLinkAndTime() {
        Got<News> got = new Got<>();
        new NewsApiClient().getNewsDetail(context, "1001", got);
        got.await();
        News news = got.value;
        assertNull(got.error);
        assertEquals("https://www.tvchannel.example/noticias/1001", news.getLinkUrl());
        assertEquals("2024-05-20T21:00:00-03:00", news.getTime());
        assertEquals("Buen Día", news.getProgramName());

        List<BodyItem> body = news.getBody();
        // The body keeps its parts in answer order, each with a type: text, an image URL, an
        // embedded blockquote and a video URL come first.
        assertEquals(5, body.size());
        assertEquals("text", body.get(0).getType());
        assertTrue(body.get(0).getContent().contains("Primer párrafo de la nota 1001"));
        assertEquals("https://img.tvchannel.example/n/1001-cuerpo.jpg", body.get(1).getContent());
        assertTrue(body.get(2).getContent().startsWith("<blockquote"));
        assertEquals("https://content.jwplatform.example/videos/n1001.mp4", body.get(3).getContent());

        // The media items are checked by type: type 0 carries an image and a gallery link, type 2
        // a YouTube watch link, and type 1 a video file link.
        List<MediaItem> media = news.getMediaItems();
        assertEquals(3, media.size());
        assertEquals(0, media.get(0).getType());
        assertEquals("https://img.tvchannel.example/n/1001-regular.jpg", media.get(0).getImageUrl());
        assertEquals("https://www.tvchannel.example/galeria/1001", media.get(0).getLinkUrl());
        assertEquals(2, media.get(1).getType());
        assertEquals("https://www.youtube.com/watch?v=yt000001001", media.get(1).getLinkUrl());
        // The YouTube thumbnail is built from the id in the watch link, so yt000001001 gives
        // .../vi/yt000001001/hqdefault.jpg.
        assertEquals("https://img.youtube.com/vi/yt000001001/hqdefault.jpg", media.get(1).getImageUrl());
        assertEquals(1, media.get(2).getType());
        assertEquals("https://content.jwplatform.example/videos/m1001.mp4", media.get(2).getLinkUrl());
    }

    @Test
    public void programsTakeThumbImageAndProgramId() {
        Got<Program> got = new Got<>();
        new ProgramsApiClient().getPrograms(context, got);
        got.await();
        assertNull(got.error);
        assertEquals(5, got.list.size());
        Program p = got.list.get(0);
        assertEquals("Buen Día", p.getTitle());
        // A program takes one image as its thumb and a different one as its main image.
        assertEquals("https://img.tvchannel.example/p/301-cuadrada.jpg", p.getThumbUrl());
        assertEquals("https://img.tvchannel.example/p/301-destacada.jpg", p.getImageUrl());
        assertEquals("301", p.getProgramId());   // the group of type 16, not the first group
    }

    @Test
    public void guideHasTheDaysAndItemsAndSkipsNonObjects() {
        Got<GuideDayItem> got = new Got<>();
        new GuideApiClient().getGuide(context, got);
        got.await();
        assertNull(got.error);
        assertEquals(7, got.list.size());
        GuideDayItem monday = got.list.get(1);
        assertEquals("lunes", monday.getKey());
        assertEquals(8, monday.getItems().size());
        GuideItem item = monday.getItems().get(1);
        // Start and finish stay four-digit strings; the smaller answer below shows that start
        // comes from the item's key.
        assertEquals("0600", item.getStart());
        assertEquals("1000", item.getFinish());
        assertEquals("Buen Día", item.getTitle());
        assertEquals("301", item.getKey());
        assertEquals("https://img.tvchannel.example/p/301-detalle.jpg", item.getUrlImage());

        // The numeric "version" and the string "nota" are not objects, so they are skipped,
        // leaving one day with one item.
        server.setFixedAnswer("/grilla/channel.json",
                "{\"version\":3,\"lunes\":{\"nota\":\"x\",\"0600\":{\"programa\":\"Buen Día\"}}}");
        Got<GuideDayItem> odd = new Got<>();
        new GuideApiClient().getGuide(context, odd);
        odd.await();
        assertNull(odd.error);
        assertEquals(1, odd.list.size());
        assertEquals(1, odd.list.get(0).getItems().size());
        assertEquals("0600", odd.list.get(0).getItems().get(0).getStart());
    }

    @Test
    public void streamingPlainAndEdge() {
        Got<Streaming> plain = new Got<>();
        new LiveNowApiClient().getStreamingData(context, plain);
        plain.await();
        // With the default "hls" type, the stream URL and the preroll URL come back as the server
        // gives them.
        assertEquals("hls", plain.value.getType());
        assertEquals("https://live.tvchannel.example/hls/canal/playlist.m3u8", plain.value.getUrl());
        assertEquals("https://ads.tvchannel.example/preroll/live.xml", plain.value.getPreRollLiveUrl());

        // With type "edge", the client still answers without error and returns the edge URL.
        server.setStreamingType("edge");
        Got<Streaming> edge = new Got<>();
        new LiveNowApiClient().getStreamingData(context, edge);
        edge.await();
        assertNull(edge.error);
        assertEquals("edge", edge.value.getType());
        assertEquals("https://edge.tvchannel.example/live/canal/playlist.m3u8", edge.value.getUrl());
    }

    @Test
    public void liveNowInfoMatchesTheProgramOrFallsBackOnActual() {
        Got<Program> onAir = new Got<>();
        new LiveNowApiClient().getLiveNowInfo(context, onAir);
        onAir.await();
        assertNull(onAir.error);
        // Which program is on air is not fixed, so the thumbnail is checked against the pattern
        // built from whatever id came back.
        String id = onAir.value.getProgramId();
        assertEquals("https://img.tvchannel.example/p/" + id + "-cuadrada.jpg", onAir.value.getThumbUrl());

        // Group 999 matches no program, so title and subtitle come from programa and conductor
        // under actual, and the thumb falls back to DEFAULT_THUMB.
        server.setFixedAnswer(LIVE_NOW_PATH, "{\"actual\":{\"programa\":\"Especial\",\"conductor\":\"Ana\","
                + "\"agrupadores\":[{\"idAgrupador\":\"999\"}]}}");
        Got<Program> noMatch = new Got<>();
        new LiveNowApiClient().getLiveNowInfo(context, noMatch);
        noMatch.await();
        assertEquals("Especial", noMatch.value.getTitle());
        assertEquals("Ana", noMatch.value.getSubtitle());
        assertEquals(DEFAULT_THUMB, noMatch.value.getThumbUrl());

        // With no groups at all, the title still comes from actual, but unlike the unmatched case
        // there is no thumb.
        server.setFixedAnswer(LIVE_NOW_PATH, "{\"actual\":{\"programa\":\"Trasnoche\",\"conductor\":\"\","
                + "\"agrupadores\":[]}}");
        Got<Program> none = new Got<>();
        new LiveNowApiClient().getLiveNowInfo(context, none);
        none.await();
        assertEquals("Trasnoche", none.value.getTitle());
        assertNull(none.value.getThumbUrl());
    }

    @Test
    public void ipEchoGivesTheCallersAddress() {
        Got<String> got = new Got<>();
        IpClient.getIpAddress(context, got);
        got.await();
        // The server echoes the address the request came from, the loopback address in this run.
        assertEquals("127.0.0.1", got.value);
    }

    @Test
    public void trackerReceivesThePostAndTheEmptyAnswerIsASuccess() {
        TrackingStreamingInfo info = new TrackingStreamingInfo();
        info.setEvent(TrackingStreamingInfo.TRACKING_EVENT_START);
        info.setSequence(3);
        // answer[0] records onResponse and answer[1] records onError; the wait ends on either one.
        boolean[] answer = new boolean[2];
        AnalyticsApiClient.trackStreamingInfo(context, info, new RequestListener() {
            @Override public void onResponse() { answer[0] = true; }
            @Override public void onError(RequestException error) { answer[1] = true; }
        });
        TestWebApi.waitFor("the tracker's answer", () -> answer[0] || answer[1]);
        assertFalse(answer[1]);
        // Exactly one tracked body means one POST for one call; the START event goes out as
        // "live_stream_start" and the sequence unchanged.
        assertEquals(1, server.getTrackedBodies().size());
        var body = JsonParser.parseString(server.getTrackedBodies().get(0)).getAsJsonObject();
        assertEquals("live_stream_start", body.get("event").getAsString());
        assertEquals(3, body.get("sequence").getAsInt());
    }
}
