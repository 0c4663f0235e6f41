package com.belviza.tvlive2.dialog;

import com.belviza.tvlive2.R;
import com.belviza.tvlive2.entity.Channel;
import com.belviza.tvlive2.util.ChannelManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The Menu key's options on the live screen: the playing channel's source (the default one or a
 * chosen stream), the decoder, and the settings.
 */
public class OptionsDialog extends OptionListDialog {

    public interface StreamListener {
        /**
         * @param flag   0 for the channel's default source, 1 for the stream given
         * @param stream the chosen stream
         */
        void onStreamChanged(int flag, String stream);
    }

    public interface DecoderListener {
        /**
         * @param type 0 hardware, 1 software
         */
        void onDecoderChanged(int type);
    }

    public interface SettingListener {
        void onSettingClick();
    }

    private static OptionsDialog instance;

    private StreamListener streamListener;
    private DecoderListener decoderListener;
    private SettingListener settingListener;
    private ArrayList<String> streams = new ArrayList<String>();

    public static OptionsDialog getInstance() {
        if (instance == null) {
            instance = new OptionsDialog();
        }
        return instance;
    }

    public void setStreamListener(StreamListener listener) {
        streamListener = listener;
    }

    public void setDecoderListener(DecoderListener listener) {
        decoderListener = listener;
    }

    public void setSettingListener(SettingListener listener) {
        settingListener = listener;
    }

    @Override
    protected CharSequence getTitle() {
        return getString(R.string.options_title);
    }

    /**
     * The default source, each stream of the playing channel, the two decoders, the settings.
     */
    @Override
    protected List<CharSequence> getOptions() {
        Channel channel = ChannelManager.getInstance().getCurrentChannel();
        streams = channel == null || channel.streams == null ? new ArrayList<String>() : channel.streams;
        List<CharSequence> options = new ArrayList<CharSequence>();
        options.add(getString(R.string.option_default_stream));
        for (int i = 0; i < streams.size(); i++) {
            options.add(getString(R.string.option_stream, i + 1));
        }
        options.add(getString(R.string.option_hardware_decoder));
        options.add(getString(R.string.option_software_decoder));
        options.add(getString(R.string.option_settings));
        return options;
    }

    @Override
    protected void onOptionClick(int position) {
        dismissAllowingStateLoss();
        int decoderPosition = streams.size() + 1;
        if (position < decoderPosition) {
            if (streamListener != null) {
                streamListener.onStreamChanged(position == 0 ? 0 : 1,
                        position == 0 ? null : streams.get(position - 1));
            }
        } else if (position < decoderPosition + 2) {
            if (decoderListener != null) {
                decoderListener.onDecoderChanged(position - decoderPosition);
            }
        } else if (settingListener != null) {
            settingListener.onSettingClick();
        }
    }
}
