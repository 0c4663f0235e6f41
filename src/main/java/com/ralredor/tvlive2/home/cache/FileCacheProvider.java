/*
 * Reads and writes one text file per subclass, at the path given by getCachePath. writeCache
 * replaces the whole file with the given string. readCache returns the file's lines joined into
 * one string, or null when the file does not exist. Both pass IOException on to the caller, and
 * subclasses decide how the string is parsed.
 */
package com.ralredor.tvlive2.home.cache;

import android.content.Context;

import app.core.Logger2;
import app.core.AppConfigManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 缓存文件提供器
 */
public abstract class FileCacheProvider<T> {
    protected Context context;
    protected AppConfigManager configManager;

    public FileCacheProvider(Context context){
        // Keeps the application context instead of the one passed in, so a long-lived provider
        // does not hold on to the caller's Context.
        this.context = context.getApplicationContext();
        this.configManager = AppConfigManager.instance;
    }

    public void writeCache(String content) throws IOException {
        FileWriter fw = null;
        BufferedWriter bw = null;
        try{
            File f = new File(getCachePath());
            Logger2.info("Provider", "Cache file path : " + f.getAbsolutePath());
            if(!f.exists()){
                f.createNewFile();
            }
            // FileWriter opens the file without append, so earlier cache content is replaced, not
            // extended.
            fw = new FileWriter(f);
            bw = new BufferedWriter(fw);
            bw.write(content);
            bw.flush();
        }finally {
            if(bw != null){
                bw.close();
            }

            if(fw != null){
                fw.close();
            }
        }
    }

    protected String readCache() throws IOException {
        File f = new File(getCachePath());
        String content = null;
        if(f.exists()){
            FileReader fr = null;
            BufferedReader br = null;
            try{
                fr = new FileReader(f);
                br = new BufferedReader(fr);
                StringBuilder sb = new StringBuilder();
                String line = null;
                // readLine strips line terminators and none are added back, so cached "a\nb" comes
                // back as "ab"; single-line content such as JSON is unaffected.
                while ((line = br.readLine()) != null){
                    sb.append(line);
                }
                content = sb.toString();
            }finally {
                if(br != null){
                    br.close();
                }

                if(fr != null){
                    fr.close();
                }
            }
        }
        return content;
    }

    /**
     * 获取缓存文件路径
     */
    protected abstract String getCachePath();
}
