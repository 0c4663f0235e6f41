package app.core;

import androidx.collection.ArrayMap;

/**
 * The app's small-map type (androidx ArrayMap): the flow infos by channel id, menu items, shared
 * element names.
 */
public class FlowInfoMap<K, V> extends ArrayMap<K, V> {
}
