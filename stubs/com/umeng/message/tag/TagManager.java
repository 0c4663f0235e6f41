// A stand-in for Umeng push's tag manager (com.umeng.message.tag.TagManager): the tags are kept
// here (nothing is sent) and the callback is told they were added.
package com.umeng.message.tag;

import com.umeng.message.common.inter.ITagManager;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class TagManager {
    public final Set<String> tags = new LinkedHashSet<>();

    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }

    public void add(TCallBack callback, String... newTags) {
        tags.addAll(Arrays.asList(newTags));
        callback.onMessage(true, new ITagManager.Result("ok"));
    }
}
