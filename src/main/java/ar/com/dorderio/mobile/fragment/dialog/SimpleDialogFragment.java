/*
 * Builds a small alert dialog whose buttons depend on an integer type passed through the fragment
 * arguments. The static factories put the type, the title and optionally a message into the
 * arguments, keep the listener in a field, and set two class-wide flags, hasMessage and
 * dismissDialog. onCreate reads the arguments and prepares an AlertDialog.Builder, then
 * onCreateDialog adds buttons, back-key handling, the message and the title and shows the dialog.
 * Button handlers call back through whichever listener sub-interface the listener implements, and
 * the overridden dismiss closes the AlertDialog kept in mDialog.
 */
package ar.com.dorderio.mobile.fragment.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import ar.com.dorderio.mobile.R;

public class SimpleDialogFragment extends BaseDialogFragment{

    private DialogListener mListener;
    /**
     * This field is static and shared by all instances, so onCreateDialog sees the value from the
     * most recent factory call, not a value stored per fragment.
     */
    private static boolean hasMessage;
    /**
     * This flag is also static and shared, and only the OkCancelListener factory and the
     * dismissOnTouch factory change it. Every other factory keeps whatever an earlier call left.
     */
    static boolean dismissDialog = true;
    private int mType;
    protected AlertDialog.Builder mBuilder;
    private AppCompatDialog mDialog;

    public static SimpleDialogFragment newInstance(int type, String title) {
        // No message key is stored and hasMessage is false, so the dialog shows only a title.
        hasMessage = false;
        Bundle args = new Bundle();
        args.putInt("key_type_dialog", type);
        args.putString("key_title_dialog", title);
        SimpleDialogFragment frag = new SimpleDialogFragment();
        frag.setArguments(args);
        return frag;
    }

    public static SimpleDialogFragment newInstance(int type, String title, String message) {
        hasMessage = true;
        Bundle args = new Bundle();
        args.putInt("key_type_dialog", type);
        args.putString("key_title_dialog", title);
        args.putString("key_message_dialog", message);
        SimpleDialogFragment frag = new SimpleDialogFragment();
        frag.setArguments(args);
        return frag;
    }

    public static SimpleDialogFragment newInstance(int type, String title, String message,
            OkCancelListener listener) {
        hasMessage = true;
        dismissDialog = true;
        Bundle args = new Bundle();
        args.putInt("key_type_dialog", type);
        args.putString("key_title_dialog", title);
        args.putString("key_message_dialog", message);
        SimpleDialogFragment frag = new SimpleDialogFragment();
        frag.mListener = listener;
        frag.setArguments(args);
        return frag;
    }

    /**
     * The parameters here are message and then title, the reverse of the earlier overloads, and
     * getDialog puts each one under its own key.
     */
    public static SimpleDialogFragment newInstance(int type, String message, String title,
            DialogListener listener) {
        return getDialog(type, listener, title, message);
    }

    public static SimpleDialogFragment newInstance(int type, String message, String title,
            DialogListener listener, boolean dismissOnTouch) {
        dismissDialog = dismissOnTouch;
        return getDialog(type, listener, title, message);
    }

    public static SimpleDialogFragment newInstance(int type, Context context, int resMessage, int resTitle,
            DialogListener listener) {
        // Both strings are resolved from resources first: resTitle becomes the title and
        // resMessage becomes the message.
        return getDialog(type, listener, context.getResources().getString(resTitle), context.getResources().getString(resMessage));
    }

    private static SimpleDialogFragment getDialog(int type, DialogListener listener, String title, String message) {
        // Every dialog built through this path takes the message branch in onCreateDialog.
        hasMessage = true;
        Bundle args = new Bundle();
        args.putInt("key_type_dialog", type);
        args.putString("key_message_dialog", message);
        args.putString("key_title_dialog", title);
        SimpleDialogFragment frag = new SimpleDialogFragment();
        frag.mListener = listener;
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before onCreateDialog, because the builder and the values it uses are set
        // only here. mTitle and mMessage are inherited fields.
        mType = getArguments().getInt("key_type_dialog");
        mTitle = getArguments().getString("key_title_dialog");
        mMessage = getArguments().getString("key_message_dialog");
        mBuilder = new AlertDialog.Builder(getActivity());
    }

