package com.belviza.launcher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belviza.base.util.PrefStore;
import com.belviza.tvlive2.R;
import com.belviza.tvlive2.activity.UpdateDialogActivity;
import com.belviza.tvlive2.fragment.BaseFragment;
import com.belviza.tvlive2.update.UpdateResponse;

/**
 * The splash's update prompt for the "UPDATE_RESPONSE" argument. Update opens the update screen,
 * which downloads and installs the new version; "exit" (forced update) closes the screen; "later" keeps the version and the time of the
 * next reminder (a month on) that the splash checks ("LIVE_CONFIG": NEXT_VERSION_NAME,
 * REMIND_UPDATE_TIME) and lets the splash end.
 */
public class UpdateFragment extends BaseFragment {

    static final long REMIND_INTERVAL = 30L * 24 * 60 * 60 * 1000;

    private UpdateResponse response;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_update_dialog, container, false);
        response = (UpdateResponse) getArguments().getSerializable("UPDATE_RESPONSE");
        TextView version = findView(view, R.id.tv_dialog_version);
        TextView content = findView(view, R.id.tv_dialog_content);
        Button positive = findView(view, R.id.btn_dialog_positive);
        Button negative = findView(view, R.id.btn_dialog_negative);
        findView(view, R.id.pb_dialog).setVisibility(View.GONE);
        version.setText(response.getVersion());
        content.setText(response.getMessage(context));
        positive.setText(response.isForceUpdate() ? R.string.force_update1 : R.string.update);
        negative.setText(response.isForceUpdate() ? R.string.force_update2 : R.string.reminder_next_month);
        positive.setOnClickListener(new UpdateClickListener(this));
        negative.setOnClickListener(new LaterClickListener(this));
        positive.requestFocus();
        return view;
    }

    final void startUpdate() {
        Intent intent = new Intent(getActivity(), UpdateDialogActivity.class);
        intent.putExtra("UPDATE_RESPONSE", response);
        startActivity(intent);
    }

    /**
     * "Later"; for a forced update "exit", which closes the screen.
     */
    final void remindLater() {
        if (response.isForceUpdate()) {
            getActivity().finish();
            return;
        }
        PrefStore config = new PrefStore(context, "LIVE_CONFIG");
        config.putString("NEXT_VERSION_NAME", response.getVersion());
        config.putString("REMIND_UPDATE_TIME", String.valueOf(System.currentTimeMillis() + REMIND_INTERVAL));
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (getActivity() instanceof SplashListener) {
            ((SplashListener) getActivity()).onSplashFinished();
        }
    }

    static class UpdateClickListener implements View.OnClickListener {
        private final UpdateFragment fragment;

        UpdateClickListener(UpdateFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.startUpdate();
        }
    }

    static class LaterClickListener implements View.OnClickListener {
        private final UpdateFragment fragment;

        LaterClickListener(UpdateFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.remindLater();
        }
    }
}
