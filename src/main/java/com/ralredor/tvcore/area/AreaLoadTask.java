/*
 * Loads the bundled area list in the background. The asset file is read fully, parsed into Area
 * objects and handed to RegionManager, and the sub-list of the entry whose code is "CN" becomes
 * the region list.
 */
package com.ralredor.tvcore.area;

import android.content.Context;

import app.core.Logger2;
import app.core.SafeAsyncTask2;
import com.ralredor.tvcore.entity.Area;
import com.ralredor.tvcore.net.JsonUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

public class AreaLoadTask extends SafeAsyncTask2 {

	private Context context;

	public AreaLoadTask(Context context) {
		this.context = context;
	}

	@Override
	public Object doInBackgroundSafely() {
		return runLoad();
	}

	protected Void runLoad() {
		applyAreas(readAreaJson());
		return null;
	}

	private List<Area> readAreaJson() {
		List<Area> areas = null;
		// Any read or parse error is logged and leaves the result null, which applyAreas ignores.
		try (InputStream in = context.getAssets().open("area.json")) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length;
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
			// Bytes are decoded with the platform default charset.
			String json = new String(out.toByteArray());
			areas = JsonUtil.fromJsonList(json, Area.class);

		} catch (Exception e) {
			Logger2.e("LoadAreaTask", "", e);
		}

		return areas;
	}

	private void applyAreas(List<Area> areas) {
		if (areas != null && areas.size() > 0) {
			RegionManager.getInstance(context).setAreas(areas);
			// Each matching entry calls setRegions, so a later duplicate replaces an earlier one.
			for (Area area : areas) {
				if ("CN".equals(area.getCode())) {
					RegionManager.getInstance(context).setRegions(area.getSub());
				}
			}
		}
	}

}
