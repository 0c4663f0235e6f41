/*
 * Wraps a list of PlayingProgram records, each pairing a channel id with a playing vid and an int
 * offset. Both levels are plain mutable holders, and the list reference is stored as given.
 */
package com.belviza.tvlive2.entity;

import java.util.List;

public class LunboPlaying {

	private List<PlayingProgram> playingPrograms;

	public List<PlayingProgram> getPlayingPrograms() {
		return playingPrograms;
	}

	public void setPlayingPrograms(List<PlayingProgram> playingPrograms) {
		this.playingPrograms = playingPrograms;
	}

	/**
	 * Static nested, so instances can be created without an enclosing LunboPlaying; the code gives
	 * offset no unit.
	 */
	public static class PlayingProgram {
		private int playingVid;
		private int offset;
		private String channelId;

		public String getChannelId() {
			return channelId;
		}

		public int getOffset() {
			return offset;
		}

		public int getPlayingVid() {
			return playingVid;
		}

		public void setChannelId(String channelId) {
			this.channelId = channelId;
		}

		public void setOffset(int offset) {
			this.offset = offset;
		}

		public void setPlayingVid(int playingVid) {
			this.playingVid = playingVid;
		}
	}
}
