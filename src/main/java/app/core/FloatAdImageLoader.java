/*
 * Loads the float ad's picture into the view's adImage and reacts to the outcome. When the image
 * is ready it sets startReady and reports through cornerReporter only if the view is also attached
 * and loaded. It then passes the entity and its picture URL to clickCallback when one is set. On
 * failure it logs, refreshes FloatAdManager2, gives the error text to cornerReporter and hides it.
 */
package app.core;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.ralredor.tvcore.ad.model.FloatAdEntity;

public class FloatAdImageLoader implements Runnable
{
	public final FloatAdView view;

	public FloatAdImageLoader(FloatAdView floatAdView)
	{
		this.view = floatAdView;
	}
	
	
	@Override
	public void run()
	{
		 Utils.loadImageWithListener(view.context, ((FloatAdEntity) view.qrData)
										.getPicUrl(), view.adImage, new ImageLoadCallback()
            {

					@Override
					public void onStart()
					{
					}

					@Override
					public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
					{
						view.startReady = true;
						// The report needs the view to be attached and loaded as well as ready.
						if (view.attached && view.loaded)
						{
							view.cornerReporter.report();
						}
						try
						{
							String path = (String)model;
						}
						catch (Exception e)
						{}
						if (view.clickCallback != null)
						{
							view.clickCallback.onAdAction(view.qrData, view.qrData.getPicUrl());
						}
						return false;
					}

					@Override
					public boolean onLoadFailed(Exception e, Object model, Target<Drawable> target, boolean isFirstResource)
					{
						ElinkLogger.info("BasePayFloatView", "load onLoadFailed");
						FloatAdManager2.getInstance(view.context).refresh();
						// A null exception falls back to a fixed message.
						String msg = e == null ? "glide加载失败" : e.getMessage();
						view.cornerReporter.showError(msg);
						view.cornerReporter.setVisible(view.context, false);
						return false;
					}
				});
	}
}
