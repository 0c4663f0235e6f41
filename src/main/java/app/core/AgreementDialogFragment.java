/*
 * Shows a full-screen dialog with one of two agreement texts, chosen by an integer type passed in
 * the fragment arguments. newInstance stores the type under "KEY_TYPE", and onCreateView reads it
 * back. Type 1 shows the scrolling payment-rules layout. Any other value shows the plain
 * disclaimer layout and first sends a "disclaimer" tracking event. Both layouts send key presses
 * to onKey, which closes the dialog when a centre or Enter key is released, and closing a type 1
 * dialog sends a local broadcast.
 */
package app.core;

import android.support.v4.content.LocalBroadcastManager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralredor.tvcore.R;
import com.ralredor.tvcore.tea.TeaTracker;

import org.json.JSONObject;

public class AgreementDialogFragment extends BaseDialogFragment implements View.OnKeyListener {

    public static String TAG = "AgreementFragment";
    /**
     * Holds -1 until onCreateView reads the argument; onDismiss compares it with 1, so a dialog
     * created without arguments never sends the broadcast.
     */
    public int type = -1;

    public static AgreementDialogFragment newInstance(int type) {
        AgreementDialogFragment fragment = new AgreementDialogFragment();
        Bundle args = new Bundle();
        args.putInt("KEY_TYPE", type);
        fragment.setArguments(args);
        // Style 1 is DialogFragment.STYLE_NO_TITLE, and the theme makes the dialog fill the
        // screen.
        fragment.setStyle(1, R.style.FullScreenDialogFragmentTheme);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_agreement, null);
        View mSvLayout = view.findViewById(R.id.sv_layout);
        View mLlLayout = view.findViewById(R.id.ll_layout);
        // Both containers get the listener because only one of them is visible at a time and
        // either may hold focus.
        mSvLayout.setOnKeyListener(this);
        mLlLayout.setOnKeyListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("KEY_TYPE");
            // Bundle.getInt returns 0 when the key is missing, so a bundle without "KEY_TYPE"
            // takes the disclaimer branch.
            if(type != 1){
                Context context = getContext();
                if(context != null){
                    // Any error while building or sending the tracking event is caught and
                    // dropped, so the disclaimer is still shown.
                    try {
                        JSONObject param = new JSONObject();
                        IdProvider provider = IdProvider.getInstance(context);
                        param.put("uuid", provider.getUuid());
                        param.put("uid", LoginManager.instance.getUserId());
                        param.put("market", AppConfig.getMarketChannel());
                        param.put("version", AppConfig.appSecret);
                        TeaTracker.track("disclaimer", param);
                    }catch (Throwable e){
                    }
                }
                mSvLayout.setVisibility(View.GONE);
                mLlLayout.setVisibility(View.VISIBLE);
                TextView mSvTitle = view.findViewById(R.id.tv_ll_title);
                TextView mSvContent = view.findViewById(R.id.tv_ll_content);
                mSvTitle.setText(R.string.agreement_disclaimer_title);
                mSvContent.setText(R.string.agreement_disclaimer_content);
            }else{
                mSvLayout.setVisibility(View.VISIBLE);
                mLlLayout.setVisibility(View.GONE);
                TextView mSvTitle = view.findViewById(R.id.tv_sv_title);
                TextView mSvUpdate = view.findViewById(R.id.tv_sv_update);
                TextView mSvContent = view.findViewById(R.id.tv_sv_content);
                mSvTitle.setText(R.string.agreement_pay_rule_title);
                mSvUpdate.setText(R.string.agreement_pay_rule_date);
                mSvContent.setText(R.string.agreement_pay_rule_detail);
            }
        }

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only the payment-rules dialog (type 1) announces its close. getContext() is null once
        // the fragment is detached, and LocalBroadcastManager needs a context.
        if(getContext() != null && type == 1){
            Intent intent = new Intent("com.ralredor.base.action.RESUME_RIGHT_AD");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            // The dialog closes on the key release, not the press. The down event returns false
            // and goes on to the view's default handling.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismissDialog();
                return true;
            }
        }
        return false;
    }
}
