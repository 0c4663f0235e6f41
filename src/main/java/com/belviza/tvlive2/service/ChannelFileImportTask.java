package com.belviza.tvlive2.service;

import android.content.Context;

import com.belviza.base.log.Logger;
import com.belviza.tvlive2.R;
import com.belviza.tvlive2.utils.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the user's channel.txt into the user-defined channel data, which the channel list reads.
 */
public class ChannelFileImportTask implements Runnable {

    private final Context context;
    private final File source;
    private final File target;

    public ChannelFileImportTask(Context context, File source, File target) {
        this.context = context.getApplicationContext();
        this.source = source;
        this.target = target;
    }

    @Override
    public void run() {
        File temp = new File(target.getPath() + ".tmp");
        try {
            InputStream in = new FileInputStream(source);
            OutputStream out;
            try {
                out = new FileOutputStream(temp);
            } catch (IOException e) {
                in.close();
                throw e;
            }
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            if (!temp.renameTo(target)) {
                throw new IOException("can't replace " + target);
            }
            Logger.info("UsbService", "user defined channels imported from " + source);
            ToastUtil.show(context, R.string.import_channel_success, R.drawable.ic_positive);
        } catch (IOException e) {
            temp.delete();
            Logger.error("UsbService", "import " + source, e);
            ToastUtil.show(context, R.string.import_channel_fail, R.drawable.ic_negative);
        }
    }
}
