/*
 * On click, shows the share code on the fragment's button, creating and storing one first if none
 * is stored. Creation stops with a toast when there are no custom channels. It reuses a value
 * saved under "set_share_code" if there is one. Otherwise it builds a random six-digit code whose
 * leading digit depends on whether visible custom channel names contain "cctv", "卫视" or both.
 */
package app.core;

import android.text.TextUtils;
import android.view.View;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.belviza.tvlive2.R;

import java.util.List;

public class ShareCodeClickListener implements View.OnClickListener {
    public final CustomChannelFragment fragment;

    public ShareCodeClickListener(CustomChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // An empty value means no code has been stored yet, so a new one is created below.
        String code = CustomConfig.getInstance(fragment.context).getShareCode();
        if (TextUtils.isEmpty(code)) {
            UserDefinedUtils.trackEvent(fragment.context, CustomChannelAction.ACTION_CREATE_SHARE_CODE_CLICK.actionName);
            if (LiveChannelManager.instance.isCustomEmpty()) {
                ToastUtils.showToast(fragment.context, R.string.add_channel_tips, R.drawable.ic_positive);
                return;
            }

            //创建口令
            String shareCode = CustomConfig.getInstance(fragment.context).prefs.preferences.getString("set_share_code", "");
            // A previously saved value takes priority, so no random code is generated.
            if (TextUtils.isEmpty(shareCode)) {
                if (CustomChannelManager.getInstance(fragment.context) == null) {
                    throw null;
                }
                boolean hasWeishiCategory = false;
                boolean hasCCTVCategory = false;
                boolean isFind = false;
                //查找这个关键字
                List<ChannelGroupOuterClass.Channel> listChannel = CustomChannelManager.getInstance(LiveChannelManager.instance.context).visibleChannels;
                // Names are lowercased so "CCTV" matches. The loop ends early once both kinds of
                // name have been seen.
                for (ChannelGroupOuterClass.Channel channel : listChannel) {
                    if (channel != null) {
                        String channelName = channel.getName();
                        if (!TextUtils.isEmpty(channelName)) {
                            channelName = channelName.toLowerCase();
                            //查找央视
                            if (!hasCCTVCategory && channelName.contains("cctv")) {
                                isFind = true;
                                hasCCTVCategory = true;
                            }

                            //查找卫视
                            if (!hasWeishiCategory && channelName.contains("卫视")) {
                                isFind = true;
                                hasWeishiCategory = true;
                            }

                            if (hasWeishiCategory && hasCCTVCategory) {
                                isFind = true;
                                break;
                            }
                        }
                    }
                }
                // 1 + random*9 lies in [1,10), so the number is 10000 to 99999 and the code is one
                // prefix digit plus five digits. For example, random 0.5 gives 5.5*10000 = 55000,
                // so the code is "855000".
                if (isFind && hasWeishiCategory && hasCCTVCategory) {
                    shareCode = "8" + (int) ((1 + Math.random() * (9)) * 10000);
                } else if (hasCCTVCategory) {
                    shareCode = "1" + (int) ((1 + Math.random() * (9)) * 10000);
                } else if (hasWeishiCategory) {
                    shareCode = "4" + (int) ((1 + Math.random() * (9)) * 10000);
                } else {
                    // With no match, the range is 100000 to 999999, which is also six digits.
                    shareCode = String.valueOf((int) ((1 + Math.random() * (9)) * 100000));
                }
            }
            // Persisting the code means later clicks skip creation and only set the text.
            CustomConfig.getInstance(fragment.context).setShareCode(shareCode);
            fragment.shareButton.setBackgroundResource(R.drawable.btn_normal);
            code = shareCode;
        }
        fragment.shareButton.setText(code);
    }
}
