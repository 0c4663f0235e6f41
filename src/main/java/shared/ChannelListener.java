package shared;

import com.ralredor.newlive.entity.VoteEntity;

/**
 * Remote keys and votes that reach the screen from outside.
 */
public interface ChannelListener {
    void onRemoteKey(int keyCode);

    void onVote(VoteEntity.DataBean vote);
}
