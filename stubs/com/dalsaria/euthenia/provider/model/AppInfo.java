// A stand-in for a part of the Euthenia ad SDK (com.dalsaria.euthenia) that is not in the tree; the
// ad SDK is an ad service, not rebuilt. The app an ad placement belongs to.
package com.dalsaria.euthenia.provider.model;

import java.io.Serializable;

public class AppInfo implements Serializable {
}
