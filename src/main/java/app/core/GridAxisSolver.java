/*
 * Orders a set of arcs by depth-first search. The constructor groups the arcs by the index in
 * arc.a.a with a counting pass, and visit follows each arc to arc.a.b, writing an arc into
 * locations from the last slot backward only after everything reachable past it is placed. The
 * result is that an arc sits before the arcs that leave the index it reaches. index and visited
 * persist across visit calls, so one solver produces one ordering.
 */
package app.core;

import androidx.gridlayout.widget.GridLayout;

import java.util.Arrays;

public class GridAxisSolver {
    public final GridLayout.k axis;
    public final GridLayout.i[] arcs;
    public GridLayout.i[] locations;
    public int index;
    public GridLayout.i[][] arcsByVertex;
    public int[] visited;

    public GridAxisSolver(GridLayout.k axis, GridLayout.i[] arcs) {
        this.axis = axis;
        this.arcs = arcs;
        this.locations = new GridLayout.i[arcs.length];
        // locations fills from its last slot backward, so the cursor starts at the end.
        this.index = this.locations.length - 1;
        GridLayout.i[] allArcs = this.arcs;
        // Arrays are sized axis.c() + 1, so every arc.a.a and arc.a.b must be below that.
        this.arcsByVertex = new GridLayout.i[this.axis.c() + 1][];
        int[] count = new int[this.arcsByVertex.length];
        int cursor = allArcs.length;
        for (int i = 0; i < cursor; i++) {
            int vertex = allArcs[i].a.a;
            count[vertex] = count[vertex] + 1;
        }
        for (int vertex = 0; vertex < this.arcsByVertex.length; vertex++) {
            this.arcsByVertex[vertex] = new GridLayout.i[count[vertex]];
        }
        // The counts are reused as per-group fill cursors, so they restart at zero.
        Arrays.fill(count, 0);
        for (GridLayout.i arc : allArcs) {
            int variableIndex = arc.a.a;
            GridLayout.i[][] groups = this.arcsByVertex;
            GridLayout.i[] group = groups[variableIndex];
            int slot = count[variableIndex];
            count[variableIndex] = slot + 1;
            group[slot] = arc;
        }
        this.visited = new int[this.axis.c() + 1];
    }

    // Depth-first visit: 0 = not visited, 1 = in progress, 2 = done.
    public void visit(int currentVertex) {
        // A vertex in state 1 is skipped just like one in state 2, so reaching a vertex still on
        // the current path ends the recursion instead of looping.
        if (this.visited[currentVertex] == 0) {
            this.visited[currentVertex] = 1;
            for (GridLayout.i arc : this.arcsByVertex[currentVertex]) {
                // Arcs past arc.a.b take higher slots first, then this arc takes the next lower
                // one.
                visit(arc.a.b);
                GridLayout.i[] target = this.locations;
                int slot = this.index;
                this.index = slot - 1;
                target[slot] = arc;
            }
            this.visited[currentVertex] = 2;
        }
    }
}
