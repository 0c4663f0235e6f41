package com.letv.leso.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.letv.leso.R;
import com.letv.leso.model.Game;
import com.letv.leso.model.WorldCupDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the sport screen: world cup matches (list type 1 all, 2 one group) or the games of a
 * sport (3). A row tells the screen its kind (R.id.sport_item_type: 4 a match, 5 a game), its
 * position, a match its state (R.id.match_state), a game what a click does as its plain tag
 * (9 watch live, 8 replay, 7 show when).
 */
public class SportListAdapter extends BaseAdapter {

    private final Context context;
    private final List<Object> items = new ArrayList<Object>();
    private final int type;
    private final View.OnKeyListener keyListener;
    private final String groupName;
    private View.OnClickListener clickListener;

    public SportListAdapter(Context context, List<?> list, int type, View.OnKeyListener keyListener, String groupName) {
        this.context = context;
        this.type = type;
        this.keyListener = keyListener;
        this.groupName = groupName;
        updateData(list);
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
        notifyDataSetChanged();
    }

    /**
     * Type 2 keeps only the matches of the team's group.
     */
    public void updateData(List<?> list) {
        items.clear();
        if (list != null) {
            for (Object o : list) {
                if (type != 2 || !(o instanceof WorldCupDetailBean) || groupName == null
                        || groupName.equals(((WorldCupDetailBean) o).getGroup())) {
                    items.add(o);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static int stateOf(String state) {
        try {
            return Integer.parseInt(state);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_sport_match, parent, false);
        TextView date = (TextView) view.findViewById(R.id.sport_date);
        TextView time = (TextView) view.findViewById(R.id.sport_time);
        TextView home = (TextView) view.findViewById(R.id.sport_team1);
        TextView guest = (TextView) view.findViewById(R.id.sport_team2);
        Object item = items.get(position);
        int state;
        if (item instanceof WorldCupDetailBean) {
            WorldCupDetailBean match = (WorldCupDetailBean) item;
            String when = match.getMatchTime() == null ? "" : match.getMatchTime();
            date.setText(when.length() >= 10 ? when.substring(5, 10) : when);
            time.setText(when.length() >= 16 ? " " + when.substring(11, 16) : "");
            home.setText(match.getHomeTeam());
            guest.setText(match.getGuestTeam());
            state = stateOf(match.getMatchState());
            view.setTag(R.id.sport_item_type, 4);
            view.setTag(R.id.match_state, state);
        } else {
            Game game = (Game) item;
            date.setText(game.getPlayDate());
            time.setText(game.getDisplayStartTime());
            home.setText(game.getHomeTeam() != null ? game.getHomeTeam() : game.getTitle());
            guest.setText(game.getGuestTeam());
            state = stateOf(game.getMatchState());
            view.setTag(R.id.sport_item_type, 5);
            view.setTag(state == 2 ? 9 : state == 3 ? 8 : 7);
        }
        view.setTag(R.id.position_index, position);
        view.setFocusable(true);
        view.setOnKeyListener(keyListener);
        view.setOnClickListener(clickListener);
        return view;
    }
}
