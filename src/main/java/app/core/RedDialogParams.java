package app.core;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * The dialog that tells how a red envelope claim ended: a picture and one button that closes it.
 */
public class RedDialogParams extends DialogFragment {
    public String buttonText;
    public boolean cancelable = true;
    public int imageRes;

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public void showDialog(FragmentManager manager, String tag) {
        setCancelable(cancelable);
        show(manager, tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setBackgroundColor(Color.parseColor("#E6101820"));
        ImageView image = new ImageView(inflater.getContext());
        if (imageRes != 0) {
            image.setImageResource(imageRes);
        }
        layout.addView(image, new LinearLayout.LayoutParams(400, 400));
        Button button = new Button(inflater.getContext());
        button.setText(buttonText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        layout.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        button.requestFocus();
        return layout;
    }
}
