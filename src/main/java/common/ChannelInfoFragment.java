package common;

import androidx.fragment.app.Fragment;

/**
 * The channel info page of the menu.
 */
public class ChannelInfoFragment extends Fragment {
}
