/*
 * Extracts a zip archive into a directory on the caller's thread, reports the outcome through
 * UnzipCallback, and then deletes the archive. unzip takes the archive's own folder as the
 * destination and hands off to unzipTo. A missing archive goes to onException, a zero-length one
 * to onError with id 0, any failure during extraction to onException, and a complete pass to
 * onSuccess. Any existing file or directory at an entry's path is passed to FileUtil.delete before
 * being recreated.
 */
package com.ralrebex.sdk.ad.cache2;

import com.ralrebex.sdk.ad.util.LogUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Unzipper {
    public static final String TAG="UnzipUtil";

    public static final int BUFFER_SIZE = 1024 * 8;

    /**
     * @param filePath 将传过来的路径所在目录做为解压的路径
     */
    public static void unzip(String filePath, UnzipCallback unzipCallback) {
        // Destination is everything before the last separator, e.g. "/data/ad/pack.zip" gives
        // "/data/ad". A path with no separator makes lastIndexOf return -1 and substring throws.
        String destDirPath = filePath.substring(0, filePath.lastIndexOf(File.separator));
        unzipTo(filePath, destDirPath, unzipCallback);
    }


    public static void unzipTo(final String zipFilePath,final String unzipPath, final UnzipCallback unzipCallback) {
        ZipFile file = null;
        LogUtil.warn(TAG, "unzipPath = " + unzipPath);
        File destDir = new File(unzipPath);
        // This early return and the empty-archive one skip the try block, so its finally never
        // runs for them.
        if(!new File(zipFilePath).exists()){
            unzipCallback.onException(new Exception("UnzipUtil : 文件不存在"));
            return;
        }
        // For an empty archive, the zip is passed to FileUtil.delete, and the destination
        // directory too unless it is the zip's own folder.
        if(new File(zipFilePath).length()<=0){
            LogUtil.warn(TAG,"压缩文件大小为0，删除zip文件");
            FileUtil.delete(new File(zipFilePath));
            // Absolute paths are compared so that relative and absolute spellings of the zip's
            // folder are both recognised and that folder is kept.
            if (destDir.exists() && !destDir.getAbsoluteFile().equals(new File(zipFilePath).getAbsoluteFile().getParentFile())) {
                LogUtil.warn(TAG,"删除已存在的对应目录");
                FileUtil.delete(destDir);
            }
            unzipCallback.onError(0, "zip文件大小为0", new Exception("zip文件大小为0"));

            return;
        }else if (!destDir.exists()) {
            destDir.mkdirs();
        }
        try {
            LogUtil.warn(TAG, "准备解压缩 unzipPath = " + unzipPath);
            file = new ZipFile(new File(zipFilePath));
            Enumeration<?> entries = file.entries();
            LogUtil.warn(TAG, "开始解压缩 unzipPath = " + unzipPath);
            // The trailing separator makes the prefix test respect folder boundaries, so "/d/out"
            // does not accept "/d/outside/x".
            String destDirCanonical = destDir.getCanonicalPath() + File.separator;
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();

                if (entry.isDirectory()) {//如果是文件夹生成对应的目录
                    // Entry names are joined with "/"; the canonical form resolves "..", e.g.
                    // "../x/" under "/d/out" becomes "/d/x/" and fails the check.
                    final File dir = new File(unzipPath +"/"+ entry.getName());
                    // reject entries that would resolve outside the target directory
                    if (!(dir.getCanonicalPath() + File.separator).startsWith(destDirCanonical)) {
                        throw new Exception("zip entry outside target dir: " + entry.getName());
                    }
                    if (dir.exists() && dir.isDirectory()) {
                        FileUtil.delete(dir);
                    }
                    dir.mkdirs();

                }else {
                    InputStream is = null;
                    FileOutputStream fos = null;
                    BufferedOutputStream bos = null;
                    try {
                        is = file.getInputStream(entry);
                        String slash = "/";
                        String outPath = unzipPath + slash + entry.getName();
                        File outFile = new File(outPath);
                        // reject entries that would resolve outside the target directory
                        if (!outFile.getCanonicalPath().startsWith(destDirCanonical)) {
                            throw new Exception("zip entry outside target dir: " + entry.getName());
                        }
                        if (outFile.exists()){
                            FileUtil.delete(outFile);
                        }
                        // Parent folders are not created here, so if no earlier directory entry
                        // produced the entry's folder, this throws and extraction ends in
                        // onException.
                        outFile.createNewFile();

                        int c;
                        byte[] buff = new byte[BUFFER_SIZE];
                        fos = new FileOutputStream(outFile);
                        bos = new BufferedOutputStream(fos, BUFFER_SIZE);
                        // Copies in 8 KB chunks, writing exactly the count that read returned.
                        while ((c = is.read(buff, 0, BUFFER_SIZE)) != -1) {
                            bos.write(buff, 0, c);
                        }
                        bos.flush();
                    } finally {
                        if (null != bos) {
                            bos.close();
                        }
                        if (null != fos) {
                            fos.close();
                        }
                        if (null != is) {
                            is.close();
                        }
                    }

                }

            }
            // Reached only after every entry is written. An exception stops the loop and leaves
            // the files written so far in place.
            unzipCallback.onSuccess();

        } catch (Exception e) {
            LogUtil.printException(e);
            unzipCallback.onException(e);
        }finally {
            try {
                LogUtil.warn(TAG, "解压缩完毕 unzipPath = " + unzipPath);
                file.close();
            }catch (Exception e){
                e.printStackTrace();
            }

            try{
                // The archive is deleted whether extraction succeeded or failed.
                if(new File(zipFilePath).exists()) {
                    boolean deleteResult = FileUtil.delete(new File(zipFilePath));
                    if (deleteResult) {
                        LogUtil.debug(TAG, "delete file success");
                    } else {
                        LogUtil.debug(TAG, "delete file fail");
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }



    /**
     * onError is used only for a zero-length archive with id 0; a missing file and extraction
     * failures go to onException.
     */
    public interface UnzipCallback {
        void onSuccess();

        void onError(int errorId, String type, Exception e);

        void onException(Exception e);
    }
}
