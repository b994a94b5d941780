/*
 * Builds a dialog that shows the app version, build details and the device's Firebase Cloud
 * Messaging token, with buttons to close it or to copy the token. The token is fetched
 * asynchronously. The label shows a not-subscribed placeholder until the callback replaces it with
 * the token. The token field links the callback and the copy button, so copying before the fetch
 * completes copies the field's initial value.
 */
package ar.com.dorderio.mobile.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;

import ar.com.dorderio.mobile.BuildConfig;
import ar.com.dorderio.mobile.R;
import ar.com.dorderio.mobile.util.ApplicationInfo;
import ar.com.dorderio.mobile.util.TimeUtil;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Date;

public class HiddenDebugInfoDialogFragment extends DialogFragment {

    /**
     * Written by the token callback and read by the copy button.
     */
    String token = "";

    public static HiddenDebugInfoDialogFragment newInstance() {
        // The arguments bundle is empty; the dialog reads nothing from it.
        Bundle args = new Bundle();
        HiddenDebugInfoDialogFragment fragment = new HiddenDebugInfoDialogFragment();

        fragment.setArguments(args);

        return fragment;
    }

    @NonNull
    @Override
    public AppCompatDialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View view = View.inflate(getActivity(), R.layout.fragment_dialog_hidden_debug_info, null);

        // Title
        ((TextView) view.findViewById(R.id.app_name_version)).setText("Canal Ejemplo " + ApplicationInfo.getInfo(getActivity()).get(ApplicationInfo.KEY_VERSION_NAME));

        // Info fields
        TextView buildNumberBuild = view.findViewById(R.id.build_number_build_date);
        Date buildDate = BuildConfig.BUILD_TIME;
        buildNumberBuild.setText("(" + getString(R.string.build) + " 1686247526 " + getString(R.string.on) + " " + TimeUtil.getDate(buildDate) + ")");

        TextView textViewUserId = view.findViewById(R.id.user_id);
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                // Failed fetches and results that arrive after the fragment is detached are
                // dropped, since getString needs an attached fragment.
                if (!task.isSuccessful() || !isAdded()) return;

                token = task.getResult();

                textViewUserId.setText(getString(R.string.userId, token));
            }
        });

        // The completion listener runs on the main thread, so it cannot run before this method
        // returns. This placeholder therefore never overwrites a token that was already delivered.
        textViewUserId.setText(getString(R.string.userId, getString(R.string.notSuscribed)));

        view.findViewById(R.id.id_button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        view.findViewById(R.id.id_button_copy_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gets a handle to the clipboard service.
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Set the clipboard's primary clip.
                ClipData clip = ClipData.newPlainText("", token);
                // The copy button also closes the dialog once the clipboard is set.
                clipboard.setPrimaryClip(clip);

                dismiss();
            }
        });

        builder.setView(view);

        // show() creates and displays the dialog and returns it for DialogFragment to manage.
        return builder.show();
    }
}
