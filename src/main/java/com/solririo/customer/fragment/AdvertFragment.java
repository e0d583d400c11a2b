/*
 * One page that shows the advert at its index in the list given to newInstance. A click opens the
 * advert's web page when it has a url, or otherwise its shop when the shop id is positive. The
 * index and a copy of the list travel in the fragment arguments, so the page is rebuilt from them.
 */
package com.solririo.customer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solririo.customer.R;
import com.solririo.customer.activity.ShopActivity;
import com.solririo.customer.activity.WebViewActivity;
import com.solririo.customer.pojo.Advert;
import com.solririo.customer.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the flash sale: the advert of its index, which opens its web page or its shop.
 */
public class AdvertFragment extends Fragment {

	public static AdvertFragment newInstance(int index, List<Advert> adverts) {
		Bundle args = new Bundle();
		args.putInt("index", index);
		// The list is copied into an ArrayList, which is Serializable, and a null list becomes an
		// empty one, so onCreateView always finds a list.
		args.putSerializable("adverts", adverts == null ? new ArrayList<Advert>() : new ArrayList<Advert>(adverts));
		AdvertFragment fragment = new AdvertFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView imageView = new ImageView(getActivity());
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		int index = getArguments().getInt("index");
		List<Advert> adverts = (List<Advert>) getArguments().getSerializable("adverts");
		// An index past the end gives a blank image with no click handler; for example, index 3
		// with three adverts.
		if (index < adverts.size()) {
			final Advert advert = adverts.get(index);
			CommonUtils.setBitmap(getActivity(), imageView, advert.getAdvertImage(), R.drawable.icon_jpg_01, R.drawable.icon_jpg_01);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// a web page before a shop, as the home banner does
					if (advert.getAdvertUrl() != null) {
						WebViewActivity.show(getActivity(), advert.getAdvertUrl(), advert.getAdvertTitle());
					} else if (advert.getShopId() != null && advert.getShopId() > 0) {
						Bundle bundle = new Bundle();
						// The id goes to the shop screen under the key "shopid".
						bundle.putInt("shopid", advert.getShopId());
						startActivity(new Intent(getActivity(), ShopActivity.class).putExtras(bundle));
					}
				}
			});
		}
		return imageView;
	}
}
