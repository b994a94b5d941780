package ar.com.dorderio.mobile.fragment.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's dialogs: holds the title and message that subclasses read from their
 * arguments and show.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected String mTitle;
    protected String mMessage;
}
