package app.core;

import com.ralredor.tvcore.ad.model.Drainage;

import java.util.List;

/**
 * Takes the drainage ads of each ad config AdManager loads (null when it has none).
 */
public interface DrainageHandler {
    void show(List<Drainage> list, int type);
}
