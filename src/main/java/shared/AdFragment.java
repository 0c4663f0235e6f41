package shared;

import androidx.fragment.app.Fragment;

/**
 * A full-screen ad over the player, as a fragment.
 */
public class AdFragment extends Fragment {
}
