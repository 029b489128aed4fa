package app.view;

/**
 * View of ViewOnlyPresenter, which loads nothing (SettingsActivity).
 */
public interface ViewOnlyView {
}
