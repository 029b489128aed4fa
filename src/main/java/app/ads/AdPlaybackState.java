package app.ads;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.Assertions;

import java.util.Arrays;

/**
 * The ad groups of a period, each holding the states, URIs and durations of its ads.
 */
public final class AdPlaybackState {

  /**
   * Has no ad groups, so both index lookups return -1 for it.
   */
  public static final AdPlaybackState NONE = new AdPlaybackState();

  public final int adGroupCount;
  public final long[] adGroupTimesUs;
  public final AdGroup[] adGroups;
  public final long adResumePositionUs;
  public final long contentDurationUs;

  public AdPlaybackState(long... adGroupTimesUs) {
    this.adGroupCount = adGroupTimesUs.length;
    // Copied so that later writes to the caller's array cannot change this state.
    this.adGroupTimesUs = Arrays.copyOf(adGroupTimesUs, adGroupCount);
    adGroups = new AdGroup[adGroupCount];
    for (int i = 0; i < adGroupCount; i++) {
      // Each group starts with count -1, which hasUnplayedAds treats as still having ads to play.
      adGroups[i] = new AdGroup();
    }
    adResumePositionUs = 0;
    contentDurationUs = C.TIME_UNSET;
  }

  /**
   * Returns whether the specified position (in microseconds) lies before the ad group at {@code
   * adGroupIndex}. A group time of {@link Long#MIN_VALUE} stands for the end of the content.
   */
  private boolean isPositionBeforeAdGroup(long positionUs, int adGroupIndex) {
    // A position of Long.MIN_VALUE stops the backward search at the last group.
    if (positionUs == Long.MIN_VALUE) {
      return false;
    }
    // A group at Long.MIN_VALUE lies after every position while the duration is unset, otherwise
    // only after positions before contentDurationUs.
    return adGroupTimesUs[adGroupIndex] == Long.MIN_VALUE
        ? (contentDurationUs == C.TIME_UNSET || positionUs < contentDurationUs)
        : (positionUs < adGroupTimesUs[adGroupIndex]);
  }

  /**
   * Returns the index of the first ad group that lies after the specified position (in
   * microseconds) and still has ads to play, or of the first group at the end of the content, or
   * -1 if there is none or the position is not before the specified duration (in microseconds).
   */
  public int getAdGroupIndexAfterPositionUs(long positionUs, long durationUs) {
    // The duration bound is skipped when durationUs is unset.
    if (positionUs == Long.MIN_VALUE
        || (durationUs != C.TIME_UNSET && positionUs >= durationUs)) {
      return -1;
    }
    int adGroupIndex = 0;
    // Skips groups at or before the position and groups with nothing left to play, but stops at
    // the first group at Long.MIN_VALUE whether ready or not. Example: times {0, 5000000,
    // Long.MIN_VALUE} and position 1000000 give 1, or 2 if group 1 is played out.
    while (adGroupIndex < adGroupTimesUs.length
        && adGroupTimesUs[adGroupIndex] != Long.MIN_VALUE
        && (positionUs >= adGroupTimesUs[adGroupIndex]
            || !adGroups[adGroupIndex].hasUnplayedAds())) {
      adGroupIndex++;
    }
    return adGroupIndex < adGroupTimesUs.length ? adGroupIndex : -1;
  }

  /**
   * Returns the index of the last ad group that does not lie after the specified position (in
   * microseconds), or -1 if there is none or it has no ads left to play.
   */
  public int getAdGroupIndexForPositionUs(long positionUs) {
    // Walks back from the last group while the position still lies before it.
    int adGroupIndex = adGroupTimesUs.length - 1;
    while (adGroupIndex >= 0 && isPositionBeforeAdGroup(positionUs, adGroupIndex)) {
      adGroupIndex--;
    }
    // Only the nearest group at or before the position counts: if it is played out the result is
    // -1, not an earlier group.
    return adGroupIndex < 0 || !adGroups[adGroupIndex].hasUnplayedAds() ? -1 : adGroupIndex;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || AdPlaybackState.class != obj.getClass()) {
      return false;
    }
    AdPlaybackState other = (AdPlaybackState) obj;
    return adGroupCount == other.adGroupCount
        && adResumePositionUs == other.adResumePositionUs
        && contentDurationUs == other.contentDurationUs
        && Arrays.equals(adGroupTimesUs, other.adGroupTimesUs)
        && Arrays.equals(adGroups, other.adGroups);
  }

  @Override
  public int hashCode() {
    int result = adGroupCount;
    // Only the low 32 bits are used. Equal values still give equal hashes.
    result = 31 * result + (int) adResumePositionUs;
    result = 31 * result + (int) contentDurationUs;
    result = 31 * result + Arrays.hashCode(adGroupTimesUs);
    result = 31 * result + Arrays.hashCode(adGroups);
    return result;
  }

  /** Represents a group of ads, with information about their states. */
  public static final class AdGroup {

    /**
     * -1 means the number of ads is not known.
     */
    public final int count;
    public final int[] states;
    public final Uri[] uris;
    public final long[] durationsUs;

    public AdGroup() {
      this(
          /* count= */ -1,
          /* states= */ new int[0],
          /* uris= */ new Uri[0],
          /* durationsUs= */ new long[0]);
    }

    private AdGroup(int count, int[] states, Uri[] uris, long[] durationsUs) {
      // Only states and uris must match in length. durationsUs is not checked.
      Assertions.checkArgument(states.length == uris.length);
      this.count = count;
      this.states = states;
      this.uris = uris;
      this.durationsUs = durationsUs;
    }

    /** Returns the index of the first ad in the ad group that should be played. */
    public int getFirstStateIndex() {
      return getNextStateIndex(/* fromIndex= */ -1);
    }

    /**
     * Returns the index of the first ad after {@code fromIndex} whose state is 0 or 1, or the
     * number of states if there is none. {@code fromIndex} may be -1.
     */
    public int getNextStateIndex(int fromIndex) {
      // A fromIndex of -1 starts the scan at index 0.
      int firstIndex = fromIndex + 1;
      while (firstIndex < states.length) {
        if (states[firstIndex] == 0
            || states[firstIndex] == 1) {
          break;
        }
        firstIndex++;
      }
      return firstIndex;
    }

    /** Returns whether the ad group has at least one ad still to play. */
    public boolean hasUnplayedAds() {
      // A count above the number of states counts as ready. Example: states {2} and count 3 give
      // index 1, which is below 3. States {2, 2} with count 2 give index 2, so the group is not
      // ready.
      return count == -1 || getFirstStateIndex() < count;
    }

    @Override
    public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      }
      if (obj == null || AdGroup.class != obj.getClass()) {
        return false;
      }
      AdGroup other = (AdGroup) obj;
      return count == other.count
          && Arrays.equals(uris, other.uris)
          && Arrays.equals(states, other.states)
          && Arrays.equals(durationsUs, other.durationsUs);
    }

    @Override
    public int hashCode() {
      int result = count;
      result = 31 * result + Arrays.hashCode(uris);
      result = 31 * result + Arrays.hashCode(states);
      result = 31 * result + Arrays.hashCode(durationsUs);
      return result;
    }
  }
}
