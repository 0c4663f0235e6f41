package app.core;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ralredor.tvcore.R;

/**
 * The drainage dialog (a full-screen ad for another app): its picture and the OK (install /
 * watch), cancel (or "remind me next week") and device buttons, which DrainageManager labels.
 * OK installs or opens the app, cancel and Back close it.
 */
public class DrainageView extends DialogFragment {
    public final DrainageManager manager;
    public ImageView picView;
    public Button okButton;
    public Button cancelButton;
    public Button deviceButton;
    public ProgressBar progressBar;

    public DrainageView() {
        this(null);
    }

    public DrainageView(DrainageManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment that the system rebuilt has no manager to show, so it closes.
        if (manager == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_drainage, container, false);
        picView = (ImageView) root.findViewById(R.id.iv_drainage_pic);
        okButton = (Button) root.findViewById(R.id.btn_drainage_ok);
        cancelButton = (Button) root.findViewById(R.id.btn_drainage_cancel);
        deviceButton = (Button) root.findViewById(R.id.btn_drainage_device);
        progressBar = (ProgressBar) root.findViewById(R.id.pb_drainage);
        deviceButton.setOnFocusChangeListener(new DrainageFocusListener(this));
        // The download's progress shows on the bar; at 100 OK turns to install.
        manager.setProgressListener(new DrainageProgressListener(this));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOk();
            }
        });
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager.reportDrainageEvent(v == deviceButton ? "device" : "cancel");
                manager.remindLater();
                manager.removeDrainageView();
            }
        };
        cancelButton.setOnClickListener(close);
        deviceButton.setOnClickListener(close);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getDialog() != null) {
            getDialog().setOnKeyListener((dialog, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    manager.removeDrainageView();
                    return true;
                }
                return false;
            });
        }
        if (manager.currentDrainage != null) {
            manager.bindDrainageView();
            manager.reportDrainageEvent("show");
        }
    }

    /**
     * OK: an installed app is opened, otherwise its apk is downloaded (and installed when done).
     */
    public void onOk() {
        if (manager.currentDrainage == null) {
            manager.removeDrainageView();
            return;
        }
        manager.reportDrainageEvent("ok");
        if (AppUtils.isInstalled(getContext(), Utils.getApkName(manager.currentDrainage.getJump()))) {
            UserDefinedUtils.launchAdJump(getContext(), manager.currentDrainage.getJump(), null, "drainage");
            manager.removeDrainageView();
        } else {
            manager.showProgress = true;
            if (manager.downloadDrainageAd(manager.currentDrainage)) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    public void close() {
        dismissAllowingStateLoss();
    }
}
