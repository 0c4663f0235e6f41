/*
 * Supplies device identifiers (client UDID, open UDID and its list, hardware id, serial number,
 * OAID), reusing a static cached value once it is non-empty. The constructor builds a chain of
 * storages: a PrimaryIdStorage, then the given IdFileStore, then up to three FileIdStorage
 * locations under external storage, each linked only if creating it did not throw, and hands their
 * paths to a PathCollector scan. Lookups go through this chain via getOrCompute, resolveValue or
 * computeValue, while the UDIDs are also kept in SharedPreferences and reconciled with
 * lock-guarded files. A "_local" suffix is appended to the UDIDs, hardware id and serial number
 * when the settings mark the config local.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.channels.FileLock;
import java.security.SecureRandom;
import java.util.UUID;

public final class DeviceIdentity implements IdProvider2 {
    public static volatile String oaid;
    public final AppConfig2 config;
    public final Context context;
    public IdStorage idStorage;
    public final IdFileStore idFiles;
    /**
     * Either "_local" or empty; appended to ids as they are returned, not to the values written to
     * preferences.
     */
    public final String fileSuffix;
    /**
     * These statics cache results process-wide, so a second instance with a different config still
     * returns the first instance's ids and suffix.
     */
    public static String clientUdid;
    public static String serialNumber;
    public static String openUdid;
    public static String[] openUdidList;
    public static String hardwareId;

    public DeviceIdentity(Context context, AppConfig2 config, IdFileStore idFiles) {
        super();
        this.config = config;
        MiscSettings settings = config.settings;
        this.fileSuffix = settings.local ? "_local" : "";
        this.context = context.getApplicationContext();
        PathCollector pathCollector = new PathCollector();
        this.idFiles = idFiles;
        // The primary storage heads the chain and idFiles follows it; the file storages below are
        // linked after idFiles.
        this.idStorage = new PrimaryIdStorage(this.context, config.settings.dirName);
        this.idStorage.next = this.idFiles;
        // Every file storage that could be created is appended to the end of the chain
        IdStorage last = this.idFiles;
        try {
            String fileName = CommonUtils.newFileName();
            // getExternalCacheDir can return null, which makes this throw; the catch then skips
            // this storage and the next one links straight to idFiles.
            String cachePath = this.context.getExternalCacheDir().getParent() + "/" + fileName;
            IdStorage cacheStorage = new FileIdStorage(this.context, true, cachePath);
            this.idFiles.next = cacheStorage;
            last = cacheStorage;
            pathCollector.paths.add(cachePath);
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        try {
            String dataPath = Environment.getExternalStorageDirectory().getPath() + CommonUtils.decodeString("L0FuZHJvaWQvZGF0YS9jb20uc25zc2RrLmFwaS9ieXRlZGFuY2U=") + this.fileSuffix;
            IdStorage dataStorage = new FileIdStorage(this.context, true, dataPath);
            last.next = dataStorage;
            last = dataStorage;
            pathCollector.paths.add(dataPath);
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        try {
            String rootPath = Environment.getExternalStorageDirectory().getPath() + "/" + CommonUtils.newFileName() + this.fileSuffix;
            last.next = new FileIdStorage(this.context, true, rootPath);
            pathCollector.paths.add(rootPath);
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        // The scan runs on its own thread, so construction returns without waiting for it.
        new Thread(new PathCollector.ScanTask(pathCollector)).start();
    }

    @Override  // app.core.IdProvider2
    public String getClientUdid() {
        if(!TextUtils.isEmpty(DeviceIdentity.clientUdid)) {
            return DeviceIdentity.clientUdid;
        }
        try {
            SharedPreferences preferences = this.context.getSharedPreferences("snssdk_openudid", 0);
            String udid = preferences.getString("clientudid", null);
            // A valid id from preferences is pushed out to idFiles and used; otherwise the
            // clientudid.dat value and a fresh UUID are reconciled through idFiles, the UUID is
            // used if that outcome is not a valid id, and the result is saved.
            if(JsonMerger.isValidId(udid)) {
                this.idFiles.syncClientUdid(udid, null);
            }
            else {
                String generated = UUID.randomUUID().toString();
                String stored = DeviceIdentity.readUdidFile("clientudid.dat");
                udid = this.idFiles.syncClientUdid(stored, generated);
                if(!JsonMerger.isValidId(udid)) {
                    udid = generated;
                }

                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("clientudid", udid);
                editor.commit();
            }

            if(!TextUtils.isEmpty(udid)) {
                udid += this.fileSuffix;
            }

            DeviceIdentity.clientUdid = udid;
            return udid;
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        // On any exception the result is empty and nothing is cached, so the next call tries
        // again.
        return "";
    }

    @Override  // app.core.IdProvider2
    public String getDeprecatedId() {
        throw new RuntimeException("请不要调用这个方法");
    }

    @Override  // app.core.IdProvider2
    public String getHardwareId() {
        if(!TextUtils.isEmpty(DeviceIdentity.hardwareId)) {
            return DeviceIdentity.hardwareId;
        }
        try {
            String collected = DeviceIdentifiers.collectHardwareId(this.context);
            // The collected value goes to the chain's getOrCompute with a UdidStore, and that
            // result, not the collected value, is returned and cached; an exception gives null
            // rather than the empty string getClientUdid returns.
            String id = this.idStorage.getOrCompute(null, collected, new UdidStore(this.idStorage));
            if(!TextUtils.isEmpty(id)) {
                id += this.fileSuffix;
            }

            DeviceIdentity.hardwareId = id;
            return id;
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override  // app.core.IdProvider2
    public String getOaid() {
        if(!TextUtils.isEmpty(DeviceIdentity.oaid)) {
            return DeviceIdentity.oaid;
        }

        // With no cached value the chain is asked with empty inputs; an empty result is stored but
        // not reused, so later calls ask again.
        DeviceIdentity.oaid = this.idStorage.computeValue("", "");
        return DeviceIdentity.oaid;
    }

    @Override  // app.core.IdProvider2
    public String getOpenUdid() {
        if(!TextUtils.isEmpty(DeviceIdentity.openUdid)) {
            return DeviceIdentity.openUdid;
        }

        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        String result;
        try {
            // A valid Android ID other than one specific excluded value is resolved through the
            // storage chain; otherwise a random id kept in preferences is used.
            if(JsonMerger.isValidId(androidId) && !"9774d56d682e549c".equals(androidId)) {
                result = this.idStorage.resolveValue(null, androidId);
            }
            else {
                SharedPreferences preferences = context.getSharedPreferences("snssdk_openudid", 0);
                String saved = preferences.getString("openudid", null);
                String udid;
                if(!JsonMerger.isValidId(saved)) {
                    SecureRandom random = new SecureRandom();
                    // 80 random bits print as up to 20 hex digits, fewer when leading bits are
                    // zero; a 10-digit value gets 3 'F's prepended to reach 13.
                    udid = new BigInteger(80, random).toString(16);
                    if(udid.charAt(0) == '-') {
                        udid = udid.substring(1);
                    }

                    // Pad to at least 13 characters
                    int padding = 13 - udid.length();
                    if(padding > 0) {
                        StringBuilder builder = new StringBuilder();
                        while(padding > 0) {
                            builder.append('F');
                            --padding;
                        }

                        udid = builder.append(udid).toString();
                    }

                    // The file value and the fresh id are reconciled through idFiles, and a valid
                    // synced value replaces the fresh one before it is saved.
                    result = DeviceIdentity.readUdidFile("openudid.dat");
                    String synced = this.idFiles.syncOpenUdid(result, udid);
                    if(JsonMerger.isValidId(synced)) {
                        udid = synced;
                    }

                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("openudid", udid);
                    editor.commit();
                }
                else {
                    // A saved id is pushed out to the file storages and used as it is.
                    this.idFiles.syncOpenUdid(saved, null);
                    udid = saved;
                }

                result = udid;
            }
        }
        catch(Exception e) {
            // Any failure falls back to the raw Android ID, which may be null.
            result = androidId;
        }

        if(!TextUtils.isEmpty(result)) {
            result = StringUtils.toBuilder(result).append(this.fileSuffix).toString();
        }

        // Only a non-empty result is cached, so a null or empty one makes the next call retry.
        if(!TextUtils.isEmpty(result)) {
            DeviceIdentity.openUdid = result;
        }

        return result;
    }

    @Override  // app.core.IdProvider2
    public String[] getOpenUdidList() {
        String[] ids;
        if(DeviceIdentity.openUdidList != null && DeviceIdentity.openUdidList.length > 0) {
            return DeviceIdentity.openUdidList;
        }

        try {
            ids = DeviceIdentifiers.collectOpenUdids(this.context);
            // Collected ids go through the chain with an ArrayKeyAccessor; a null result becomes
            // an empty array, which is returned but never reused because the cache check needs
            // length > 0.
            ids = this.idStorage.getOrCompute(null, ids, new IdStorage.ArrayKeyAccessor(this.idStorage));
            if(ids == null) {
                ids = new String[0];
            }

            int index;
            for(index = 0; index < ids.length; ++index) {
                // The suffix is written into the array the chain returned, and that same array is
                // cached and returned.
                ids[index] += this.fileSuffix;
            }

            DeviceIdentity.openUdidList = ids;
            return ids;
        }
        catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override  // app.core.IdProvider2
    public String getSerialNumber() {
        if(!TextUtils.isEmpty(DeviceIdentity.serialNumber)) {
            return DeviceIdentity.serialNumber;
        }
        try {
            String serial = CommonUtils.readSerial(this.context);
            // As with the hardware id, the chain's result replaces the serial read from the
            // device; an exception gives null.
            serial = this.idStorage.getOrCompute(null, serial, new SerialNumberHandler(this.idStorage));
            if(!TextUtils.isEmpty(serial)) {
                serial += this.fileSuffix;
            }

            DeviceIdentity.serialNumber = serial;
            return serial;
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override  // app.core.IdProvider2
    public void setCallbackHandler(Handler handler) {
        // The handler is passed to the next storage in the chain before being set on the primary
        // one.
        if(this.idStorage.next != null) {
            this.idStorage.next.setCallbackHandler(handler);
        }

        this.idStorage.handler = handler;
    }

    @Override  // app.core.IdProvider2
    public void updateOaid(String oaid) {
        // Values AppConfig3.isEnabled rejects and values matching the current OAID are ignored;
        // otherwise the chain computes the new OAID from the incoming and current values.
        if(!AppConfig3.isEnabled(oaid)) {
            return;
        }

        if(JsonMerger.isSameId(oaid, DeviceIdentity.oaid)) {
            return;
        }

        DeviceIdentity.oaid = this.idStorage.computeValue(oaid, DeviceIdentity.oaid);
    }

    /**
     * Reads an id file from a fixed directory under external storage while holding an exclusive
     * file lock. Returns null when storage is not mounted, the directory is missing, the content
     * is empty, too long or not a valid id, or an I/O error occurs; "rwd" mode creates a missing
     * file, which then reads as empty.
     */
    public static String readUdidFile(String filename) {
        if(!"mounted".equals(Environment.getExternalStorageState())) {
            return null;
        }

        FileLock lock = null;
        RandomAccessFile file = null;
        try {
            String dirPath = Environment.getExternalStorageDirectory().getPath() + CommonUtils.decodeString("L0FuZHJvaWQvZGF0YS9jb20uc25zc2RrLmFwaS9jYWNoZQ==");
            String filePath = dirPath + "/" + filename;
            if(!new File(dirPath).exists()) {
                return null;
            }

            File udidFile = new File(filePath);
            file = new RandomAccessFile(udidFile, "rwd");
            lock = file.getChannel().lock();
            if(udidFile.isFile()) {
                // The 129-byte buffer accepts content of 1 to 128 bytes; filling all 129 means the
                // file is longer than 128 bytes, so it is rejected.
                byte[] buffer = new byte[1 + 128];
                int read = file.read(buffer, 0, buffer.length);
                if(read > 0 && read < buffer.length) {
                    String content = new String(buffer, 0, read, "UTF-8");
                    if(JsonMerger.isValidId(content)) {
                        return content;
                    }
                }
            }

            return null;
        }
        catch(IOException e) {
            // From API 23 on, a missing READ_EXTERNAL_STORAGE grant turns the I/O error into a
            // SecurityException for the caller, while with the grant it is logged and null
            // returned; below API 23 the error is dropped.
            if(Build.VERSION.SDK_INT >= 23) {
                if(ContextHolder.context.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != 0) {
                    throw new SecurityException(e);
                }

                AppLog.logError(e);
            }

            return null;
        }
        finally {
            // The lock is released before the file is closed, and failures in either step are
            // ignored.
            if(lock != null) {
                try {
                    lock.release();
                }
                catch(Exception ignored) {
                }
            }

            if(file != null) {
                try {
                    file.close();
                }
                catch(Exception ignored) {
                }
            }
        }
    }
}
