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

  /**
   * The key of the next event stored in mainStore: a counter kept in backupStore, so the first is
   * "1".
   */
  public synchronized String nextKey() {
    long next = backupStore.decodeLong("e_key", 0L) + 1L;
    backupStore.encode("e_key", next);
    return "" + next;
  }

  public long getCount() {
    // Reports 0 until mainStore has been set.
    if (mainStore != null) {
      return mainStore.count();
    }
    return 0L;
  }
}
