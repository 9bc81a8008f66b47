/*
 * Opens the about page from the calculator and checks FragmentOwl: wing and eye animations,
 * feathers and sound on a tap, the dialog after many taps, and that its loop threads end and its
 * MediaPlayer is released when it pauses or closes. openAboutPage runs before each test. It gives
 * every media source a 500 ms duration and no preparation delay, starts the app and clicks the
 * about icon.
 */
package com.renvotra.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.media.MediaPlayer;
import android.os.Looper;

import com.renvotra.calculator.fragments.FragmentOwl;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class OwlTest extends AppTest {

    private FragmentOwl owl;

    @Before
    public void openAboutPage() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        start();
        press(R.id.ivAbout);
        // commit() only schedules the transaction, so the looper is idled before findFragmentById
        // can find the owl.
        shadowOf(Looper.getMainLooper()).idle();
        owl = (FragmentOwl) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private int bodyImage() {
        // Tells which body drawable is showing by the resource id the shadow records for it.
        return shadowOf(owl.owlBody.getDrawable()).getCreatedFromResId();
    }

    private static Animator.AnimatorListener countStarts(AtomicInteger starts) {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                starts.incrementAndGet();
            }
        };
    }

    @Test
    public void aboutPageFlapsAndShedsFeathersWithSound() throws InterruptedException {
        assertTrue(owl.isResumed());
        assertTrue(owl.rootView.isShown());
        AtomicInteger flaps = new AtomicInteger();
        AtomicInteger blinks = new AtomicInteger();
        // The listeners go on each view's animate() animator, so starts of the owl's own
        // animations on those views are counted.
        owl.rightWing.animate().setListener(countStarts(flaps));
        owl.rightEye.animate().setListener(countStarts(blinks));
        // Real time passes so the owl's loop threads can post the next flap and blink, and idling
        // then runs what they posted.
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(flaps.get() > 0 && blinks.get() > 0);
        int children = owl.featherContainer.getChildCount();
        owl.rootView.performClick();
        // One tap adds six feather views and starts the player.
        assertEquals(children + 6, owl.featherContainer.getChildCount());
        assertTrue(owl.player.isPlaying());
        // faded feathers are taken out again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(children, owl.featherContainer.getChildCount());
    }

    @Test
    public void tapsPastTwentyShowRightsDialogOncePerMinute() {
        for (int tap = 0; tap < 11; tap++) {
            owl.rootView.performClick();
        }
        assertEquals(R.drawable.aboutpage_owlbody3, bodyImage());
        // Idled so that anything posted by the taps runs before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Promote Animal Rights", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
        int shown = ShadowDialog.getShownDialogs().size();
        // A further tap within the same minute of clock time adds no dialog.
        owl.rootView.performClick();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    /**
     * Matches FragmentOwl and its nested classes, whose names start with FragmentOwl followed by
     * '$'.
     */
    private static List<Thread> loops() {
        List<Thread> loops = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith(FragmentOwl.class.getName())) {
                loops.add(thread);
            }
        }
        return loops;
    }

    private static void assertEnded(List<Thread> loops) throws InterruptedException {
        for (Thread loop : loops) {
            // Waits up to eight seconds per thread, then fails if it is still running.
            loop.join(8000);
            assertFalse(loop.isAlive());
        }
    }

    @Test
    public void pausingStopsLoopsAndClosingPageReleasesPlayer() throws InterruptedException {
        // Loops running while the page is resumed; at least two must exist.
        List<Thread> loops = loops();
        assertTrue(loops.size() >= 2);
        // paused and resumed within one cycle: the earlier loops end and new ones run
        controller.pause().resume();
        assertEnded(loops);
        loops = loops();
        assertTrue(loops.size() >= 2);
        // Kept here because closing the page sets owl.player to null.
        MediaPlayer player = owl.player;
        // The framework's back key pops this back stack; the host's onBackPressed only finishes.
        activity.getFragmentManager().popBackStackImmediate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getFragmentManager().findFragmentById(android.R.id.content));
        assertNull(owl.player);
        // END is the shadow's state once release() has been called.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertEnded(loops);
    }
}
