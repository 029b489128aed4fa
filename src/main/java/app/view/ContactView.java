package app.view;

/**
 * View of ContactPresenter: sending feedback with contact details.
 */
public interface ContactView {

    /** The feedback was sent. */
    void onSuccess();

    /** The feedback was not sent. */
    void onError();
}
