package app.irregular;

public interface PositionListener {
    /**
     * Reports a tapped row. CourseAdapter passes the row's position as both arguments.
     */
    void onPosition(int position, long id);
}
