/*
 * Maps a byte count to a level: under 10 MB gives 1, under 50 MB gives 2, under 100 MB gives 3,
 * anything larger gives 4. For example, 60 MB gives 3.
 */
package app.core;

public class FileSizeLevelResolver  implements LongToIntMapper {

	@Override
	public int toIndex(long value) {

		final int MB = 1024 * 1024;

		if (value < 10 * MB) {
			return 1;
		}
		if (value < 50 * MB) {
			return 2;
		}
		if (value <  100 * MB) {
			return 3;
		}

		return 4;
	}
	
}
