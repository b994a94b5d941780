package ar.com.dorderio.mobile.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import ar.com.dorderio.mobile.R;
import ar.com.dorderio.mobile.databinding.FragmentDialogAboutBinding;

/**
 * About dialog: app icon, the about text given by the caller (the version line) and a button
 * with the legal text. A long press on the icon opens the hidden debug info dialog.
 */
public class AboutDialogFragment extends DialogFragment {

    public static final String TAG = AboutDialogFragment.class.getSimpleName();

    private static final String ARG_ABOUT = "about";

    public static AboutDialogFragment newInstance(String about) {
        Bundle args = new Bundle();
        args.putString(ARG_ABOUT, about);
        AboutDialogFragment fragment = new AboutDialogFragment();

        fragment.setArguments(args);

        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getLayoutInflater() would call back into onCreateDialog, so the inflater comes from the
        // context.
        FragmentDialogAboutBinding binding = FragmentDialogAboutBinding.inflate(
                LayoutInflater.from(requireContext()));

        binding.aboutVersionName.setText(requireArguments().getString(ARG_ABOUT));

        binding.aboutLegalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(requireContext())
                        .setTitle(R.string.about_legal)
                        .setMessage(R.string.about_text)
                        .setPositiveButton(R.string.ok, null)
                        .show();
            }
        });

        binding.aboutIcon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                HiddenDebugInfoDialogFragment.newInstance().show(getParentFragmentManager(),
                        HiddenDebugInfoDialogFragment.class.getSimpleName());
                return true;
            }
        });

        return new AlertDialog.Builder(requireContext())
                .setView(binding.getRoot())
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
