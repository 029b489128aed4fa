package app.irregular;

public interface PositionListener {
    /**
     * Receives playback progress both as whole seconds and as milliseconds.
     */
    void onPosition(int progressSeconds, long progressMillis);
}
