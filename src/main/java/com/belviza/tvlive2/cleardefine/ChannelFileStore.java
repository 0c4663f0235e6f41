package com.belviza.tvlive2.cleardefine;

import android.content.Context;
import android.text.TextUtils;

import com.belviza.base.log.Logger;
import com.belviza.tvlive2.entity.Channel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

/**
 * Reads and writes the user's channel files: one channel a line, "name,url" (UTF-8; lines starting
 * with "#" and lines without both fields are skipped), as channel.txt is written.
 */
public class ChannelFileStore {

    /** The file's channels, or null when it can't be read. */
    public static ArrayList<Channel> load(File file) {
        ArrayList<Channel> channels = new ArrayList<Channel>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.replace("\ufeff", "").trim();
                    if (line.length() == 0 || line.startsWith("#")) {
                        continue;
                    }
                    String[] fields = line.split(",");
                    if (fields.length < 2 || TextUtils.isEmpty(fields[0].trim()) || TextUtils.isEmpty(fields[1].trim())) {
                        continue;
                    }
                    Channel channel = new Channel();
                    channel.name = fields[0].trim();
                    channel.url = fields[1].trim();
                    channels.add(channel);
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            Logger.error("ChannelFileStore", "load " + file, e);
            return null;
        }
        return channels;
    }

    /** Writes the channels to the file, replacing it. */
    public static void save(Context context, ArrayList<Channel> channels, File file) {
        try {
            Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            try {
                for (Channel channel : channels) {
                    writer.write(channel.name + "," + channel.getDefaultStreamUrl() + "\n");
                }
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            Logger.error("ChannelFileStore", "save " + file, e);
        }
    }
}
