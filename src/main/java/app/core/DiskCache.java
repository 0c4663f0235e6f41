package app.core;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The request cache on disk: one file per cache key in the directory, holding the entry's
 * validators, times, headers and body.
 */
public class DiskCache implements Cache {
    public final File rootDirectory;

    public DiskCache(File rootDirectory) {
        this.rootDirectory = rootDirectory;
    }

    @Override
    public synchronized void initialize() {
        if (!rootDirectory.exists()) {
            rootDirectory.mkdirs();
        }
    }

    public File getFileForKey(String key) {
        return new File(rootDirectory, StringUtils2.md5(key));
    }

    @Override
    public synchronized CacheEntry get(String key) {
        File file = getFileForKey(key);
        if (!file.exists()) {
            return null;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new FileInputStream(file));
            CacheEntry entry = new CacheEntry();
            entry.etag = readString(in);
            entry.serverDate = in.readLong();
            entry.lastModified = in.readLong();
            entry.ttl = in.readLong();
            entry.softTtl = in.readLong();
            entry.statusCode = in.readInt();
            int headerCount = in.readInt();
            List<HttpHeader> headers = new ArrayList<>(headerCount);
            Map<String, String> headerMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (int i = 0; i < headerCount; i++) {
                HttpHeader header = new HttpHeader(in.readUTF(), in.readUTF());
                headers.add(header);
                headerMap.put(header.name, header.value);
            }
            entry.allResponseHeaders = headers;
            entry.responseHeaders = headerMap;
            entry.data = new byte[in.readInt()];
            in.readFully(entry.data);
            return entry;
        } catch (IOException e) {
            ErrorReporter.report(e, "%s: %s", file.getAbsolutePath(), e.toString());
            remove(key);
            return null;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    @Override
    public synchronized void put(String key, CacheEntry entry) {
        initialize();
        File file = getFileForKey(key);
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(new FileOutputStream(file));
            writeString(out, entry.etag);
            out.writeLong(entry.serverDate);
            out.writeLong(entry.lastModified);
            out.writeLong(entry.ttl);
            out.writeLong(entry.softTtl);
            out.writeInt(entry.statusCode);
            List<HttpHeader> headers = entry.allResponseHeaders;
            if (headers == null) {
                headers = new ArrayList<>();
                for (Map.Entry<String, String> header : entry.responseHeaders.entrySet()) {
                    headers.add(new HttpHeader(header.getKey(), header.getValue()));
                }
            }
            out.writeInt(headers.size());
            for (HttpHeader header : headers) {
                out.writeUTF(header.name == null ? "" : header.name);
                out.writeUTF(header.value == null ? "" : header.value);
            }
            byte[] data = entry.data == null ? new byte[0] : entry.data;
            out.writeInt(data.length);
            out.write(data);
        } catch (IOException e) {
            ErrorReporter.report(e, "Could not write %s", file.getAbsolutePath());
            file.delete();
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    @Override
    public synchronized void remove(String key) {
        getFileForKey(key).delete();
    }

    private static String readString(DataInputStream in) throws IOException {
        String value = in.readUTF();
        return value.isEmpty() ? null : value;
    }

    private static void writeString(DataOutputStream out, String value) throws IOException {
        out.writeUTF(value == null ? "" : value);
    }
}
