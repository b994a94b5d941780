/*
 * Hosts each media fragment alone in a plain AppCompatActivity and checks what it loads. For the
 * image fragment that is a Glide request for the default image; for the YouTube fragment it is the
 * cued video id and the analytics lines logged as it plays and pauses. host adds the fragment
 * synchronously, and the main looper is drained wherever the fragment posts work.
 */
package ar.com.dorderio.mobile.fragment.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import ar.com.dorderio.mobile.R;
import ar.com.dorderio.mobile.network.api.model.MediaItem;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.google.android.youtube.player.StandInYouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MediaFragmentsTest {

    /**
     * The id after v= is the one the YouTube fragment is expected to cue.
     */
    private static final String VIDEO = "https://www.youtube.com/watch?v=yt000001016";

    private static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow runs the transaction at once, so the fragment's view exists when host returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    @Test
    public void imageFragmentLoadsTheDefaultImageWhenTheItemHasNone() {
        AppCompatActivity activity = host(MediaImageFragment.newInstance(new MediaItem(),
                "https://img.tvchannel.example/default.jpg"));
        // The item has no image URL, so the second argument is the only image the fragment can
        // request.
        ImageView image = activity.findViewById(R.id.media_item_image);
        // Glide fails a request for no image at once; this one waits for the layout
        assertTrue(new DrawableImageViewTarget(image).getRequest().isRunning());
    }

    @Test
    public void youTubeFragmentCuesTheVideoAndTracksItsPlayback() {
        MediaItem item = new MediaItem();
        item.setType(2);
        item.setLinkUrl(VIDEO);
        item.setTitleNews("Las tendencias de otoño en la calle");
        MediaYouTubeFragment fragment = MediaYouTubeFragment.newInstance(item, null);
        AppCompatActivity activity = host(fragment);
        // Drains posted work so the player has been set up and has cued the video before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        StandInYouTubePlayer player = standIn(fragment);
        assertEquals("yt000001016", player.getCuedVideoId());

        player.play();
        shadowOf(Looper.getMainLooper()).idle();
        player.pause();
        shadowOf(Looper.getMainLooper()).idle();
        // Both lines carry the link URL, the item title and live=false; play logs video_start and
        // pause logs video_stop, in that order and nothing else.
        String properties = "{videoURL=" + VIDEO + ", videoTitle=Las tendencias de otoño en la calle, live=false}";
        assertEquals(List.of("video_start " + properties, "video_stop " + properties),
                ShadowLog.getLogsForTag("AnalyticsManager").stream().map(log -> log.msg).collect(Collectors.toList()));

        // a new view, as when paged away and back, gets a new player with the video cued
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        // Each commitNow finishes before the next, so the old view is torn down before the new one
        // is built; the idle then lets the new player cue the video.
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("yt000001016", standIn(fragment).getCuedVideoId());
    }

    private static StandInYouTubePlayer standIn(Fragment fragment) {
        // The player sits in a child fragment at R.id.media_item_video, so it is found through the
        // child fragment manager, not the activity's.
        return ((YouTubePlayerSupportFragment) fragment.getChildFragmentManager()
                .findFragmentById(R.id.media_item_video)).getStandInPlayer();
    }
}
