/*
 * Runnable that moves the album bottom view's grid to a stored position by selecting it and
 * scrolling it into view when run.
 */
package app.core;

import com.ralredor.tvcore.discovery.album.AlbumBottomView;

public class AlbumScrollTask implements Runnable {

	public final AlbumBottomView albumBottomView;
	public final int position;

	public AlbumScrollTask(AlbumBottomView albumBottomView, int i) {
		this.albumBottomView = albumBottomView;
		this.position = i;
	}

	@Override // java.lang.Runnable
	public void run() {
		int i = this.position;
		// -1 marks no target, so the grid is left untouched.
		if (i != -1) {
			this.albumBottomView.gridView.setSelectedPosition(i);
			this.albumBottomView.gridView.scrollToPosition(this.position);
		}
	}
}
