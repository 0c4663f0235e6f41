package com.ralredor.tvcore.channel.entity;

import java.util.Set;

/**
 * The body of a deletion upload: the kind (1 channels, 2 groups) and the keys.
 */
public class DelChannelBody {
    public int type;
    public Set<?> content;

    public void setType(int type) {
        this.type = type;
    }

    public void setContent(Set<?> content) {
        this.content = content;
    }
}
