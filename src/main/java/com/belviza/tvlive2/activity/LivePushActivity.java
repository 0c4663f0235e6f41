/*
 * Shows a pushed message as a screen with a title, a body and two buttons. onCreate sets the
 * layout, initViews finds the four views, and bindData fills them from the launching intent, so
 * initViews must run first. The body text comes from one extra; a JSON string in another extra
 * holds the title and both button labels. The positive button sends the resume broadcast built by
 * IntentUtils and closes the screen, and the negative button only closes it.
 */
package com.belviza.tvlive2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belviza.tvlive2.R;
import com.belviza.tvlive2.utils.IntentUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LivePushActivity extends BaseActivity implements View.OnClickListener {
    private TextView messageTitle;
    private TextView messageContent;
    private Button positiveButton;
    private Button negativeButton;


    @Override
    protected void initViews() {
        messageTitle = findView(R.id.tv_message_title);
        messageContent = findView(R.id.tv_message_content);
        positiveButton = findView(R.id.btn_resume_positive);
        negativeButton = findView(R.id.btn_resume_negative);
    }

    @Override
    protected void bindData() {
        // Each value starts null, so a missing extra or a JSON key that is absent or null leaves
        // that view empty. A customString that isn't valid JSON fails in the JSONObject
        // constructor, which leaves the title and both labels null.
        String title = null;
        String content = null;
        String positiveBtnText = null;
        String negativeBtnText = null;
        Intent intent = getIntent();
        if (intent != null) {
            String customString = intent.getStringExtra("key_custom_string");
            content = intent.getStringExtra("key_content");
            if (!TextUtils.isEmpty(customString)) {
                try {
                    JSONObject jsonObject = new JSONObject(customString);
                    title = jsonObject.isNull("title_key") ? null : jsonObject
                            .getString("title_key");
                    positiveBtnText = jsonObject.isNull("positive_btn_key") ? null
                            : jsonObject.getString("positive_btn_key");
                    negativeBtnText = jsonObject.isNull("negative_btn_key") ? null : jsonObject
                            .getString("negative_btn_key");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (!TextUtils.isEmpty(content)) {
                // Each literal backslash-n pair in the pushed text becomes a real line break, so
                // the typed text line1\nline2 shows as two lines.
                content = content.replace("\\n", "\n");
            }

            // These calls run only when there is an intent; a TextView given null shows empty
            // text.
            messageTitle.setText(title);
            messageContent.setText(content);
            positiveButton.setText(positiveBtnText);
            negativeButton.setText(negativeBtnText);

        }


        // The listeners are set even without an intent, so both buttons still close the screen.
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Only the positive button broadcasts, and it does so before finishing.
            case R.id.btn_resume_positive:
                sendBroadcast(IntentUtils.createResumeIntent(getApplicationContext()));
                this.finish();
                break;
            case R.id.btn_resume_negative:
                this.finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_push);
        initViews();
        bindData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
