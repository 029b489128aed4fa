/*
 * Test helper that clears the static instance fields of AudioPlayer and PlayerNotification by
 * reflection, releases the ExoPlayer held inside the shared player, and steps Robolectric's main
 * looper until a playback condition holds.
 */
package app.core;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test-side help for AudioPlayer (ExoPlayer 2.14.2) under Robolectric. The stub server's WAV files
 * play as they are: ExoPlayer hands their PCM to Robolectric's AudioTrack without a MediaCodec, so
 * no decoder needs registering. What a test does need:
 * <ul>
 * <li>{@link #fresh()} in @Before and {@link #release()} in @After: AudioPlayer and
 * PlayerNotification are process-wide singletons, and one left by an earlier test holds that
 * test's App (its preferences, its NotificationManager).</li>
 * <li>{@link #runUntil}: ExoPlayer's playback thread and the app's delays run on Robolectric's
 * fake clock, so playback only moves while the clock is advanced; this advances it in small steps
 * and gives the loading thread real time in between.</li>
 * </ul>
 */
public final class TestAudio {

    /**
     * Step of fake time. A limit of 5000 ms gives at most 251 checks inside the loop (t = 0, 20, …
     * 5000) plus the final one.
     */
    private static final long STEP_MS = 20;

    /**
     * Only static helpers; the class is never instantiated.
     */
    private TestAudio() {
    }

    /** Forgets the shared player and notification left by an earlier test (without touching them). */
    public static void fresh() {
        set(AudioPlayer.class, "instance", null);
        set(PlayerNotification.class, "instance", null);
    }

    /** Releases this test's ExoPlayer and forgets the shared player and notification. */
    public static void release() {
        // Read straight from the static field, so this is null when nothing has set it since the
        // last fresh().
        AudioPlayer player = (AudioPlayer) get(AudioPlayer.class, "instance");
        if (player != null) {
            Object exo = get(player, "player");
            // The instanceof test also skips a null player field, so nothing is released then.
            if (exo instanceof com.google.android.exoplayer2.Player) {
                ((com.google.android.exoplayer2.Player) exo).release();
            }
        }
        // Cleared after the release, so the next test gets a new player.
        fresh();
    }

    /** The ExoPlayer inside the shared AudioPlayer. */
    public static com.google.android.exoplayer2.Player exo() {
        return (com.google.android.exoplayer2.Player) get(AudioPlayer.Companion.getInstance(), "player");
    }

    /**
     * Runs the main looper, advancing the fake clock by 20 ms a step, until done holds or
     * maxMillis of fake time have passed. Returns whether done holds.
     */
    public static boolean runUntil(BooleanSupplier done, long maxMillis) {
        for (long t = 0; t <= maxMillis; t += STEP_MS) {
            // Runs all work already due before the check, so a condition met without moving time
            // returns at once.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                // A short real sleep lets the loading thread, which runs on real time, make
                // progress between fake steps.
                Thread.sleep(2);
            } catch (InterruptedException e) {
                // The interrupt status is restored and the wait reports not done.
                Thread.currentThread().interrupt();
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
        }
        // A last check covers work that the final idleFor step made due.
        return done.getAsBoolean();
    }

    private static Object get(Object owner, String name) {
        try {
            // A Class owner means a static field, read with a null target; any other owner is read
            // on its runtime class, where getDeclaredField does not search superclasses.
            Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner instanceof Class ? null : owner);
        } catch (ReflectiveOperationException e) {
            // Wrapped unchecked, so a renamed or missing field fails the test at once.
            throw new IllegalStateException(e);
        }
    }

    private static void set(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
