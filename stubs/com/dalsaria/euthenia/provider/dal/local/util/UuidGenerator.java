// A stand-in for a part of the Euthenia ad SDK (com.dalsaria.euthenia) that is not in the tree; the
// ad SDK is an ad service, not rebuilt. The ids of the SDK's stored records.
package com.dalsaria.euthenia.provider.dal.local.util;

import java.util.UUID;

public class UuidGenerator {
    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
