/*
 * Feeds a Gallery with square ImageViews built from a list of Model objects, and repeats that list
 * without end by mapping every adapter position to position % loopSize. The constructor fixes the
 * square's side once, from the shorter screen edge. setItems swaps the list and resets loopSize
 * before notifying the gallery. getView resolves the mapped Model, then loads its trimmed image
 * URL into a reused or new view through an ImageFetcher backed by the shared ImageCache.
 */
package app.view.gallery;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import app.imageloader.ImageCache;
import app.imageloader.loader.ImageFetcher;
import app.imageloader.loader.ImageLoader;
import app.utils.DisplayUtils;
import cmn.sjhg.rdmn.kge.entity.Model;

import java.util.List;

@SuppressWarnings("deprecation")
public class GAdapter extends BaseAdapter {
	
	/**
	 * Stored by reference, not copied, so the caller's list and this adapter see the same
	 * contents.
	 */
	private List<Model> items = null;
	/**
	 * Divisor for every position lookup. It starts at 5 before any list is set, and setItems(null)
	 * leaves the previous size in place, so lookups also check the index against items.size().
	 */
	private int loopSize = 5;
	private final Context context;
	private Gallery.LayoutParams layoutParams = null;
	
	public GAdapter(Context context) {
		this.context = context;
        // Taking the smaller dimension keeps the square the same size in portrait and landscape.
        // For example, 1080x1920 and 1920x1080 both use 1080; if dp2px returns 120 for 40, each
        // side is 960.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        if (dm.widthPixels > dm.heightPixels) {
			widthPixels = dm.heightPixels;
		}
        int size = widthPixels - DisplayUtils.dp2px(this.context, 40);
		layoutParams = new Gallery.LayoutParams(size, size);
	}
	
	public final int realCount() {
		return items == null ? 0 : items.size();
	}
	
	/**
	 * For example, with loopSize 5, position 12 maps to index 2. It returns null when there is no
	 * list or when the mapped index passes the end of the list.
	 */
	public final Model getModel(int position) {
		if (items != null && position % loopSize < items.size()) {
			return items.get(position % loopSize);
		}
		return null;
	}
	
	public final void setItems(List<Model> items) {
		// Clearing here empties the list the caller passed earlier, because the adapter holds that
		// same object.
		if (items == null) {
			if (this.items != null) {
				this.items.clear();
				this.items = null;
			}
		} else {
			this.items = items;
			if (this.items != null) {
			   // Every later position lookup divides by the new size.
			   loopSize = this.items.size();
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * A null list also reports Integer.MAX_VALUE, so the gallery keeps scrolling over blank views
	 * from getView.
	 */
	@Override
	public int getCount() {
		// A single item does not loop; otherwise the gallery scrolls endlessly
		return this.items != null ? ((this.items.size() == 1) ? 1 : Integer.MAX_VALUE) : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return getModel(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids repeat every loopSize positions, so copies of one item in successive cycles share an
		// id.
		return position % loopSize;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parentView) {
		
		// A new loader is built on every call, but every one of them shares the single ImageCache
		// instance.
		ImageLoader imageWorkerLoader = new ImageFetcher(context);
		imageWorkerLoader.setImageCache(ImageCache.getInstance(context));
		ImageView layoutView = null;
		
		int i = position % loopSize;
		// This is the same bounds rule as getModel. An index past the list, a null Model or a null
		// URL all skip loading and fall through to the blank-view fallback below.
		if (items != null && items.size() > i) {
			Model m = items.get(i);
			if (m != null) {
				String scr = m.getImgUrl() != null ? m.getImgUrl().trim() : null;
				if (scr != null) {
					// A recycled view is cast directly, so it must come from this adapter.
					if (convertView == null) {
						layoutView = new ImageView(context);
						convertView = layoutView;
					} else {
						layoutView = (ImageView) convertView;
					}
					layoutView.setScaleType(ImageView.ScaleType.FIT_XY);
					// Every view gets the shared square params computed in the constructor.
					layoutView.setLayoutParams(layoutParams);
					imageWorkerLoader.display(scr, layoutView,
							"iVBORw0KGgoAAAANSUhEUgAAAIAAAACACAIAAABMXPacAAAAA3NCSVQICAjb4U/gAAAJ+UlEQVR4nO1d25ajKhAVUfESY9L5/z+aT5nEGGNUBDkPnM7KmgmoCGJ63A95aG25bC5VRVEFfv365WywB9d2Bf51bARYxkaAZWwEWMZGgGVsBFjGRoBlbARYxkaAZWwEWMZGgGVsBFjGRoBlbARYxkaAZXi2KzAKvu97ngchhBB63v91hhACABzHYYxRSvkfCSGUUkopIaTrOms1Ho2VEgAACL7x7HHJy893/niZEIK/wRgzVd0ZWBcBAIAwDMMwDIJAywc9z/M8L45jx3Ewxk3TNE2zKibWQkAQBFEUIYT4qmKoiCAI0jTFGD8eD4yxoYImwT4BYRgmSTK4zugCAAAhhBAihFRV1TTNMuWKYJOAKIqSJIEQWind87wsy3a7XVVVdV1bqYNji4AgCPb7va2ufwWEcL/fJ0lyu92sLEpLE+C6bpqmYRguXK4cEMLj8dg0TVmWfd8vWfSiBCCEsixT2GYZY13XUUr5LxdjXsV83/cdxwEAQAh93+e/UwsKwxAhVBRF27ZTa6iM5QhI05SLgyPBOx1j3LYtIUT+8isZzwXd8zyEUBAE48kAABwOh8fjUZbl+KrOwRIEQAizLOODdAx0CeyEEC7qTFUv4jj2fb8oiqeCbQ7GCfB9/3A4uO4oo1Nd11VVaW82Y6yu67quIYRJkkRRNPgvvu9/fX1dr1fT9gyzBARBcDgcBqc/76CqqkxvgJTS2+12v985DfKKua57PB6v16tR6cigNTQMw+PxONj7GOPz+byk+NH3fVmW5/N5sGcBAMfj0ajMZmoGhGGYZZn8HUppWZZLihx/lJ7nOUIoTVO5RsIbYkhnNkJAEASDvd+2bVEU1u1ibdtijLMsQwhJXsuyrO97E2uR/iWI77ryd8qyvF6v1nufgzF2vV4H5c7D4TBekBsPzQRwlVKy7jPGLpfL4/HQW+58PB6Py+UiGRN8P9BuPtFMgFzR7fv+crms9qCq67rL5SKRBQAAg0vrVOgkIE1TySSllF4ul0Gd1i4IIZfLRaKI+L6fpqnGErURgBCSWBr42F9AsZwPPlAk8yCOY/mOPQl6CHBdVzI3GWN5ni9sZZyDvu/zPJfsB1mWjdTtB6HnK7vdTrL053m+8pXnbxBC8jwXPQUA7HY7LQVpIIAf54qelmW52l1Xjq7rJLJpFEVaPAc0ECDZlNq2XaHEOR6Px0OiqGvZjecSEEWR6Dy97/uiKGZ+3zqKohDtXp7njTGsyjGXgCRJRI9ut9tKdN05YIzdbjfRU0nzR2IWAWEYijRDfpI15+PrAbcXvX0EIZxpK51FgEgSkI+aT4RkNs+cBOoEIIREw7+u64/QucaDUiryHeInz8pfVidAsv9UVaX82dVC0qg5W7EiAa7rimiv6/qDlN7x6PteNAkQQsqKseK/SXYec8M/iqLT6fT19aXLd3oqJE1T3oo1E4AxNrT6Z1m23+89z+MHPlY4oJSKxKFFCQAAiMzOhg5OEUKvLTRhlx8JUQMVHPE4VAgQjT7GmCEC/u5u13XnK0EKkLiLqU1KnQR0XWdC9RXd2phvBlAAd5h8+8g+AYZUX9FIhxBqPBgZD1EzFyLg9UbcHzBBAN91RU9FqjhCyNyVG1EzPc9T2AYm11LUsNe7ohohX+j5HbzX055XZ8imaUyYY7l//Nu+9n1/qu/Q5BkgIsDEqYtE3XviD6P8fr9/ds0Y7zw1iBqrMO0mEyCy/5ggII7jwUkdBMFTC/37xhm/c6G9YqLGKngNaZsBJtafkXIO3wlEgqmuw9tXiBq7BAEio4d2AqIoGmlg4TqayDFgprXyLUSNVbAIaSNAuwFu/H0m3u8SY4D2SSBqrE0C9KpgXLwZ//7r3vv2a3rVZpsEiKCXgKkOB4O7xaT7gYPQ2FgVRezt3zUuQa7rancE12s7EhGgoIitMWDTGOlTAVaMd4OYTICIfF2+ko7u5eIJAIAuDkTjQ2Fp0tZrusZskiTmItYkSaJloGis4eTaiNZ6XXUyeiVRl1OtRllcGwFaRtaYAGUzEYbh/KqukQAtl6cW2Ce1TAJRY5cgQOTpP58A13WXOWqfPwlEjVWwx0yuh6iM+ZK7CavZW8yfBKLGLkGAaAbMJ2DJKE4Sr/oxEP2vwkUgbQTwYElTv/aEUenzLZSvV0AIRSuYwqHI5FHAGCOEvB0CCCHl+zBVVX2KR6nIuE0IWUgREx17WvFRWB6iZqpFktBJgLJ32AdB4hVonwAeGUzhgx+EMAxFg2w5AiTeYf8CAW//ruwVqKiPiHxAgyBYQzhWQ4AQilRFZadYzQQ4azW7a4GkaUsT0Pe9yENvvDfDZ8F1XdH607at8oGgek9JAl7/yEkgURXnxP5WJ6BtW5Hp4+dNAtd1Ref+lNI5Xsmzuul+v7/9OwBAb1Qj60jTVDT8RZ0wErMIaJpGNAk0piGxjiAIRKs/pXTmpaC5C4XEgCN3lvoUAAD2+73o6Xz71VwC6rqWHNHYukqnEVmWiTQbQsj81BsatkpJVCN5ILn1Qx4eTkuIew0EYIwlA0EeSnHNkAdIrOtaSyBdPcLi/X6XWEKOx+NiSZJ0wfO84/EoesoYmyn8PKGHAHlwLB5z9oM0Ax64XiJBSMJoTS5Ly1ecofBwrut+fX19BAeDVZUHkptcnK4POUMBEiGEp9Np5WuR53mn00li0JWHUlSA5iEpj0jPB9dq92SetkQy9hlj2u+9aiaAZ0UYjEG+Qtk0juPBuO95nmu/Cqd/Ue667nq9Sl7glqIxuWWWAU9dJbH2cBhK6GNkV8QYD05VhNDpdLLuSDGyGkVRGErlY2pL5CYquSkCQng4HNq2Lcty+SB/EMI0TceMgKIozCVdNSiTNE3T9/3gUsOT3S2TxoqD3xcbTGPlfGc3MZrGyqxQiDHO83wwmRUAII7jKIqapjGRyO0JnshN4lryCr7rfnYiN8dxuq47n8+Hw2FMavgoiqIo0p57XCFTOiHker3+hFSGjuNQSs/n8/hknq+5x7uuG5PM8y14kALf94MgmCRx/bRknhxlWfKMXeMTm/Lc47vdbpl0ts63qvUz09k6jtO27e/fv3e73dRwbwAAvnoYjRNX1/X9fv/JCZ0dx+n7/na71XXNg4AuXLoIhJDb7WYl04edLuA7cxRFf4dYWhiU0qqq5p8sKsPmGOQ5fsMwTJJk+dnAcz2b07BGwv4iwCXOIAjiOJ4qriiAMYYxfjweRtWr8bBPAAfGGGOsILBPKkKveqEFayGA45l7nIs9HHNWJ0II/saq+v2JdRHwBGOsbVsuj/NQsZ7nQQj5L3/nlZinpkYpJYTwX7VbcwtjpQS8gmthH5oNbhAfcEr+s7ERYBkbAZaxEWAZGwGWsRFgGRsBlrERYBkbAZaxEWAZGwGWsRFgGRsBlrERYBkbAZbxHxII7RNTffwLAAAAAElFTkSuQmCC");
				}
			}
		}
		
		// The view is created here only when no image was loaded, so the gallery never receives
		// null. A recycled view that arrives here is returned as it is.
		if (convertView == null) {
			layoutView = new ImageView(context);
			convertView = layoutView;
			layoutView.setScaleType(ImageView.ScaleType.FIT_XY);
            layoutView.setLayoutParams(layoutParams);
		}
		return convertView;
	}

}
