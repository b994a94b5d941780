/*
 * Base screen that checks, on each creation, whether the app must be updated, and offers an about
 * dialog showing the version name. It resets a process-wide flag and registers itself as listener
 * with the version checker. When the checker calls back needsUpdate, the flag is raised and a
 * dialog that cannot be dismissed offers to open the store or to close this screen. Both choices
 * finish the activity.
 */
package ar.com.dorderio.mobile.activity;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import ar.com.dorderio.mobile.R;
import ar.com.dorderio.mobile.fragment.AboutDialogFragment;
import ar.com.dorderio.mobile.util.ApplicationInfo;
import ar.com.dorderio.mobile.util.GoogleApiUtils;

import com.cydadex.radios.lared.util.VersionUtil;

public class BaseActivity extends AppCompatActivity implements VersionUtil.VersionListener {

    /**
     * Static, so it is shared by every instance in the process; it holds true only if needsUpdate
     * ran after the latest checkVersionUpdate.
     */
    public static boolean appNeedsUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every subclass that calls super.onCreate gets the check, and it runs again on each
        // recreation, such as after a rotation.
        checkVersionUpdate();
    }

    public void showAboutDialog() {
        // about_version is a format string whose placeholder is filled with the version name read
        // from the ApplicationInfo map.
        String about = String.format(getString(R.string.about_version),
                ApplicationInfo.getInfo(this).get(ApplicationInfo.KEY_VERSION_NAME));
        AboutDialogFragment.newInstance(about).show(getSupportFragmentManager(),
                AboutDialogFragment.TAG);
    }

    public void checkVersionUpdate() {
        // Cleared before the new request so that a true left from an earlier check does not
        // outlive it.
        BaseActivity.appNeedsUpdate = false;
        VersionUtil.INSTANCE.needUpdateApp(this);
    }

    @Override
    public void needsUpdate() {
        BaseActivity.appNeedsUpdate = true;
        showUpdateDialog();
    }

    private void showUpdateDialog() {
            // Because setCancelable(false) is set, back and outside touches do nothing, and the
            // user must pick one of the two buttons.
            new AlertDialog.Builder(this, R.style.AppAlertDialogStyle)
                    .setCancelable(false)
                    .setTitle(R.string.actualizacion_disponible)
                    .setMessage(R.string.una_nueva_version)
                    .setPositiveButton(R.string.actualizar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            GoogleApiUtils.openStore(BaseActivity.this);
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.cerrar_app, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).show();
        }


}
