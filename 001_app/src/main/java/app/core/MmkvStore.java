package app.core;

import com.tencent.mmkv.MMKV;

public class MmkvStore {
  public static MmkvStore instance;
  public        MMKV      backupStore;
  public        MMKV      mainStore;

  public static MmkvStore getInstance() {
    // Lazily creates one shared store, checking again under the class lock.
    if (instance == null) {
      synchronized (MmkvStore.class) {
        if (instance == null) {
          instance = new MmkvStore();
        }
      }
    }
    return instance;
  }

  public long getCount() {
    // Reports 0 until mainStore has been set.
    if (mainStore != null) {
      return mainStore.count();
    }
    return 0L;
  }
}
