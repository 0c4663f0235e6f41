package app.core;

import com.ralredor.tvcore.entity.MemberDocConfigEntity;

/**
 * What the member center's document request hands its answer to.
 */
public class MemberDocLoader {

    public interface MemberDocCallback {
        void bindBackgrounds(MemberDocConfigEntity docConfigEntity);

        void bindDefaultBackgrounds();
    }
}
