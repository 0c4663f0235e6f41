/*
 * Full-screen, untitled dialog that offers logout for the signed-in member. A tap anywhere on the
 * root view closes it. The logout button first asks the shared LoginManager to verify the account.
 * Whether verification succeeds or fails, the dialog reports logout to the listener given to
 * create and then closes.
 */
package com.ralredor.tvlive2.home.member;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralredor.login.VerifyCallback;
import com.ralredor.tvcore.login.LoginManager;
import com.ralredor.tvcore.ui.BaseDialogFragment;
import com.ralredor.tvlive2.R;

public class MemberInfoDialogFactory extends BaseDialogFragment
{
    /**
     * The field is static, so every instance shares it, and each call to create replaces it; the
     * listener from the most recent create is the one notified.
     */
    static MemberActionListener listener;

    public static MemberInfoDialogFactory create(MemberActionListener listener)
    {
        Bundle args = new Bundle();
        MemberInfoDialogFactory fragment = new MemberInfoDialogFactory();
        fragment.setArguments(args);
        MemberInfoDialogFactory.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialogFragmentTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The layout is inflated without a parent, so its root layout params are not taken from
        // the container.
        View view = inflater.inflate(R.layout.dialog_member_logout, null);
        setupView(view);
        return view;
    }

    @Override
    protected void setupView(final View view)
    {
        // A tap on the root view closes the dialog without logging out.
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismissAllowingStateLoss();
            }
        });

        Button logout = (Button) view.findViewById(R.id.btn_member_logout);
        logout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Both callback outcomes lead to the same notify-and-dismiss path, so a failed
                // verification still reports logout.
                LoginManager.getInstance().verifyAccount(new VerifyCallback()
                {
                    @Override
                    public void onSuccess()
                    {
                        notifyAndDismiss();
                    }

                    @Override
                    public void onFailure()
                    {
                        notifyAndDismiss();
                    }
                });
            }
        });
    }

    /**
     * The listener is notified before dismissal; the null check covers create having been passed a
     * null listener.
     */
    private void notifyAndDismiss()
    {
        if (listener != null)
            listener.onLogout();
        dismissAllowingStateLoss();
    }
}
