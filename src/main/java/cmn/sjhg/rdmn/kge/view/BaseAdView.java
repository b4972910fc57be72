/*
 * Abstract RelativeLayout base for ad views that implements Callback. Its callback field points at
 * the view itself, so calls through it reach the subclass's own overrides unless another callback
 * is assigned.
 */
package cmn.sjhg.rdmn.kge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import callback.Callback;

public abstract class BaseAdView extends RelativeLayout implements Callback {

	protected boolean loaded = false;
	protected int adId = -1;
	
	/**
	 * 广告视图内部回调，默认为自身
	 */
	public Callback callback = this;

	public BaseAdView(Context context) {
		super(context);
	}

	public BaseAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