    @Override
    public AppCompatDialog onCreateDialog(Bundle savedInstanceState) {
        // Types 1 and 4 get only an accept button, type 3 only a cancel button, and type 2 both.
        // Any other value gets no buttons.
        switch (mType) {
            case 1:
                mBuilder.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // OkNoListener and OkCancelListener both extend OkListener, so a listener
                        // of any of the three types receives onOkSelected before the dismiss call.
                        if (null != mListener && mListener instanceof OkListener) {
                            ((OkListener) mListener).onOkSelected();
                        }
                        SimpleDialogFragment.this.dismiss();
                    }
                });
                break;
            case 3:
                mBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // With an OkNoListener this handler leaves the dialog open and only
                        // notifies it. An OkCancelListener hears onCancelSelected. With no listener
                        // the dialog closes itself.
                        if (null != mListener && mListener instanceof OkNoListener) {
                            ((OkNoListener) mListener).onNoSelected();
                        } else if (null != mListener && mListener instanceof OkCancelListener) {
                            ((OkCancelListener) mListener).onCancelSelected();
                        } else if (null == mListener) {
                            SimpleDialogFragment.this.dismiss();
                        }
                    }
                });
                break;
            case 2:
                mBuilder.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (null != mListener && mListener instanceof OkListener) {
                            ((OkListener) mListener).onOkSelected();
                        }
                        SimpleDialogFragment.this.dismiss();
                    }
                });
                mBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // This follows the same rules as the type 3 cancel button: the handler
                        // calls dismiss itself only when there is no listener, and a plain
                        // OkListener gets no call here.
                        if (null != mListener && mListener instanceof OkNoListener) {
                            ((OkNoListener) mListener).onNoSelected();
                        } else if (null != mListener && mListener instanceof OkCancelListener) {
                            ((OkCancelListener) mListener).onCancelSelected();
                        } else if (null == mListener) {
                            SimpleDialogFragment.this.dismiss();
                        }
                    }
                });
                break;
            case 4:
                mBuilder.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (null != mListener && mListener instanceof OkListener) {
                            ((OkListener) mListener).onOkSelected();
                        }
                        SimpleDialogFragment.this.dismiss();
                    }
                });
                break;
        }

        // Only the back key is handled, and every other key falls through to default handling by
        // returning false.
        this.mBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key is consumed when the dialog must not be dismissed
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return !dismissDialog;
                }
                return false;
            }
        });

        // Because this reads the static flag, a message is set only if the latest factory call was
        // one of the message variants.
        if (hasMessage) {
            this.mBuilder.setMessage(this.mMessage);

        }

        this.mBuilder.setTitle(mTitle);
        // show() creates and displays the dialog, and the returned instance is kept so that
        // dismiss can close it.
        mDialog = this.mBuilder.show();
        // A touch outside closes the dialog only while dismissDialog is true, which matches the
        // back-key handling.
        mDialog.setCanceledOnTouchOutside(dismissDialog);
        return mDialog;
    }

    @Override
    public void dismiss() {
        // This closes the AlertDialog directly instead of the fragment's own dismiss, and does
        // nothing before onCreateDialog has run.
        if (this.mDialog != null) {
            this.mDialog.dismiss();
        }
    }

    // Definicion de las interfaces

    public interface DialogListener {
    }

    /**
     * The button handlers test the listener's runtime type against these sub-interfaces to decide
     * which callback to make.
     */
    public interface OkListener extends DialogListener {
        void onOkSelected();
    }

    public interface OkNoListener extends OkListener {
        void onNoSelected();
    }

    public interface OkCancelListener extends OkListener {
        void onCancelSelected();
    }

}
