package app.core;

import com.ralredor.tvcore.entity.MemberDocConfigEntity;

/**
 * The member center's document, fetched once per process (loaded is set when the request goes
 * out).
 */
public class MemberDocCache {
    public static final MemberDocCache INSTANCE = new MemberDocCache();
    public boolean loaded;
    public MemberDocConfigEntity config;
}
